/*
 * Runs a move-limited level whose goal is a dig depth. Dirt events from the game processor add to
 * a meter counter, update the "current/goal" text and slide a clipping mask over the dig meter.
 * Reaching the goal fades out the goal line on the board. At the start the board is shown offset
 * and then scrolled back to its original Y; only when that scroll ends does the base gameStart
 * run. A tap during the scroll speeds it up and is otherwise ignored. onGameFinished chooses
 * between the grand final, level complete, level failed and out-of-resource dialogs.
 */
package com.velnenix.berryking.scenes.gameScenes;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.engine.AlignedText;
import com.velnenix.berryking.engine.ClippingEntity;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.gameScenes.events.DirtEvent;
import com.velnenix.berryking.scenes.gameScenes.events.IDirtListener;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;

public class DirtMoveBasedGameScene extends MoveBasedGameScene implements IDirtListener {

    private int goalDigMeters;
    /**
     * Starts at 0 and only grows by the amounts carried in dirt events.
     */
    private int currentDigMeters;

    private TaskSprite digGoalLine;
    private ClippingEntity digMeterBarMask;
    private TaskSprite digMeterBar;
    private TaskSprite digMeterEmpty;
    private ChangeableText digText;
    /**
     * Non-null from gameStart until the slow scroll finishes. canProcessTap also checks
     * isFinished, because the fast replacement never clears it.
     */
    protected IEntityModifier boardMoveModifier;
    /**
     * The board's Y after the base setup, which is the target of the opening scroll.
     */
    protected float boardStartY;
    protected MoveYModifier boardFastMoveModifier;

    public DirtMoveBasedGameScene(MainActivity activity, IResourceManager resourceManager) {
		super(activity, resourceManager);
        levelCompleteMessage = "You're a champion miner!";
        levelFailedMessage = "You didn't dig deep enough!";
	}
	
	@Override
	protected void setInterface() {
		super.setInterface();
        // Registers for dirt events so that onDirtUpdated drives the counter and meter.
        gameControl.getGameProcessor().addDirtListener(this);

        goalDigMeters = levelData.getGoalNumber();

        digGoalLine = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("BoardDirtGoalLine"), 100);
        digGoalLine.setBlendFunction(770, 771);
        // The line is centered vertically on the board cell at the fifth-from-last index of the
        // jewel array's second dimension, shifted down by 60 scaled units.
        digGoalLine.setPosition(0f, boardView.getCoordinates(0, boardModel.getJewels()[0].length - 5).y + StagePosition.applyV(60) - digGoalLine.getHeight()/2f);
        boardView.getBoard().attachChild(digGoalLine);




        digMeterBar = new TaskSprite(20, 58, (TextureRegion) resourceManager.getResourceValue("DirtBarFull"), pointTab.getZIndex() - 1);


        clouds.attachChild(digMeterBar);

        // Clipping window over the dig meter. Its width, 93 scaled units, is the distance it
        // slides from empty to the goal.
        digMeterBarMask = new ClippingEntity(StagePosition.applyH(63), StagePosition.applyV(58), (int) StagePosition.applyH(93), (int) StagePosition.applyV(54), 0, 0);
        digMeterBarMask.setZIndex(digMeterBar.getZIndex());

        clouds.attachChild(digMeterBarMask);


        // The -43 offset inside a mask at x 63 places the empty image at the full bar's x of 20,
        // so it initially hides the full bar.
        digMeterEmpty = new TaskSprite(-43, 0, (TextureRegion) resourceManager.getResourceValue("DirtBar"), digMeterBar.getZIndex());
        digMeterBarMask.attachChild(digMeterEmpty);



        digText = new AlignedText(StagePosition.applyH(107), StagePosition.applyV(72), megalopolisFont, currentDigMeters + "/" + goalDigMeters, HorizontalAlign.CENTER, 13);
        digText.setColor(1f, 1f, 1f);
        digText.setScaleCenter(0, 0);
        digText.setScale((float)9/16);
        digText.setText(currentDigMeters + "/" + goalDigMeters);
        clouds.attachChild(digText);
        clouds.sortChildren();


		this.levelTypeIconTexture = (TextureRegion) resourceManager.getResourceValue("LevelTypeDirt");
        // Both texts use values fixed at setup, so they don't change during play.
        levelGoalBanner.setInfo(levelData.getLevelType(), "Dig " + goalDigMeters + " meters down", "in " + movesCount + " moves!");

        // Start with the board scrolled down so that it can be scrolled up when the game starts
        Entity board = boardView.getBoard();
        boardStartY = board.getY();
        // This moves the board by 59 scaled units for each index beyond 8 in the jewel array's
        // second dimension. For example, with 12 the board moves 4 * 59 = 236 units.
        board.setPosition(board.getX(), board.getY()-(boardModel.getJewels()[0].length-8)*StagePosition.applyV(59));
    }

	public TaskSprite getDigGoalLine() {
		return digGoalLine;
	}

	@Override
	public void gameStart() {

        final Entity board = boardView.getBoard();
        boardMoveModifier = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                boardMoveModifier = null;
                gameStartScrolledUp();
            }
        }, new DelayModifier(0.5f),  new MoveYModifier((boardModel.getJewels()[0].length-8)*0.5f, board.getY(), boardStartY));
        board.registerEntityModifier(boardMoveModifier);

    }

    /**
     * This is the only path to the base gameStart, reached from the slow or the fast scroll
     * finishing.
     */
    protected  void gameStartScrolledUp(){
        super.gameStart();
    }

    @Override
	protected boolean goalReached() {
		return currentDigMeters >= goalDigMeters;
	}
	
	@Override
	protected void onGameFinished() {
		// The method waits while a dialog is open, the game is already finished, the grand-final
		// delay is pending, or resources are not yet used up.
		if ((currentDialog != null && currentDialog.isVisible()) || gameFinished || grandFinalDelayActive || !resourcesConsumed()) {
			return;
		}
		gameControl.getIdleProcessor().setAvailable(false);
		
		float grandDelay = 0;

		if (!isGrandFinalShowed) {
			isGrandFinalShowed = true;
            // When the goal is met and super gems remain, the pop-up gets 1.3 seconds before the
            // grand final. Otherwise the timer's zero delay runs it on the next update.
            if (goalReached() && GameProcessUtil.getNumberOfAvailableSuperGems() > 0){
                grandFinalPopUp.show();
                grandFinalDelayActive = true;
                grandDelay = 1.3f;
            }
			registerUpdateHandler(new TimerHandler(grandDelay, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					gameControl.showGrandFinal();
					grandFinalDelayActive = false;
				}
			}));
		} else {
			// This branch is reached on a later call, after the grand final has been shown once.
			if (goalReached()) {
                sendStatistic();
				gameControl.hidePotentialMatch();
				showLevelCompleteAnimation();
				levelComplete = true;
                gameFinished = true;
			} else if(offerIsShown){
                gameFinished = true;
				showLevelFailedDialog();
			} else {
				showOutOfResourceDialog();
			}
		}
	}

    @Override
    public void onDirtUpdated(DirtEvent event) {
        currentDigMeters += event.getMessage();

        // The fade starts only while the line is fully opaque, which stops repeated events from
        // stacking fades once it begins.
        if (currentDigMeters >= goalDigMeters && digGoalLine.getAlpha() == 1){
            digGoalLine.registerEntityModifier(new AlphaModifier(0.25f, 1, 0));
        }

        digText.setScaleCenter(0,0);
        digText.setText(currentDigMeters + "/" + goalDigMeters);

        // The fraction of the goal dug, times the mask width. For example, 4 of 10 meters with a
        // width of 93 gives an offset of 37.2.
        float offsetX = ((float)currentDigMeters/(float)goalDigMeters) * (digMeterBarMask.getWidth());

        digMeterBarMask.setPosition(digMeterBarMask.getInitialX() + offsetX, digMeterBarMask.getY());
        // The empty image moves back by the same offset, so it stays fixed on screen while the
        // window slides right and uncovers the full bar.
        digMeterEmpty.setPosition(digMeterEmpty.getInitialX() - offsetX, digMeterEmpty.getY());
    }

    @Override
    protected boolean canProcessTap(boolean isDown) {

        // A tap during the initial scroll speeds it up instead of being processed
        if (boardMoveModifier != null && !boardMoveModifier.isFinished()) {

            // The equals check makes only the first tap build the fast scroll; later taps during
            // it just return false.
            if (!boardMoveModifier.equals(boardFastMoveModifier)) {

                // This moves the board to Y 0 in a quarter second, and its listener starts the
                // game instead of the slow sequence's listener.
                boardFastMoveModifier = new MoveYModifier(1f/4f, boardView.getBoard().getY(), 0f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        gameStartScrolledUp();
                    }
                });
                // Unregistering the slow sequence stops it from running its own finish listener
                // and starting the game a second time.
                boardView.getBoard().unregisterEntityModifier(boardMoveModifier);
                boardView.getBoard().registerEntityModifier(boardFastMoveModifier);
                boardMoveModifier = boardFastMoveModifier;
            }


            // Taps are swallowed during the scroll and are not passed on to the base handler.
            return false;
        }
        return super.canProcessTap(isDown);
    }
}
