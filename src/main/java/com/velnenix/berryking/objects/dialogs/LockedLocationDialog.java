/*
 * Tells the player on the map that an area is still locked, using a title, a multi-line message
 * label and an OK button that hides the dialog. The constructor builds and attaches these parts.
 * One of the two text setters must be called before showing to fill the message: either the plain
 * locked-area text or the missing-stars text.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.utils.Modifiers;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class LockedLocationDialog extends Dialog{
    private TaskSprite ohDarnSprite;
    private TaskSprite okBtnSprite;
    private Label message;

    public LockedLocationDialog(MapScene mapScene, IResourceManager resourceManager){
		super(resourceManager);

        ohDarnSprite = new TaskSprite(81, 93,
                (TextureRegion) resourceManager.getResourceValue("PopupTitleOhDarn"), 1);
        backgroundSprite.attachChild(ohDarnSprite);

        // A private deep copy of the shared bounce modifier, reset before each registration so
        // every press replays it from the start.
        final IEntityModifier bounceAnimation = Modifiers.bounceAnimation.deepCopy();
        okBtnSprite = new TaskSprite(79, 384,
                (TextureRegion) resourceManager.getResourceValue("PopupBtnOk"),
                1) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float X, float Y) {
                // A down bounces the button; an up hides the dialog and plays the tap sound; every
                // touch is consumed by returning true.
                if (pSceneTouchEvent.isActionDown()) {
                    bounceAnimation.reset();
                    this.registerEntityModifier(bounceAnimation);
                } else if (pSceneTouchEvent.isActionUp()) {
                    LockedLocationDialog.this.hide();
                    tapSound.play();
                }
                return true;
            }
        };
        backgroundSprite.attachChild(okBtnSprite);

        Font font = (Font)resourceManager.getResourceValue("PoetsenFont24");
        message = new Label(231f, 280f, font, "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 100, true);
        message.setColor(0.30468750f, 0.13671875f, 0);
        backgroundSprite.attachChild(message);
	}

	public void setLockedLocationText(){
		// String.format with no arguments returns the text unchanged; the embedded newline splits
		// it over two lines.
		String text = String.format("You need to finish the previous\narea to unlock this area!");
        message.setText(text);
	}

	public void setTransitionLocationText(int requiredStars, boolean nextArea){
		// E.g. requiredStars 3 and nextArea true gives "You need 3 more stars / to unlock next
		// area. / Play previous levels and / collect more stars!" across four lines.
		String text = "You need " + requiredStars + " more stars\nto unlock " + (nextArea ? "next" : "this")
				+ " area.\nPlay previous levels and\ncollect more stars!";
        message.setText(text);
	}

	
	
}
