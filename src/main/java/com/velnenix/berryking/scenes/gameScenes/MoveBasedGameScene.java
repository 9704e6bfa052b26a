/*
 * Base scene for levels limited by a number of moves. movesCount holds the total allowed,
 * including bought or added moves, and movesLeft is always recomputed as movesCount minus
 * numberOfSwipes. The counter text and a tab background shade from green toward red as moves run
 * out. An extra-moves offer bar slides in when five moves remain and can be bought once with coins
 * by touching it. resourcesConsumed reports failure once movesLeft reaches zero.
 */
package com.velnenix.berryking.scenes.gameScenes;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.engine.AlignedText;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.engine.ReusableMoveModifier;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.dialogs.OutOfMovesDialog;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.events.MovesEvent;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.animation.Color;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.ease.EaseQuadOut;

public abstract class MoveBasedGameScene extends GameScene {

	/**
	 * Interval, in seconds, of the polling timer set up in buildExtraMovesOfferBar: about 30 times
	 * a second.
	 */
	private final static float DECREMENT_SPEED = 0.033333335f;

	protected int movesLeft;
	private int extraMoves;
	private int extraMovesCost;
	private ReusableMoveModifier extraMovesOfferModifier;
	protected int movesCount;

	private TaskSprite movesTab;
	private Rectangle movesTabBackground;

	private Sound lowOnMovesSound;

	private TaskSprite extraMovesOfferSprite;
	private Label extraMovesOfferText;

	private AlignedText movesText;
	private float initialRed;
	private float initialGreen;

	private TimerHandler movesHandler;
	private boolean extraMovesUsed;




	/**
	 * movesTabBackground must already exist when super returns, so setInterface has to have run
	 * inside the superclass constructor.
	 */
	public MoveBasedGameScene(MainActivity activity, IResourceManager resourceManager) {
		super(activity, resourceManager);

		// The starting red and green are kept as the full-moves end of the colour fade in
		// movesLeftTextUpdate.
		initialRed = movesTabBackground.getRed();
		initialGreen = movesTabBackground.getGreen();
	}


	@Override
	protected void setInterface() {
		super.setInterface();

		// Both start at the level's limit. movesCount then grows only through buyExtraMoves and
		// addMoves.
		movesLeft = movesCount = levelData.getLimitingNumber();

		// create MOVES tab
		float movesTabHeight = StagePosition.applyV(62);
		int movesTabZIndex = clouds.getZIndex() - 1;

		//tab background
		movesTabBackground = new Rectangle(StagePosition.applyH(192), StagePosition.applyV(64),
				StagePosition.applyH(96), movesTabHeight);
		movesTabBackground.setColor(0.19140625f, 0.8046875f, 0.00f);
		movesTabBackground.setZIndex(movesTabZIndex);
		this.topBar.attachChild(movesTabBackground);

		movesTab = new TaskSprite(0, 19, 
				(TextureRegion) resourceManager.getResourceValue("MovesBar"), movesTabZIndex);
		this.topBar.attachChild(movesTab);

		movesText = new AlignedText(StagePosition.applyH(240), StagePosition.applyV(84), megalopolisFont, Integer.toString(levelData.getLimitingNumber()), HorizontalAlign.CENTER, 3);
		movesText.setColor(0.4296875f, 0.234375f, 0.05859375f);
		movesText.setScale(1.0f);
		movesText.setZIndex(movesTabZIndex);
		this.topBar.attachChild(movesText);
		
		// The offer sprite starts off to the right at x 500 and stays there until
		// showExtraMovesBar slides it in.
		buildExtraMovesOfferBar();	
		topBar.attachChild(extraMovesOfferSprite);

		topBar.sortChildren();
		
		this.outOfResourceDialog = new OutOfMovesDialog(this, resourceManager);
		this.outOfResourceDialog.setPurchaseInfo(5, 5);
		attachChild(this.outOfResourceDialog);
	}


	@Override
	protected void initSounds() {
		super.initSounds();

		lowOnMovesSound = (Sound) resourceManager.getResourceValue("SoundLowOnMoves");
	}


	private void buildExtraMovesOfferBar() {
		
		extraMoves = 5;
		extraMovesCost = 5;

		extraMovesOfferSprite = new TaskSprite(500, 57,
				(TextureRegion) resourceManager.getResourceValue("ExtraOfferBar"), 10);
		
		extraMovesOfferText = new Label(84, 23,
				(Font) resourceManager.getResourceValue("PoetsenFont24"), "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 30, true);
		extraMovesOfferText.setColor(0.4296875f, 0.23828125f, 0.05859375f);
		extraMovesOfferText.setScale(5.0f/6.0f);
		extraMovesOfferText.setShadowConfig(0, StagePosition.applyV(1), new Color(0.8984375f, 0.99609375f, 0.27734375f));
		extraMovesOfferText.setText(String.format("+%d for      %d", extraMoves, extraMovesCost));
		extraMovesOfferSprite.attachChild(extraMovesOfferText);

		final TaskSprite acornIcon = new TaskSprite(96, 12, 23, 21,
				(TextureRegion) resourceManager.getResourceValue("AcornIcon"), 11);
		extraMovesOfferSprite.attachChild(acornIcon);

		extraMovesOfferModifier = new ReusableMoveModifier(0.2f, EaseQuadOut.getInstance());
		extraMovesOfferSprite.registerEntityModifier(extraMovesOfferModifier);
		
		// periodically hide the offer once the goal has been reached
		sceneContainer.registerUpdateHandler(new TimerHandler(DECREMENT_SPEED, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (goalReached())
					hideExtraMovesBar();
				pTimerHandler.reset();
			}
		}));
	}
	
	




	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		// Acts only on touch-down and only while the bar is left of the camera's right edge, i.e.
		// visible. The event is still passed to super either way.
		if (pSceneTouchEvent.isActionDown())
			if (extraMovesOfferSprite.getX() < Constants.CAMERA_WIDTH && extraMovesOfferSprite.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				buyExtraMoves();				
			}

		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
	
	private void buyExtraMoves() {
		// The purchase needs enough coins and an unused offer. A second tap after buying therefore
		// falls through to the not-enough-acorns dialog.
		if (getActivity().getModel().getCoinsAmount() >= extraMovesCost && !extraMovesUsed) {
			
			movesCount += extraMoves;
			// Recomputed from swipes rather than incremented, so it stays consistent with
			// numberOfSwipes; e.g. 20+5 moves after 18 swipes leaves 7.
			movesLeft = movesCount - numberOfSwipes;
			movesLeftTextUpdate();
			model.setCoinsAmount(model.getCoinsAmount() - extraMovesCost);
			extraMovesUsed = true;			
			
			extraMovesOfferModifier.restart(extraMovesOfferSprite.getX(), StagePosition.applyH(500), extraMovesOfferSprite.getY(), extraMovesOfferSprite.getY());
			
		} else {
			showNotEnoughAcornsDialog();
		}
	}
	
	public void addMoves(int numberOfMoves) {
		movesCount += numberOfMoves;
		// Like buyExtraMoves, but with no cost and no one-time limit.
		movesLeft = movesCount - numberOfSwipes;
		movesLeftTextUpdate();
	}
	
	

	@Override
	protected boolean resourcesConsumed() {
		return movesLeft <= 0;
	}

	@Override
	public void onSwipeUpdated(MovesEvent event) {
		
		super.onSwipeUpdated(event);

		movesLeft = movesCount - numberOfSwipes;
		movesLeftTextUpdate();
		
		// Fires only on levels of more than 15 moves, at exactly 5 left; e.g. a 20-move level
		// triggers it after the 15th swipe. Levels of 15 moves or fewer never show the offer this
		// way.
		if (movesCount > 15 && movesLeft == 5 && !goalReached()) {
			lowOnMovesSound.play();
			fewMovesLeftPopUp.show();

			if (!extraMovesUsed)
				showExtraMovesBar();

		} else if (movesLeft == 0 && extraMovesOfferSprite.getX() < StagePosition.applyH(480)) {
			hideExtraMovesBar();
		}
		
		
	}

	protected void movesLeftTextUpdate() {

		movesText.setText(movesLeft + "");
		// Red rises and green falls with the share of moves used. With 5 of 20 left, red is 0.191
		// + 0.809 × 0.75 ≈ 0.80 and green is 0.805 × 0.25 ≈ 0.20, reaching red 1 and green 0 at
		// zero moves.
		movesTabBackground.setColor(initialRed + (1 - initialRed) * (1 - movesLeft/(float)movesCount), initialGreen * (movesLeft/(float)movesCount), 0.0f);
	}

	
	protected void showExtraMovesBar() {
		// Always starts from x 500, even if the bar is mid-slide.
		extraMovesOfferModifier.restart(StagePosition.applyH(500), StagePosition.applyH(331),
				extraMovesOfferSprite.getY(), extraMovesOfferSprite.getY());
	}

	protected void hideExtraMovesBar() {
		extraMovesOfferModifier.restart(extraMovesOfferSprite.getX(), StagePosition.applyH(500),
				extraMovesOfferSprite.getY(), extraMovesOfferSprite.getY());
	}


	@Override
	public void dicrementResourceLeft() {
		// movesCount is left unchanged, so the next onSwipeUpdated or addMoves call resets
		// movesLeft from movesCount minus numberOfSwipes.
		movesLeft--;
		movesLeftTextUpdate();
	}


}
