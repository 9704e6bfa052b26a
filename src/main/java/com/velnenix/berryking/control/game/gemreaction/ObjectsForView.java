/*
 * Collects the view work that reactions produce: views to delete and to animate, animations to
 * play, TaskTiledSprite objects to remove, and the gems, IDs and coordinates for a rest animation,
 * plus a flag saying whether to play it. Each reaction builds one, nested reactions merge theirs
 * in with addAll, and the caller receives the combined result.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.view.ItemView;
import com.velnenix.berryking.view.animation.GemAnimation;

import java.util.ArrayList;

public class ObjectsForView {

    private ArrayList<ItemView> itemViewsForDelete;
    private ArrayList<ItemView> itemViewsForAnimation;
    private ArrayList<GemAnimation> animationForPlay;
    private ArrayList<TaskTiledSprite> iceForDelete;
    private ArrayList<Item> gemsForRestAnimation;
    private ArrayList<Integer> IDsForRestAnimation;
    private ArrayList<Point> coordsForRestAnimation;
    /**
     * This flag is not accumulated: addAll overwrites it with the merged object's value, so the
     * last merge decides it unless it is set afterwards.
     */
    private boolean isNeedToPlayRestAnimation;

    /**
     * The getters return the live lists, not copies, so a caller that adds to them changes this
     * object.
     */
    public ArrayList<Point> getCoordsForRestAnimation() {
        return coordsForRestAnimation;
    }

    /**
     * The setters store the given list itself, so it becomes shared with the caller. If null is
     * passed, a later addAll fails when it reads or appends to that list.
     */
    public void setCoordsForRestAnimation(ArrayList<Point> coordsForRestAnimation) {
        this.coordsForRestAnimation = coordsForRestAnimation;
    }

    public ArrayList<Integer> getIDsForRestAnimation() {
        return IDsForRestAnimation;
    }

    public void setIDsForRestAnimation(ArrayList<Integer> IDsForRestAnimation) {
        this.IDsForRestAnimation = IDsForRestAnimation;
    }

    public boolean isNeedToPlayRestAnimation() {
        return isNeedToPlayRestAnimation;
    }

    public void setNeedToPlayRestAnimation(boolean needToPlayRestAnimation) {
        isNeedToPlayRestAnimation = needToPlayRestAnimation;
    }

    public ArrayList<ItemView> getItemViewsForAnimation() {
        return itemViewsForAnimation;
    }

    public void setItemViewsForAnimation(ArrayList<ItemView> itemViewsForAnimation) {
        this.itemViewsForAnimation = itemViewsForAnimation;
    }

    public ArrayList<Item> getGemsForRestAnimation() {
        return gemsForRestAnimation;
    }

    public void setGemsForRestAnimation(ArrayList<Item> gemsForRestAnimation) {
        this.gemsForRestAnimation = gemsForRestAnimation;
    }

    /**
     * Every list starts empty and the flag starts false. An object returned unchanged, as by
     * EmptyGemReaction, therefore adds nothing when merged, except that it resets the flag to
     * false.
     */
    public ObjectsForView() {
        itemViewsForDelete = new ArrayList<>();
        itemViewsForAnimation = new ArrayList<>();
        animationForPlay = new ArrayList<>();
        iceForDelete = new ArrayList<>();
        gemsForRestAnimation = new ArrayList<>();
        IDsForRestAnimation = new ArrayList<>();
        coordsForRestAnimation = new ArrayList<>();
        isNeedToPlayRestAnimation = false;
    }

    /**
     * Appends each of the other object's lists to the matching list here, keeping their order. For
     * example, merging a result with two views to delete into one with three leaves five.
     */
    public void addAll(ObjectsForView objectsForView) {
        itemViewsForDelete.addAll(objectsForView.getItemViewsForDelete());
        animationForPlay.addAll(objectsForView.getAnimationForPlay());
        iceForDelete.addAll(objectsForView.getIceForDelete());
        itemViewsForAnimation.addAll(objectsForView.getItemViewsForAnimation());
        isNeedToPlayRestAnimation = objectsForView.isNeedToPlayRestAnimation();
        gemsForRestAnimation.addAll(objectsForView.getGemsForRestAnimation());
        IDsForRestAnimation.addAll(objectsForView.getIDsForRestAnimation());
        coordsForRestAnimation.addAll(objectsForView.getCoordsForRestAnimation());
    }

    public ArrayList<ItemView> getItemViewsForDelete() {
        return itemViewsForDelete;
    }

    public ArrayList<GemAnimation> getAnimationForPlay() {
        return animationForPlay;
    }

    public ArrayList<TaskTiledSprite> getIceForDelete() {
        return iceForDelete;
    }
}
