/*
 * Builds a small scene entity for one item: a tiled berry sprite chosen by id, a number label
 * tinted by the item's colour, and a hidden tick mark. Three statics must be set through init
 * before any view is built, because the constructor reads all of them. Callers then update the
 * view through setNumber and showCompleteMark.
 */
package com.velnenix.berryking.objects.dialogs.levelStartDialog;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.model.game.ItemsMap;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.view.animation.Color;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

/**
 * необходимо инициализировать ItemView перед использованием
 */
public class ItemView extends Entity {
    /**
     * These statics are shared by every ItemView and subclass. They are set only by init.
     */
    private static ItemsMap itemsMap;
    private static ColorMap colorMap;
    protected static IResourceManager resourceManager;

    private TaskTiledSprite berrySprite;
    private Label berryNumber;
    private TaskSprite completeMark;

    public static void init(ItemsMap itemsMap_, ColorMap colorMap_, IResourceManager resourceManager_){
        itemsMap = itemsMap_;
        colorMap = colorMap_;
        resourceManager = resourceManager_;
    }

    public Label getBerryNumber() {
        return berryNumber;
    }

    public TaskTiledSprite getBerrySprite() {
        return berrySprite;
    }

    ItemView(int jewelID) {
        String spriteName;
        spriteName = "Jewel" + jewelID;
        Item item = null;
        try {
            // Builds an instance of the item class mapped to this id through its no-argument
            // constructor, only to read its colour. Any failure is printed and leaves item null,
            // including an id with no mapping, whose null lookup throws inside the try.
            item = itemsMap.get(jewelID).getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // falls back to the default color when the item cannot be created
        int jewelColor = 0;
        if (item != null) {
            jewelColor = item.getColor();
        }

        Font font = (Font) resourceManager.getResourceValue("PoetsenFont32");
        // The colour value has to be a key of ColorMap (0–6 or -1), so the tint can be read from
        // it.
        Color itemColor = colorMap.get(jewelColor);

        // The sprite resource name is "Jewel" followed by the id, e.g. "Jewel3" for id 3.
        berrySprite = new TaskTiledSprite(0, 0, (TiledTextureRegion) resourceManager.getResourceValue(spriteName), 1 , 1);
        attachChild(berrySprite);

        berryNumber = new Label(29.5f, 66, font, "999", HorizontalAlign.CENTER, VerticalAlign.TOP,3, true);
        // 75/80 scales the label to 0.9375 of its font size.
        berryNumber.setScale((float) 75 / 80);
        berryNumber.setColor(itemColor.r, itemColor.g, itemColor.b);
        attachChild(berryNumber);

        // The tick starts hidden and is shown only by showCompleteMark(true).
        completeMark = new TaskSprite(16, 17, (TextureRegion) resourceManager.getResourceValue("Tick"));
        completeMark.setVisible(false);
        attachChild(completeMark);

    }

    void setNumber(int number) {
        berryNumber.setText(Integer.toString(number));
    }

    void showCompleteMark(boolean isNeedShow) {

        if (isNeedShow) {
            // Detaching and reattaching moves the tick to the end of the child list. It is then
            // drawn above children added later, such as a subclass's second view or plus sprite.
            completeMark.detachSelf();
            attachChild(completeMark);
            completeMark.setVisible(true);
        } else
            completeMark.setVisible(false);

    }
}
