/*
 * Plays a column-clearing sweep. Seven tinted sprite pieces are stacked in one Entity over the
 * gem's column and moved upward across the board. The pieces come from this class's own static
 * pool list, separate from HorizontalLineAnimation's, and setTextures must run first with at least
 * seven textures. When the move ends, a task queued on the update thread detaches the pieces and
 * the entity and recycles each piece into its source pool.
 */
package com.velnenix.berryking.view.animation;

import android.graphics.PointF;

import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.TaskAnimatedPool;
import com.velnenix.berryking.view.TaskSpritePool;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.pool.GenericPool;

public class VerticalLineAnimation extends GemAnimation{
	
	/**
	 * Pool i serves the i-th texture from setTextures, and showAnimation reads indices 0 to 6.
	 */
	protected static ArrayList<GenericPool> pools;
	
	public static void setTextures(ArrayList<BaseTextureRegion> textures) {
		// Each call builds a fresh list, replacing the pools from any earlier call.
		pools = new ArrayList<GenericPool>();
		for (BaseTextureRegion item : textures) {
			if (item instanceof TextureRegion) {
				pools.add(new TaskSpritePool((TextureRegion)item));
			} else {
				pools.add(new TaskAnimatedPool((TiledTextureRegion)item));
			}
		}
		addItemsToPool();
	}
	
	public static void addItemsToPool() {
		// Takes and then returns seven items per pool, leaving seven idle pieces in each, one
		// animation's worth.
		for (int i = 0; i < pools.size(); i++) {
			ArrayList<TaskSprite> list = new ArrayList<TaskSprite>();
			for (int a = 0; a < 7; a++) {
				list.add((TaskSprite) pools.get(i).obtainPoolItem());
			}
			for (int a = 0; a < 7; a++) {
				pools.get(i).recyclePoolItem(list.get(a));
			}
		}
	}
	
	public VerticalLineAnimation (float pX, float pY, int color, BoardModel boardModel, BoardView boardView) {
		super(pX, pY, color, boardModel, boardView);
	}
	
	public VerticalLineAnimation () {
		super();
	}
	
	
	@Override
	public void showAnimation() {

		ColorMap colorMap = new ColorMap();
		final Color color = colorMap.get(this.color);
		
		
		GameSceneSounds.specialGemClearOneRowSound.play();
		
		PointF currentPoint = new PointF(pX, pY);

		// Used only for its width and height, then recycled once the seven real pieces are out.
		TaskSprite temp = (TaskSprite) pools.get(1).obtainPoolItem();

		// Centres a piece horizontally on the gem's cell; no posY is needed because the column's x
		// never changes.
		float posX = currentPoint.x
				+ StagePosition.applyH(boardView.getSize() / 2)
				- temp.getWidth()
				/ 2 + StagePosition.applyH(boardView.getPaddingX());



		final Entity entity = new Entity();

		// The column's top edge starts at y = BoardView.getContainerSize().
		entity.setPosition(posX, BoardView.getContainerSize());

		
		// Offsets are multiples of the measured height h: 0, h, 2h (stretched 3x from its top), 5h
		// (stretched 5x), 10h, 11h and 12h, so pieces of equal height form one unbroken 13h
		// column.
		final TaskSprite sprite1 = (TaskSprite) pools.get(1).obtainPoolItem();
		
		final TaskSprite sprite2 = (TaskSprite) pools.get(0).obtainPoolItem();
		sprite2.setPosition(0, temp.getHeight());
		
		final TaskSprite sprite3 = (TaskSprite) pools.get(2).obtainPoolItem();
		sprite3.setPosition(0, temp.getHeight() * 2);
		sprite3.setScaleCenter(0, 0);
		sprite3.setScaleY(3);
		
		final TaskSprite sprite4 = (TaskSprite) pools.get(3).obtainPoolItem();
		sprite4.setPosition(0, temp.getHeight() * 5);
		sprite4.setScaleCenter(0, 0);
		sprite4.setScaleY(5);
		
		final TaskSprite sprite5 = (TaskSprite) pools.get(4).obtainPoolItem();
		sprite5.setPosition(0, temp.getHeight() * 10);
		
		final TaskSprite sprite6 = (TaskSprite) pools.get(5).obtainPoolItem();
		sprite6.setPosition(0, temp.getHeight() * 11);
		
		final TaskSprite sprite7 = (TaskSprite) pools.get(6).obtainPoolItem();
		sprite7.setPosition(0, temp.getHeight() * 12);
		
		pools.get(1).recyclePoolItem(temp);
		
		sprite1.setColor(color.r, color.g, color.b);
		sprite2.setColor(color.r, color.g, color.b);
		sprite3.setColor(color.r, color.g, color.b);
		sprite4.setColor(color.r, color.g, color.b);
		sprite5.setColor(color.r, color.g, color.b);
		sprite6.setColor(color.r, color.g, color.b);
		sprite7.setColor(color.r, color.g, color.b);
		
		
		
		// Sprites are recycled only after their queued detach runs. A sprite that still has a
		// parent skips the attach.
		if (!sprite1.hasParent()) {
			entity.attachChild(sprite1);
		}
		if (!sprite2.hasParent()) {
			entity.attachChild(sprite2);
		}
		if (!sprite3.hasParent()) {
			entity.attachChild(sprite3);
		}
		if (!sprite4.hasParent()) {
			entity.attachChild(sprite4);
		}
		if (!sprite5.hasParent()) {
			entity.attachChild(sprite5);
		}
		if (!sprite6.hasParent()) {
			entity.attachChild(sprite6);
		}
		if (!sprite7.hasParent()) {
			entity.attachChild(sprite7);
		}
		
		boardView.getBoard().attachChild(entity);

		// Moves only in y, from the container size up to -13 times sprite1's height, over 0.52
		// seconds; with h = 20 it ends at -260, where a 13h column spans -260 to 0.
		entity.registerEntityModifier(new MoveModifier(0.52f, entity.getX(), entity.getX(), entity.getY(), sprite1.getHeight() * -13, 
				new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Scene changes are posted to the update thread instead of being made inside the
				// modifier's finish callback.
				boardView.getMainActivity().getEngine().runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						entity.detachChild(sprite1);
						entity.detachChild(sprite2);
						entity.detachChild(sprite3);
						entity.detachChild(sprite4);
						entity.detachChild(sprite5);
						entity.detachChild(sprite6);
						entity.detachChild(sprite7);
						// The entity leaves the board only after its pieces are off it, and each
						// piece is recycled into the pool index it was taken from.
						boardView.getBoard().detachChild(entity);
						pools.get(1).recyclePoolItem(sprite1);
						pools.get(0).recyclePoolItem(sprite2);
						pools.get(2).recyclePoolItem(sprite3);
						pools.get(3).recyclePoolItem(sprite4);
						pools.get(4).recyclePoolItem(sprite5);
						pools.get(5).recyclePoolItem(sprite6);
						pools.get(6).recyclePoolItem(sprite7);
					}
				});
			}
		}));			
	}

}
