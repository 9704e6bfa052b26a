/*
 * Asks the player to rate the app, with a rate button under a leaf decoration. Releasing the
 * button while online adds APP_RATE_REWARD currency, sets APP_RATED, opens the app's store listing
 * and closes the dialog. Offline, it shows the scene's connection error popup and the dialog stays
 * open. Closing always switches the scene to the map.
 */
package com.velnenix.berryking.objects.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.Modifiers;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class RateDialog extends Dialog {
    private TaskSprite mainSprite;
    private GameScene scene;
    private TaskSprite leafs;
    private TaskSprite rateBtnSprite;

    public RateDialog(final GameScene scene, IResourceManager resourceManager) {
        super(resourceManager);

        // This dialog is drawn with no shadow behind it.
        enableShadow(false);
        this.scene = scene;

        mainSprite = new TaskSprite(34.0F, 64.0F, (TextureRegion)resourceManager.getResourceValue("PopupRateBack"), 1);
        backgroundSprite.attachChild(mainSprite);

        final IEntityModifier bounceAnimation = Modifiers.bounceAnimation.deepCopy();
        final IEntityModifier leafsShatterAnimation = Modifiers.shatterAnimation.deepCopy();

        leafs = new TaskSprite(80.0F, 443f, (TextureRegion) resourceManager.getResourceValue("PopupLeafsMedium"), 1);
        // Pivot at the middle of the leaves, as in PauseDialog, so any rotation in the shatter
        // modifier stays centred.
        leafs.setRotationCenter(leafs.getWidth() / 2, leafs.getHeight() / 2);
        backgroundSprite.attachChild(leafs);

        rateBtnSprite = new TaskSprite(107.0F, 498.0F, (TextureRegion) resourceManager.getResourceValue("PopupBtnRate"), 1) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
                    bounceAnimation.reset();
                    registerEntityModifier(bounceAnimation);
                    // Unregistered before reset and registration so that repeated presses never
                    // stack the same modifier instance.
                    leafs.unregisterEntityModifier(leafsShatterAnimation);
                    leafsShatterAnimation.reset();
                    leafs.registerEntityModifier(leafsShatterAnimation);
                } else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    tapSound.play();

                    if (scene.getActivity().isOnline()) {
                        // The reward is added as soon as the button is released online; nothing
                        // here checks that a rating is actually left.
                        scene.getActivity().getModel().addCurrency(Constants.APP_RATE_REWARD);
                        Constants.APP_RATED = true;
                        openPlayStore();
                        // Calls this class's onClose, which only switches to the map scene.
                        RateDialog.this.onClose();

                    } else {
                        scene.getConnectionErrorPopUp().show();
                    }
                }
                return true;
            }
        };
        backgroundSprite.attachChild(rateBtnSprite);

    }

    /**
     * Replaces the base close behaviour without calling super, so every close path of this dialog
     * leads to the map scene.
     */
    @Override
    protected void onClose() {
        scene.setMapScene();
    }

    private void openPlayStore(){
        final String appPackageName = "com.velnenix.berryking";
        // Tries the store app's own link first; if no activity can handle it, it opens the store's
        // web page instead.
        try {
            resourceManager.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            resourceManager.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
