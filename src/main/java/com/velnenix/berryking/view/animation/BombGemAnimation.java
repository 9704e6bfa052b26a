/*
 * Shows a bomb-burst sprite animation over the board, taking its sprites from static pools. The
 * pools are built by setTextures, which must run before any showAnimation call. Only pool 0 is
 * used here, and it must be an animated pool because its items are cast to TaskAnimatedSprite.
 * Each burst takes a sprite, attaches it to the board, plays 16 frames once, then detaches and
 * recycles it on the update thread.
 */
package com.velnenix.berryking.view.animation;

import android.graphics.PointF;

import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.objects.TaskAnimatedSprite;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.TaskAnimatedPool;
import com.velnenix.berryking.view.TaskSpritePool;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

public class BombGemAnimation extends GemAnimation {
    protected static ArrayList<GenericPool> pools;
    protected static ColorMap colorMap;

    /**
     * Makes one pool per region, in list order. A plain TextureRegion gets a TaskSpritePool; any
     * other region is cast to TiledTextureRegion and gets a TaskAnimatedPool. It replaces any
     * earlier pools, then pre-fills pool 0.
     */
    public static void setTextures(ArrayList<BaseTextureRegion> texList) {
        pools = new ArrayList<GenericPool>();
        for(BaseTextureRegion textureRegion : texList) {
            if (textureRegion instanceof TextureRegion)
                pools.add(new TaskSpritePool((TextureRegion) textureRegion));
            else
                pools.add(new TaskAnimatedPool((TiledTextureRegion) textureRegion));
        }
        addItemsToPool();
        colorMap = new ColorMap();
    }

    /**
     * Takes two items and hands both back, so pool 0 holds at least two ready sprites. All are
     * obtained before any is recycled, so the second obtain cannot return the first item.
     */
    public static void addItemsToPool() {
        ArrayList<TaskAnimatedSprite> sprites = new ArrayList<TaskAnimatedSprite>();
        for(int i = 0; i < 2; i++) {
            sprites.add((TaskAnimatedSprite)pools.get(0).obtainPoolItem());
        }
        for(int i = 0; i < 2; i++) {
            pools.get(0).recyclePoolItem(sprites.get(i));
        }
    }

    public BombGemAnimation(float pX, float pY, int color, BoardModel boardModel, BoardView boardView) {
        super(pX, pY, color, boardModel, boardView);
    }

    public BombGemAnimation()
    {

    }

    @Override
    public void showAnimation() {
        GameSceneSounds.specialGemExplosionSound.play();

        PointF coordinatePoint = new PointF(pX, pY);
        final TaskAnimatedSprite bomb = (TaskAnimatedSprite) pools.get(0).obtainPoolItem();
        // The offset of 135 puts the sprite's top-left 135 units up and left of the centre point,
        // in stage-scaled units.
        bomb.setSize(StagePosition.applyH(180), StagePosition.applyV(180));
        bomb.setPosition(coordinatePoint.x - StagePosition.applyH(135), coordinatePoint.y - StagePosition.applyV(135));
        bomb.setVisible(true);
        // The scale grows from the top-left corner, so the position set above stays fixed: 180 ×
        // 1.6113 ≈ 290 units drawn.
        bomb.setScaleCenter(0, 0);
        bomb.setScale(1.6113f);
        boardView.getBoard().attachChild(bomb);

        // There are 16 entries of 50 ms, one per frame, for about 800 ms of playback with no loop.
        long[] frameDuration = new long[16];
        for (int i = 0; i < frameDuration.length; i ++) {
            frameDuration[i] = 50;
        }
        bomb.animate(frameDuration, false, new AnimatedSprite.IAnimationListener() {
            @Override
            public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
                // Detach on the update thread, as the scene graph must not change mid-frame
                boardView.getMainActivity().getEngine().runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        // The sprite is detached before it is recycled, so a later obtain never
                        // returns a sprite still on the board.
                        boardView.getBoard().detachChild(bomb);
                        pools.get(0).recyclePoolItem(bomb);
                    }
                });
            }
        });
    }
}
