/*
 * Board sprite for one game item, whose resting and enlarged scale come from the item and whose
 * frames may loop from construction. Two one-shot frame animations play rotation and
 * disappearance. When the call is for the last view of a batch, each one hands control back to the
 * GameProcessor: it starts the game, reports the shuffle as finished, or asks for a shuffle in
 * model and view. Pools reuse views through setItem, which re-applies the scale rules for the new
 * item.
 */
package com.velnenix.berryking.view;

import com.velnenix.berryking.control.game.GameProcessor;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.objects.TaskAnimatedSprite;
import com.velnenix.berryking.vo.Constants;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ItemView extends TaskAnimatedSprite{

	private Item item;

    public Item getItem() {
		return item;
	}

	/**
	 * Switching items must re-run initScale, since a recycled view would otherwise keep the
	 * previous item's scalability.
	 */
	public void setItem(Item item) {
		this.item = item;
	    initScale();
	}

	/**
	 * Total length in milliseconds of one pass through an item's frames, split evenly across
	 * frames with integer division; 4 frames give 97 ms each, 6 give 65.
	 */
	private static final long animationTime = 390;

    public ItemView(float pX, float pY, final TiledTextureRegion pTiledTextureRegion, Item _item) {
        super(pX, pY, pTiledTextureRegion, 0, 2);
        item = _item;

		// Permanently animated items loop from creation, which is why showRotation, showDisapear
		// and unselectItem leave their animation alone.
		if (item.isPermanentlyAnimated()) {
			final long duration = animationTime / item.getNumberOfFrames();
			this.animate(duration, true);
		}

		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    initScale();
		selectModifier = new SequenceEntityModifier(
            new ScaleModifier(0.05f, 1.0f, 1.15f),
            new LoopEntityModifier(
	            new SequenceEntityModifier(
		            new ScaleModifier(0.125f, 1.15f, 1.3f, 1.15f, 1.0f),
		            new ScaleModifier(0.250f, 1.3f, 1.0f, 1.0f, 1.3f),
		            new ScaleModifier(0.125f, 1.0f, 1.15f, 1.3f, 1.15f))
	            )
            );
       }

    private IEntityModifier selectModifier;
    private boolean isAnimating = false;
    private float normalSize = 0.85f;
    private float scaledSize = 1f;

    /**
     * Scalable items rest at 0.85 and have a scaled size of 1; other items rest at 1 and have a
     * scaled size of 1.2. The scale centre is moved to the middle so that scaling grows and
     * shrinks around the centre instead of the top-left corner.
     */
    private void initScale() {
		if(item.isScalable()) {
            normalSize = 0.85f;
			scaledSize = 1f;
		} else {
            normalSize = 1f;
            scaledSize = 1.2f;
		}
        this.setScaleCenter(this.getWidth() / 2f, this.getHeight() / 2f);
        this.setScale(normalSize, normalSize);
	}

    public float getNormalSize() {
        return normalSize;
    }

    public float getScaledSize() {
        return scaledSize;
    }
    private final float swipeSpeed = 0.2f;
    private final float fallingSpeed = 0.1f;

	private boolean isCanBeDeletedInItemViewsForDelete = true;

    public void setCanBeDeletedInItemViewsForDelete(boolean canBeDeletedInItemViewsForDelete) {
        isCanBeDeletedInItemViewsForDelete = canBeDeletedInItemViewsForDelete;
    }

	public boolean isCanBeDeletedInItemViewsForDelete() {
                                 	return isCanBeDeletedInItemViewsForDelete;
                                 }

	private int points = 42;
    public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public boolean isAnimating() {
        return isAnimating;
    }
	public float getSwipeSpeed(){
        return swipeSpeed;
    }

    /**
     * Horizontal travel is measured in item heights and multiplied by 0.1; oldX 200, newX 100 and
     * height 50 give 2 × 0.1 = 0.2. The result turns negative when newX is greater than oldX, and
     * no movement returns a tiny positive value instead of 0.
     */
    public float getFallingSpeed(float newX, float oldX){
        float diffX = (oldX - newX) / getHeight();
        if (diffX == 0) {
            return 0.0000000001f;
        }
        return diffX * fallingSpeed;
    }

    public void setAnimating(boolean isAnimating) {
        this.isAnimating = isAnimating;
    }

	public ItemView(TiledTextureRegion pTiledTextureRegion, Item _item) {
		this(0f, 0f, pTiledTextureRegion, _item);
    }

	public void selectItem() {
    }

	private void startSelectionAnimation(){
        this.registerEntityModifier(
            new SequenceEntityModifier(
                new ScaleModifier(0.05f, 1f, 1.25f, 1f, 0.75f),
	            new ScaleModifier(0.125f, 1.25f, 0.75f, 0.75f, 1.25f),
	            new ScaleModifier(0.1f, 0.75f, 1.15f, 1.25f, 0.85f),
	            new ScaleModifier(0.05f, 1.15f, 1f, 0.85f, 1f)
            )
        );

    }

    /**
     * Items with a single frame, or that already loop, play no animation and fire the completion
     * step at once. Any other item plays its frames once, and the step runs in the listener. Only
     * the call with isLastItemView set reaches the GameProcessor.
     */
    public void showRotation(GameProcessor gameProcessor, boolean isLastItemView, boolean isStartGame){
        if (item.getNumberOfFrames() == 1 || item.isPermanentlyAnimated()) {
		    if(isLastItemView) {
                if(isStartGame) {
	                gameProcessor.getScene().gameStart();
                } else {
                    gameProcessor.fireShuffleFinish(1);
                    gameProcessor.afterNoMatchesUpdate();
                }
		    }
	    } else {
		    // The durations array covers every tile of the rows × columns grid. Tiles past the
		    // item's frame count get 0. A 2×3 grid with 4 frames gives four entries of 97 ms and
		    // two of 0.
		    final int n = item.getNumberOfRows() * item.getNumberOfColumns();
		    final long[] durations = new long[n];
		
		    for (int i = 0; i < item.getNumberOfFrames(); i++) {
			    durations[i] = animationTime / item.getNumberOfFrames();
		    }
		    for (int i = item.getNumberOfFrames(); i < n; i++) {
			    durations[i] = 0;
		    }
		    animate(durations, false, new AnimatedSprite.IAnimationListener() {
			    @Override
			    public void onAnimationEnd(AnimatedSprite animatedSprite) {
			    	// After the one-shot run the first tile is restored, so the item shows its
			    	// resting image again.
			    	ItemView.this.setCurrentTileIndex(0);
				    if(isLastItemView) {
                        if(isStartGame) {
                            gameProcessor.getScene().gameStart();
                        } else {
			    	        gameProcessor.fireShuffleFinish(1);
			    	        gameProcessor.afterNoMatchesUpdate();
                        }
				    }
			    }
		    });
	    }
    }

    /**
     * Works like showRotation but hides the view, either at once or after its frames finish. The
     * last view then triggers shuffleInModelandView.
     */
    public void showDisapear(GameProcessor gameProcessor, boolean isLastItemView) {
        if (item.getNumberOfFrames() == 1 || item.isPermanentlyAnimated()) {
		    this.setVisible(false);
		    if(isLastItemView) {
			    gameProcessor.getPotentialMatchChecker().shuffleInModelandView();
		    }
        } else {
		    final int n = item.getNumberOfRows() * item.getNumberOfColumns();
		    final long[] durations = new long[n];
		    for (int i = 0; i < item.getNumberOfFrames(); i++) {
			    durations[i] = animationTime / item.getNumberOfFrames();
		    }
		    for (int i = item.getNumberOfFrames(); i < n; i++) {
			    durations[i] = 0;
		    }
		    animate(durations, false, new AnimatedSprite.IAnimationListener() {
			    @Override
                public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
		    	    ItemView.this.setVisible(false);
				    if(isLastItemView) {
					    gameProcessor.getPotentialMatchChecker().shuffleInModelandView();
				    }
                }
            });
        }
	      	}

    /**
     * For non-looping items the frame animation is stopped and the first tile restored. Looping
     * items keep animating. Every item returns to its resting scale.
     */
    public void unselectItem() {

        if (!item.isPermanentlyAnimated()) {
	        setCurrentTileIndex(0);
	        stopAnimation();
        }
        this.setScale(normalSize, normalSize);

	}



     private void unregisterModifier(final IEntityModifier modifier){
         Constants.engine.runOnUpdateThread(new Runnable() {
             @Override
             public void run() {
                 ItemView.this.unregisterEntityModifier(modifier);
             }
         });
     }


}
