/*
 * Out-of-time variant that adds its title and, on buy, trades coins for extra seconds. If the
 * coins cover bonusPrice, it spends them, adds bonusValue seconds, restarts idle processing and
 * hides; otherwise it opens the not-enough-acorns dialog and stays open.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.model.CurrencyAmount;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.gameScenes.TimeBasedGameScene;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class OutOfTimeDialog extends OutOfResourceDialog {

    /**
     * Kept with the time-based type because onBuy needs addTime, which the base GameScene
     * reference does not offer.
     */
    private TimeBasedGameScene gameScene;

    public OutOfTimeDialog(final TimeBasedGameScene gameScene, final IResourceManager resourceManager) {
        super(gameScene, resourceManager);
        this.gameScene = gameScene;

        titleSprite = new TaskSprite(46.0F, 0.0F, (TextureRegion) resourceManager.getResourceValue("PopupTitleOutOfTime"), 1);
        backgroundSprite.attachChild(titleSprite);
    }

    @Override
    public void onBuy() {
        // Equal coins are enough; for example, 30 coins cover a price of 30.
        if (gameScene.getActivity().getModel().getCoinsAmount() >= bonusPrice) {
            gameScene.getActivity().getModel().spendCurrency(new CurrencyAmount(bonusPrice, 0));
            gameScene.addTime(bonusValue);
            // Idle processing is re-enabled and run before the dialog hides, so the board resumes
            // once the time is added.
            gameScene.getGameControl().getIdleProcessor().setAvailable(true);
            gameScene.getGameControl().getIdleProcessor().process();
            // Only hide() runs here, so closed listeners are not notified after a purchase.
            hide();
        } else {
            gameScene.showNotEnoughAcornsDialog();
        }
    }

}
