/*
 * Turns touches and booster choices into moves on the match-three board, handing the actual work
 * to a GameProcessor built in the constructor and sharing a BoardHashMaps with GameProcessUtil. A
 * tap on a stackable item selects it, and a second tap on a grid neighbour or a drag from the
 * selected item swaps the pair through gameProcessor.process. A booster is chosen with setBooster,
 * which may preselect a random target; tapping can then retarget it, and activateBooster fires it.
 * If animations are still running, activation is deferred until the processor's animation-finish
 * callback, and while tap restriction is on only items in activeItems respond.
 */
package com.velnenix.berryking.control.game;

import android.graphics.Point;

import com.velnenix.berryking.control.game.blockProcessor.ButterflyProcessor;
import com.velnenix.berryking.control.game.idle.IdleProcessor;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.events.AnimationFinishEvent;
import com.velnenix.berryking.scenes.gameScenes.events.IAnimationFinishListener;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class GameControl {

	private BoardHashMaps boardHashmaps;
	private IResourceManager resourceManager;
	private BoardModel boardModel;
	private BoardView boardView;
	private GameProcessor gameProcessor;
	private IAnimationFinishListener animationFinishListener;
	private GameScene scene;

	/**
	 * Item picked by the first tap, or null when no item is waiting for a partner.
	 */
	private ItemView taped = null;
	/**
	 * True from a tap on a stackable item until the next action-up or scroll; processScroll only
	 * treats a drag as a swap inside this window.
	 */
	private boolean isTaped = false;
	/**
	 * Booster id in use, 0 meaning none; activateBooster maps each id to its action.
	 */
	private int currentBooster = 0;
	/**
	 * Board cell (i, j) the booster aims at, or (-1, -1) when none; the same Point is reused and
	 * passed to boardView after each change.
	 */
	private Point boosterTarget;
	private boolean selectingBoosterTarget;

	private Random random;
	/**
	 * Set when activateBooster is called mid-animation, so the animation-finish listener retries
	 * it later.
	 */
	private boolean waitingToActivateBooster;
	private boolean boosterRotationHorizontal;
	private boolean tapRestricted;
	/**
	 * Only consulted while tapRestricted is true.
	 */
	private ArrayList<ItemView> activeItems;

	public GameControl(BoardModel modelView, BoardView boardView, IResourceManager resourceManager, GameScene gameScene){
		this.resourceManager = resourceManager;
		this.boardModel = modelView;
		this.boardView = boardView;
		this.scene = gameScene;
		boardHashmaps = new BoardHashMaps();
		GameProcessUtil.setBoardHashMaps(boardHashmaps);
		boosterTarget = new Point();
		gameProcessor = new GameProcessor(modelView, boardView, boardHashmaps, resourceManager, gameScene);
		random = new Random();
		// Retries a deferred activation when the processor reports its animation done;
		// activateBooster rechecks and may defer again.
		animationFinishListener = new IAnimationFinishListener() {
			
			@Override
			public void onAnimationFinished(AnimationFinishEvent event) {
				if(waitingToActivateBooster){
					activateBooster();
				}
			}
		};
		gameProcessor.addAnimationFinishListener(animationFinishListener);
	}

	public int getCurrentBooster() {
		return currentBooster;
	}

	public void activateBooster() {
		// A finished animation clears the flag here, so a later finish event will not fire the
		// same booster a second time.
		waitingToActivateBooster = !isAnimationFinished();
		if(waitingToActivateBooster){
			return;
		}
		// Id 2 blasts a row or a column, depending on setBoosterDirection. Ids 1, 5 and 8 act
		// without a target, and the other ids act on boosterTarget. An unknown id does nothing,
		// but still passes through the reset below.
		switch (currentBooster){
		case 2:
			if(boosterRotationHorizontal){
				blastingJewelHorizontal(boosterTarget);
			}else{
				blastingJewelVertical(boosterTarget);
			}
			break;
		case 1:
			tnt();
			break;
		case 4:
			bomb(boosterTarget);
			break;
		case 6:
			crystal(boosterTarget);
			break;
		case 3:
			breakIce(boosterTarget);
			break;
		case 5:
			shuffle();
			break;
		case 9:
			removeButterfly(boosterTarget);
			break;
		case 8:
			dirtBlaster();
			break;
		}
		
		// The booster state is reset and hints turned back on regardless of what the helper
		// returned.
		boosterTarget.set(-1, -1);
		selectingBoosterTarget = false;
		turnOnPotentialMatch();

		currentBooster = 0;
		boardView.setBoosterTarget(boosterTarget);
	}
	
	/**
	 * Switching to a targeted booster disables potential-match hints and preselects a random
	 * target: a random ice for id 3, the current cell of a random butterfly for id 9, and
	 * otherwise a random item that GameProcessUtil counts as a simple gem. Random.nextInt throws
	 * when the chosen list is empty.
	 */
	public void setBooster(int boosterID){
		// these boosters (and no booster) need no target on the board
		if (boosterID == 5 || boosterID == 1 || boosterID == 8 ||
				boosterID == 0) {
			boosterTarget.set(-1, -1);
			selectingBoosterTarget = false;
			turnOnPotentialMatch();
		}else{
			selectingBoosterTarget = true;
			turnOffPotentialMatch();
			if(boosterID == 3){
				int randIndex = random.nextInt(boardView.getIces().size());
				TaskTiledSprite tiledSprite = boardView.getIces().get(randIndex);
				boosterTarget.set(tiledSprite.getIindex(), tiledSprite.getJindex());
			} else if(boosterID == 9){
				ArrayList<ButterflyProcessor> butterflyProcessors = gameProcessor.getBlockProcessor().getButterflyProcessors();
				int buterflyIndex = random.nextInt(butterflyProcessors.size());
				Point butterflyPosition = butterflyProcessors.get(buterflyIndex).getCurrentButterflyPosition();
				boosterTarget.set(butterflyPosition.x, butterflyPosition.y);
			} else{
				int randIndex = random.nextInt(boardView.getItemView().size());
				ItemView randomItem = boardView.getItemView().get(randIndex);
				// Redraws random items until one is a simple gem.
				while (!GameProcessUtil.isSimpleGem(randomItem.getItem().getID()) && 
						!GameProcessUtil.isSimpleGem(randomItem.getItem().getID())) {
					randIndex = random.nextInt(boardView.getItemView().size());
					randomItem = boardView.getItemView().get(randIndex);
				}
				boosterTarget.set(boardView.getIindex(randomItem), boardView.getJindex(randomItem));
			}
		}
		boardView.setBoosterTarget(boosterTarget);
		currentBooster = boosterID;
	}

	public void setBoosterDirection(boolean horizontal){
		boosterRotationHorizontal = horizontal;
	}

	public GameProcessor getGameProcessor(){
		return gameProcessor;
	}

	public void setGameProcessor(GameProcessor gameProcessor) {
		this.gameProcessor = gameProcessor;
	}

	/**
	 * A touch-down is ignored while the processor animates but is still consumed; a touch-up
	 * always clears the tap flag. Other actions return false so the caller can handle them.
	 */
	public boolean processTap(TouchEvent sceneTouchEvent, Scene.ITouchArea pTouchArea) {
		if (sceneTouchEvent.isActionDown()) {
			if(!gameProcessor.isAnimating) {
				onActionDown(pTouchArea);
			}
			return true;
		} else if (sceneTouchEvent.isActionUp()) {
			onActionUp();
			return true;
		}
		return false;
	}

	public BoardHashMaps getBoardHashmaps() {
		return boardHashmaps;
	}

	private void onActionDown(Scene.ITouchArea pTouchArea) {
		if(selectingBoosterTarget){
			// Starting from the current target means a tap on something ineligible keeps the
			// previous choice.
			int i = boosterTarget.x;
			int j = boosterTarget.y;
			if(currentBooster == 3){
				for(int u = 0;u<boardView.getIces().size(); u++){
					TaskTiledSprite taskTiledSprite = boardView.getIces().get(u);
					if(taskTiledSprite.equals(pTouchArea)){
						i = taskTiledSprite.getIindex();
						j = taskTiledSprite.getJindex();
						break;
					}
				}
			}else{
				for(int u = 0;u<boardView.getItemView().size(); u++){
					ItemView itemView = boardView.getItemView().get(u);
					if(itemView.equals(pTouchArea)){
						if(GameProcessUtil.isSimpleGem(itemView.getItem().getID()) ||
								GameProcessUtil.isSimpleGem(itemView.getItem().getID())){
							i = boardView.getIindex(itemView);
							j = boardView.getJindex(itemView);
						}
						break;
					}
				}
			}
			// Under restriction, the chosen cell must hold an active item or the tap is dropped.
			if (tapRestricted && !activeItems.contains(boardView.getItemView(i, j))) {
				return;
			}
			boosterTarget.set(i, j);
			boardView.setBoosterTarget(boosterTarget);
		}else{
			for(int i = 0;i<boardView.getItemView().size(); i++){
				ItemView itemView = boardView.getItemView().get(i);
				if (tapRestricted && !activeItems.contains(itemView)) {
					continue;
				}
				if(itemView.equals(pTouchArea) && isAnimationFinished()){
					boardTap(itemView);
					break;
				}
			}
		}
	}

	/**
	 * Only stackable items react. A first tap selects the item, and a tap on a grid neighbour
	 * swaps the pair and clears the selection. A tap on a non-neighbour moves the selection there,
	 * and tapping the selected item again deselects it.
	 */
	public void boardTap(ItemView itemView) {
		if (itemView.getItem().isStackable()) {
			isTaped = true;
			boardView.getBoard().selectTile(boardView.getIindex(itemView), boardView.getJindex(itemView));
			GameSceneSounds.tileTapSound.play();
			if (taped == null) {
				taped = itemView;
			} else {
				if (!taped.equals(itemView)) {
					if (isNeighbors(itemView, taped)) {
						gameProcessor.process(itemView, taped);
						taped = null;
						isTaped = false;
					} else {
						taped = itemView;
					}
				} else {
					itemView.unselectItem();
					boardView.getBoard().unselectTile();
					taped = null;
					isTaped = false;
				}
			}
		}
	}

	private void onActionUp() {
		isTaped = false;
	}

	/**
	 * A drag just after a tap swaps the tapped item with its neighbour in the dominant drag
	 * direction. For distances (-12, 5), |-12| > |5| gives dx = -1 and dy = 0, so the target is
	 * (i-1, j). The flag is cleared first, so one drag swaps at most once.
	 */
	public void processScroll(TouchEvent pSceneTouchEvent, float pDistanceX, float pDistanceY){
		if(!gameProcessor.isAnimating && isTaped){
			isTaped = false;
			int dy = 0;
			int dx = 0;
			if (Math.abs(pDistanceX) > Math.abs(pDistanceY)) {
				dx = (int) Math.signum(pDistanceX);
			} else {
				dy = (int) Math.signum(pDistanceY);
			}
			int targetIIndex = boardView.getIindex(taped) + dx;
			int targetJIndex = boardView.getJindex(taped) + dy;
			// isLegal is tested before the jewel array is indexed, and the target must also be
			// stackable.
			if(GameProcessUtil.isLegal(targetIIndex, targetJIndex) && 
					boardModel.getJewels()[targetIIndex][targetJIndex].isStackable()){
				// Maps the model jewel back to its view through the shared hash map.
				ItemView targetItemView = boardHashmaps.getModelViewHashMap().get(boardModel.getJewels()[targetIIndex][targetJIndex]);
				// With restriction on, both ends of the swap must be active items.
				if (!tapRestricted || (activeItems.contains(taped) && activeItems.contains(targetItemView))) {
					gameProcessor.process(taped, targetItemView);
					taped = null;
				}
			}
		}
	}

	/**
	 * Neighbours share an edge: |di| + |dj| = 1, so a diagonal (sum 2) and the same cell (sum 0)
	 * both fail.
	 */
	private boolean isNeighbors(ItemView itemView, ItemView itemView2) {
		int i = Math.abs(boardView.getIindex(itemView) - boardView.getIindex(itemView2)) +
				Math.abs(boardView.getJindex(itemView) - boardView.getJindex(itemView2));
		return i == 1;
	}
	
	public boolean isAnimationFinished(){
		return !gameProcessor.isAnimating;
	}
	
    /**
     * The processor is marked as animating before the gems are hidden, so taps are ignored during
     * the shuffle.
     */
    public void shuffle() {
		gameProcessor.isAnimating = true;
		gameProcessor.hideGems();
	}

    public void tnt(){
    	gameProcessor.tnt();
    }
    
    public void dirtBlaster() {
    	gameProcessor.dirtBlaster();
    }
    
    /**
     * Idle processing stops and the block processor's flyAway runs before the bonus bomb is set.
     */
    public void setBonusBombs(int bombType, GameScene scene) {
		gameProcessor.getIdleProcessor().stop();
		gameProcessor.getBlockProcessor().flyAway();
		gameProcessor.setBonusBomb(bombType, scene);
	}
    
	private void breakIce(Point point){
		if(gameProcessor.breakIce(point.x, point.y)){
			currentBooster = 0;
		}
	}

	private void removeButterfly(Point point){
		if(gameProcessor.removeButterfly(point.x, point.y)){
			currentBooster = 0;
		}
	}

	/**
	 * A true result also drops any pending tap selection.
	 */
	private void blastingJewelHorizontal(Point point){
		if(gameProcessor.blastingJewelHorizontal(point.x, point.y)){
			currentBooster = 0;
			taped = null;
		}
	}

	private void blastingJewelVertical(Point point){
		if(gameProcessor.blastingJewelVertical(point.x, point.y)){
			currentBooster = 0;
			taped = null;
		}
	}

    private void bomb(Point point){
    	if(gameProcessor.bomb(point.x, point.y)){
    		currentBooster = 0;
			taped = null;
		}
    }
    
    private void crystal(Point point){
    	if(gameProcessor.crystal(point.x, point.y)){
    		currentBooster = 0;
    		taped = null;
    	}
    }
    
    public ItemView getTappedItem(){
    	return taped;
    }

	public void unselectTappedItem() {
		if (taped != null) {
			taped.unselectItem();
			boardView.getBoard().unselectTile();
			taped = null;
		}
	}
	
	public void hidePotentialMatch(){
		gameProcessor.hidePotentialMatch();
	}
	
	public void setBoosterTarget(int iIndex, int jIndex){
		boosterTarget.set(iIndex, jIndex);
		boardView.setBoosterTarget(boosterTarget);
	}
	
	/**
	 * Turning restriction on creates an empty list if none exists, so the contains checks never
	 * hit null; until setActiveItems supplies items, every guarded tap is refused.
	 */
	public void setTapRestricted(boolean tapRestricted) {
		this.tapRestricted = tapRestricted;
		if (tapRestricted && activeItems == null) {
			activeItems = new ArrayList<ItemView>();
		}
	}
	
	public void setActiveItems(ArrayList<ItemView> activeItems) {
		this.activeItems = activeItems;
	}
	
	public void turnOffPotentialMatch() {
		gameProcessor.getPotentialMatchChecker().setAvailable(false);
		gameProcessor.getPotentialMatchChecker().hidePotentialMatch();
	}
	
	/**
	 * Any current hint is hidden before one is shown again.
	 */
	public void turnOnPotentialMatch() {
		gameProcessor.getPotentialMatchChecker().setAvailable(true);
		gameProcessor.getPotentialMatchChecker().hidePotentialMatch();
		gameProcessor.getPotentialMatchChecker().showPotentialMatch();
	}
	
	/**
	 * Idle processing stops before the grand finale plays.
	 */
	public void showGrandFinal() {
		gameProcessor.getIdleProcessor().stop();
		gameProcessor.playGrandFinal();
	}
	
	public IdleProcessor getIdleProcessor() {
		return gameProcessor.getIdleProcessor();
	}
}
