/*
 * Builds the level-failed popup on the Dialog's backgroundSprite and routes the player back to the
 * map. The constructor creates and attaches the title, level number, failed label, stars, score
 * and reward rows, message label and try-again button. setLevelInfo then fills these in for the
 * round just played and recenters the title with its number. The play mode is read once at
 * construction and decides two things: which map state try-again requests, and whether the score
 * and reward rows stay hidden. Both try-again and onClose call gameScene.setNextMapSceneState
 * before gameScene.setMapScene, with different state values.
 */
package com.velnenix.berryking.objects.dialogs;

import android.view.MotionEvent;

import com.velnenix.berryking.engine.CustomNumber;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.CurrencyAmount;
import com.velnenix.berryking.model.PlayMode;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.GeneralSounds;
import com.velnenix.berryking.utils.Modifiers;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class LevelFailedDialog extends Dialog {
    private final GameScene gameScene;
    /**
     * Captured once in the constructor, so a later change of the model's play mode does not affect
     * an existing dialog.
     */
    private PlayMode currentPlayMode;
    private TaskSprite levelTitleSprite;
    private CustomNumber levelNumber;
    private TaskSprite failedLabelSprite;
    private TaskTiledSprite starsSprite;
    private TaskSprite scoreSprite;
    private TaskSprite rewardsSprite;
    private TaskSprite acornSprite;
    private TaskSprite energyCrystalSprite;
    private TaskSprite leafsBig;
    private TaskSprite restartBtnSprite;
    private Label currencyRewardText;
    private Label energyRewardText;
    private Label scoreText;
    private Label messageLine1Text;

    public LevelFailedDialog(GameScene gameScene, IResourceManager resourceManager) {
        super(resourceManager);
        this.gameScene = gameScene;
        currentPlayMode = gameScene.getActivity().getModel().getCurrentPlayMode();
        Font fontPoetsen24 = (Font) resourceManager.getResourceValue("PoetsenFont24");
        Font fontPoetsen32 = (Font) resourceManager.getResourceValue("PoetsenFont32");

        levelTitleSprite = new TaskSprite(0, 58, (TextureRegion) resourceManager
                .getResourceValue("PopupLabelLevel"), 2);
        backgroundSprite.attachChild(levelTitleSprite);

        // The position given here is only a starting point; setLevelInfo moves the number next to
        // the title after the number is set.
        levelNumber = new CustomNumber(3, -10,
                (TiledTextureRegion) resourceManager.getResourceValue("CustomDigits"), true);
        backgroundSprite.attachChild(levelNumber);

        failedLabelSprite = new TaskSprite(116, 109, (TextureRegion) resourceManager
                .getResourceValue("PopupLabelFailed"));
        backgroundSprite.attachChild(failedLabelSprite);

        // Starts on tile 0; setLevelInfo switches the tile to the achieved star count.
        starsSprite = new TaskTiledSprite(146, 182,
                (TiledTextureRegion) resourceManager.getResourceValue("ThreeStars"), 0, 1);
        backgroundSprite.attachChild(starsSprite);

        scoreSprite = new TaskSprite(99, 305, (TextureRegion) resourceManager.getResourceValue("PopupLabelScore"),
                1);
        backgroundSprite.attachChild(scoreSprite);

        rewardsSprite = new TaskSprite(57, 343, (TextureRegion) resourceManager.getResourceValue("PopupLabelRewards"),
                1);
        backgroundSprite.attachChild(rewardsSprite);

        acornSprite = new TaskSprite(222, 344, 34, 31,
                (TextureRegion) resourceManager.getResourceValue("AcornIcon"), 1);
        backgroundSprite.attachChild(acornSprite);

        energyCrystalSprite = new TaskSprite(334, 336, 27, 40,
                (TextureRegion) resourceManager.getResourceValue("WaterDropIcon"), 1);
        backgroundSprite.attachChild(energyCrystalSprite);

        // Deep copies keep this dialog's modifiers separate from the shared templates in
        // Modifiers, and each press resets them before registering so the animation replays from
        // the start.
        final IEntityModifier bounceAnimation = Modifiers.bounceAnimation.deepCopy();
        final IEntityModifier shatterAnimation = Modifiers.shatterAnimation.deepCopy();

        leafsBig = new TaskSprite(52, 373,
                (TextureRegion) resourceManager.getResourceValue("PopupLeafsBig"));
        backgroundSprite.attachChild(leafsBig);

        // Consumes every touch by returning true; a down plays the bounce on the button and the
        // shatter on the big leaves, and an up plays the tap sound and leaves for the map.
        restartBtnSprite = new TaskSprite(86, 430, (TextureRegion) resourceManager.getResourceValue
                ("PopupBtnTryAgain"), 1) {
            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float X, float Y) {
                if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    bounceAnimation.reset();
                    registerEntityModifier(bounceAnimation);

                    shatterAnimation.reset();
                    leafsBig.registerEntityModifier(shatterAnimation);
                } else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
                    GeneralSounds.tapSound.play();
                    // Requests state 4 in NORMAL mode and 5 in any other mode, ADVANCED included;
                    // the state must be set before setMapScene switches scenes.
                    gameScene.setNextMapSceneState((currentPlayMode == PlayMode.NORMAL)
                            ? 4
                            : 5);
                    gameScene.setMapScene();
                }
                return true;
            }
        };
        backgroundSprite.attachChild(restartBtnSprite);

        // The initial text is a placeholder that setLevelInfo replaces with the real reward value.
        currencyRewardText = new Label(260, 358.5f, fontPoetsen32, "1400", HorizontalAlign.LEFT, VerticalAlign.CENTER,
                6);
        currencyRewardText.setColor(0.30468750f, 0.13671875f, 0);
        currencyRewardText.setScale(0.875f);
        backgroundSprite.attachChild(currencyRewardText);

        energyRewardText = new Label(368, 358.5f, fontPoetsen32, "1", HorizontalAlign.LEFT, VerticalAlign.CENTER, 1);
        energyRewardText.setColor(0.30468750f, 0.13671875f, 0);
        energyRewardText.setScale(0.875f);
        backgroundSprite.attachChild(energyRewardText);

        scoreText = new Label(222, 322, fontPoetsen32, "10000000", HorizontalAlign.LEFT, VerticalAlign.CENTER, 10);
        scoreText.setColor(0.30468750f, 0.13671875f, 0);
        backgroundSprite.attachChild(scoreText);

        messageLine1Text = new Label(232, 274, fontPoetsen24, "", HorizontalAlign.CENTER,
                VerticalAlign.CENTER, 60);
        messageLine1Text.setColor(0.30468750f, 0.13671875f, 0);
        backgroundSprite.attachChild(messageLine1Text);
    }

    /**
     * Closing the dialog requests map state 2, unlike the 4 or 5 used by try-again.
     */
    @Override
    protected void onClose() {
        gameScene.setNextMapSceneState(2);
        gameScene.setMapScene();
    }

    /**
     * Call after construction and before showing; every text, visibility and title position below
     * is rewritten on each call, so the dialog can be reused for another round.
     */
    public void setLevelInfo(
            int level,
            int distance,
            int achievedStars,
            int points,
            CurrencyAmount rewardCurrency,
            int rewardEnergy,
            String message
    ) {
        // achievedStars is used directly as the tile index of the ThreeStars region, so it must
        // lie inside that region's tile range.
        starsSprite.setCurrentTileIndex(achievedStars);
        scoreText.setText(String.valueOf(points));
        levelNumber.setNumber(level);

        // Centers title plus number, then shifts the group right by one more gap; e.g. with gap 5,
        // background 460, title 120 and number 40 wide: labelWidth 165, offset (460-165)/2+5 =
        // 152.5, number x = 152.5+120+5 = 277.5.
        float gap = StagePosition.applyH(5);
        // levelNumber.getWidth() is read only after setNumber(level) above, so the width used
        // belongs to the number just set.
        float labelWidth = levelTitleSprite.getWidth() + levelNumber.getWidth() + gap;
        float labelsOffset = (backgroundSprite.getWidth() - labelWidth) / 2 + StagePosition.applyH(5);
        levelTitleSprite.setPosition(labelsOffset, levelTitleSprite.getY());
        // The number sits one scaled vertical unit above the title's y.
        levelNumber.setPosition(labelsOffset + levelTitleSprite.getWidth() + gap,
                levelTitleSprite.getY() - StagePosition.applyV(1));

        // The acorn row is turned on here on every call and is only hidden again by the ADVANCED
        // branch at the end.
        acornSprite.setVisible(true);
        currencyRewardText.setText(String.valueOf(rewardCurrency.getValue()));
        // The energy icon and text appear only for a non-zero reward; zero hides both.
        if (rewardEnergy != 0) {
            energyCrystalSprite.setVisible(true);
            energyRewardText.setVisible(true);
            energyRewardText.setText(String.valueOf(rewardEnergy));
        } else {
            energyCrystalSprite.setVisible(false);
            energyRewardText.setVisible(false);
        }

        messageLine1Text.setText(message);

        // Runs last so that in ADVANCED mode it overrides the visibility set above, leaving the
        // title, number, failed label, message, leaves and button.
        if(currentPlayMode == PlayMode.ADVANCED){
            starsSprite.setVisible(false);
            scoreSprite.setVisible(false);
            scoreText.setVisible(false);
            energyCrystalSprite.setVisible(false);
            energyRewardText.setVisible(false);
            rewardsSprite.setVisible(false);
            currencyRewardText.setVisible(false);
            acornSprite.setVisible(false);
        }
    }
}
