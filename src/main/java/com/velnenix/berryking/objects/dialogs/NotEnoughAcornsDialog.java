/*
 * Offers one acorn pack from the shop when the player lacks acorns and lets them start its
 * purchase. The offer defaults to the first entry of Goods.items, and setItemOffer can replace it;
 * both paths write the reward and price into the two labels. The buy button uses the scene's
 * activity: if it is online the item's sku goes to the purchase helper, otherwise the scene's
 * connection-error popup is shown. show and hide pause and resume the scene while the dialog is
 * open, but only when it is a TimeBasedGameScene.
 */
package com.velnenix.berryking.objects.dialogs;

import android.view.MotionEvent;

import com.velnenix.berryking.engine.AlignedText;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.IScene;
import com.velnenix.berryking.scenes.gameScenes.TimeBasedGameScene;
import com.velnenix.berryking.scenes.shop.Goods;
import com.velnenix.berryking.scenes.shop.ShopItem;
import com.velnenix.berryking.utils.Modifiers;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class NotEnoughAcornsDialog extends Dialog {
	private IScene scene;
    private TaskSprite titleBarSprite;
    private TaskSprite goldSprite;
    private AlignedText ohDarnText;
    private TaskSprite closeBtnSprite;
    private TaskSprite buyGoldBtnSprite;
	private int purchaseIndex = 0;
    private ShopItem shopItem;
    private TaskSprite acornTab;
    private Label acornsNumber;
    private Label acornsPrice;

    public NotEnoughAcornsDialog(IScene scene, IResourceManager resourceManager) {
        super(resourceManager);
        this.scene = scene;

        // Goods.items must hold at least one item when the dialog is constructed, since the
        // default offer and both labels come from index 0.
        shopItem = Goods.items.get(0);

        Font font32 = (Font) resourceManager.getResourceValue("PoetsenFont32");

        titleBarSprite = new TaskSprite(61, 71, (TextureRegion) resourceManager.getResourceValue(
                "PopupTitleNotEnoughAcorns"), 1);
        backgroundSprite.attachChild(titleBarSprite);

        goldSprite = new TaskSprite(123, 173, (TextureRegion) resourceManager.getResourceValue(
                "AcornIconXBig"), 1);
        backgroundSprite.attachChild(goldSprite);

        acornTab = new TaskSprite(74, 341, 132, 62, (TextureRegion) resourceManager.getResourceValue(
                "PopupAcornTab"), 1);
        backgroundSprite.attachChild(acornTab);

        // The reward is turned into text by string concatenation; setItemOffer rewrites this label
        // the same way.
        acornsNumber = new Label(166, 372, font32, "" + shopItem.getReward(), HorizontalAlign.CENTER, VerticalAlign.CENTER, 10, true);
        acornsNumber.setColor(0.30468750f, 0.13671875f, 0);
        backgroundSprite.attachChild(acornsNumber);

        // Text is "for $" followed by the price's string form, and setItemOffer keeps the same
        // format.
        acornsPrice = new Label(212, 372, font32, "for $" + shopItem.getPrice(), HorizontalAlign.LEFT, VerticalAlign.CENTER, 12, true);
        acornsPrice.setColor(0.30468750f, 0.13671875f, 0);
        backgroundSprite.attachChild(acornsPrice);

        Modifiers.bounceAnimation.deepCopy();

        buyGoldBtnSprite = new TaskSprite(37, 411, (TextureRegion) resourceManager.getResourceValue(
                "PopupBtnBuyAcorns2"), 1) {
            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float X, float Y) {
                // A down only sets the flag; an up starts a purchase only once a down has been
                // recorded on this button.
                if (touchEvent.isActionDown()) {
                    touchDownHandled = true;
                } else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (touchDownHandled) {
                        tapSound.play();
                        // Checks connectivity first, so the purchase helper is only asked to buy
                        // while the activity reports being online.
                        if (scene.getActivity().isOnline()) {
                            scene.getActivity().getPurchaseHelper().buy(shopItem.getSku());
                        } else {
                            scene.getConnectionErrorPopUp().show();
                        }
                    }
                }
                return true;
            }

            // Flag stored on this anonymous button instance.
            boolean touchDownHandled = false;
        };
        backgroundSprite.attachChild(buyGoldBtnSprite);
    }

    @Override
    public void reset() {
    }

    @Override
	public void show() {
		super.show();
        // Only a TimeBasedGameScene is paused, through its GameScene setPause; other scenes are
        // left running.
        if (scene instanceof TimeBasedGameScene) {
            ((GameScene) scene).setPause(true);
        }
	}
	
	@Override
	public void hide(){
		// Mirrors show: resumes a TimeBasedGameScene after the dialog hides.
		super.hide();
        if (scene instanceof TimeBasedGameScene) {
            ((GameScene) scene).setPause(false);
        }
	}

    /**
     * Replaces the offered item so a later buy uses the new item's sku, and refreshes both labels
     * right away.
     */
    public void setItemOffer(ShopItem item) {
        shopItem = item;
        acornsNumber.setText("" + shopItem.getReward());
        acornsPrice.setText("for $" + shopItem.getPrice());
    }

}
