/*
 * Runs a time-limited level whose goal is to break a set number of glass tiles. setInterface
 * registers the scene for ice events, reads the goal and builds the progress bar and "broken/goal"
 * counter, which onIceBreak advances on every break. onGameFinished mirrors the move-based glass
 * scene, with two differences. Leftover time, not moves, sets the bonus bombs. Running out of time
 * also goes through a grand-final step before any failure dialog.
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

public class GlassTimeBasedGameScene extends TimeBasedGameScene implements IIceListener {

	private int currentBrokeGlass;
	private int goalBrokeGlass;
	private ChangeableText glassText;
	private ClippingEntity glassBarMask;
	private TaskSprite glassBarEmpty;
	private TaskSprite glassTab;

	public GlassTimeBasedGameScene(MainActivity activity,
			IResourceManager resourceManager) {
		super(activity, resourceManager);
		
		levelCompleteMessage = "You cleared all the glass!";
		levelFailedMessage = "You didn't break all the glass!";
	}
	
	@Override
	protected void setInterface() {
		super.setInterface();
		
		// Each break reported by the game processor now reaches onIceBreak, which divides by the
		// goalBrokeGlass read just below.
		gameControl.getGameProcessor().addIceListener(this);
		
		goalBrokeGlass = levelData.getGoalNumber();
		
		glassTab = new TaskSprite(20, 58, (TextureRegion) resourceManager.getResourceValue("GlassBarFull"), pointTab.getZIndex() - 1);
		clouds.attachChild(glassTab);
		
		// The empty-bar sprite sits inside this clipping window. onIceBreak moves the window and
		// the sprite in opposite directions, so only the visible part shifts.
		glassBarMask = new ClippingEntity(StagePosition.applyH(63), StagePosition.applyV(58), (int)StagePosition.applyH(93), (int)StagePosition.applyV(54), 0.0f, 0.0f);
		glassBarMask.setZIndex(glassTab.getZIndex());
		clouds.attachChild(glassBarMask);
		
		glassBarEmpty = new TaskSprite(0 - 43, 0, (TextureRegion) resourceManager.getResourceValue("GlassBar"), glassTab.getZIndex());
		glassBarMask.attachChild(glassBarEmpty);
		
		this.glassText = new AlignedText(StagePosition.applyH(107), StagePosition.applyV(72), megalopolisFont, currentBrokeGlass + "/" + goalBrokeGlass, HorizontalAlign.CENTER, 13);
		this.glassText.setColor(1, 1, 1);
		this.glassText.setScaleCenter(0, 0);
		this.glassText.setScale(0.5625f);
		this.glassText.setText(currentBrokeGlass + "/" + goalBrokeGlass); //update text
		clouds.attachChild(glassText);
		// Sorting after attaching applies the z indices to the draw order.
		clouds.sortChildren();
		
		levelTypeIconTexture = (TextureRegion) resourceManager.getResourceValue("LevelTypeGlassTime");
		levelGoalBanner.setInfo(levelData.getLevelType(), "Break all the glass", "before time's up!");
	}
	
	
	@Override
	protected void onGameFinished() {
		
		// Returns while a dialog shows or the grand-final delay is running, so repeated calls
		// cannot open a second dialog or timer.
		if (currentDialog != null && currentDialog.isVisible() || grandFinalDelayActive)
			return;
		
		if (goalReached()) {
			
			gameControl.getIdleProcessor().setAvailable(false);
			
			// The first successful call only schedules the bonus bombs. Once isGrandFinalShowed is
			// set, a later call sends statistics and shows the completion animation.
			if (!isGrandFinalShowed) {
				
				isGrandFinalShowed = true;

				float grandFinalDelay = 0.0f;
				//Show grand final pop-up if super gems are available
				if (goalReached() && GameProcessUtil.getNumberOfAvailableSuperGems() > 0) {
					grandFinalPopUp.show();
					grandFinalDelayActive = true;
					// Lets the pop-up show for 1.3 s first. Without super gems the delay is 0 and
					// the timer fires on the next update.
					grandFinalDelay = 1.3f;
				}
				
				registerUpdateHandler(new TimerHandler(grandFinalDelay, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						// Remaining time becomes the bomb count by tens, rounded up: 25 left gives
						// ceil(2.5) = 3, 10 gives 1 and 0 gives 0.
						gameControl.setBonusBombs((int)Math.ceil(timeLeft/10.0f), GlassTimeBasedGameScene.this);
						grandFinalDelayActive = false;
					}
				}));
										
			} else {
				sendStatistic();
				gameControl.hidePotentialMatch();
				showLevelCompleteAnimation();
			}
			
			// Set on both branches immediately, before the scheduled timer has fired.
			levelComplete = true;
			gameFinished = true;
			
		} else if (resourcesConsumed()) {
			
			gameControl.getIdleProcessor().setAvailable(false);
			
			// When time runs out with the goal unmet, the first pass still calls showGrandFinal.
			// Only a later call, with the flag set, reaches the failure dialogs.
			if (!isGrandFinalShowed) {
				
				isGrandFinalShowed = true;
				
				gameControl.showGrandFinal();
										
			} else {
				
				gameControl.hidePotentialMatch();
				// offerIsShown decides between the final failure dialog and the out-of-resource
				// dialog. The latter also stops the idle processor.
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
		
	}

	@Override
	public void onIceBreak(IceEvent event) {
		currentBrokeGlass++;
		glassText.setScaleCenter(0, 0);
		glassText.setText(currentBrokeGlass + "/" + goalBrokeGlass); //update text
		
		// Fraction of the goal broken times the mask width; e.g. 10 of 40 breaks gives a quarter
		// of the width. Breaks past the goal keep growing this value.
		float updateValue = (float)currentBrokeGlass / goalBrokeGlass * glassBarMask.getWidth();
		
		// The offset is applied to the initial X each time, so the bar reflects the absolute count
		// and never drifts.
		glassBarMask.setPosition(glassBarMask.getInitialX() + updateValue, glassBarMask.getY());
		glassBarEmpty.setPosition(glassBarEmpty.getInitialX() - updateValue, glassBarEmpty.getY());
	}

	@Override
	protected boolean goalReached() {
		// With >=, breaking more glass than required still counts as reaching the goal.
		return currentBrokeGlass >= goalBrokeGlass;
	}

}
