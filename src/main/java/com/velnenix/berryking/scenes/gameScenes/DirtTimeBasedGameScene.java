/*
 * Runs a timed level whose goal is a dig depth. setInterface adds a goal line to the board, a
 * meter bar, and a "current/goal" counter, then offsets the board by the rows beyond eight.
 * gameStart scrolls the board back to its laid-out Y and only then calls the parent's gameStart.
 * canProcessTap blocks taps during that scroll and swaps in a faster one on the first tap.
 * onDirtUpdated is reached through the dirt listener registered in setInterface. It adds meters
 * and updates the counter, bar and goal line, and goalReached and onGameFinished judge the level
 * from that total.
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

import javax.microedition.khronos.opengles.GL10;

public class DirtTimeBasedGameScene extends TimeBasedGameScene implements IDirtListener {

    /**
     * Running total of meters from dirt events; it starts at 0 and only onDirtUpdated changes it.
     */
    private int currentDigMeters;
    private int goalDigMeters;
    private TaskSprite digGoalLine;

    private ClippingEntity digMeterBarMask;
    private ChangeableText digText;
    /**
     * Kept so canProcessTap can tell whether the running intro scroll is already the fast one and
     * avoid building another on every tap.
     */
    protected MoveYModifier boardFastMoveModifier;
    /**
     * Non-null while the intro scroll is registered on the board; the slow sequence clears it on
     * finish, while after the fast scroll canProcessTap relies on isFinished instead.
     */
    protected IEntityModifier boardMoveModifier;
    /**
     * Board Y as laid out by the parent, captured before the intro offset so gameStart can scroll
     * back to it.
     */
    protected float boardStartY;
    private TaskSprite digMeterBar;
    private TaskSprite digMeterEmpty;

    public DirtTimeBasedGameScene(MainActivity activity, IResourceManager resourceManager) {
        super(activity, resourceManager);
        levelCompleteMessage = "You`re a champion miner!";
        levelFailedMessage = "You didn't dig deep enough!";
    }

    @Override
    protected void setInterface() {
        super.setInterface();
        // Needs gameControl from super.setInterface; without this registration onDirtUpdated never
        // runs and the counter stays at 0.
        gameControl.getGameProcessor().addDirtListener(this);

        goalDigMeters = levelData.getGoalNumber();
        digGoalLine = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("BoardDirtGoalLine"), 100);
        digGoalLine.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Places the line at the centre of row length − 5 in column 0, lowered by 60 scaled units
        // and shifted up by half its height to centre it; with 10 rows that is row 5.
        digGoalLine.setPosition(0f, boardView.getCoordinates(0, boardModel.getJewels()[0].length - 5).y + StagePosition.applyV(60) - digGoalLine.getHeight() / 2);

        boardView.getBoard().attachChild(digGoalLine);

        // One z step below the point tab so the tab draws over the bar once clouds is sorted.
        digMeterBar = new TaskSprite(20, 58, (TextureRegion) resourceManager.getResourceValue("DirtBarFull"), pointTab.getZIndex() - 1);
        clouds.attachChild(digMeterBar);

        // Window over the bar that onDirtUpdated slides right by the progress fraction of its
        // width.
        digMeterBarMask = new ClippingEntity(
                StagePosition.applyH(63),
                StagePosition.applyV(58),
                (int) StagePosition.applyH(93),
                (int) StagePosition.applyV(54),
                0f,
                0f);
        digMeterBarMask.setZIndex(digMeterBar.getZIndex());
        clouds.attachChild(digMeterBarMask);
        // Lives inside the mask; onDirtUpdated moves it left by the same amount the mask moves
        // right, so the empty texture stays still on screen while the window slides over it.
        digMeterEmpty = new TaskSprite(7 - 50, 0, (TextureRegion) resourceManager.getResourceValue("DirtBar"), digMeterBar.getZIndex());
        digMeterBarMask.attachChild(digMeterEmpty);

        digText = new AlignedText(StagePosition.applyH(107),
                StagePosition.applyV(71.5f),
                megalopolisFont,
                currentDigMeters + "/" + goalDigMeters,
                HorizontalAlign.CENTER,
                13);
        digText.setColor(1, 1, 1);
        digText.setScaleCenter(0, 0);
        digText.setScale(0.5625f);
        digText.setText(currentDigMeters + "/" + goalDigMeters);
        clouds.attachChild(digText);

        // The z indices set above only take effect in draw order after this sort.
        clouds.sortChildren();


        levelTypeIconTexture = (TextureRegion) resourceManager.getResourceValue("LevelTypeDirtTime");
        levelGoalBanner.setInfo(levelData.getLevelType(), "Dig " + goalDigMeters + " meters down", "before time's up!");
        Entity board = boardView.getBoard();
        boardStartY = board.getY();
        // Starts play scrolled: with 12 rows the board is offset by 4 × applyV(59) from
        // boardStartY.
        board.setPosition(board.getX(), board.getY() - (boardModel.getJewels()[0].length - 8) * StagePosition.applyV(59));
    }

    public TaskSprite getDigGoalLine() {
        return digGoalLine;
    }

    /**
     * Detaching and re-attaching puts the line at the end of the board's children, so it draws
     * after anything attached since.
     */
    public void updateGoalLine() {
        if (digGoalLine != null) {
            digGoalLine.detachSelf();
            boardView.getBoard().attachChild(digGoalLine);
        }
    }

    public void setDigGoalLine(TaskSprite digGoalLine) {
        this.digGoalLine = digGoalLine;
    }

    @Override
    public void gameStart() {
        final Entity board = boardView.getBoard();


        // Takes 0.5 s per row beyond eight, from the offset Y back to boardStartY; with 12 rows
        // that is 2 s, after the 0.5 s delay below.
        IEntityModifier moveUpModifier = new MoveYModifier((boardModel.getJewels()[0].length - 8) * 0.5f,
                board.getY(), boardStartY);

        SequenceEntityModifier sem = new SequenceEntityModifier(
                new IEntityModifier.IEntityModifierListener() {
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    // Starts the real game only after the scroll, then clears the field so
                    // canProcessTap stops blocking taps.
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        DirtTimeBasedGameScene.super.gameStart();
                        boardMoveModifier = null;
                    }
                },
                new DelayModifier(0.5f),
                moveUpModifier);

        // Stored so a tap during the scroll can unregister this sequence and replace it.
        boardMoveModifier = sem;
        board.registerEntityModifier(sem);
    }

    @Override
    protected boolean goalReached() {
        // Uses >= so overshooting the goal by a large last dig still counts.
        return currentDigMeters >= goalDigMeters;
    }

    @Override
    protected void onGameFinished() {
        // Acts only when no dialog is visible, the game isn't finished and no grand-final delay is
        // pending.
        if ((currentDialog == null || !currentDialog.isVisible()) && !gameFinished && !grandFinalDelayActive) {
            // Nothing happens until resourcesConsumed reports true, so reaching the depth early
            // does not end the level here.
            if (!resourcesConsumed()) {
                return;
            }

            gameControl.getIdleProcessor().setAvailable(false);
            // The first qualifying call schedules the grand final; a later call picks completion,
            // the out-of-resource offer, or failure.
            if (!isGrandFinalShowed) {
                isGrandFinalShowed = true;
                float delay = 0;
                // The 1.3 s delay lets the popup show only when the goal is met and super gems are
                // available; otherwise the timer fires on the next update with no delay.
                if (goalReached() && GameProcessUtil.getNumberOfAvailableSuperGems() > 0) {
                    grandFinalPopUp.show();
                    grandFinalDelayActive = true;
                    delay = 1.3f;
                }
                registerUpdateHandler(new TimerHandler(delay, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        DirtTimeBasedGameScene.this.gameControl.showGrandFinal();
                        DirtTimeBasedGameScene.this.grandFinalDelayActive = false;
                    }
                }));
            } else if (goalReached()) {
                sendStatistic();
                gameControl.hidePotentialMatch();
                showLevelCompleteAnimation();
                levelComplete = true;
                gameFinished = true;
            } else if (!offerIsShown) {
                showOutOfResourceDialog();
            } else {
                gameFinished = true;
                showLevelFailedDialog();
            }
        }
    }

    @Override
    public void onDirtUpdated(DirtEvent event) {

        // The event message is the meters gained by this update.
        currentDigMeters += event.getMessage();
        // The alpha check starts the 0.25 s fade only once, since after the first frame of fading
        // alpha is below 1.
        if (currentDigMeters >= goalDigMeters && digGoalLine.getAlpha() == 1f) {
            digGoalLine.registerEntityModifier(new AlphaModifier(0.25f, 1f, 0f));
        }
        digText.setScaleCenter(0, 0);
        digText.setText(currentDigMeters + "/" + goalDigMeters);

        // The float cast avoids integer division: 3 of 10 meters with a 93-unit mask gives 27.9.
        float width = ((float) currentDigMeters / goalDigMeters) * digMeterBarMask.getWidth();
        // Positions are computed from the initial X each time rather than accumulated, so repeated
        // events don't drift.
        digMeterBarMask.setPosition(digMeterBarMask.getInitialX() + width, digMeterBarMask.getY());
        digMeterEmpty.setPosition(digMeterEmpty.getInitialX() - width, digMeterEmpty.getY());
    }

    @Override
    protected boolean canProcessTap(boolean checkForTiles) {
        // Taps are consumed while the intro scroll runs.
        if (boardMoveModifier != null && !boardMoveModifier.isFinished()) {
            // Only the first tap swaps in the fast scroll; later taps during it just return false.
            if (!boardMoveModifier.equals(boardFastMoveModifier)) {
                // Scrolls to Y 0 in 0.25 s and starts the game on finish. The slow sequence is
                // unregistered first, so its own listener never calls gameStart.
                boardFastMoveModifier = new MoveYModifier(0.25f,
                        boardView.getBoard().getY(), 0, new IEntityModifier.IEntityModifierListener() {
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            }

                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                DirtTimeBasedGameScene.super.gameStart();
                            }
                        });

                boardView.getBoard().unregisterEntityModifier(boardMoveModifier);
                boardView.getBoard().registerEntityModifier(boardFastMoveModifier);


                boardMoveModifier = boardFastMoveModifier;
            }


            return false;
        }
        return super.canProcessTap(checkForTiles);
    }
}
