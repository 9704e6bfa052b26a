/*
 * Runs a timed variant of the berry-collecting level. An ExtraBar replaces the stars and point
 * tab, jewel-reset events decrement the matching icon, and goalReached requires every icon count
 * to be zero. On a met goal the first onGameFinished call converts remaining time into bonus
 * bombs, after a 1.3 s wait if the grand-final popup is shown. Later calls play the completion
 * animation. Without the goal, consumed resources lead to the offer dialog once, then to failure.
 */
package com.velnenix.berryking.scenes.gameScenes;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.gameScenes.events.ExtraModeEvent;
import com.velnenix.berryking.scenes.gameScenes.events.IExtraModeListener;
import com.velnenix.berryking.scenes.gameScenes.extraScene.BerryIcon;
import com.velnenix.berryking.scenes.gameScenes.extraScene.ExtraBar;
import com.velnenix.berryking.utils.GameProcessUtil;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ExtraTimeBasedGameScene extends TimeBasedGameScene implements IExtraModeListener {

    private ExtraBar extraBar;

    public ExtraTimeBasedGameScene(MainActivity activity, IResourceManager resourceManager) {
        super(activity, resourceManager);
        levelCompleteMessage = "You collected\nall the berries!";
        levelFailedMessage = "You didn't smash\nenough berries!";
    }

    @Override
    protected void setInterface() {
        super.setInterface();
        setStarsDisabled();
        setPointTabDisabled();
        gameControl.getGameProcessor().addExtraModelListener(this);
        // Raises the score text above the point tab, which this scene disables.
        scoreText.setZIndex(pointTab.getZIndex() + 1);

        TextureRegion extraBarLabel = (TextureRegion) resourceManager.getResourceValue("ExtraBar");
        // One z step below the point tab; the following sort applies it.
        extraBar = new ExtraBar(5, 0, extraBarLabel, pointTab.getZIndex() - 1, levelData.getExtraModeData(), levelData.getExtraModeDoubleData(), resourceManager);
        clouds.attachChild(extraBar);
        clouds.sortChildren();

        levelTypeIconTexture = (TextureRegion) resourceManager.getResourceValue("LevelTypeScoreTime");
        levelGoalBanner.setInfo(levelData.getLevelType(),
                "Collect required",
                "resources");
    }

    @Override
    protected void onGameFinished() {
        // Waits while a dialog is showing or the popup delay is pending.
        if ((currentDialog != null && currentDialog.isVisible()) || grandFinalDelayActive) {
            return;
        }
        if (goalReached()) {
            gameControl.getIdleProcessor().setAvailable(false);
            // The first completed call schedules the grand final; later ones show the completion
            // animation.
            if (!isGrandFinalShowed) {
                isGrandFinalShowed = true;
                float delay = 0;
                if (goalReached() && GameProcessUtil.getNumberOfAvailableSuperGems() > 0) {
                    grandFinalPopUp.show();
                    grandFinalDelayActive = true;
                    delay = 1.3f;
                }
                registerUpdateHandler(new TimerHandler(delay, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        // One bomb per started ten seconds of time: 25 s left gives ceil(2.5) = 3
                        // bombs, and 0 s gives none.
                        gameControl.setBonusBombs((int) Math.ceil(timeLeft / 10.0f), ExtraTimeBasedGameScene.this);
                        ExtraTimeBasedGameScene.this.grandFinalDelayActive = false;
                    }
                }));

            } else {
                sendStatistic();
                gameControl.hidePotentialMatch();
                showLevelCompleteAnimation();
            }

            // Set on both branches, so the scene counts as finished as soon as the goal is met.
            levelComplete = true;
            gameFinished = true;
        } else if (resourcesConsumed()) {
            gameControl.getIdleProcessor().setAvailable(false);
            gameControl.hidePotentialMatch();
            // The offer appears on the first failure; once offerIsShown is set, a later failure
            // shows the failed dialog.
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
    public void onJewelReset(ExtraModeEvent event) {
        if (levelData.getExtraModeData() != null || levelData.getExtraModeDoubleData() != null) {
            // The event message is the icon key; unknown ids are ignored.
            BerryIcon berryIcon = extraBar.getIdLabelHashMap().get(event.getMessage());
            if (berryIcon != null) {
                berryIcon.decrementBerry();
            }
        }
    }

    @Override
    protected boolean goalReached() {
        // An empty bar counts as not reached, so the level cannot be won without berry icons.
        if (extraBar == null || extraBar.getBerryIcons().size() <= 0) {
            return false;
        }
        for (BerryIcon berryIcon : extraBar.getBerryIcons()) {
            if (berryIcon.getCurrentAmount() > 0) {
                return false;
            }
        }
        return true;
    }

}
