/*
 * Displays one collectible target as a tiled sprite with a count label beneath it and a hidden
 * tick, popping in scale each time the count drops. The static init must run first, because the
 * constructor reads the shared size, tick texture and font from static fields. Once decrementBerry
 * takes the count to zero, the label hides and the tick shows.
 */
package com.velnenix.berryking.scenes.gameScenes.extraScene;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.animation.Color;

import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class BerryIcon extends TaskTiledSprite {

    protected static float berryIconSize;
    private int currentAmount;
    private TaskSprite tick;
    private static TextureRegion tickTexture;
    private static Font font;
    private BerryLabel label;

    public int getCurrentAmount() {
        return currentAmount;
    }

    public static void init(float berryIconSize, TextureRegion tickTexture, Font font) {
        BerryIcon.berryIconSize = berryIconSize;
        BerryIcon.tickTexture = tickTexture;
        BerryIcon.font = font;
    }

    public BerryIcon(float pX, float pY, TiledTextureRegion pTextureRegion, int tile, int zIndex) {
        super(pX, pY, pTextureRegion, tile, zIndex);

        // Scale center stays at the origin during setup, then moves to the middle at the end so
        // the pop animation grows around the icon's center.
        setScaleCenter(0,0);
        setSize(StagePosition.applyH(berryIconSize), StagePosition.applyV(berryIconSize));

        tick = new TaskSprite(13, 13, tickTexture.deepCopy(), 10);
        tick.setVisible(false);
        attachChild(tick);

        label = new BerryLabel(0, 30, font, "/", HorizontalAlign.CENTER, VerticalAlign.CENTER, 20);
        // Label centered horizontally on the icon's bottom edge, in stage-scaled units.
        label.setPosition(getWidth() / 2, StagePosition.applyV(berryIconSize));
        label.setScale(0.5833333f);
        label.setZIndex(10);
        label.setShadowColor(0.1f, 0.1f, 0.1f);
        label.setShadowConfig(2, 2, new Color(0.1f, 0.1f,0.1f));
        label.enableShadow(true);
        attachChild(label);

        setScaleCenter(getWidth() / 2, getHeight() / 2);
    }

    public void updateText() {
        label.setText(Integer.toString(currentAmount));
    }

    public void setCurrentAmount(int currentAmount) {
        this.currentAmount = currentAmount;
        updateText();
    }

    /**
     * The pop plays only while the tick is hidden; from 1, one call pops, drops to 0 and shows the
     * tick, and a further call drops to -1 with no visible change.
     */
    public void decrementBerry() {
        if (!tick.isVisible())
            showPopAnimation();
        currentAmount--;
        if (currentAmount > 0) {
            updateText();
        } else {
            label.setVisible(false);
            tick.setVisible(true);
        }
    }

    private void showPopAnimation() {
        // Clearing first restarts the grow to 1.3 and shrink back, 0.2 s each, instead of stacking
        // them on quick decrements.
        clearEntityModifiers();
        registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 1.0f, 1.3f),
                new ScaleModifier(0.2f, 1.3f, 1.0f)));
    }

    private class BerryLabel extends Label {

        public BerryLabel(float pX, float pY, Font pFont, String text, HorizontalAlign align, VerticalAlign verticalAlign, int maxLetters) {
            super(pX, pY, pFont, text, align, verticalAlign, maxLetters);
        }
    }

}
