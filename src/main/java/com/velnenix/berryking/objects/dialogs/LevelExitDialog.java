/*
 * Builds the popup that confirms leaving a level: an exit title, leaves, an exit button and a
 * message with a water-drop icon, all attached to the dialog background. Pressing the exit button
 * animates it and the leaves. Releasing it plays the tap sound, hides the dialog and switches the
 * game scene to the map. onClose unpauses the game scene before running the base close behaviour.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.Modifiers;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class LevelExitDialog extends Dialog
{
    private TaskSprite exitLevelSprite;
    private TaskSprite leafsSprite;
    private TaskSprite exitBtnSprite;
    private Label messageLine1Text;
    private Label messageLine2Text;
    private TaskSprite energySprite;
    private Label energyValue;

    private GameScene gameScene;

    public LevelExitDialog(final GameScene gameScene, final IResourceManager resourceManager)
    {
        super(resourceManager);
        this.gameScene = gameScene;
        
        Font poetsenFont24 =(Font) resourceManager.getResourceValue("PoetsenFont24");

        exitLevelSprite = new TaskSprite(70, 86, (TextureRegion) resourceManager.getResourceValue("PopupLabelExit"), 1);
        backgroundSprite.attachChild(exitLevelSprite);

        leafsSprite = new TaskSprite(52, 337, (TextureRegion) resourceManager.getResourceValue("PopupLeafsBig"), 1);
        backgroundSprite.attachChild(leafsSprite);
        
        exitBtnSprite = new TaskSprite(85, 395, (TextureRegion) resourceManager.getResourceValue("PopupBtnExit"), 1)
        {
            @Override
            public boolean onAreaTouched(TouchEvent sceneEvent,
                                         float touchAreaX, float touchAreaY)
            {
                // A press resets and registers the bounce on the button and the shatter on the
                // leaves. These are the instances held in Modifiers, not copies.
                if (sceneEvent.isActionDown()) {
                    Modifiers.bounceAnimation.reset();
                    registerEntityModifier(Modifiers.bounceAnimation);

                    Modifiers.shatterAnimation.reset();
                    leafsSprite.registerEntityModifier(Modifiers.shatterAnimation);

                } else if (sceneEvent.isActionUp()) {
                    // On release the dialog is hidden before the scene switches to the map.
                    LevelExitDialog.this.tapSound.play();
                    LevelExitDialog.this.hide();
                    gameScene.setMapScene();
                }
                return true;
            }
        };
        backgroundSprite.attachChild(exitBtnSprite);

		// The spaces after the 1 leave room in the text for the water-drop icon placed below.
		messageLine1Text = new Label(230, 254, poetsenFont24, "If you exit the level now\nit will take 1     to play again", HorizontalAlign.CENTER, VerticalAlign.CENTER, 58);
		messageLine1Text.setColor(0.3046875f, 0.13671875f, 0);
		backgroundSprite.attachChild(messageLine1Text);
        
        energySprite = new TaskSprite(209, 252, 23, 33, (TextureRegion) resourceManager.getResourceValue("WaterDropIcon"), 1);
		backgroundSprite.attachChild(energySprite);
    }
    
    @Override
    protected void onClose()
    {
    	// Clears the game scene's pause before the base close logic runs.
    	gameScene.setPause(false);
    	
    	super.onClose();
    }
}
