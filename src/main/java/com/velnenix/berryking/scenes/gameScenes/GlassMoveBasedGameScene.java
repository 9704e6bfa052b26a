/*
 * Runs a move-limited level whose goal is to break a set number of glass tiles. setInterface
 * subscribes the scene to ice events, reads the goal from the level data and builds a progress bar
 * with a "broken/goal" counter. Each onIceBreak then bumps the count and advances the bar.
 * onGameFinished weighs goalReached against resourcesConsumed to pick the bonus-bomb finale, the
 * completion animation or a failure dialog.
 */
package com.velnenix.berryking.scenes.gameScenes;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.engine.AlignedText;
import com.velnenix.berryking.engine.ClippingEntity;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.gameScenes.events.IIceListener;
import com.velnenix.berryking.scenes.gameScenes.events.IceEvent;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class GlassMoveBasedGameScene extends MoveBasedGameScene implements IIceListener {


	private int currentBrokeGlass;
	private int goalBrokeGlass;
	private ChangeableText glassText;
	private ClippingEntity glassBarMask;
	private TaskSprite glassBarEmpty;
	private TaskSprite glassTab;
	
	
	public GlassMoveBasedGameScene(MainActivity activity, IResourceManager resourceManager) {
		super(activity, resourceManager);

		levelCompleteMessage = "You cleared all the glass!";
		levelFailedMessage = "You didn't break all the glass!";
	}

	
	

	@Override
	protected void setInterface() {
		super.setInterface();
		
		// Registers for ice events so each break reaches onIceBreak, which divides by the
		// goalBrokeGlass read on the next line.
		gameControl.getGameProcessor().addIceListener(this);
		
		goalBrokeGlass = levelData.getGoalNumber();
		
		glassTab = new TaskSprite(20, 58, (TextureRegion) resourceManager.getResourceValue("GlassBarFull"), pointTab.getZIndex() - 1);
		clouds.attachChild(glassTab);
		
		// onIceBreak slides this clipping window right and its child sprite left by the same
		// amount. The sprite therefore holds still on screen while the visible window moves across
		// it.
		glassBarMask = new ClippingEntity(StagePosition.applyH(63), StagePosition.applyV(58), (int)StagePosition.applyH(93), (int)StagePosition.applyV(54), 0.0f, 0.0f);
		glassBarMask.setZIndex(glassTab.getZIndex());
		clouds.attachChild(glassBarMask);
		
		glassBarEmpty = new TaskSprite(0 - 43, 0, (TextureRegion) resourceManager.getResourceValue("GlassBar"), glassTab.getZIndex());
		glassBarMask.attachChild(glassBarEmpty);
		
		glassText = new AlignedText(StagePosition.applyH(107), StagePosition.applyV(72), megalopolisFont, currentBrokeGlass + "/" + goalBrokeGlass, HorizontalAlign.CENTER, 13);
		glassText.setColor(1, 1, 1);
		glassText.setScaleCenter(0, 0);
		glassText.setScale(0.5625f);
		glassText.setText(currentBrokeGlass + "/" + goalBrokeGlass); //update text
		clouds.attachChild(glassText);
		// Re-sorting after the attaches is what makes the z indices set above decide the draw
		// order.
		clouds.sortChildren();
				
		levelTypeIconTexture = (TextureRegion) resourceManager.getResourceValue("LevelTypeGlass");
		levelGoalBanner.setInfo(levelData.getLevelType(), "Break all the glass", "in " + movesCount + " moves!");
	}

	@Override
	public void gameStart() {		
		super.gameStart();
	}
	
	

	@Override
	protected void onGameFinished() {
		
		// Bails out while a dialog is visible or the grand-final timer is pending, so repeated
		// calls cannot stack dialogs or timers.
		if (currentDialog != null && currentDialog.isVisible() || grandFinalDelayActive)
			return;

		if (goalReached()) {
			
			gameControl.getIdleProcessor().setAvailable(false);
			
			// The first call after the goal is met only schedules the bonus bombs. A later call,
			// with isGrandFinalShowed already set, sends statistics and plays the completion
			// animation.
			if (!isGrandFinalShowed) {
				
				isGrandFinalShowed = true;

				float grandFinalDelay = 0.0f;
				//Show grand final pop-up if super gems are available
				if (goalReached() && GameProcessUtil.getNumberOfAvailableSuperGems() > 0) {
					grandFinalPopUp.show();
					grandFinalDelayActive = true;
					// The pop-up gets 1.3 s before the bombs are set. With no super gems the delay
					// stays 0, and the timer fires on the next update.
					grandFinalDelay = 1.3f;
				}
				
				registerUpdateHandler(new TimerHandler(grandFinalDelay, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						// Unused moves become the bonus-bomb count, e.g. 4 moves left passes 4.
						// Clearing the flag afterwards lets onGameFinished run again.
						gameControl.setBonusBombs(movesLeft, GlassMoveBasedGameScene.this);
						grandFinalDelayActive = false;
					}
				}));
										
			} else {
				sendStatistic();
				gameControl.hidePotentialMatch();
				showLevelCompleteAnimation();
			}
			
			// Both flags are set at once on either branch, even while the timer above is still
			// pending.
			levelComplete = true;
			gameFinished = true;

		} else if (resourcesConsumed()) {
			
			gameControl.hidePotentialMatch();
			
			// When offerIsShown is set, the failure dialog appears at once. Otherwise the idle
			// processor is also stopped and the out-of-resource dialog is shown.
			if (offerIsShown) {
				gameControl.getIdleProcessor().setAvailable(false);
				showLevelFailedDialog();
			} else {
				gameControl.getIdleProcessor().setAvailable(false);
				gameControl.getIdleProcessor().stop();
				showOutOfResourceDialog();
			}

		}
		
	}

	@Override
	public void onIceBreak(IceEvent event) {
		currentBrokeGlass++;
		glassText.setScaleCenter(0, 0);
		glassText.setText(currentBrokeGlass + "/" + goalBrokeGlass); //update text
		
		// Share of the goal broken, times the mask width; e.g. 5 of 20 breaks gives a quarter of
		// the width. The count is not capped, so breaks past the goal push the offset beyond the
		// full width.
		float updateValue = (float)currentBrokeGlass / goalBrokeGlass * glassBarMask.getWidth();
		
		// Positions are computed from the initial X values rather than the current ones. Each call
		// therefore sets the absolute progress, and the offsets do not accumulate.
		glassBarMask.setPosition(glassBarMask.getInitialX() + updateValue, glassBarMask.getY());
		glassBarEmpty.setPosition(glassBarEmpty.getInitialX() - updateValue, glassBarEmpty.getY());
	}
	


	@Override
	protected boolean goalReached() {
		// Using >= keeps the goal counted as reached if more glass breaks than the level asked
		// for.
		return currentBrokeGlass >= goalBrokeGlass;
	}
	
}
