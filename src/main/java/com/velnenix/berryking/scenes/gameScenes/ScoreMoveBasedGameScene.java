/*
 * Runs a score-goal level with a move limit, where the player must collect the level's goal number
 * of points. The constructor registers a repeating timer that moves a clipping mask and the bar
 * sprite inside it, so the bar fill follows the points-to-goal ratio. The callback reads entities
 * that setInterface creates, and goalScore, which setInterface also sets. Once resources are used
 * up and no dialog is open, onGameFinished first triggers the grand final once, then shows either
 * the completion animation or a failure or out-of-resource dialog.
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

public class ScoreMoveBasedGameScene extends MoveBasedGameScene {

    private TaskSprite goalScoreBar;
    private ClippingEntity scoreBarMask;
    private TaskSprite scoreBarEmpty;

    private Label goalScoreText;
    private int goalScore;

    public ScoreMoveBasedGameScene(MainActivity pContext, IResourceManager resourceManager) {
        super(pContext, resourceManager);
        levelCompleteMessage = "Excellent score!";
        levelFailedMessage = "You didn't earn enough points!";

        // The period is one thirtieth of a second; the callback calls reset at its end, so the
        // handler keeps firing for as long as it stays registered.
        TimerHandler handler = new TimerHandler(1 / 30.0f,
                new ITimerCallback() {
                    float shiftX;

                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        // For example, 300 points against a goal of 600 gives half the mask width.
                        // Points above the goal push shiftX past the full width, since nothing
                        // clamps the ratio.
                        shiftX = (float) numberOfPoints / (float) goalScore * scoreBarMask.getWidth();
                        // The mask moves right by shiftX while its child moves left by the same
                        // amount, so the bar keeps its place on screen and only the clipping
                        // window slides across it.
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

        // The goal feeds the bar timer, the goal label, the banner text and goalReached.
        goalScore = levelData.getGoalNumber();

        // The mask sits at scaled stage coordinates, and its width and height are cast to int.
        scoreBarMask = new ClippingEntity(StagePosition.applyH(60), StagePosition.applyV(2), (int) StagePosition.applyH(121), (int) StagePosition.applyV(73), 0, 0);
        scoreBarMask.setZIndex(pointTab.getZIndex());
        clouds.attachChild(scoreBarMask);

        // The bar starts at -58 inside the mask, so part of it begins outside the clipped area.
        scoreBarEmpty = new TaskSprite(-58, 0, (TextureRegion) resourceManager.getResourceValue("ScoreBar"), pointTab.getZIndex());
        scoreBarMask.attachChild(scoreBarEmpty);


        // Raising the score text one step above the tab keeps it drawn over the bar, which shares
        // the tab's z-index.
        scoreText.setZIndex(pointTab.getZIndex() + 1);

        // The goal plate sits one step below the tab, so the tab draws over it.
        goalScoreBar = new TaskSprite(17, 62, (TextureRegion) resourceManager.getResourceValue("GoalBar"), pointTab.getZIndex() - 1);
        clouds.attachChild(goalScoreBar);

        goalScoreText = new Label(82, 19, poetsenFont24, "GOAL: " + goalScore, HorizontalAlign.CENTER, VerticalAlign.CENTER, 20);
        goalScoreText.setColor(1, 1, 1);
        goalScoreText.setScale(0.75f);
        goalScoreBar.attachChild(goalScoreText);

        // The z-indexes set above only change the draw order once the children are re-sorted.
        clouds.sortChildren();

        levelTypeIconTexture = (TextureRegion) resourceManager.getResourceValue("LevelTypeScore");

        levelGoalBanner.setInfo(levelData.getLevelType(), "Earn " + goalScore + " points", "in " + movesCount + " moves!");
    }

    @Override
    public void gameStart() {
        super.gameStart();
    }

    @Override
    protected boolean goalReached() {
        // Meeting the goal exactly counts, so 600 of 600 is a win.
        return numberOfPoints >= goalScore;
    }

    @Override
    protected void onGameFinished() {
        // Runs only when no dialog is visible, the game has not finished, no grand-final delay is
        // pending and resourcesConsumed holds.
        if (!((currentDialog != null) && (currentDialog.isVisible())) && !gameFinished && !grandFinalDelayActive && resourcesConsumed()) {
            gameControl.getIdleProcessor().setAvailable(false);

            if (!isGrandFinalShowed) {
                isGrandFinalShowed = true;
                // The grand final is always triggered once; the pop-up and delay only when super gems remain
                final float grandFinalDelay;
                // A goal met with super gems left shows the pop-up, waits 1.3 s and sets the flag
                // that blocks the guard above; otherwise the grand final starts at the next
                // update.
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
                        // Clearing the flag lets the next onGameFinished call pass the guard and
                        // decide the outcome.
                        grandFinalDelayActive = false;
                    }
                }));

            } else if (goalReached()) {
                // On the call after the grand final, a met goal sends statistics, hides the match
                // hint and marks the level complete and finished.
                sendStatistic();
                gameControl.hidePotentialMatch();
                showLevelCompleteAnimation();
                levelComplete = true;
                gameFinished = true;
            } else {
                // Only once the offer has been shown does the level fail. Before that, the
                // out-of-resource dialog opens and gameFinished stays false, so a later call can
                // run this branch again.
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
