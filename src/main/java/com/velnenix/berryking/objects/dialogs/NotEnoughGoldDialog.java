/*
 * Shows a large popup telling the player they lack gold, with a title bar, gold icon, two-line
 * text, a close button and a buy-gold button. It calls the Dialog constructor with an explicit 468
 * by 650 size and background texture, and loads the tap sound itself. The stored scene serves two
 * uses: it pauses a TimeBasedGameScene while the dialog is open, and the buy button uses its
 * activity's online check to decide whether to show the connection-error popup.
 */
package com.velnenix.berryking.objects.dialogs;

import android.view.MotionEvent;

import com.velnenix.berryking.engine.AlignedText;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.IScene;
import com.velnenix.berryking.scenes.gameScenes.TimeBasedGameScene;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class NotEnoughGoldDialog extends Dialog {
    private TaskSprite titleBarSprite;
    private TaskSprite goldSprite;
    private AlignedText ohDarnText;
    private TaskSprite closeBtnSprite;
    private TaskSprite buyGoldBtnSprite;
    private int purchaseIndex = 0;
    private IScene scene;

    public NotEnoughGoldDialog(IScene scene, float offsetX, float offsetY, IResourceManager resourceManager, Font font) {
        // Uses the same size and background texture as the coins popup, so the two share one
        // layout.
        super(468, 650, (TextureRegion) resourceManager.getResourceValue("DialogBackgroundLarge"), true);
        this.scene = scene;
        // Both buttons play this sound on release.
        tapSound = (Sound) resourceManager.getResourceValue("SoundTap");
        Font megalopolis32 = (Font) resourceManager.getResourceValue("Megalopolis32");

        titleBarSprite = new TaskSprite(36, 23, (TextureRegion) resourceManager
                .getResourceValue("DialogTitleNotEnoughGold"),
                1);
        backgroundSprite.attachChild(titleBarSprite);
        goldSprite = new TaskSprite(116, 265, (TextureRegion) resourceManager.getResourceValue("IconGoldLarge"), 1);
        backgroundSprite.attachChild(goldSprite);

        // Positioned through StagePosition.applyH and applyV, then drawn at 0.625 scale.
        ohDarnText = new AlignedText(StagePosition.applyH(236), StagePosition.applyV(188),
                megalopolis32, "Oh Darn! You don't\nhave enough Gold!", HorizontalAlign.CENTER, 36);
        ohDarnText.setColor(0.42968750f, 0.21093750f, 0.00390625f);
        ohDarnText.setScale(0.625f);
        backgroundSprite.attachChild(ohDarnText);

        closeBtnSprite = new TaskSprite(405, 20, (TextureRegion) resourceManager
                .getResourceValue("DialogBtnClose"), 2) {
            @Override
            public boolean onAreaTouched(TouchEvent event, float x, float y) {
                // An up hides the dialog and then plays the tap sound; a down does nothing, and
                // every touch is consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    NotEnoughGoldDialog.this.hide();
                    tapSound.play();
                }
                return true;
            }
        };
        backgroundSprite.attachChild(closeBtnSprite);

        buyGoldBtnSprite = new TaskSprite(87, 501, (TextureRegion) resourceManager
                .getResourceValue("DialogBtnBuyGold"), 1) {
            @Override
            public boolean onAreaTouched(TouchEvent event, float x, float y) {
                // Reacts only to an up, with no earlier down needed; it plays the tap sound and,
                // when the activity reports being offline, shows the scene's connection-error
                // popup.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tapSound.play();
                    if (!NotEnoughGoldDialog.this.scene.getActivity().isOnline()) {
                        NotEnoughGoldDialog.this.scene.getConnectionErrorPopUp().show();
                    }
                }
                return true;
            }

        };
        backgroundSprite.attachChild(buyGoldBtnSprite);
    }

    @Override
    public void reset() {
    }

    @Override
    public void show() {
        super.show();
        // Only a TimeBasedGameScene is paused while the dialog is open.
        if (scene instanceof TimeBasedGameScene) {
            ((GameScene) scene).setPause(true);
        }
    }

    @Override
    public void hide() {
        // Resumes a TimeBasedGameScene after hiding, matching show.
        super.hide();
        if (scene instanceof TimeBasedGameScene) {
            ((GameScene) scene).setPause(false);
        }
    }

    /**
     * Stores the given index in purchaseIndex.
     */
    public void setPurchaseIndex(int purchaseIndex) {
        this.purchaseIndex = purchaseIndex;
    }

}
