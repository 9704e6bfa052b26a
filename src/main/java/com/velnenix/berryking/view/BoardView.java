/*
 * Builds and owns the on-screen layer of one game board. The constructor first builds texture maps
 * from the level's available gems and the current jewel and ice grids, then warms the object pools
 * from those maps. It then creates a clipping container holding a BoardEntity and attaches it to
 * the scene. Callers add item views, ice, walls and teleports, which are placed with
 * getCoordinates (cell index times size plus padding, scaled by StagePosition). BoardEntity stacks
 * tile sprites, an ice clip layer, an under-gem layer, a gem clip layer and a highlight sprite,
 * and the booster pointer is attached last. resetBoard later shifts tiles, items, walls and any
 * dig goal line by one shared vertical offset.
 */
package com.velnenix.berryking.view;

import android.graphics.Point;
import android.graphics.PointF;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.engine.ClippingEntity;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.model.game.Teleport;
import com.velnenix.berryking.objects.TaskAnimatedSprite;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.DirtMoveBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.DirtTimeBasedGameScene;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.animation.ExplosionAnimationMap;
import com.velnenix.berryking.view.animation.ExplosionInfo;
import com.velnenix.berryking.view.animation.GemAnimationPool;
import com.velnenix.berryking.view.animation.OptionalItemAnimationMap;
import com.velnenix.berryking.view.animation.OptionalItemAnimationPool;
import com.velnenix.berryking.view.animation.SimpleGemExplosionInfo;
import com.velnenix.berryking.view.animation.TaskAnimatedSpriteWithDuration;
import com.velnenix.berryking.view.animation.TiledTextureWithInfo;
import com.velnenix.berryking.vo.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCubicIn;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;

public class BoardView {
	private MainActivity mainActivity;
	private GameScene scene;
	private BoardModel boardModel;
	private IResourceManager resourceManager;

	private PointsPool pointsPool;
	private HashMap<Integer, TiledTextureRegion> gemTextureHashMap;

	private ExplosionAnimationMap explosionMap;
	private HashMap<Integer, TiledTextureWithInfo> colorlessHashMap;
	/**
	 * Static, so setContainerSize changes it for every BoardView built afterwards; it is in
	 * unscaled units and goes through StagePosition before use.
	 */
	static private int containerSize = 480;

	private HashMap<Integer, TiledTextureWithInfo> optionalItemTextureHashMap;
	private OptionalItemAnimationMap optionalItemAnimationHashMap;

	private int boardNumber;
	private float x;
	private float y;
	private ClippingEntity container;
	private int zIndex = 1;

	private ItemViewPool itemViewPool;
	private GemAnimationPool gemAnimationPool;
	private TaskTiledSpritePool optionalItemPool;
	private OptionalItemAnimationPool optionalItemAnimationPool;

	/**
	 * Cell edge in unscaled units, for example cell (2, 3) with zero padding maps to (118, 177)
	 * before StagePosition scaling.
	 */
	private float size = 59;
	/**
	 * Replaced in the constructor by GameProcessUtil's first-cell index, and used to push the rows
	 * above it out of the clip area in BoardEntity and in resetBoard.
	 */
	private int numberOfEmptyUp = 2;
	private int numberOfEmptyDown = 2;
	private float paddingX = 0;
	private float paddingY = 0;
	/**
	 * Insets the clipping container from the board origin on each side, so with containerSize 480
	 * the clip spans 480 - 2*4 = 472 units each way.
	 */
	private float boardOffsetX = 4;
	private float boardOffsetY = 4;
	private int increment = 0;

	private BoardEntity board;
	private TaskSprite boosterPointer;
	/**
	 * Starts at (-1, -1), the hidden state, so setBoosterTarget can compare new targets against it
	 * and skip repeats.
	 */
	private Point boosterPointerTarget;
	private IEntityModifier boosterPointerAnimation;

	public BoardEntity getBoard() {
		return board;
	}

	public void setBoard(BoardEntity board) {
		this.board = board;
	}

	private ArrayList<ItemView> itemView;
	private ArrayList<TaskTiledSprite> ices;
	private ArrayList<TaskSprite> walls;
	private ArrayList<TeleportView> teleports;

	public OptionalItemAnimationPool getOptionalItemAnimationPool() {
		return optionalItemAnimationPool;
	}

	public GemAnimationPool getGemAnimationPool() {
		return gemAnimationPool;
	}

	public ArrayList<ItemView> getItemView() {
		return itemView;
	}

	/**
	 * Cell indices are recovered from each view's current position through getIindex/getJindex
	 * rather than stored, so the match depends on where the view is drawn now; returns null when
	 * no view rounds to (i, j).
	 */
	public ItemView getItemView(int i, int j) {
		for (int index = 0; index < itemView.size(); index++) {
			if (getIindex(itemView.get(index)) == i && j == getJindex(itemView.get(index)))
				return itemView.get(index);
		}

		return null;
	}

	public void setItemView(ArrayList<ItemView> itemView) {
		this.itemView = itemView;
	}

	/**
	 * Order matters: pools are built from the hash maps, BoardEntity reads container.getY() while
	 * it is being built, and the booster pointer is attached to the board, so each step needs the
	 * one before it.
	 */
	public BoardView(BoardModel model, int boardNumber, float x, float y,
			MainActivity mainActivity, IResourceManager resourceManager,
			GameScene scene) {
		boardModel = model;
		this.resourceManager = resourceManager;

		numberOfEmptyUp = GameProcessUtil.getIndexOfFirstCellinBoard();
		numberOfEmptyDown = GameProcessUtil.getIndexOfLastCellinBoard();

		this.x = x;
		this.y = y;
		this.mainActivity = mainActivity;
		this.scene = scene;
		this.boardNumber = boardNumber;
		createHashMaps();
		createPools();
		
		itemView = new ArrayList<ItemView>();
		ices = new ArrayList<TaskTiledSprite>();
		walls = new ArrayList<TaskSprite>();
		teleports = new ArrayList<TeleportView>();
		
		// The last two arguments are passed through unchanged; only position and size are derived
		// here, both scaled from unscaled board units.
		container = new ClippingEntity(StagePosition.applyH(x + boardOffsetX),
				StagePosition.applyV(y + boardOffsetY),
				(int) StagePosition.applyH(containerSize - 2 * boardOffsetX),
				(int) StagePosition.applyV(containerSize - 2 * boardOffsetY), 0, Constants.GAME_SCENE_TOP_PADDING);

		// createBoard attaches the background sprite straight to the scene container, before the
		// clip container is attached.
		createBoard();
		container.attachChild(board);
		scene.getSceneContainer().attachChild(container);
		
		boosterPointer = new TaskSprite(0, 0, (TextureRegion)resourceManager.getResourceValue("BoosterPointer"));
		boosterPointer.setVisible(false);
		board.attachChild(boosterPointer);
		boosterPointerTarget = new Point(-1, -1);
		// Gives setBoosterTarget a non-null modifier to unregister before any pointer animation
		// has been built.
		boosterPointerAnimation = new LoopEntityModifier(new DelayModifier(1));
	}

	private void createBoard() {
		scene.getSceneContainer().attachChild(
				new TaskSprite(x, y, (TextureRegion) resourceManager.getResourceValue("BoardBack"), 0));
		board = new BoardEntity(0, 0);
		board.setZIndex(0);
	}
	
	public void setBoosterTarget(Point target) {
		// Skips work when the target is unchanged, so repeated calls with the same cell do not
		// restart the bouncing animation.
		if (boosterPointerTarget.equals(target)) {
			return;
		}
		// Stored before the negative check so a repeated hide request also matches and returns
		// early.
		boosterPointerTarget.set(target.x, target.y);
		if (target.x < 0 || target.y < 0) {
			boosterPointer.setVisible(false);
			board.unselectTile();
			boosterPointer.unregisterEntityModifier(boosterPointerAnimation);
			return;
		}
		PointF coordinates = getCoordinates(target.x, target.y);
		board.selectTile(target.x, target.y);
		// Columns and rows 0 to 3 flip the sprite so it extends right of or below the cell centre,
		// while other cells put it left of or above. For target (2, 6), flipHorizontal is true and
		// flipVertical false, so the pointer's left edge sits at the cell centre x and its bottom
		// edge at the cell centre y.
		boolean flipHorizontal = target.x < 4;
		boolean flipVertical = target.y < 4;
		float offsetX = StagePosition.applyV(size) / 2f + (flipHorizontal ? 0 : -1) * boosterPointer.getWidth();
		float offsetY = StagePosition.applyH(size) / 2f + (flipVertical ? 0 : -1) * boosterPointer.getHeight();
		boosterPointer.setFlippedHorizontal(flipHorizontal);
		boosterPointer.setFlippedVertical(flipVertical);
		boosterPointer.setPosition(coordinates.x + offsetX, coordinates.y + offsetY);
		// The old loop must be removed before a new one is registered, otherwise both would drive
		// the sprite at once.
		boosterPointer.unregisterEntityModifier(boosterPointerAnimation);
		
		float startX = boosterPointer.getX();
		float startY = boosterPointer.getY();
		// The pointer bounces outward by 0.375 of a cell, away from the cell centre in the flipped
		// directions.
		float endX = startX + (flipHorizontal ? 1 : -1) * StagePosition.applyV(size) / 2f * 0.75f;
		float endY = startY + (flipVertical ? 1 : -1) * StagePosition.applyH(size) / 2f * 0.75f;
		float animationTime = 0.65f;
		// Scaling is anchored at the corner that touches the cell centre, so growth and shrink
		// happen away from the highlighted cell.
		boosterPointer.setScaleCenter(flipHorizontal ? 0 : boosterPointer.getWidth(), 
				flipVertical ? 0 : boosterPointer.getHeight());
		
		// One loop lasts 1.3 s: 0.65 s moving out while growing from 0.65 to 1 with cubic-in, then
		// 0.65 s back while shrinking with cubic-out.
		boosterPointerAnimation = new LoopEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(
						new MoveModifier(animationTime, startX, endX, startY, endY, EaseCubicIn.getInstance()),
						new ScaleModifier(animationTime, 0.65f, 1f, EaseCubicIn.getInstance())
						),
				new ParallelEntityModifier(
						new MoveModifier(animationTime, endX, startX, endY, startY, EaseCubicOut.getInstance()),
						new ScaleModifier(animationTime, 1f, 0.65f, EaseCubicOut.getInstance())
						))
				); 
		boosterPointer.registerEntityModifier(boosterPointerAnimation);
		boosterPointer.setVisible(true);
	}

	/**
	 * The loop keeps overwriting, so the last available gem with positive probability wins, and
	 * the ID stays 0 if none has one. The ID is reduced modulo 100000 before the class lookup, so
	 * 100003 looks up key 3. Any reflection failure is rethrown as a RuntimeException and aborts
	 * construction.
	 */
	private Item getDefaultItem() {

		int defaultItemId = 0;
		for (int i = 0; i < boardModel.getLevelData().getIDofAvaibleGems().length; i++) {
			if (boardModel.getLevelData().getIDofAvaibleGems()[i].getProbability() > 0) {
				defaultItemId = boardModel.getLevelData()
						.getIDofAvaibleGems()[i].getID();
			}
		}
		Item defaultItem;
		try {
			defaultItem = (Item) ((Class) boardModel.getHashMap()
					.get(defaultItemId % 100000)).getConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return defaultItem;
	}

	/**
	 * Takes 128 views and then recycles all of them, so the pool already holds 128 ready views
	 * before play starts.
	 */
	private void createItemViewPool(Item defaultItem) {

		if (defaultItem != null) {
			itemViewPool = new ItemViewPool(gemTextureHashMap);
			ArrayList<ItemView> tempItemView = new ArrayList<ItemView>();

			for (int i = 0; i < 128; i++) {

				tempItemView.add(itemViewPool.getPoolItem(defaultItem));
			}

			for (int i = 0; i < 128; i++) {
				itemViewPool.recyclePoolItem(tempItemView.get(i));
			}
		}
	}

	/**
	 * The pool gets the colorless explosion textures plus the simple gem explosion texture, and 64
	 * animations are created and returned up front.
	 */
	private void createGemAnimationPool(Item defaultItem) {

		if (defaultItem != null) {
			ExplosionInfo info = new SimpleGemExplosionInfo();
			TiledTextureWithInfo aTexture = new TiledTextureWithInfo(
					(TiledTextureRegion) resourceManager.getResourceValue(info
							.getName()), info);
			gemAnimationPool = new GemAnimationPool(colorlessHashMap, aTexture);

			ArrayList<TaskAnimatedSpriteWithDuration> tempGemAnimation = new ArrayList<TaskAnimatedSpriteWithDuration>();

			for (int i = 0; i < 64; i++) {

				tempGemAnimation.add(gemAnimationPool.getPoolItem(defaultItem));
			}

			for (int i = 0; i < 64; i++) {
				gemAnimationPool.recyclePoolItem(tempGemAnimation.get(i));
			}
		}
	}

	private void createOptionalItemAnimationPool() {

		// Keyed by ice level minus one, matching getIce, which asks for the ice sprite's current
		// tile index set by addIce.
		optionalItemAnimationPool = new OptionalItemAnimationPool(
				optionalItemTextureHashMap);

		if (scene.getLevelData().getLevelType() == 2
				|| scene.getLevelData().getLevelType() == 3) {
			ArrayList<TaskAnimatedSpriteWithDuration> tempOptionalItemAnimation = new ArrayList<TaskAnimatedSpriteWithDuration>();
		}
	}

	private void createPointsPool() {
		// Warms 64 point labels in the scene's Poetsen font.
		pointsPool = new PointsPool(scene.getPoetsenFont());
		ArrayList<Label> pointsArr = new ArrayList<Label>();

		for (int i = 0; i < 64; i++) {

			pointsArr.add(pointsPool.getPoolItem());
		}

		for (int i = 0; i < 64; i++) {
			pointsPool.recyclePoolItem(pointsArr.get(i));
		}
	}

	private void createOptionalItemPool() {
		// Every ice sprite uses the Object1 tiled texture, and its tile index selects the ice
		// level shown.
		optionalItemPool = new TaskTiledSpritePool(
				(TiledTextureRegion) resourceManager
						.getResourceValue("Object1"));
	}

	private void createPools() {
		// getDefaultItem runs first because both the item view pool and the gem animation pool are
		// warmed with that item.
		Item defaultItem = getDefaultItem();

		createItemViewPool(defaultItem);
		createGemAnimationPool(defaultItem);
		createPointsPool();
		createOptionalItemAnimationPool();
		createOptionalItemPool();
	}

	public PointsPool getPointsPool() {
		return pointsPool;
	}

	public HashMap<Integer, TiledTextureRegion> getGemTextureHashMap() {
		return gemTextureHashMap;
	}

	/**
	 * Each ID in the list maps to the resource named "Jewel" plus the ID; duplicates only
	 * overwrite the same entry.
	 */
	private void createTextureHashMap() {

		gemTextureHashMap = new HashMap<Integer, TiledTextureRegion>();
		ArrayList<Integer> ids = new ArrayList<Integer>();

		// Add ids of avaible gems:
		for (int i = 0; i < boardModel.getLevelData().getIDofAvaibleGems().length; i++) {
			// Each available gem adds four variant IDs seven apart, so gems {1, 2} give 1, 8, 15,
			// 22, 2, 9, 16, 23.
			for (int j = 0; j < 4; j++) {
				ids.add(boardModel.getLevelData().getIDofAvaibleGems()[i]
						.getID() + j * 7);
			}
		}

		// ID 29 is always added, and after it every other non-null board item whose ID is neither
		// 0 nor -2 and not already listed.
		ids.add(29);
		for (int i = 0; i < boardModel.getJewels().length; i++)
			for (int j = 0; j < boardModel.getJewels()[0].length; j++)
				if (boardModel.getJewels()[i][j] != null) {
					if (boardModel.getJewels()[i][j].getID() != 0
							&& boardModel.getJewels()[i][j].getID() != -2)
						if (ids.contains(boardModel.getJewels()[i][j].getID()))
							continue;
						else
							ids.add(boardModel.getJewels()[i][j].getID());
				}
		for (Integer id : ids) {
			gemTextureHashMap.put(id, (TiledTextureRegion) resourceManager
					.getResourceValue("Jewel" + id));
		}

	}

	/**
	 * Only available IDs with non-zero probability that GameProcessUtil does not count as gems get
	 * an explosion texture here, keyed by item ID; 29 is always added.
	 */
	private void createExplosionHashMaps() {

		explosionMap = new ExplosionAnimationMap();
		colorlessHashMap = new HashMap<Integer, TiledTextureWithInfo>();

		// Add ids of avaible gems:
		for (int i = 0; i < boardModel.getLevelData().getIDofAvaibleGems().length; i++) {
			if ((boardModel.getLevelData().getIDofAvaibleGems()[i]
					.getProbability() != 0)
					&& (!GameProcessUtil.isGem(boardModel.getLevelData()
							.getIDofAvaibleGems()[i].getID()))) {
				ExplosionInfo info = explosionMap.get(boardModel
						.getLevelData().getIDofAvaibleGems()[i].getID());
				colorlessHashMap.put(boardModel.getLevelData()
						.getIDofAvaibleGems()[i].getID(),
						new TiledTextureWithInfo(
								(TiledTextureRegion) resourceManager
										.getResourceValue(info.getName()), info));
			}
		}

		ExplosionInfo info = explosionMap.get(29);
		colorlessHashMap.put(29,
				new TiledTextureWithInfo(
						(TiledTextureRegion) resourceManager
								.getResourceValue(info.getName()), info));

		// Board cells are read without a null check, so every cell that passes isAvailableCell
		// must hold an item.
		for (int i = 0; i < boardModel.getJewels().length; i++)
			for (int j = 0; j < boardModel.getJewels()[0].length; j++)
				if (GameProcessUtil.isAvailableCell(i, j)) {
					// Colorless board items other than 29 get an explosion texture keyed by their
					// ID.
					if ((boardModel.getJewels()[i][j].getID() != 29)
							&& (boardModel.getJewels()[i][j].getColor() == 0)) {
						if (colorlessHashMap.containsKey(boardModel.getJewels()[i][j])) {
							continue;
						} else {
							ExplosionInfo differentInfo = explosionMap
									.get(boardModel.getJewels()[i][j].getID());
							colorlessHashMap.put(boardModel.getJewels()[i][j]
									.getID(), new TiledTextureWithInfo(
									(TiledTextureRegion) resourceManager
											.getResourceValue(differentInfo
													.getName()), differentInfo));
						}

					}
				}
	}

	/**
	 * An ice cell of level n fills keys n-1 down to 0 when key n-1 is missing. A level-3 cell puts
	 * 2, 1 and 0; a later level-2 or level-1 cell then finds its key and adds nothing.
	 */
	private void createOptionalItemAnimationHashMap() {

		optionalItemAnimationHashMap = new OptionalItemAnimationMap();
		optionalItemTextureHashMap = new HashMap<Integer, TiledTextureWithInfo>();

		for (int i = 0; i < boardModel.getIce().length; i++) {

			for (int j = 0; j < boardModel.getIce()[0].length; j++) {

				if (boardModel.getIce()[i][j] != 0) {

					if (!optionalItemTextureHashMap.containsKey(boardModel
							.getIce()[i][j] - 1)) {

						for (int k = boardModel.getIce()[i][j] - 1; k >= 0; k--) {
							ExplosionInfo info = optionalItemAnimationHashMap
									.get(k);
							optionalItemTextureHashMap.put(k,
									new TiledTextureWithInfo(
											(TiledTextureRegion) resourceManager
													.getResourceValue(info
															.getName()), info));
						}
					}
				}
			}
		}
	}

	private void createHashMaps() {
		// All three maps must be ready before createPools, which builds pools from them.
		createTextureHashMap();
		createExplosionHashMaps();
		createOptionalItemAnimationHashMap();
	}

	/**
	 * The pooled animation is placed at the view's own position and attached to the board only the
	 * first time, since a reused one keeps its parent.
	 */
	public TaskAnimatedSpriteWithDuration getExplosion(ItemView view) {

		TaskAnimatedSpriteWithDuration event = gemAnimationPool.getPoolItem(view.getItem());

		event.setPosition(view.getX(), view.getY());

		if (!event.hasParent()) {
			getBoard().attachChild(event);
		}

		event.setVisible(true);
		return event;
	}

	public TaskAnimatedSpriteWithDuration getIce(TaskTiledSprite ice) {

		TaskAnimatedSpriteWithDuration event = optionalItemAnimationPool
				.getPoolItem(ice.getCurrentTileIndex());

		// Centred on the ice sprite, unlike getExplosion, which uses the view's position as is.
		event.setPosition(ice.getX() + ice.getWidth() / 2, ice.getY()
				+ ice.getHeight() / 2);

		if (!event.hasParent()) {
			getBoard().attachChild(event);
		}

		event.setVisible(true);
		return event;
	}

	public ClippingEntity getContainer() {
		return container;
	}

	public void setContainer(ClippingEntity container) {
		this.container = container;
	}

	public int getzIndex() {
		return zIndex;
	}

	public void setzIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	/**
	 * A pooled view may carry another item's animation and frame, so both are reset before
	 * positioning. The scale centre is set to the middle so later scale effects stay centred on
	 * the cell.
	 */
	public void addItem(int i, int j, Item item) {
		ItemView aItemView = itemViewPool.getPoolItem(item);

		checkAnimation(aItemView);
		checkState(aItemView);

		aItemView.setScaleCenter(aItemView.getWidth() / 2,
				aItemView.getHeight() / 2);
		PointF coordinates = getCoordinates(i, j);
		aItemView.setPosition(coordinates.x, coordinates.y);
		itemView.add(aItemView);

		// Recycled views can still be attached from earlier use, and attaching them again is
		// skipped.
		if (!itemView.get(itemView.size() - 1).hasParent()) {
			board.addItem(itemView.get(itemView.size() - 1));
		}
	}

	private void checkAnimation(ItemView aItemView) {
		aItemView.stopAnimation();
		Item item = aItemView.getItem();

		if (item.isPermanentlyAnimated()) {
			// The duration array is sized rows times columns, but only the first getNumberOfFrames
			// entries get 60 ms and the rest stay 0.
			long[] temp = new long[item.getNumberOfRows()
					* item.getNumberOfColumns()];
			for (int i = 0; i < item.getNumberOfFrames(); i++) {
				temp[i] = 60;
			}

			aItemView.animate(temp, true);
		}
	}

	private void checkState(ItemView aItemView) {

		Item item = aItemView.getItem();
		// State n above zero shows tile n-1; state 0 leaves the current tile as it is.
		if (item.getState() > 0 ) {
			aItemView.setCurrentTileIndex(item.getState() - 1);
		}
	}

	public void refreshItem(ItemView aItemView) {
		// Switches to the Jewel2 texture whatever the view's item is.
		aItemView
				.setmTextureRegion((TiledTextureRegion) resourceManager
						.getResourceValue("Jewel2"));
	}

	public ItemViewPool getItemViewPool() {
		return itemViewPool;
	}

	public void setItemViewPool(ItemViewPool itemViewPool) {
		this.itemViewPool = itemViewPool;
	}

	public TaskTiledSprite addIce(int i, int j, int currentTileIndex) {
		TaskTiledSprite aIce = optionalItemPool.getPoolItem();
		// Same placement formula as getCoordinates, and the sprite goes into the ice clip layer
		// rather than the gem layer.
		aIce.setPosition(StagePosition.applyH(paddingX + i * size), StagePosition
				.applyV(paddingY + j * size));
		// Ice level is one-based, so level 2 shows tile 1.
		aIce.setCurrentTileIndex(currentTileIndex - 1);
		ices.add(aIce);
		board.addIce(ices.get(ices.size() - 1));
		return aIce;
	}
	
	/**
	 * k and l pick the edge of cell (i, j): the sprite is centred on grid column i+k and starts at
	 * grid row j+l. When k is 0 it is turned -90 degrees about its top centre. Each call creates a
	 * new sprite that goes into the gem clip layer.
	 */
	public void addWall(int i, int j, int k, int l) {
		TextureRegion textureRegion = (TextureRegion) resourceManager.getResourceValue("Wall");
		TaskSprite aWall = new TaskSprite(0,0, textureRegion, 99);
		aWall.setPosition(StagePosition.applyH(paddingX + (i + k) * size) - aWall.getWidth() / 2, 
				StagePosition.applyV(paddingY + (j + l) * size)); 
		if (k == 0) {
			aWall.setRotationCenter(aWall.getWidth() / 2, 0);
			aWall.setRotation(-90);
		}
		walls.add(aWall);
		board.addItem(walls.get(walls.size() - 1));
	}

	public void addTeleport(Teleport teleport) {
		TiledTextureRegion entranceTexture = (TiledTextureRegion) resourceManager.getResourceValue("EntrancePortal");
		TiledTextureRegion exitTexture = (TiledTextureRegion) resourceManager.getResourceValue("ExitPortal");
		PointF startPoint = getCoordinates(teleport.getEntrance().x, 
				teleport.getEntrance().y);
		PointF endPoint = getCoordinates(teleport.getExit().x,
				teleport.getExit().y);
		
		// Sprites are placed in unscaled units, while TeleportView receives scaled cell
		// coordinates from getCoordinates.
		TaskAnimatedSprite entranceSprite = new TaskAnimatedSprite(paddingX + teleport.getEntrance().x * size, 
				paddingY + teleport.getEntrance().y * size, entranceTexture.deepCopy(), 0, 100);
		TaskAnimatedSprite exitSprite = new TaskAnimatedSprite(paddingX + teleport.getExit().x * size, 
				paddingY + teleport.getExit().y * size, exitTexture.deepCopy(), 0, 100);
		TeleportView teleportView = new TeleportView(entranceSprite, exitSprite, startPoint.x, 
				startPoint.y, endPoint.x, endPoint.y, getSize());
		teleportView.getTeleportEntrance().animate(50, true);
		board.attachChild(teleportView.getTeleportEntrance());
		teleportView.getTeleportExit().animate(50, true);
		teleportView.getTeleportExit().setRotationCenterWithoutTransformation(teleportView.getTeleportExit().getWidth() / 2,
				teleportView.getTeleportExit().getHeight() / 2);
		// The exit portal is turned 180 degrees about its centre, and both portals go straight
		// onto the board outside the clip layers.
		teleportView.getTeleportExit().setRotation(180);
		board.attachChild(teleportView.getTeleportExit());
		teleports.add(teleportView);
	}

	public ArrayList<TeleportView> getTeleports() {
		return teleports;
	}

	public void setTeleports(ArrayList<TeleportView> teleports) {
		this.teleports = teleports;
	}

	public ArrayList<TaskTiledSprite> getIces() {
		return ices;
	}

	public void setIces(ArrayList<TaskTiledSprite> ices) {
		this.ices = ices;
	}

	public static int getContainerSize() {
		return containerSize;
	}

	public static void setContainerSize(int containerSize) {
		BoardView.containerSize = containerSize;
	}

	public void setItemsVisible(boolean visible) {
		for (ItemView itemView : itemView) {
			itemView.setVisible(visible);
		}
	}

	public void setBoardVisible(boolean visible) {
		board.setVisible(visible);
	}

	public float getSize() {
		return size;
	}
	
	public float getPaddingX() {
		return paddingX;
	}
	
	public float getPaddingY() {
		return paddingY;
	}
	
	public void setPadding(float paddingX, float paddingY) {
		this.paddingX = paddingX;
		this.paddingY = paddingY;
	}

	public void setSize(float size) {
		this.size = size;
	}

	/**
	 * Reads the outer view's model, size, resources and container, so it can only be built after
	 * the outer constructor has set the container.
	 */
	public class BoardEntity extends Entity implements Scene.ITouchArea {

		private float baseX, baseY;
		private ArrayList<TaskSprite> sprites;
		private Random random;
		private ClippingEntity iceContainer;
		private Entity underGemLayer;
		private ClippingEntity gemContainer;
		private TaskSprite highlightSprite;
		private IEntityModifier highlightAnimation;
		

		public BoardEntity(float aX, float aY) {
			super(aX, aY);
			this.baseX = aX;
			this.baseY = aY;
			sprites = new ArrayList<TaskSprite>();
			random = new Random();
			int[][] matrix = boardModel.getMatrix();
			for (int i = 0; i < matrix.length; i++) {
				for (int j = 0; j < matrix[0].length; j++) {

					// Matrix values -1 and -2 get grass tiles; every other cell gets a regular
					// tile.
					if ((matrix[i][j] == -1) || (matrix[i][j] == -2))
						addGrass(i, j);
					else
						addSprite(i, j);
				}
			}
			
			// Top of the clip area: the scaled height of the empty rows, plus the container's Y
			// and the scene top padding. With 2 empty rows of 59 that is applyV(118) plus those
			// two values.
			float rectanglePaddingTop = StagePosition.applyV(numberOfEmptyUp * size) + 
			container.getY() + Constants.GAME_SCENE_TOP_PADDING;

			// With the defaults the clip is 480 - 4 = 476 units wide and 480 + 4 - 118 = 366 tall;
			// the ice and gem layers share the same rectangle.
			iceContainer = new ClippingEntity(0, 0, Math.round(StagePosition.applyH(
					containerSize - boardOffsetX)),
					Math.round(StagePosition.applyV(containerSize + boardOffsetY - numberOfEmptyUp * size)), 0, rectanglePaddingTop);
			attachChild(iceContainer);
			underGemLayer = new Entity();
			attachChild(underGemLayer);
			gemContainer = new ClippingEntity(0, 0, Math.round(StagePosition.applyH(
					containerSize - boardOffsetX)),
					Math.round(StagePosition.applyV(containerSize + boardOffsetY - numberOfEmptyUp * size)), 0, rectanglePaddingTop);
			attachChild(gemContainer);
			
			// Highlight fades in and out with a 0.8 s cycle for as long as it exists; selectTile
			// restarts it.
			highlightAnimation = new LoopEntityModifier(new SequenceEntityModifier(
					new AlphaModifier(0.4f, 0, 1f),	new AlphaModifier(0.4f, 1f, 0)));
		
			
			highlightSprite = new TaskSprite(0, 0, (TextureRegion)resourceManager.getResourceValue("TileHighlight"));
			highlightSprite.registerEntityModifier(highlightAnimation);
			highlightSprite.setVisible(false);
			attachChild(highlightSprite);
		}

		public void addSprite(int i, int j) {
			// Picks one of four tile textures at random, then shifts the tile down by the model's
			// first processing row in cells.
			String resName = "TileBrandNew" + (random.nextInt(4) + 1);
			TaskSprite aSprite = new TaskSprite(i * size, j * size,
					(TextureRegion) resourceManager.getResourceValue(resName),
					0);
			PointF pf = getCoordinates(i, j);
			aSprite.setPosition(pf.x, pf.y);
			aSprite.setPosition(aSprite.getX(), aSprite.getY() + 
					StagePosition.applyV(boardModel.getFistIndexofProcessing() * size));
			sprites.add(aSprite);
			attachChild(aSprite);
			// Sorting after each add keeps the children in z order as tiles arrive.
			sortChildren();
		}

		public void addGrass(int i, int j) {
			String resName = "TileGrass" + (random.nextInt(7) + 1);
			TaskSprite aSprite = new TaskSprite(i * size, j * size,
					(TextureRegion) resourceManager.getResourceValue(resName),
					0);
			PointF pf = getCoordinates(i, j);
			aSprite.setPosition(pf.x, pf.y);
			aSprite.setPosition(aSprite.getX(), aSprite.getY() + 
					StagePosition.applyV(boardModel.getFistIndexofProcessing() * size));
			sprites.add(aSprite);
			attachChild(aSprite);

			// A random border overlay from four textures goes on top of each grass tile, and it
			// also joins sprites, so it counts for touch and size.
			resName = "TileGrassBorder" + (random.nextInt(4) + 1);
			TaskSprite aPebbleSprite = new TaskSprite(i * size, j * size,
					(TextureRegion) resourceManager.getResourceValue(resName),
					0);
			pf = getCoordinates(i, j);
			aPebbleSprite.setPosition(pf.x, pf.y);

			aPebbleSprite.setPosition(aPebbleSprite.getX(), aPebbleSprite.getY() + 
					StagePosition.applyV(boardModel.getFistIndexofProcessing() * size));
			sprites.add(aPebbleSprite);
			attachChild(aPebbleSprite);
		}

		public void resetBoard(float dt) {
			// Puts the entity back at its scaled base position and moves every tile and grass
			// sprite up by dt.
			setPosition(StagePosition.applyH(baseX), StagePosition.applyV(baseY));
			for (TaskSprite sprite: sprites) {
				sprite.setPosition(sprite.getX(), sprite.getY() - dt);
			}
		}

		@Override
		public boolean contains(float pX, float pY) {
			// The touch area is the union of tile and grass sprites, so empty space between them
			// does not count.
			for (TaskSprite sprite: sprites) {
				if (sprite.contains(pX, pY))
					return true;
			}
			return false;
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			for (TaskSprite s: sprites) {
				if (s.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY)) {
					return true;
				}
			}
			return false;
		}
		
		public float getHeight() {
			if (sprites.size() != 0) {
				// The matrix loops add the highest column and row last, so the last sprite marks
				// the bottom-right cell; the result is 0 when no sprites exist.
				return sprites.get(sprites.size() - 1).getY() + StagePosition.applyV(size);
			} else {
				return 0;
			}
		}
		
		public float getWidth() {
			if (sprites.size() != 0) {
				return sprites.get(sprites.size() - 1).getX() + StagePosition.applyH(size);
			} else {
				return 0;
			}
		}
		
		public void show(IEntityModifier.IEntityModifierListener listener) {
			for (ItemView item: itemView) {
				item.registerEntityModifier(new AlphaModifier(1f, 0, 1));
			}
			for (int i = 0; i < sprites.size(); i++) {
				// All fades start together and last 1 s, so only the last sprite carries the
				// listener, which then fires once; with no sprites it never fires.
				if (i == sprites.size() - 1)
					sprites.get(i).registerEntityModifier(new AlphaModifier(1f, 0, 1, listener));
				else
					sprites.get(i).registerEntityModifier(new AlphaModifier(1f, 0, 1));
			}
		}

		public ClippingEntity getGemContainer() {
			return gemContainer;
		}
		
		public void addItem(Entity item) {
			// Sorting after each attach keeps walls and gems drawn in z order.
			gemContainer.attachChild(item);
			gemContainer.sortChildren();
		}
		
		public void addIce(Entity ice) {
			iceContainer.attachChild(ice);
			iceContainer.sortChildren();
		}

		public Entity getContainer() {
			return gemContainer;
		}
		
		public void selectTile(int x, int y) {
			PointF coordinates = getCoordinates(x, y);
			// Drawn 3 scaled units up and left of the cell corner, and the fade is reset so it
			// starts from alpha 0.
			highlightSprite.setPosition(coordinates.x - StagePosition.applyH(3), 
					coordinates.y - StagePosition.applyV(3));
			highlightSprite.setVisible(true);
			highlightAnimation.reset();
		}
		
		public void unselectTile() {
			highlightSprite.setVisible(false);
		}

		public Entity getUnderGemLayer() {
			return underGemLayer;
		}
	}

	public TaskTiledSpritePool getOptionalItemPool() {
		return optionalItemPool;
	}

	public void setOptionalItemPool(TaskTiledSpritePool optionalItemPool) {
		this.optionalItemPool = optionalItemPool;
	}

	public void registerTouchArea(Scene scene) {
		// Registers the board, non-null item views and ice sprites; walls and teleports are not
		// registered.
		scene.registerTouchArea(board);
		for (ItemView itemview : itemView) {
			if (itemview != null) {
				scene.registerTouchArea(itemview);
			}
		}

		for (TaskTiledSprite ice : ices) {

			if (ice != null)
				scene.registerTouchArea(ice);
		}
	}

	public void registerAlphaModifier(float duration, float fromAlpha,
			float toAlpha, IEntityModifier.IEntityModifierListener listener) {
		// Fades the whole board entity and reports to the caller's listener.
		AlphaModifier am = new AlphaModifier(duration, fromAlpha, toAlpha,
				listener);

		am.addModifierListener(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}
		});
		board.registerEntityModifier(am);
	}

	public PointF getCoordinates(int i, int j) {
		// Cell (i, j) becomes scaled (paddingX + i*size, paddingY + j*size), so (3, 1) with zero
		// padding gives applyH(177), applyV(59).
		return new PointF(StagePosition.applyH(paddingX + i * size), StagePosition
				.applyV(paddingY + j * size));
	}

	public GameScene getScene() {
		return scene;
	}

	public void setScene(GameScene scene) {
		this.scene = scene;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public IResourceManager getResourceManager() {
		return resourceManager;
	}

	public int getIindex(ItemView item) {
		// Rounds position over width, so x = 118 with width 59 gives column 2.
		return Math.round(item.getX() / item.getWidth());
	}

	public int getJindex(ItemView item) {
		return Math.round(item.getY() / item.getHeight());
	}

	public void resetBoard(BoardHashMaps maps) {
		// Read before board.resetBoard moves the board back to its base. With 2 empty rows, size
		// 59, board Y 0 and scale 1, offsetY is -118, so tiles, items, walls and goal line all
		// move down 118.
		float offsetY = StagePosition.applyV(-numberOfEmptyUp * size) - board.getY();
		board.resetBoard(offsetY);
		for (int i = 0; i < boardModel.getJewels().length; i++)
			for (int j = 0; j < boardModel.getJewels()[0].length; j++) {
				if ((boardModel.getJewels()[i][j] != null) && 
						boardModel.getJewels()[i][j].getID() != 0) {
					// Every non-empty jewel must have a view in the map, or this lookup leaves
					// view null.
					ItemView view = maps.getModelViewHashMap().get(boardModel.getJewels()[i][j]);
					view.setPosition(view.getX(), view.getY() - offsetY);
				}
			}
		for (TaskSprite wall: walls) {
			wall.setPosition(wall.getX(), wall.getY() - offsetY);
		}
		// Only the two dig scene types have a goal line, and it moves with the board.
		TaskSprite goalLine = null;
		if (scene instanceof DirtMoveBasedGameScene) {
			goalLine = ((DirtMoveBasedGameScene) scene).getDigGoalLine();
		} else if (scene instanceof DirtTimeBasedGameScene) {
			goalLine = ((DirtTimeBasedGameScene) scene).getDigGoalLine();
		}
		if (goalLine != null) {
			goalLine.setPosition(goalLine.getX(), goalLine.getY() - offsetY);
		}
	}
}
