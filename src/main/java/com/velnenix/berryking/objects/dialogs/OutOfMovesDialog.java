/*
 * Out-of-moves version of OutOfResourceDialog for a MoveBasedGameScene: it adds its own title
 * sprite and implements onBuy. Buying spends coins for extra moves when the player can afford
 * them; otherwise the scene's not-enough-acorns dialog opens.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.model.CurrencyAmount;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.gameScenes.MoveBasedGameScene;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class OutOfMovesDialog extends OutOfResourceDialog {
    private MoveBasedGameScene gameScene;

    public OutOfMovesDialog(MoveBasedGameScene gameScene, IResourceManager resourceManager) {
        super(gameScene, resourceManager);
        this.gameScene = gameScene;
        titleSprite = new TaskSprite(39, 0, (TextureRegion) resourceManager
                .getResourceValue("PopupTitleOutOfMoves"), 1);
        backgroundSprite.attachChild(titleSprite);
    }

    @Override
    public void onBuy() {
        // E.g. 100 coins and bonusPrice 90: 90 is spent as CurrencyAmount(90, 0), bonusValue moves
        // are added, the dialog hides, and the idle processor is made available before process()
        // runs.
        if (gameScene.getActivity().getModel().getCoinsAmount() >= bonusPrice) {
            gameScene.getActivity().getModel().spendCurrency(new CurrencyAmount(bonusPrice, 0));
            gameScene.addMoves(bonusValue);
            OutOfMovesDialog.this.hide();
            gameScene.getGameControl().getIdleProcessor().setAvailable(true);
            gameScene.getGameControl().getIdleProcessor().process();
        } else {
            gameScene.showNotEnoughAcornsDialog();
        }
    }
}
