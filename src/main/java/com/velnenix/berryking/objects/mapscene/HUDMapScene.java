/*
 * Draws the map scene's overlay: coin and energy bars with plus buttons, an energy countdown,
 * settings and fortune-wheel buttons, a magnifier and the connection-error pop-up. A 0.1 s Timer
 * reads coin and energy counts from the model and the countdown from the activity, then pushes
 * them into labels and digit tiles. handleTouch checks its elements in a fixed priority order and
 * asks the MapScene to open the matching dialog. The magnifier, settings and wheel share one
 * container, so the scene can hide them together.
 */
package com.velnenix.berryking.objects.mapscene;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.objects.dialogs.ConnectionErrorPopUp;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.utils.Timer;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class HUDMapScene extends HUD{

    private final MainActivity activity;
    private final Model model;
    private final MapScene mapScene;

    private final String PACK_ASSETS_PLACEMENT = "map_scene/";

    private final ConnectionErrorPopUp connectionErrorPopUp;

    private final TaskSprite magnifier;
    private final Font currencyFont;
    
    private final TaskSprite coinsTab;
    private final TaskTiledSprite coinsPlusBtn;
    private final TaskSprite energyTab;
    private final TaskTiledSprite energyPlusBtn;

    private final TaskSprite settingsButton;
    private final TaskSprite wheelButton;
    private final Label coinsText;
    private final Label energyText;

    private final TaskTiledSprite minutes1, minutes2, seconds1, seconds2;
    private final TaskSprite plusOneIn;
    private final TaskSprite colonSymbol;
    private final Entity timeContainer;

    private final Entity variableElementsContainer;

    private boolean onLocation;

    /**
     * Passed as the z-index to every sprite built here and never changed in this class.
     */
    private int zIndex = 0;

    public HUDMapScene(MapScene mapScene, IResourceManager resManager){
        super();
        activity = mapScene.getActivity();
        this.mapScene = mapScene;
        this.model = mapScene.getActivity().getModel();

        currencyFont = (Font)resManager.getResourceValue("PoetsenFont24");

        // Hidden until setOnLocation(true).
        magnifier = new TaskSprite(394, 100, (TextureRegion)resManager.getResourceValue("Magnifier"), zIndex);
        magnifier.setVisible(false);


        connectionErrorPopUp = mapScene.getConnectionErrorPopUp();

        coinsTab = new TaskSprite(35, 9, (TextureRegion)resManager.getResourceValue("CoinsBar"), zIndex);
        attachChild(coinsTab);
        coinsPlusBtn = new TaskTiledSprite(152, 5, (TiledTextureRegion)resManager.getResourceValue("PlusBtn"), 1, zIndex);
        coinsTab.attachChild(coinsPlusBtn);

        energyTab = new TaskSprite(260, 6, (TextureRegion)resManager.getResourceValue("EnergyBar"), zIndex);
        attachChild(energyTab);
        energyPlusBtn = new TaskTiledSprite(133, 9, ((TiledTextureRegion)resManager.getResourceValue("PlusBtn")).deepCopy(), 1, zIndex);
        energyTab.attachChild(energyPlusBtn);

        settingsButton = new TaskSprite(399, 723, (TextureRegion)resManager.getResourceValue("SettingsBtn"), zIndex);
        // Overrides the y given above so the button sits applyV(4) above the camera's bottom edge
        // whatever the screen height; the wheel button below does the same with 10.
        settingsButton.setPosition(settingsButton.getX(), Constants.CAMERA_HEIGHT - settingsButton.getHeight() - StagePosition.applyV(4f));

        wheelButton = new TaskSprite(8, 701, (TextureRegion)resManager.getResourceValue("FortuneWheelBtnBack"), zIndex);
        wheelButton.setPosition(wheelButton.getX(), Constants.CAMERA_HEIGHT - wheelButton.getHeight() - StagePosition.applyV(10f));
        wheelButton.setFlippedHorizontal(true);
        TaskSprite sprite = new TaskSprite(3, 3, (TextureRegion)resManager.getResourceValue("FortuneWheelBtn"), zIndex);
        sprite.setRotationCenter(sprite.getWidth()/2, sprite.getHeight()/2);
        // Spins the inner wheel a full turn every 5 s, forever, around the centre set just above.
        LoopEntityModifier loopModifier = new LoopEntityModifier(new RotationModifier(5, 0, 360));
        sprite.registerEntityModifier(loopModifier);
        wheelButton.attachChild(sprite);


        // Both labels start empty and are filled on the timer's first tick.
        coinsText = new Label(100, 30, currencyFont, "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 10, false);
        coinsText.setColor(0.41015625f, 0.2734375f, 0.02734375f);
        coinsText.setScale(1f * (600/720f));
        coinsTab.attachChild(coinsText);
        energyText = new Label(91, 34, currencyFont, "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 1, false);
        energyText.setColor(0.41015625f, 0.2734375f, 0.02734375f);
        energyText.setScale(1f * (600/720f));
        energyTab.attachChild(energyText);


        // Grouped so showVariableElements toggles all three at once; the currency tabs stay
        // outside and remain visible.
        variableElementsContainer = new Entity();
        variableElementsContainer.attachChild(magnifier);
        variableElementsContainer.attachChild(settingsButton);
        variableElementsContainer.attachChild(wheelButton);
        attachChild(variableElementsContainer);

        TiledTextureRegion timeDigitsTextureRegion = (TiledTextureRegion) resManager.getResourceValue("TimeDigits");
        minutes1 = new TaskTiledSprite(50, 0, timeDigitsTextureRegion, 0, zIndex);
        // In this AndEngine version setCurrentTileIndex changes the tiled region itself. Each
        // digit therefore gets its own deep copy so it can show a different tile.
        minutes2 = new TaskTiledSprite(62, 0, timeDigitsTextureRegion.deepCopy(), 0, zIndex);
        seconds1 = new TaskTiledSprite(81, 0, timeDigitsTextureRegion.deepCopy(), 0, zIndex);
        seconds2 = new TaskTiledSprite(93, 0, timeDigitsTextureRegion.deepCopy(), 0, zIndex);
        plusOneIn = new TaskSprite(0, 0,  (TextureRegion)resManager.getResourceValue("PlusOneText"), zIndex);
        colonSymbol = new TaskSprite(76, 0, (TextureRegion)resManager.getResourceValue("ColonSymbol"), zIndex);
        // Hangs just below the energy tab as its child, so it moves and hides with the tab.
        timeContainer = new Entity(StagePosition.applyH(30), energyTab.getHeight());
        timeContainer.attachChild(plusOneIn);
        timeContainer.attachChild(minutes1);
        timeContainer.attachChild(minutes2);
        timeContainer.attachChild(colonSymbol);
        timeContainer.attachChild(seconds1);
        timeContainer.attachChild(seconds2);
        energyTab.attachChild(timeContainer);


        registerUpdateHandler(new Timer(0.1f, new Timer.ITimerCallback() {
            long millis;

            @Override
            public void onTick() {

                // Values are re-read from the model on every tick rather than pushed by the model.
                setEnergy(model.getEnergyAmount());
                setCoins(model.getCoinsAmount());

                millis = activity.getEnergyTimerMillis();
                // Integer division splits millis into digits. Example: 754000 ms is 754 s, giving
                // 1, 2, 3, 4 and so showing 12:34. Tens of minutes wrap at 6, so 75 minutes shows
                // as 15.
                setTime((int) ((millis/1000/60/10) % 6),    //  tens of minutes
                        (int) ((millis/1000/60) % 10),      //  minutes
                        (int) ((millis/1000/10) % 6),       //  tens of seconds
                        (int) ((millis/1000) % 10));        //  seconds

            }
        }));

    }

    public TaskSprite getMagnifier() {
        return magnifier;
    }

    public void setCoins(int value){
        coinsText.setText(String.valueOf(value));
    }

    public void setEnergy(int value){
        energyText.setText(String.valueOf(value));
        int currentIndex;
        // Below 7 the plus button shows tile 1 and the countdown is visible; at 7 or more it shows
        // tile 0 and the countdown is hidden.
        if (value < 7) currentIndex = 1;
        else currentIndex = 0;
        energyPlusBtn.setCurrentTileIndex(currentIndex);
        timeContainer.setVisible(currentIndex != 0);
    }

    /**
     * Each argument is a tile index into the digit strip; the first digit of minutes and of
     * seconds never exceeds 5 from the timer's modulo.
     */
    public void setTime(int m1, int m2, int s1, int s2){
        minutes1.setCurrentTileIndex(m1);
        minutes2.setCurrentTileIndex(m2);
        seconds1.setCurrentTileIndex(s1);
        seconds2.setCurrentTileIndex(s2);
    }



    /**
     * First match wins: coins, energy, settings, wheel, then the pop-up. Where an earlier element
     * overlaps the pop-up, the earlier one takes the touch.
     */
    public boolean handleTouch(float touchX, float touchY){
        if (coinsTab.contains(touchX, touchY)){
            mapScene.showCoinsBuyDialog();
            return true;
        }
        if (energyTab.contains(touchX, touchY)){
            // The touch is consumed inside the energy tab even when it is hidden, but the dialog
            // opens only when it is visible.
            if (energyTab.isVisible()) mapScene.showEnergyRefillDialog();
            return true;
        }
        // Settings and wheel react only while the shared container is visible; the wheel also
        // needs its own visibility.
        if (settingsButton.contains(touchX, touchY) && variableElementsContainer.isVisible()){
            mapScene.showSettingsDialog();
            return true;
        }
        if (wheelButton.contains(touchX, touchY) && wheelButton.isVisible() && variableElementsContainer.isVisible()){
            mapScene.showWheelOfFortuneDialog();
            return true;
        }
        if (connectionErrorPopUp.contains(touchX, touchY)){
            connectionErrorPopUp.hide();
            return true;
        }
        return false;
    }


    public ConnectionErrorPopUp getConnectionErrorPopUp() {
        return connectionErrorPopUp;
    }

    public void showVariableElements(boolean show){
        variableElementsContainer.setVisible(show);
    }

    /**
     * The magnifier's visibility simply follows the flag.
     */
    public void setOnLocation(boolean onLocation) {
        this.onLocation = onLocation;
        magnifier.setVisible(onLocation);
    }

    public void setWheelBtnAvailable(boolean value){
        // Also hides the spinning child wheel attached to it.
        wheelButton.setVisible(value);
    }
}
