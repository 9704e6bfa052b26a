/*
 * Shows the pause menu and pauses the scene while it is visible, with restart, menu, settings and
 * resume buttons. Each button runs a bounce on press and acts on release; every touch is consumed.
 * Restart and menu first set the map scene's next state, then switch to the map at once if no
 * swipe has been made, or show the level exit dialog otherwise. Resume hides the dialog, runs the
 * idle processor and unpauses the scene, while settings opens the settings dialog over this one.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.model.PlayMode;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.Modifiers;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class PauseDialog extends Dialog {

    private TaskSprite pauseTitle;
    private TaskSprite restartBtn;
    private TaskSprite menuBtn;
    private TaskSprite settingsBtn;
    private TaskSprite leafs;
    private TaskSprite resumeBtn;

    private GameScene gameScene;
    /**
     * Read once in the constructor, so restart uses the play mode that was current when this
     * dialog was built.
     */
    private PlayMode currentPlayMode;

    public PauseDialog(final GameScene gameScene, final float pX,final float pY, final IResourceManager resourceManager) {
        super(resourceManager);
        this.gameScene = gameScene;

        currentPlayMode = gameScene.getActivity().getModel().getCurrentPlayMode();
        // Without the close button, resume is the shown way back to the game.
        enableCloseBtn(false);
        // Replaces whatever tap sound the base class set, with the tap sound resource.
        this.tapSound = (Sound) resourceManager.getResourceValue("SoundTap");

        // One bounce copy is shared by all four buttons. Each press resets it before registering
        // it on the pressed button.
        final IEntityModifier bounceAnimation = Modifiers.bounceAnimation.deepCopy();
        final IEntityModifier leafsShatterAnimation = Modifiers.shatterAnimation.deepCopy();

        pauseTitle = new TaskSprite(110.0F, 65.0F, (TextureRegion) resourceManager.getResourceValue("PopupLabelPause"), 1);
        backgroundSprite.attachChild(pauseTitle);

        restartBtn = new TaskSprite(56.0F, 206.0F, (TextureRegion) resourceManager.getResourceValue("PopupBtnRestart"), 1) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    bounceAnimation.reset();
                    restartBtn.registerEntityModifier(bounceAnimation);
                } else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    PauseDialog.this.tapSound.play();
                    // Picks state 4 in NORMAL mode and state 5 in any other mode, before either
                    // exit path below.
                    gameScene.setNextMapSceneState(currentPlayMode == PlayMode.NORMAL ? 4 : 5);
                    // With zero swipes the scene goes straight to the map. Otherwise the exit
                    // dialog is shown, with the next state already stored for it.
                    if (gameScene.getNumberOfSwipes() == 0) {
                        gameScene.setMapScene();
                    }
                    else {
                        gameScene.showLevelExitDialog();
                    }
                }
                return true;
            }
        };
        backgroundSprite.attachChild(restartBtn);

        menuBtn = new TaskSprite(179.0F, 206.0F, (TextureRegion) resourceManager.getResourceValue("PopupBtnMenu"), 1) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Same press/release split as the other buttons, written as a switch; all other
                // actions fall through and are still consumed.
                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        bounceAnimation.reset();
                        menuBtn.registerEntityModifier(bounceAnimation);
                        break;
                    case TouchEvent.ACTION_UP:
                        PauseDialog.this.tapSound.play();
                        // Menu always uses state 2, whatever the play mode.
                        gameScene.setNextMapSceneState(2);
                        if (gameScene.getNumberOfSwipes() == 0) {
                            gameScene.setMapScene();
                        }
                        else {
                            gameScene.showLevelExitDialog();
                        }
                        break;
                }
                return true;
            }
        };
        backgroundSprite.attachChild(menuBtn);

        settingsBtn = new TaskSprite(303.0F, 206.0F, (TextureRegion) resourceManager.getResourceValue("PopupBtnSettings"), 1) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    bounceAnimation.reset();
                    settingsBtn.registerEntityModifier(bounceAnimation);
                } else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    PauseDialog.this.tapSound.play();
                    gameScene.showSettingsDialog();
                }
                return true;
            }
        };
        backgroundSprite.attachChild(settingsBtn);

        leafs = new TaskSprite(51.0F, 339.0F, (TextureRegion) resourceManager.getResourceValue("PopupLeafsBig"), 1);
        // Pivot at the sprite's middle, so any rotation in the shatter modifier turns the leaves
        // in place.
        leafs.setRotationCenter(leafs.getWidth() / 2, leafs.getHeight() / 2);
        backgroundSprite.attachChild(leafs);


        resumeBtn = new TaskSprite(86.0F, 397.0F, (TextureRegion) resourceManager.getResourceValue("PopupBtnResume"), 1) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    bounceAnimation.reset();
                    registerEntityModifier(bounceAnimation);
                    // Unregistering first keeps a fast second press from leaving the same modifier
                    // instance registered twice.
                    leafs.unregisterEntityModifier(leafsShatterAnimation);
                    leafsShatterAnimation.reset();
                    leafs.registerEntityModifier(leafsShatterAnimation);
                } else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    PauseDialog.this.tapSound.play();
                    // Hides before the scene is unpaused, and runs idle processing just before
                    // setPause(false).
                    PauseDialog.this.hide(true);
                    gameScene.getGameControl().getIdleProcessor().process();
                    gameScene.setPause(false);
                }
                return true;
            }
        };
        backgroundSprite.attachChild(resumeBtn);
    }

    @Override
    public void show() {
        super.show();
        // Pauses after the base show, so the scene is paused for exactly as long as this dialog is
        // up.
        gameScene.setPause(true);
    }
}
