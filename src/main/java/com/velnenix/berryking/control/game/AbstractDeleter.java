/*
 * Turns the result of a gem reaction into on-screen removal effects. fillArrayLists copies item
 * views, ice sprites and gem animations out of ObjectsForView containers into the protected work
 * lists. deleteMatches then plays sounds and runs the explosion, ice-break and fade-out effects,
 * and showAnimation starts the queued gem animations. Subclasses share these lists and flags, and
 * clearArrayLists empties them between runs. The static init hands named texture regions to the
 * animation classes. Several paths cast sender to GameProcessor, so the listener passed in has to
 * be one.
 */
package com.velnenix.berryking.control.game;

import com.velnenix.berryking.control.game.gemreaction.ObjectsForView;
import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;
import com.velnenix.berryking.view.animation.BombGemAnimation;
import com.velnenix.berryking.view.animation.Color;
import com.velnenix.berryking.view.animation.ColorMap;
import com.velnenix.berryking.view.animation.CrystalCrystalGemAnimation;
import com.velnenix.berryking.view.animation.CrystalGemAnimation;
import com.velnenix.berryking.view.animation.GemAnimation;
import com.velnenix.berryking.view.animation.HorizontalLineAnimation;
import com.velnenix.berryking.view.animation.TaskAnimatedSpriteWithDuration;
import com.velnenix.berryking.view.animation.VerticalLineAnimation;

import java.util.ArrayList;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class AbstractDeleter implements IAnimationEventListener {

    protected int numberOfIterations = 0;

    /**
     * Read from the static GameSceneSounds fields when the instance is built, so those sounds must
     * already be loaded at that point; playMatchSound indexes this array by wave number.
     */
    private Sound[] sounds = {
            GameSceneSounds.gemMatch1Sound,
            GameSceneSounds.gemMatch2Sound,
            GameSceneSounds.gemMatch3Sound,
            GameSceneSounds.gemMatch4Sound,
            GameSceneSounds.gemMatch5Sound,
            GameSceneSounds.gemMatch6Sound
    };
    /**
     * Makes the breaking-box sound play at most once per deleteMatches call, even when several ID
     * 31 items break together.
     */
    private boolean isBoxSoundPlayed;

    protected BoardModel boardModel;
    protected BoardView boardView;
    protected PointsCounter pointsCounter;
    protected BoardHashMaps boardHashmaps;
    protected IEventListener sender;
    protected ReactionMap reactionMap;
    protected IResourceManager resourceManager;

    protected ColorMap colorMap;

    /**
     * Work lists are filled by fillArrayLists and emptied by clearArrayLists; spritesForAnimation
     * is only cleared here, never filled.
     */
    protected ArrayList<ItemView> itemViewsForDelete;
    protected ArrayList<ItemView> itemViewsForAnimation;
    protected ArrayList<TaskTiledSprite> iceForDelete;
    protected ArrayList<GemAnimation> animationForPlay;
    protected ArrayList<TaskAnimatedSpriteWithDuration> spritesForAnimation;

    protected boolean isAnimationFinished = false;
    /**
     * Set by showAnimation when it starts a sequence animation instead of the whole batch; nothing
     * in this class resets it.
     */
    protected boolean isSequenceAnimation = false;

    public AbstractDeleter(BoardModel jewels, BoardView boardView, BoardHashMaps boardHashmaps,
                           ReactionMap hashMap, PointsCounter pointsCounter, IEventListener sender,
                           IResourceManager resourceManager) {
        super();
        this.boardModel = jewels;
        this.boardView = boardView;
        this.boardHashmaps = boardHashmaps;
        this.sender = sender;
        this.reactionMap = hashMap;
        this.pointsCounter = pointsCounter;
        this.resourceManager = resourceManager;

        colorMap = new ColorMap();

        itemViewsForDelete = new ArrayList<ItemView>();
        itemViewsForAnimation = new ArrayList<ItemView>();
        iceForDelete = new ArrayList<TaskTiledSprite>();
        animationForPlay = new ArrayList<GemAnimation>();
        spritesForAnimation = new ArrayList<TaskAnimatedSpriteWithDuration>();
    }

    /**
     * Looks up each region by resource name and casts it to its expected type, so a resource of
     * another type fails with ClassCastException; the horizontal and vertical line animations
     * receive the same list.
     */
    public static void init(IResourceManager resourceManager) {
        ArrayList<BaseTextureRegion> textureList = new ArrayList<BaseTextureRegion>();
        textureList.add((TextureRegion) resourceManager.getResourceValue("Animation_1_1"));
        textureList.add((TextureRegion) resourceManager.getResourceValue("Animation_1_2"));
        textureList.add((TextureRegion) resourceManager.getResourceValue("Animation_2_1"));
        textureList.add((TextureRegion) resourceManager.getResourceValue("Animation_3_1"));
        textureList.add((TextureRegion) resourceManager.getResourceValue("Animation_3_2"));
        textureList.add((TextureRegion) resourceManager.getResourceValue("Animation_3_3"));
        textureList.add((TextureRegion) resourceManager.getResourceValue("Animation_3_4"));
        HorizontalLineAnimation.setTextures(textureList);
        VerticalLineAnimation.setTextures(textureList);

        textureList = new ArrayList<BaseTextureRegion>();
        textureList.add((TiledTextureRegion) resourceManager.getResourceValue("BombAnimation"));
        BombGemAnimation.setTextures(textureList);

        textureList = new ArrayList<BaseTextureRegion>();
        textureList.add((TiledTextureRegion) resourceManager.getResourceValue("CrystalExplosion"));
        textureList.add((TextureRegion) resourceManager.getResourceValue("Drop"));
        textureList.add((TextureRegion) resourceManager.getResourceValue("AnimationStar"));
        textureList.add((TiledTextureRegion) resourceManager.getResourceValue("AnimationSmoke"));
        CrystalGemAnimation.setTextures(textureList);

        textureList = new ArrayList<BaseTextureRegion>();
        textureList.add((TiledTextureRegion) resourceManager.getResourceValue("CrystalCrystal"));
        CrystalCrystalGemAnimation.setTextures(textureList);
    }

    /**
     * Only an item whose state has reached 0 is removed: it shows its points, fires a reset for
     * its ID and, if colored, for ID minus color (ID 12, color 2 gives resets for 12 and 10), then
     * fades out over 0.3 s. The explosion plays in every case.
     */
    protected void resetItemView(final ItemView itemView) {
        if (itemView.getItem().getState() == 0) {
            showPoints(itemView);
            GameProcessor sender = (GameProcessor) this.sender;
            sender.fireJewelReset(itemView.getItem().getID());
            if (itemView.getItem().getColor() != 0) {
                sender.fireJewelReset(itemView.getItem().getID() - itemView.getItem().getColor());
            }

            itemView.registerEntityModifier(new AlphaModifier(0.3f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    boardHashmaps.getModelViewHashMap().remove(itemView.getItem());
                    GameProcessUtil.removeItemView(itemView);
                }
            }));
        }
        showDeleteAnimation(itemView);
    }

    /**
     * A damaged item that still has state left is switched to tile state − 1, so state 2 shows
     * tile 1. The pooled explosion is hidden if the item is, and it is drawn above the gems. When
     * the animation ends, the sprite goes back to the pool and the item's animating flag is
     * cleared.
     */
    protected void showDeleteAnimation(final ItemView itemView) {
        final TaskAnimatedSpriteWithDuration explosionSprite;
        if (itemView.getItem().getState() != 0) {
            itemView.setCurrentTileIndex(itemView.getItem().getState() - 1);
        }
        explosionSprite = boardView.getExplosion(itemView);
        if (!itemView.isVisible()) {
            explosionSprite.setVisible(false);
        }
        explosionSprite.setZIndex(100);
        // Setting the z-index alone does not reorder children; both containers are re-sorted so
        // the explosion is drawn on top.
        boardView.getScene().sortChildren();
        boardView.getBoard().sortChildren();
        explosionSprite.animate(explosionSprite.getDuration(), false, new AnimatedSprite.IAnimationListener() {
            @Override
            public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
                boardView.getGemAnimationPool().recyclePoolItem(explosionSprite);
                itemView.setAnimating(false);
            }
        });
    }

    /**
     * Reports the item's points to the GameProcessor and shows them on a pooled label centred
     * horizontally over the item.
     */
    private void showPoints(final ItemView itemView) {
        GameProcessor sender = (GameProcessor) this.sender;
        sender.firePointsUpdate(itemView.getPoints());
        final Label points = boardView.getPointsPool().getPoolItem();
        points.setScaleCenterY(0);
        points.setText(Integer.toString(itemView.getPoints()));
        points.setPosition(
                itemView.getX() + itemView.getWidth() / 2 - points.getWidth() / 2,
                itemView.getY() + StagePosition.applyV(7f));
        Color color;
        // Items with ID 33 get a fixed grey; all others use the ColorMap entry for their color.
        if(itemView.getItem().getID() != 33){
            color = colorMap.get(itemView.getItem().getColor());
        }else{
            color = new Color(0.3f,0.3f,0.3f);
        }
        points.setColor(color.r, color.g, color.b);
        // The shadow is 0.3 darker per channel, so grey 0.3 gets a shadow of 0.0.
        points.setShadowColor(color.r - 0.3f, color.g - 0.3f,color.b - 0.3f);
        points.setScale(0.5f);
        // A pooled label may already be on the board from an earlier use, so it is attached only
        // when it has no parent.
        if (!points.hasParent()) {
            boardView.getBoard().attachChild(points);
        }
        DelayModifier d1 = new DelayModifier(0.25f);
        AlphaModifier show = new AlphaModifier(0.25f, 0f, 1f);
        ScaleModifier upScale = new ScaleModifier(0.25f, 0.5f, 1f);
        ParallelEntityModifier pm = new ParallelEntityModifier(show, upScale);
        DelayModifier d2 = new DelayModifier(0.1f);
        AlphaModifier hide = new AlphaModifier(0.25f, 1f, 0f);
        // Timeline is a 0.25 s wait, 0.25 s fade-in while growing from half to full size, a 0.1 s
        // hold and a 0.25 s fade-out: 0.85 s in total before the label is recycled.
        sm = new SequenceEntityModifier(d1, pm, d2, hide);
        sm.addModifierListener(new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                boardView.getPointsPool().recyclePoolItem(points);
            }
        });
        points.registerEntityModifier(sm);
    }

    /**
     * Holds only the most recent points sequence; each showPoints call overwrites it.
     */
    private SequenceEntityModifier sm;

    /**
     * Appends rather than replaces, so several containers accumulate until clearArrayLists runs.
     */
    protected void fillArrayLists(ObjectsForView objectForView) {
        itemViewsForDelete.addAll(objectForView.getItemViewsForDelete());
        itemViewsForAnimation.addAll(objectForView.getItemViewsForAnimation());
        animationForPlay.addAll(objectForView.getAnimationForPlay());
        iceForDelete.addAll(objectForView.getIceForDelete());
    }

    protected void clearArrayLists() {
        itemViewsForDelete.clear();
        itemViewsForAnimation.clear();
        iceForDelete.clear();
        animationForPlay.clear();
        spritesForAnimation.clear();
    }

    /**
     * Tile index 0 is the last ice layer, so that sprite is returned to the pool and an ice-break
     * event fires. Otherwise the tile steps down one layer (index 2 becomes 1). The separate break
     * animation always plays and then recycles itself.
     */
    protected void resetIce(final TaskTiledSprite sprite) {
        GameSceneSounds.breakingGlassSound.play();
        final TaskAnimatedSpriteWithDuration explosionSprite = boardView.getIce(sprite);
        if (sprite.getCurrentTileIndex() == 0) {
            boardView.getOptionalItemPool().recyclePoolItem(sprite);
            ((GameProcessor) sender).fireIceBreak();
        }else{
            sprite.setCurrentTileIndex(sprite.getCurrentTileIndex() - 1);            
        }
        explosionSprite.animate(explosionSprite.getDuration(), false, new AnimatedSprite.IAnimationListener() {

            @Override
            public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
                boardView.getOptionalItemAnimationPool().recyclePoolItem(explosionSprite);
            }
        });
    }

    /**
     * Registers this deleter as the static listener for every GemAnimation. If any queued
     * animation is a sequence animation, only the first one found is removed and started, and the
     * rest stay queued for later calls. Otherwise all queued animations start together.
     */
    protected void showAnimation() {
        GemAnimation.setSender(this);
        for (int i = 0; i < animationForPlay.size(); i++) {
            GemAnimation gemAnimation = animationForPlay.get(i);
            if (gemAnimation.isSequenceAnimation()) {
                isSequenceAnimation = true;
                // Removing inside the indexed loop is safe only because the method returns right
                // after.
                animationForPlay.remove(gemAnimation);
                gemAnimation.showAnimation();
                return;
            }
        }
        for (int i = 0; i < animationForPlay.size(); i++) {
            animationForPlay.get(i).showAnimation();
        }
    }

    /**
     * Plays the match sound first, then handles ice, then views that only animate, and finally
     * views marked for deletion. Both view loops play the box sound once for the first ID 31 item.
     */
    protected void deleteMatches() {
        playMatchSound();
        isBoxSoundPlayed = false;
        for (TaskTiledSprite sprite : iceForDelete) {
            resetIce(sprite);
        }
        for (ItemView itemView : itemViewsForAnimation) {
            if(itemView.getItem().getID() == 31 &&
                    !isBoxSoundPlayed){
                GameSceneSounds.breakingBoxSound.play();
                isBoxSoundPlayed = true;
            }
            showDeleteAnimation(itemView);
        }
        // Iterates a snapshot, so the loop is unaffected if itemViewsForDelete changes during the
        // reset calls.
        for (ItemView itemView : new ArrayList<ItemView>(itemViewsForDelete)) {
            if(itemView.getItem().getID() == 31 &&
                    !isBoxSoundPlayed){
                GameSceneSounds.breakingBoxSound.play();
                isBoxSoundPlayed = true;
            }
            // Views not flagged as deletable in this list are skipped entirely, with no points and
            // no explosion.
            if (itemView.isCanBeDeletedInItemViewsForDelete()) {
                resetItemView(itemView);
            }
        }
    }

    /**
     * Waves 1 to 6 map to sounds[0] to sounds[5], and any wave above 6 reuses sounds[5]; for
     * example wave 3 plays sounds[2] and wave 9 plays sounds[5]. The wave number is expected to be
     * at least 1.
     */
    private void playMatchSound() {
        int currentWave = pointsCounter.getNumberOfCurrentWave();
        if (currentWave > 6) {
            sounds[5].play();
        } else {
            sounds[currentWave - 1].play();
        }

    }
}
