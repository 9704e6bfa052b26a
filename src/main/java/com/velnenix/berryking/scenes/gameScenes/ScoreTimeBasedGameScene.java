/*
 * Runs a score-goal level limited by time instead of moves, where the player must reach the
 * level's goal points before the clock ends. A 30 Hz timer created in the constructor slides a
 * clipping mask one way and its bar sprite the other, so the visible fill follows points divided
 * by goal. The callback reads scoreBarMask, scoreBarEmpty and goalScore, which are set in
 * setInterface. onGameFinished waits until resources are consumed and no dialog is showing, runs
 * the grand final once, and on a later call either completes the level or shows a failure or
 * out-of-resource dialog.
 */
package com.velnenix.berryking.scenes.gameScenes;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.engine.ClippingEntity;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class ScoreTimeBasedGameScene extends TimeBasedGameScene {

    private TaskSprite goalScoreBar;
    private ClippingEntity scoreBarMask;
    private TaskSprite scoreBarEmpty;

    private Label goalScoreText;
    private int goalScore;

    public ScoreTimeBasedGameScene(MainActivity pContext, IResourceManager resourceManager) {
        super(pContext, resourceManager);
        levelCompleteMessage = "Excellent score!";
        levelFailedMessage = "You didn't earn enough points!";

        // Because of the reset call at the end of the callback, this handler fires every thirtieth
        // of a second rather than once.
        TimerHandler handler = new TimerHandler(1/30.0f,
                new ITimerCallback() {
                    float shiftX;
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        // With 250 points and a goal of 1000, shiftX is a quarter of the mask
                        // width; the ratio is not capped at one.
                        shiftX = (float) numberOfPoints / (float) goalScore * scoreBarMask.getWidth();
                        // Equal and opposite moves of the mask and its child keep the bar still on
                        // screen while the clip window shifts.
                        scoreBarMask.setPosition(scoreBarMask.getInitialX() + shiftX, scoreBarMask.getY());
                        scoreBarEmpty.setPosition(scoreBarEmpty.getInitialX() - shiftX, scoreBarEmpty.getY());
                        pTimerHandler.reset();
                    }
                });
        this.sceneContainer.registerUpdateHandler(handler);
    }

    @Override
    protected void setInterface() {
        super.setInterface();

        // goalScore drives the bar, the goal label, the banner and goalReached.
        goalScore = levelData.getGoalNumber();

        scoreBarMask = new ClippingEntity(StagePosition.applyH(60), StagePosition.applyV(2), (int) StagePosition.applyH(121), (int) StagePosition.applyV(73), 0, 0);
        scoreBarMask.setZIndex(pointTab.getZIndex());
        clouds.attachChild(scoreBarMask);

        // At x = -58 the bar begins partly outside the mask's clip area.
        scoreBarEmpty = new TaskSprite(-58, 0, (TextureRegion) resourceManager.getResourceValue("ScoreBar"), pointTab.getZIndex());
        scoreBarMask.attachChild(scoreBarEmpty);


        // One above the tab, so the score text draws over the bar, which has the tab's z-index.
        scoreText.setZIndex(pointTab.getZIndex() + 1);

        goalScoreBar = new TaskSprite(17, 62, (TextureRegion) resourceManager.getResourceValue("GoalBar"), pointTab.getZIndex() - 1);
        clouds.attachChild(goalScoreBar);

        goalScoreText = new Label(82, 19, poetsenFont24, "GOAL: " + goalScore, HorizontalAlign.CENTER, VerticalAlign.CENTER, 20);
        goalScoreText.setColor(1, 1, 1);
        goalScoreText.setScale(0.75f);
        goalScoreBar.attachChild(goalScoreText);

        // Sorting applies the z-indexes just set to the draw order.
        clouds.sortChildren();

        levelTypeIconTexture = (TextureRegion) resourceManager.getResourceValue("LevelTypeScoreTime");

        levelGoalBanner.setInfo(levelData.getLevelType(), "Earn " + goalScore + " points", "before time's up!");
    }

    @Override
    public void gameStart() {
        super.gameStart();
    }

    @Override
    protected boolean goalReached() {
        // A score equal to the goal counts as reached.
        return numberOfPoints >= goalScore;
    }

    @Override
    protected void onGameFinished() {
        // The outcome is decided only when no dialog is visible, the game is still running, no
        // grand-final delay is active and resources are consumed.
        if (!((currentDialog != null) && (currentDialog.isVisible())) && !gameFinished && !grandFinalDelayActive && resourcesConsumed()) {
            gameControl.getIdleProcessor().setAvailable(false);

            if (!isGrandFinalShowed) {
                isGrandFinalShowed = true;
                // The grand final is always triggered once; the pop-up and delay only when super gems remain
                final float grandFinalDelay;
                // With the goal met and super gems available, the pop-up shows and a 1.3 s delay
                // starts; the active-delay flag keeps the guard closed until the timer fires.
                if ((goalReached()) && (GameProcessUtil.getNumberOfAvailableSuperGems() > 0)) {
                    grandFinalPopUp.show();
                    grandFinalDelayActive = true;
                    grandFinalDelay = 1.3f;
                } else {
                    grandFinalDelay = 0f;
                }
                this.registerUpdateHandler(new TimerHandler(grandFinalDelay, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        gameControl.showGrandFinal();
                        // Reopens the guard so the next call reaches the outcome branches.
                        grandFinalDelayActive = false;
                    }
                }));

            } else if (goalReached()) {
                sendStatistic();
                gameControl.hidePotentialMatch();
                showLevelCompleteAnimation();
                levelComplete = true;
                gameFinished = true;
            } else {
                // A failure dialog ends the game only after the offer has been shown. Otherwise
                // the out-of-resource dialog leaves gameFinished false, so this check can run
                // again.
                if (offerIsShown) {
                    gameFinished = true;
                    showLevelFailedDialog();
                } else {
                    showOutOfResourceDialog();
                }
            }
        }
    }
}
