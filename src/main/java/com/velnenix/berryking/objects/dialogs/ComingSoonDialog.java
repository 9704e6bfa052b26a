/*
 * Shows a fixed "new levels coming soon" message in the standard dialog frame, with a title image,
 * a wrapped text label and an OK button. Pressing OK plays a bounce animation; releasing it hides
 * the dialog with its scale-out animation and plays the shared tap sound. The inherited close
 * button from Dialog also remains on the background.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.Modifiers;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class ComingSoonDialog extends Dialog {
    private TaskSprite ohDarnSprite;
    private Label message;
    private TaskSprite okBtnSprite;
    private TaskSprite closeBtnSprite;

    public ComingSoonDialog(IResourceManager resourceManager) {
        super(resourceManager);

        final TextureRegion ohdarnTexture = (TextureRegion) resourceManager.getResourceValue("PopupTitleComingSoon");
        ohDarnSprite = new TaskSprite(62, 100, ohdarnTexture, 1);
        backgroundSprite.attachChild(ohDarnSprite);

        // A private copy keeps this button's bounce from sharing running state with the shared
        // template in Modifiers.
        final IEntityModifier bounceAnimation = Modifiers.bounceAnimation.deepCopy();

        final TextureRegion okBtnTexture = (TextureRegion) resourceManager.getResourceValue("PopupBtnOk");
        okBtnSprite = new TaskSprite(79, 384, okBtnTexture, 1) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    // Resetting before registering lets the bounce replay from its start on every
                    // press.
                    bounceAnimation.reset();
                    registerEntityModifier(bounceAnimation);
                } else if (pSceneTouchEvent.isActionUp()) {
                    ComingSoonDialog.this.hide();
                    ComingSoonDialog.this.tapSound.play();
                }
                // Returns true for every event so the button consumes all of its touches.
                return true;
            }
        };
        backgroundSprite.attachChild(okBtnSprite);

        // The text is split into five centered lines by the embedded newlines and scaled slightly
        // below its 24-size font.
        message = new Label(236, 278, (Font)resourceManager.getResourceValue("PoetsenFont24"), "You've completed all the levels.\n" + "Soon there will be the new ones.\n" +
                "Until then you can replay\n" + "previous levels to gain\n" + "more stars!", HorizontalAlign.CENTER, VerticalAlign.CENTER, 127, true);
        message.setColor(0.3046875f, 0.13671875f, 0.0f);
        message.setScale(0.958333333f);
        backgroundSprite.attachChild(message);
    }
}
