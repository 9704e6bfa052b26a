/*
 * Runs crystal-on-crystal effects from pooled sprites that setTextures builds. Unlike the bomb
 * animation, it does not pre-fill its pools. showAnimation plays a full-screen animated sprite on
 * the scene and returns it to pool 0 when done. showAnimation1 starts a crystal animation toward
 * random cells and, after a timer, slides a villain sprite up and back down.
 */
package com.velnenix.berryking.view.animation;

import android.graphics.Point;

import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.objects.TaskAnimatedSprite;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.TaskAnimatedPool;
import com.velnenix.berryking.view.TaskSpritePool;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

public class CrystalCrystalGemAnimation extends GemAnimation {
    protected static ArrayList<GenericPool> pools;

    /**
     * Same rule as the bomb pools: a TextureRegion gets a sprite pool, any other region is cast to
     * a tiled region and gets an animated pool.
     */
    public static void setTextures(ArrayList<BaseTextureRegion> texList) {
        pools = new ArrayList<GenericPool>();
        for(BaseTextureRegion textureRegion : texList) {
            if (textureRegion instanceof TextureRegion)
                pools.add(new TaskSpritePool((TextureRegion)textureRegion));
            else
                pools.add(new TaskAnimatedPool((TiledTextureRegion)textureRegion));
        }
    }


    public CrystalCrystalGemAnimation(float pX, float pY, int color, BoardModel boardModel, BoardView boardView) {
        super(pX, pY, color, boardModel, boardView);
    }

    public CrystalCrystalGemAnimation()
    {

    }
    @Override
    public void showAnimation() {
        final TaskAnimatedSprite sprite = (TaskAnimatedSprite) pools.get(0).obtainPoolItem();
        // A 480×800 size, scaled by StagePosition, covers the whole stage. That is why the sprite
        // is attached to the scene and not to the board.
        sprite.setSize(StagePosition.applyH(480), StagePosition.applyV(800));
        boardView.getScene().attachChild(sprite);
        sprite.animate(50, false, new AnimatedSprite.IAnimationListener() {
            @Override
            public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
                // Hiding it right away removes it from view until the update-thread runnable can
                // detach it and recycle it.
                sprite.setVisible(false);
                boardView.getMainActivity().getEngine().runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        sprite.detachSelf();
                        pools.get(0).recyclePoolItem(sprite);
                    }
                });
            }
        });
    }

    public void showAnimation1() {
        ArrayList<Point> destinationGemsList = new ArrayList<Point>();

        Random rand = new Random();
        // Picks ten targets, each with row and column drawn from 0–9. Repeats are possible, so
        // fewer than ten distinct cells may be hit.
        for (int i = 0; i < 10; i++) {
            int row = rand.nextInt(10);
            int column = rand.nextInt(10);
            destinationGemsList.add(new Point(row, column));
        }

        CrystalGemAnimation animation =
        new CrystalGemAnimation(pX, pY, color, boardModel, boardView);
        // The crystal animation reuses this animation's itemView before it starts.
        animation.setItemView(itemView);
        animation.showCrystalAnimation(destinationGemsList);
        // The timer is registered on the scene, so the villain appears once that scene's update
        // loop has run for one second.
        TimerHandler handler = new TimerHandler(1.f, new ITimerCallback() {
            int i = 0;
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                showVillain();
            }
        });
        boardView.getScene().registerUpdateHandler(handler);

    }

    public void showVillain() {
        // The sprite starts at x 75, y 800, at the bottom edge of an 800-high stage. These numbers
        // are not passed through StagePosition.
        TaskSprite sprite = new TaskSprite(75, 800, (TextureRegion)boardView.getResourceManager
                ().getResourceValue("Villain"), boardView.getzIndex());
        boardView.getScene().attachChild(sprite);
        // Slide up into view, hold, then slide back down
        sprite.registerEntityModifier(new SequenceEntityModifier(
                new MoveModifier(0.1f, sprite.getX(), sprite.getX(), sprite.getY(), 215),
                new DelayModifier(1f),
                new MoveModifier(0.3f, sprite.getX(), sprite.getX(), 215, sprite.getY())));
    }
}
