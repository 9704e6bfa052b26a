/*
 * Builds a purchase popup that lists one tappable row per offer in Goods.items, stacked down a
 * panel on the shared dialog background. Each row is attached to backgroundSprite, so the base
 * Dialog's touch routing hit-tests it through its contains method and then calls its
 * onAreaTouched. A press anywhere on a row plays the cash sound and passes that row's SKU to
 * MapScene.buyCoins, which starts the purchase. Opening, closing and the close button come from
 * Dialog.
 */
package com.velnenix.berryking.objects.dialogs;

import android.util.Log;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.input.TapDetector;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.scenes.shop.Goods;
import com.velnenix.berryking.scenes.shop.ShopItem;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class BuyCoinsDialog extends Dialog implements TapDetector.ITapDetectorListener {
    private final MapScene mapScene;

    private TaskSprite closeBtnSprite;
    private final Item[] items;
    private TaskSprite title;
    private final TapDetector tapDetector;
    private final Sound cashSound;

    public BuyCoinsDialog(MapScene mapScene, IResourceManager resourceManager) {
        super(resourceManager);
        this.mapScene = mapScene;

        tapDetector = new TapDetector(this);
        // A touch counts as a tap only within a horizontally scaled range of 20 and within 300 ms,
        // matching the settings in Dialog.
        tapDetector.setTriggerTapMaximumRange(StagePosition.applyH(20));
        tapDetector.setTriggerTapMaximumMilliseconds(300);

        final TextureRegion shopPanelTexture = (TextureRegion) resourceManager.getResourceValue("PopupAcornsBuyPanel");
        // The panel is attached before the rows, so it draws behind them; its position also
        // anchors every row below.
        TaskSprite shopPanel = new TaskSprite(47, 146, shopPanelTexture);
        backgroundSprite.attachChild(shopPanel);

        items = new Item[4];
        int i = 0;
        for(ShopItem shopItem : Goods.items){
            final Item item = new Item(shopItem.getSku(), shopItem.getReward(), shopItem.getPrice(), shopItem.getName());
            // Rows sit 10 scaled units in from the panel's left edge and start 15 units below its
            // top, 90 units apart; for example the third offer (i = 2) is placed 15 + 180 = 195
            // units down before applyV scaling.
            item.setPosition(shopPanel.getX() + StagePosition.applyH(10), shopPanel.getY() + StagePosition.applyV(15 + 90 * i));
            // Attaching to backgroundSprite rather than to the panel is what makes
            // Dialog.processTouchEvent see the row, because it only walks direct children of
            // backgroundSprite.
            backgroundSprite.attachChild(item);
            i++;
        }

        final TextureRegion shopPanelTitleTexture = (TextureRegion) resourceManager.getResourceValue("PopupAcornsTitle");
        // The title is attached last, so it draws over the panel and rows.
        title = new TaskSprite(100, 68, shopPanelTitleTexture, 2);
        backgroundSprite.attachChild(title);

        cashSound = (Sound) resourceManager.getResourceValue("SoundCash");
    }

    /**
     * One offer row: a background tab, an icon, the reward amount, a description and a buy button
     * carrying the price. The whole tab acts as a single touch target for purchasing that SKU.
     */
    private class Item extends Entity implements Scene.ITouchArea
    {
        private TaskSprite backSprite;
        private TaskSprite coinSprite;
        private Label coinsAmountText;
        private String sku;
        private Label priceText;
        private Label itemDescription;
        private TaskSprite buyBtnSprite;

        protected Item(String sku, int coinsAmount, float buyPrice, String description) {
            // Kept so a touch on this row buys exactly this offer.
            this.sku = sku;

            final TextureRegion backTexture = (TextureRegion) resourceManager.getResourceValue("PopupAcornsBuyTab");
            backSprite = new TaskSprite(0, 0, backTexture, 0);
            attachChild(backSprite);

            final TextureRegion coinreTexture = (TextureRegion) resourceManager.getResourceValue("AcornIconBig");
            coinSprite = new TaskSprite(1, -1, 89, 87, coinreTexture, 1);
            attachChild(coinSprite);

            final TextureRegion buyBtnTexture = (TextureRegion) resourceManager.getResourceValue("PopupBtnBuyAcorns");
            buyBtnSprite = new TaskSprite(230, 9, 109, 68, buyBtnTexture, 1);
            attachChild(buyBtnSprite);

            coinsAmountText = new Label(154, 55, (Font)resourceManager.getResourceValue("Grobold32"), coinsAmount + "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 10, true);
            coinsAmountText.setColor(0.9921875f, 0.9609375f, 0.859375f);
            coinsAmountText.setScale(0.875f);
            coinsAmountText.setShadowColor(0.6640625f, 0.55859375f, 0.234375f);
            attachChild(coinsAmountText);

            itemDescription = new Label(155, 25, (Font)resourceManager.getResourceValue("Grobold24"), description, HorizontalAlign.CENTER, VerticalAlign.CENTER, 20, true);
            itemDescription.setColor(0.9921875f, 0.9609375f, 0.859375f);
            itemDescription.setShadowColor(0.6640625f, 0.55859375f, 0.234375f);
            itemDescription.setScale(0.666666666f);
            attachChild(itemDescription);

            // The label is a child of the buy button, so (53, 35) is relative to the button; the
            // float price is concatenated directly, so 0.99f shows as "$0.99" and 1f as "$1.0".
            priceText = new Label(53, 35, (Font)resourceManager.getResourceValue("Grobold24"), "$" + buyPrice, HorizontalAlign.CENTER, VerticalAlign.CENTER, 7, true);
            priceText.setColor(1.0f, 1.0f, 1.0f);
            priceText.setShadowColor(0, 0, 0);
            buyBtnSprite.attachChild(priceText);
        }

        @Override
        public boolean contains(float pX, float pY) {
            return backSprite.contains(pX, pY);
        }

        @Override
        public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
            // Only the press-down starts a purchase, so a single touch triggers one buy call; move
            // and up events return false, though Dialog's routing ignores the return value.
            if(pSceneTouchEvent.isActionDown()) {
                Log.i("DATA", "MYDATA onAreaTouched ");
                cashSound.play();
                mapScene.buyCoins(sku);
                return true;
            }else{
                return false;
            }
        }
    }
}
