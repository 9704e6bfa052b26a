/*
 * Runs a match-three board. Each player swap, booster or end-of-level effect is worked out fully
 * on the BoardModel first: swap, super-gem effects, falls and cascading match deletion. The
 * BoardView then replays it through animations, and their completion callbacks (onSwipeFinished,
 * onSuperGemProcessorFinished, onDeleteMatchesFinished, onGemFallFinished) each start the next
 * step. onGemFallFinished is the single decision point: it starts the first deletion pass, swaps
 * back a swap that deleted nothing, runs another cascade, or ends the turn with a stone shift,
 * bonus bomb, grand final, rest animation, blocked-item step or hint. The flags isSuperGemsFalled
 * and isAnimating carry this chain's state between callbacks. Results reach the scene through
 * typed listener lists.
 */
package com.velnenix.berryking.control.game;

import android.graphics.Point;

import com.velnenix.berryking.control.game.blockProcessor.BlockProcessor;
import com.velnenix.berryking.control.game.gemreaction.ObjectsForView;
import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.control.game.idle.IdleProcessor;
import com.velnenix.berryking.control.game.spiderProcessor.ISpiderCallBack;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.events.AnimationFinishEvent;
import com.velnenix.berryking.scenes.gameScenes.events.DirtEvent;
import com.velnenix.berryking.scenes.gameScenes.events.ExtraModeEvent;
import com.velnenix.berryking.scenes.gameScenes.events.IAnimationFinishListener;
import com.velnenix.berryking.scenes.gameScenes.events.IDirtListener;
import com.velnenix.berryking.scenes.gameScenes.events.IExtraModeListener;
import com.velnenix.berryking.scenes.gameScenes.events.IIceListener;
import com.velnenix.berryking.scenes.gameScenes.events.IMovesListener;
import com.velnenix.berryking.scenes.gameScenes.events.IPointsListener;
import com.velnenix.berryking.scenes.gameScenes.events.IShuffleFinishListener;
import com.velnenix.berryking.scenes.gameScenes.events.IShuffleStartListener;
import com.velnenix.berryking.scenes.gameScenes.events.IceEvent;
import com.velnenix.berryking.scenes.gameScenes.events.MovesEvent;
import com.velnenix.berryking.scenes.gameScenes.events.PointsEvent;
import com.velnenix.berryking.scenes.gameScenes.events.ShuffleFinishEvent;
import com.velnenix.berryking.scenes.gameScenes.events.ShuffleStartEvent;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.util.Callback;

/**
 * Receives the completion callbacks of the swiper, deleters, fall processors and stone processor
 * through IEventListener, and spider completion through ISpiderCallBack.
 */
public class GameProcessor implements IEventListener, ISpiderCallBack {

	private GameScene scene;
	private BoardModel boardModel;
	private BoardView boardView;
	private BoardHashMaps boardHashmaps;
	private IResourceManager resourceManager;
	private PointsCounter pointsCounter;
	protected ReactionMap reactionMap;
	private int levelType;
	private MatchFinder matchFinder;
	private Swiper swiper;
	private SuperGemProcessor superGemProcessor;
	private MatchDeleter matchDeleter;
	private GemFallProcessor gemFallProcessor;
	/**
	 * A second GemFallProcessor, used for falls caused by super gems, grand finals and boosters;
	 * gemFallProcessor handles falls after ordinary match deletion.
	 */
	private GemFallProcessor superGemFallProcessor;
	private PotentialMatchChecker potentialMatchChecker;
	private GrandFinalProcessor grandFinalProcessor;
	private StoneProcessor stoneProcessor;
	private IdleProcessor idleProcessor;
	/**
	 * Set to true by a player swap and to false by afterNoMatchesUpdate.
	 */
	protected boolean isBySwipe;
	private BlockProcessor blockProcessor;
	/**
	 * When true, the end-of-turn branch of onGemFallFinished runs showRestAnimation instead of the
	 * hint.
	 */
	private boolean isNeedToShowRestAnimation = false;
	private ItemView itemView1;
	private ItemView itemView2;
	private ObjectsForView objectsForView = new ObjectsForView();
	/**
	 * Once set by playGrandFinal, each end of turn replays the grand final while GameProcessUtil
	 * still reports available super gems.
	 */
	private boolean isNeedToPlayGrandFinal = false;

	
	/**
	 * Flag is true when special gems is falled and hidden
	 */
	private boolean isSuperGemsFalled = false;
	
	/**
	 * Flag is true when gems model and view is animate
	 */
	public boolean isAnimating = false;
	
	/**
	 * Number os iteration from last delete to potential match
	 */
	private int numberOfItenration = 0;
	

	public IdleProcessor getIdleProcessor() {
		return idleProcessor;
	}

	public ObjectsForView getObjectsForView() {
		return objectsForView;
	}

	public void setObjectsForView(ObjectsForView objectsForView) {
		this.objectsForView = objectsForView;
	}

	public GameScene getScene() {
		return scene;
	}

	public void setScene(GameScene scene) {
		this.scene = scene;
	}

	public PotentialMatchChecker getPotentialMatchChecker() {
		return potentialMatchChecker;
	}

	public void setPotentialMatchChecker(PotentialMatchChecker potentialMatchChecker) {
		this.potentialMatchChecker = potentialMatchChecker;
	}

	public PointsCounter getPointsCounter() {
		return pointsCounter;
	}

	public void setPointsCounter(PointsCounter pointsCounter) {
		this.pointsCounter = pointsCounter;
	}

	/**
	 * Construction order matters: the deleters need AbstractDeleter initialised, prepareItemViews
	 * needs the checker, finder and deleter, and board views are created only after the model has
	 * been cleared of matches.
	 */
	public GameProcessor(BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashMaps,
			IResourceManager resourceManager, GameScene scene) {
		this.scene = scene;
		this.boardModel = boardModel;
		this.boardView = boardView;
		this.boardHashmaps = boardHashMaps;
		this.resourceManager = resourceManager;
		pointsCounter = new PointsCounter(boardModel);
		reactionMap = new ReactionMap(boardModel, boardView, boardHashMaps, pointsCounter);

		
		// Read from the view's scene; onGemFallFinished uses it to decide whether the board shifts
		// up.
		levelType = boardView.getScene().getLevelData().getLevelType();
		
		matchFinder = new MatchFinder(boardModel);
		swiper = new Swiper(boardModel, boardView, this, scene);
		
		AbstractDeleter.init(resourceManager);// set resource manager
		
		superGemProcessor = new SuperGemProcessor(boardModel, boardView, boardHashMaps, resourceManager, reactionMap,
				pointsCounter, scene, this);
		matchDeleter = new MatchDeleter(boardModel, boardView, boardHashMaps, resourceManager, reactionMap, pointsCounter,
				scene, this);
		gemFallProcessor = new GemFallProcessor(boardModel, boardView, boardHashMaps, resourceManager,scene, this);
		superGemFallProcessor = new GemFallProcessor(boardModel, boardView, boardHashMaps, resourceManager, scene, this);
		potentialMatchChecker = new PotentialMatchChecker(boardModel, boardView, boardHashMaps, scene, this);
		grandFinalProcessor = new GrandFinalProcessor(boardModel, boardView, boardHashMaps, resourceManager,
				reactionMap, pointsCounter, this);
		stoneProcessor = new StoneProcessor(boardModel, boardView, boardHashMaps, this);

		// Shuffles and clears matches in the model before createBoardObjects builds views, so the
		// first board shown has no ready-made matches.
		prepareItemViews();
		BoardObjectCreator boardObjectCreator = new BoardObjectCreator(boardModel, boardView, boardHashMaps);
		boardObjectCreator.createBoardObjects();
		
		idleProcessor = new IdleProcessor(boardModel, boardView);
		blockProcessor = new BlockProcessor(boardModel, boardView, boardHashMaps,
				boardModel.getLevelData().getBlockedItemsNumber());
		// Runs when the block processor finishes. If its work left matches, it starts a cascade as
		// afterNoMatchesUpdate does; otherwise it ends the turn with a hint and idle processing.
		blockProcessor.setCallBack(new Callback() {

			@Override
			public void onCallback(Object arg0) {
				if (matchFinder.getMatches().size() != 0) {
					updateRestModel();
					// Setting this before the view deletion makes the next onGemFallFinished skip
					// its first branch and go straight to the cascade checks.
					isSuperGemsFalled = true;
					matchDeleter.deleteMatchInView();
				} else {
					showPotentialMatch();
					idleProcessor.process();
				}
			}
		});
	}

	/**
	 * Shuffles the model if no potential move exists, then deletes model matches until matchFinder
	 * reports none. The loop stops only when that list is empty.
	 */
	private void prepareItemViews() {
		if (potentialMatchChecker.getPotentialMatch() == null) {
			potentialMatchChecker.shuffleInModel();
		}
		while (matchFinder.getMatches().size() != 0) {
			matchDeleter.prepareGemsInModel();
		}
	}
	
	
	/**
	 * The model result is computed completely before any view animation starts. A swap across a
	 * wall only clears the selection.
	 */
	public void process(ItemView itemView1, ItemView itemView2) {
		potentialMatchChecker.hidePotentialMatch();
		this.itemView1 = itemView1;
		this.itemView2 = itemView2;
		if(canBeSwiped(itemView1, itemView2)){
			isBySwipe=true;
			isAnimating = true;
			
			swiper.swipeModel(itemView1, itemView2);
			superGemProcessor.processSuperGemInModel(itemView1, itemView2);
			superGemFallProcessor.fallGemsInModel();
			updateRestModel();
			// The moves event fires only when the swap produced something to delete; a swap that
			// deletes nothing fires no event and is later swapped back.
			if(isProfitTurninModel())
					fireSwipeUpdate(1);
			// The view animation ends in onSwipeFinished, which starts the view-side chain.
			swiper.swipeView(itemView1, itemView2);
		}else{
			// hide selection box
			itemView1.unselectItem();
			boardView.getBoard().unselectTile();
		}
	}
	
	
	@Override
	public void onSwipeFinished() {
		// Second link of the chain; its end arrives as onSuperGemProcessorFinished.
		superGemProcessor.processSuperGemInView();
	}

	@Override
	public void onSuperGemProcessorFinished() {
		// Plays the falls caused by super gems; their end arrives at onGemFallFinished with
		// isSuperGemsFalled still false.
		superGemFallProcessor.fallGemsInView();
	}

	@Override
	public void onDeleteMatchesFinished() {
		// Falls after an ordinary deletion pass; these also end in onGemFallFinished.
		gemFallProcessor.fallGemsInView();
	}

	/**
	 * Example after a scoring swap: the first call (super-gem falls done) sets isSuperGemsFalled
	 * and deletes matches in view. Later calls either cascade again while matchFinder has matches,
	 * or reach the end-of-turn branch. If no deletion happened in view and the swiper still holds
	 * gems, the swap is reversed instead.
	 */
	@Override
	public void onGemFallFinished() {
				
		if(!isSuperGemsFalled){
			isSuperGemsFalled = true;
			matchDeleter.deleteMatchInView();
		} else if (!isProfitTurninView() && swiper.getNumberOfGems()>0){	
			swipeBack();
		}else if (matchFinder.getMatches().size() != 0) {
			updateRestModel();
			matchDeleter.deleteMatchInView();
		} else{
			// End of turn: resets the cascade counter and the points counter for the next turn.
			numberOfItenration  = 0;
			pointsCounter.reset();
			
			isSuperGemsFalled = false;

			// level types 4 and 5 shift the board up while fewer than two stone layers remain
			if((levelType==4||levelType==5) && stoneProcessor.getCurrentNumberOfStoneLayers() < 2){
				stoneProcessor.shiftBoardUp();
			}else{
				if(isBonusBombStarted){
					// Re-enters the bonus bomb with the moves still left. It detonates remaining
					// super gems via tnt, or converts more gems if none remain.
					setBonusBomb(numberOfRamainingMoves, scene);
				}else{
					if(isNeedToPlayGrandFinal&&GameProcessUtil.getNumberOfAvailableSuperGems()>0){
							playGrandFinal();
					}
					else{
						if(isNeedToShowRestAnimation){
							showRestAnimation();
						}
						else{
							// Blocked items take their turn before the hint; the block processor's
							// callback set in the constructor decides what follows.
							if(blockProcessor.getNumberOfButterflies()!=0){
								blockProcessor.process();
							}else{
								showPotentialMatch();
								idleProcessor.process();
							}
						}
					}
				}
			}

		}

	}
	
	/**
	 * A reversed swap ends the turn without a hint or idle processing; both flags reset so the
	 * next swap starts from the first branch of onGemFallFinished.
	 */
	@Override
	public void onSwipeBackFinished() {
		isAnimating = false;
		isSuperGemsFalled = false;
	}
	
	
	/**
	 * Keeps the model one step ahead of the view: the current matches are deleted and their falls
	 * applied in the model before the view plays that deletion.
	 */
	private void updateRestModel() {
		idleProcessor.stop();
		matchDeleter.deleteMatchInModel();
		gemFallProcessor.fallGemsInModel();
		numberOfItenration++;
	}
	
	/**
	 * Input is unlocked (isAnimating false) only when a move exists. Otherwise isAnimating stays
	 * true while the no-matches popup shows and hideGems begins the shuffle animation.
	 */
	public void showPotentialMatch(){
		potentialMatchChecker.hidePotentialMatch();
		if (potentialMatchChecker.getPotentialMatch() != null) {
			isAnimating = false;
			fireAnimationFinished();
			potentialMatchChecker.showPotentialMatch();
		} else {
			scene.getNoMatchesPopUp().show();
			isAnimating = true;
			hideGems();
		}
	}
	
	/**
	 * Uses the iteration counts the processors record during view playback, so it is meaningful
	 * only after the first deletion pass has been played.
	 */
	private boolean isProfitTurninView(){
		return (superGemProcessor.getNumberOfIterations() != 0 || matchDeleter.getNumberOfIterations() != 0);
	}
	
	/**
	 * Checks the pending delete lists filled during model processing, so it must be called after
	 * processSuperGemInModel and updateRestModel.
	 */
	private boolean isProfitTurninModel(){
		return (superGemProcessor.getItemViewsForDelete().size() != 0 || matchDeleter.getItemViewsForDelete().size() != 0) ;
	}
	
	
	private void swipeBack() {
		// Arguments are reversed so the model returns to its state before the swap; the view
		// animation ends in onSwipeBackFinished.
		swiper.swipeModel(itemView2, itemView1);
		swiper.swipeViewBack(itemView2, itemView1);
	}

	
	// ---------------------------------------------------------------------
	// EVENTS
	// ---------------------------------------------------------------------

	private ArrayList<IMovesListener> moveListeners = new ArrayList<IMovesListener>();

	/**
	 * Listeners are called in registration order. A listener must not add or remove listeners from
	 * inside a callback, because the for-each loop over the ArrayList would then throw
	 * ConcurrentModificationException.
	 */
	public void addMovesListener(IMovesListener listener) {
		moveListeners.add(listener);
	}

	public IMovesListener[] getMovesEventListeners() {
		// Returns a new array, so changing it does not change the registered list.
		return (IMovesListener[]) moveListeners.toArray(new IMovesListener[moveListeners.size()]);
	}

	public void removeMovesEventListener(IMovesListener listener) {
		moveListeners.remove(listener);
	}

	protected void fireSwipeUpdate(int movesLeft) {
		// Carries the number passed by process, which is 1.
		MovesEvent movesEvent = new MovesEvent(this, movesLeft);
		for (IMovesListener listener : moveListeners)
			listener.onSwipeUpdated(movesEvent);
	}

	// ---------------------------------------------------------------------

	private ArrayList<IPointsListener> pointsListeners = new ArrayList<IPointsListener>();

	public void addPointsListener(IPointsListener listener) {
		pointsListeners.add(listener);
	}

	/**
	 * extraModeListeners is declared further down, but field initialisers run before the
	 * constructor body, so the list already exists when this is called.
	 */
	public void addExtraModelListener(IExtraModeListener listener) {
		extraModeListeners.add(listener);
	}

	public IPointsListener[] getPointsEventListeners() {
		return (IPointsListener[]) pointsListeners.toArray(new IPointsListener[pointsListeners.size()]);
	}

	public void removePointsEventListener(IPointsListener listener) {
		pointsListeners.remove(listener);
	}

	public void firePointsUpdate(int points) {
		PointsEvent pointEvent = new PointsEvent(this, points);
		for (IPointsListener listener : pointsListeners)
			listener.onPointsUpdated(pointEvent);
	}

	// ---------------------------------------------------------------------

	private ArrayList<IExtraModeListener> extraModeListeners = new ArrayList<IExtraModeListener>();

	public void fireJewelReset(int type) {
		// The type value is passed through to ExtraModeEvent unchanged.
		ExtraModeEvent extraModeEvent = new ExtraModeEvent(this, type);
		for (IExtraModeListener listener : extraModeListeners)
			listener.onJewelReset(extraModeEvent);
	}

	// ---------------------------------------------------------------------

	private ArrayList<IAnimationFinishListener> animationFinishListeners = new ArrayList<IAnimationFinishListener>();

	public void addAnimationFinishListener(IAnimationFinishListener listener) {
		animationFinishListeners.add(listener);
	}

	public IAnimationFinishListener[] getAnimationFinishEventListeners() {
		return (IAnimationFinishListener[]) animationFinishListeners.toArray(new IAnimationFinishListener[animationFinishListeners.size()]);
	}

	public void removeAnimationFinishEventListener(IAnimationFinishListener listener) {
		animationFinishListeners.remove(listener);
	}

	public void fireAnimationFinished() {
		// Sent when the board is ready for input again, and after each ice break.
		AnimationFinishEvent animationFinishEvent = new AnimationFinishEvent(this);
		for (IAnimationFinishListener listener : animationFinishListeners)
			listener.onAnimationFinished(animationFinishEvent);
	}

	// ---------------------------------------------------------------------

	private ArrayList<IIceListener> iceListeners = new ArrayList<IIceListener>();

	public void addIceListener(IIceListener listener) {
		iceListeners.add(listener);
	}

	public void fireIceBreak() {
		// Fired by callers outside this class; no method here calls it.
		IceEvent iceEvent = new IceEvent(this);
		for (IIceListener listener : iceListeners)
			listener.onIceBreak(iceEvent);
	}

	// ---------------------------------------------------------------------

	private ArrayList<IDirtListener> dirtListeners = new ArrayList<IDirtListener>();

	public void addDirtListener(IDirtListener listener) {
		dirtListeners.add(listener);
	}

	public void fireDirtLevel(int level) {
		// Passes the level value through to DirtEvent unchanged.
		DirtEvent dirtEvent = new DirtEvent(this, level);
		for (IDirtListener listener : dirtListeners)
			listener.onDirtUpdated(dirtEvent);
	}
	
	// ---------------------------------------------------------------------
	
	private ArrayList<IShuffleStartListener> shuffleStartListeners = new ArrayList<IShuffleStartListener>();
	
	public void addShuffleStartListener(IShuffleStartListener listener) {
		shuffleStartListeners.add(listener);
	}
	
	public void fireShuffleStart(int shuffleStart) {
		// hideGems fires this with 1 before the disappearing animation starts.
		ShuffleStartEvent shuffleStartEvent = new ShuffleStartEvent(this, shuffleStart);
		for (IShuffleStartListener listener : shuffleStartListeners)
			listener.onShuffleStarted(shuffleStartEvent);
	}
	
	// ---------------------------------------------------------------------
		
	private ArrayList<IShuffleFinishListener> shuffleFinishListeners = new ArrayList<IShuffleFinishListener>();
		
	public void addShuffleFinishListener(IShuffleFinishListener listener) {
		shuffleFinishListeners.add(listener);
	}
		
	public void fireShuffleFinish(int shuffleFinish) {
		// Fired by callers outside this class; no method here calls it.
		ShuffleFinishEvent shuffleFinishEvent = new ShuffleFinishEvent(this, shuffleFinish);
		for (IShuffleFinishListener listener : shuffleFinishListeners)
			listener.onShuffleFinished(shuffleFinishEvent);
	}
	
	// -------------------------------------------------------------------
	
	
	private int numberOfRamainingMoves = 0;
	
	/**
	 * Method shows new gems rotation
	 */
	public void showGems(final boolean isStartGame) {
		// Each animation step skips null cells and items whose ID is 0 or -2.
		GameSceneSounds.gemsReshuffleSound.play();
		
		ArrayList<Item[]> elements = new ArrayList<Item[]>();

		// first pass walks the diagonals of the upper-left triangle, second pass the lower-right one
		
		scene.registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {

			int k = 0;

			public void onTimePassed(TimerHandler pTimerHandler) {

				for (int i = 0; i <= k; i++) {
					// Example with 8 rows and first index 0: k=1 shows [1][0] and then [0][1].
					Item item = boardModel.getJewels()[k - i][i + boardModel.getFistIndexofProcessing()];
					if (item != null && item.getID() != 0 && item.getID() != -2) {
						ItemView itemView = boardHashmaps.getModelViewHashMap().get(item);
						itemView.setVisible(true);
						itemView.showRotation(GameProcessor.this, false, isStartGame);
					}
				}
				k++;
				
				// Diagonals 0 to length-2 are done here; the main anti-diagonal and the
				// lower-right triangle go to the second timer.
				if (k < boardModel.getJewels().length - 1) {
					pTimerHandler.reset();
				} else {
					// Second pass: for k from 0 to length-1 it shows cells
					// [i][length-1+k-i+first], starting with the main anti-diagonal (k=0) and
					// ending at the bottom-right corner.
					scene.registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {
						int k = 0;
						// Captured once when the second timer is created; only the view at this
						// cell gets true as the second showRotation argument.
						Point p = GameProcessUtil.getLastCell();

						public void onTimePassed(TimerHandler pTimerHandler) {

							for (int i = boardModel.getJewels().length - 1; i >= k; i--) {
								Item item = boardModel.getJewels()[i][boardModel.getJewels().length - 1 + k - i + boardModel.getFistIndexofProcessing()];
								if (item != null && item.getID() != 0 && item.getID() != -2) {
									ItemView itemView = boardHashmaps.getModelViewHashMap().get(item);
									itemView.setVisible(true);
									if(i == p.x&& (boardModel.getJewels().length - 1 + k - i + boardModel.getFistIndexofProcessing())==p.y)
										itemView.showRotation(GameProcessor.this, true, isStartGame);
									else itemView.showRotation(GameProcessor.this, false, isStartGame);
								}
							}

							k++;
							if (k < boardModel.getJewels().length) {
								pTimerHandler.reset();
							} 
						}

					}));
				}

			}

		}));

	}

	/**
	 * Method to hiding gems
	 */
	public void hideGems() {
		// Runs in the reverse order of showGems, starting from the bottom-right corner.
		fireShuffleStart(1);
		ArrayList<Item[]> elements = new ArrayList<Item[]>();
		
		scene.registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {

			// First pass: for k from length-1 down to 1 it hides cells [k-i+length-1][i+first].
			// With 8 rows and first index 0, k=7 hides [7][7], and k=6 hides [6][7] and then
			// [7][6].
			int k = boardModel.getJewels().length - 1;

			public void onTimePassed(TimerHandler pTimerHandler) {

				for (int i = boardModel.getJewels().length - 1; i >= k; i--) {
					Item item = boardModel.getJewels()[k - i + (boardModel.getJewels().length - 1)][i+ boardModel.getFistIndexofProcessing()];
					if (item != null && item.getID() != 0 && item.getID() != -2) {
						ItemView itemView = boardHashmaps.getModelViewHashMap().get(item);
						itemView.showDisapear(GameProcessor.this, false);
					}
				}
				k--;
				
				// Stops after k=1; the main anti-diagonal and the upper-left triangle are left to
				// the second timer.
				if (k > 0) {
					pTimerHandler.reset();
				} else {
					scene.registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {

						int k = boardModel.getJewels().length - 1;
						// Only the view at this cell gets true as the second showDisapear
						// argument.
						Point p = GameProcessUtil.getFirstCell();

						public void onTimePassed(TimerHandler pTimerHandler) {

							for (int i = 0; i <= k; i++) {
								// For k from length-1 down to 0 it hides cells [i][k-i+first],
								// ending at [0][first].
								Item item = boardModel.getJewels()[i][k - i+ boardModel.getFistIndexofProcessing()];
								if (item != null && item.getID() != 0 && item.getID() != -2) {
									ItemView itemView = boardHashmaps.getModelViewHashMap().get(item);
									if(i == p.x&& (k - i+ boardModel.getFistIndexofProcessing())==p.y)
										itemView.showDisapear(GameProcessor.this, true);
									else itemView.showDisapear(GameProcessor.this, false);
								}

							}

							k--;
							if (k >= 0) {
								pTimerHandler.reset();
							} 
						}

					}));
				}

			}

		}));

	}

	/**
	 * Entry point after a reshuffle, stone shift or spider animation. Setting the swiper gem count
	 * to 0 makes the swap-back branch of onGemFallFinished unreachable, and isSuperGemsFalled=true
	 * sends the next fall finish straight to the cascade checks.
	 */
	public void afterNoMatchesUpdate() {
		isBySwipe =false;
		swiper.setNumberOfGems(0);
		potentialMatchChecker.hidePotentialMatch();

		updateRestModel();

		isSuperGemsFalled = true;
		matchDeleter.deleteMatchInView();
		
	}
	
	/**
	 * Blasts every super gem on the board, cascading in the model before the view plays the grand
	 * final.
	 */
	public void tnt() {
		isAnimating = true;
		swiper.setNumberOfGems(0);
		potentialMatchChecker.hidePotentialMatch();

		grandFinalProcessor.processGrandFinalInModel();
		superGemFallProcessor.fallGemsInModel();
		updateRestModel();
		
		grandFinalProcessor.processGrandFinalInView();
	}
	
	/**
	 * Same pipeline as tnt but limited to the gem at (x, y), which callers first turn into a blast
	 * gem.
	 */
	public void processForBooster(int x, int y) {
		
		isAnimating = true;
		swiper.setNumberOfGems(0);
		potentialMatchChecker.hidePotentialMatch();

		grandFinalProcessor.processGrandFinalForOneGem(x, y);
		superGemFallProcessor.fallGemsInModel();
		updateRestModel();
		
		grandFinalProcessor.processGrandFinalInView();
	}
	
	/**
	 * Removes one ice layer. For example, ice 2 becomes 1 and its map entry is kept; ice 1 becomes
	 * 0 and its entry is removed. Returns false when the cell has no ice. Lookup by a new Point
	 * works because android.graphics.Point compares by coordinates.
	 */
	public boolean breakIce(int x, int y) {
		if(boardModel.getIce()[x][y]!=0){
			matchDeleter.resetIce(boardHashmaps.getIceHashMap().get(new Point(x, y)));
			boardModel.getIce()[x][y]--;
			
			fireAnimationFinished();
			
			if(boardModel.getIce()[x][y]==0)boardHashmaps.getIceHashMap().remove(new Point(x, y));
			return true;
		}else return false;
	}
	
	public boolean removeButterfly(int x, int y) {
			// Returns false whatever the block processor does.
			blockProcessor.removeButterfly(new Point(x, y));
			return false;
	}
	
	/**
	 * (x, y) must hold an item. Type is ID minus color; items whose type fails isGem, or equals
	 * 29, are refused. Otherwise the gem becomes ID 14+color+1, so color 2 gives 17, and is
	 * blasted at once.
	 */
	public boolean blastingJewelHorizontal(int x, int y) {
		int color = boardModel.getJewels()[x][y].getColor();
		int jewelType = (boardModel.getJewels()[x][y].getID()-color);
		if(GameProcessUtil.isGem(jewelType)&&jewelType!=29){
			GameProcessUtil.setBlastGem(x, y, 14+color+1);
			processForBooster(x, y);
			return true;
		}
		return false;
	}
	
	public boolean blastingJewelVertical(int x, int y) {
		int color = boardModel.getJewels()[x][y].getColor();
		int jewelType = (boardModel.getJewels()[x][y].getID()-color);
		if(GameProcessUtil.isGem(jewelType)&&jewelType!=29){
			// Same check as the horizontal blaster with base 7: color 2 gives ID 10.
			GameProcessUtil.setBlastGem(x, y, 7+color+1);
			processForBooster(x, y);
			return true;
		}
		return false;
	}
	
	public boolean bomb(int x, int y) {
		int color = boardModel.getJewels()[x][y].getColor();
		int jewelType = (boardModel.getJewels()[x][y].getID()-color);
		if(GameProcessUtil.isGem(jewelType)&&jewelType!=29){
			// Base 21: color 2 gives ID 24.
			GameProcessUtil.setBlastGem(x, y, 21+color+1);
			processForBooster(x, y);
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the gem to ID 29 and gives it a random parent color but runs no processing, so nothing
	 * is animated here.
	 */
	public boolean crystal(int x, int y) {
		int color = boardModel.getJewels()[x][y].getColor();
		int jewelType = (boardModel.getJewels()[x][y].getID()-color);
		if(GameProcessUtil.isGem(jewelType)&&jewelType!=29){
			GameProcessUtil.setBlastGem(x, y, 29);
			boardModel.getJewels()[x][y].setColorOfParents(GameProcessUtil.getRandomColor());
			return true;
		}
		return false;
	}
	
	/**
	 * Turns the topmost dirt cell reported by GameProcessUtil into ID 16 and blasts it.
	 */
	public void dirtBlaster(){
		Point coords = GameProcessUtil.getFirstDirtFromUp();
		int i = coords.x;
		int j = coords.y;
		
		GameProcessUtil.setBlastGem(i, j, 16);
		processForBooster(i, j);
	}
	
	/**
	 * True while remaining moves are being turned into blast gems; onGemFallFinished routes end of
	 * turn back into setBonusBomb while it is set.
	 */
	private boolean isBonusBombStarted = false;
	/**
	 * Positions converted during the countdown; showBonusBombsExplosion consumes one at random per
	 * call.
	 */
	private final ArrayList<Point>  randomGemsforExplosion = new ArrayList<Point>();

	/**
	 * Turns remaining moves into special gems one by one, then explodes them
	 */
	public void setBonusBomb(final int numberOfRamainingMoves, final GameScene scene){
		// On re-entry with super gems still available, it only detonates them. Otherwise it starts
		// a new conversion round, or with no moves left clears the flag and runs a final tnt.
		if(isBonusBombStarted&&GameProcessUtil.getNumberOfAvailableSuperGems()>0){
			tnt();
		}else
		{
			isBonusBombStarted = true;
			this.numberOfRamainingMoves  = numberOfRamainingMoves;
			final ArrayList<Point> randomGems;
			potentialMatchChecker.hidePotentialMatch();
			if(numberOfRamainingMoves>0){
				randomGems = getRandomGems();
				randomGemsforExplosion.clear();
				final Random r = new Random();
				// Every 0.3 s: plays a sound, decrements the scene's resource count and converts
				// one random plain gem to ID color+1+m*7, with m from 1 to 3. For example, color 2
				// and m=2 give 17. Points are 1000+200k, so the fourth tick (k=3) awards 1600.
				scene.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
					int k = 0;
		            @Override
		            public void onTimePassed(TimerHandler pTimerHandler) {
		            	GameSceneSounds.endLevelSpecialGemSound.play();
		            	scene.dicrementResourceLeft();
		            	if(randomGems.size()>0){
		            		Point pos = randomGems.get(r.nextInt(randomGems.size()));
		            		randomGemsforExplosion.add(pos);
		            		// Removes the object equal to pos, so the same cell is never picked
		            		// twice.
		            		randomGems.remove(pos);
		            		int color = boardModel.getJewels()[pos.x][pos.y].getColor();
		            		GameProcessUtil.setBlastGem(pos.x, pos.y, color+1+(r.nextInt(3) + 1) * 7);
		            	}
		            	firePointsUpdate(1000+200*k);
		            	k++;
		            	// The field keeps the moves still unused for later re-entries from
		            	// onGemFallFinished.
		            	GameProcessor.this.numberOfRamainingMoves-=1;
		                // Stops after as many ticks as the moves passed in, or when candidates run
		                // out. For example, 5 moves with 20 candidates gives 5 ticks. The loop
		                // compares against the parameter, not the decremented field.
		                if(randomGems.size()<=0||k>=numberOfRamainingMoves) showBonusBombsExplosion();
		                else pTimerHandler.reset();
		            }
		        }));
				// Matches the tick time: 5 moves count down 1.5.
				scene.timeCountDown(0.3f*numberOfRamainingMoves);
			}else{
				isBonusBombStarted = false;
				tnt();
			}
			
		}
	}
	
	/**
	 * Collects available cells in the processing columns, last index excluded, whose item has ID
	 * minus color equal to 1.
	 */
	private ArrayList<Point> getRandomGems(){
		ArrayList<Point> gems = new ArrayList<Point>();
		for(int i = 0;i<boardModel.getJewels().length;i++)
			for(int j = boardModel.getFistIndexofProcessing();j<boardModel.getLastIndexofProcessing();j++){
				Item item = boardModel.getJewels()[i][j];
				if(!GameProcessUtil.isAvailableCell(i, j))continue;
				if(item.getID()-item.getColor()==1) gems.add(new Point(i, j));
			}
		return gems;
	}
	
	public void showBonusBombsExplosion(){
		ArrayList<Point> gems = new ArrayList<Point>();
		Random r = new Random();
		// If nothing was converted, no gem is processed, but the fall and view pipeline still runs
		// so onGemFallFinished is reached.
		if(randomGemsforExplosion.size()>0){
			int idx = r.nextInt(randomGemsforExplosion.size());
			gems.add(randomGemsforExplosion.get(idx));
			randomGemsforExplosion.remove(idx);
		}
		isAnimating = true;
		swiper.setNumberOfGems(0);
		potentialMatchChecker.hidePotentialMatch();

		for(int i = 0;i<gems.size();i++)
			grandFinalProcessor.processGrandFinalForOneGem(gems.get(i).x, gems.get(i).y);
		superGemFallProcessor.fallGemsInModel();
		updateRestModel();
		
		grandFinalProcessor.processGrandFinalInView();
	}
	
	public void hidePotentialMatch(){
		potentialMatchChecker.hidePotentialMatch();
	}
	/**
	 * Locks input while the stone shift runs; its end arrives in onStoneProcessorFinished.
	 */
	@Override
	public void onStoneProcessorStarted() {
		isAnimating = true;
		
	}

	@Override
	public void onStoneProcessorFinished() {
		afterNoMatchesUpdate();
		
	}
	
	
	/**
	 * Clears the rest-animation flag first, then processes every available cell of one random
	 * color in a single pass.
	 */
	private void crystalBombRestAnimation() {
		isNeedToShowRestAnimation = false;
		isAnimating = true;
		swiper.setNumberOfGems(0);
		potentialMatchChecker.hidePotentialMatch();
		
		int color = GameProcessUtil.getRandomColor();
		
		for(int i = 0; i < boardModel.getJewels().length; i++) {
			for(int j = boardModel.getFistIndexofProcessing(); j < boardModel.getLastIndexofProcessing(); j++) {
				Item item = boardModel.getJewels()[i][j];
				if(!GameProcessUtil.isAvailableCell(i, j))continue;
				if(item.getColor()==color){
					grandFinalProcessor.processOneGem(i, j);
				}
			}
		}
		superGemFallProcessor.fallGemsInModel();
		updateRestModel();
		
		grandFinalProcessor.processGrandFinalInView();
	}
	
	/**
	 * Dispatches on the first ID in the rest-animation list; other values, or an empty list, do
	 * nothing.
	 */
	private void showRestAnimation(){
		if(getObjectsForView().getIDsForRestAnimation().size()>0){
			int type = getObjectsForView().getIDsForRestAnimation().get(0);
			switch (type) {
			case 829: crystalLineRestAnimation(); break;
			case 808: lineRestAnimation(type); break;
			case 1515: lineRestAnimation(type); break;
			case 1529: crystalLineRestAnimation(); break;
			case 2229: crystalBombRestAnimation(); break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Processes at most three random gems per call and removes them from the list. The flag is
	 * cleared only when the list is empty, so 7 gems take three calls (3, 3, 1) across successive
	 * ends of turn.
	 */
	private void crystalLineRestAnimation(){
		ArrayList<Item> items = objectsForView.getGemsForRestAnimation();
		Random r = new Random();
		for(int i = 0;i<3;i++){
			if(items.size()>0){
				int idx = r.nextInt(items.size());
				grandFinalProcessor.processGrandFinalForOneGem(items.get(idx));
				items.remove(idx);
			}
		}
		isAnimating = true;
		swiper.setNumberOfGems(0);
		potentialMatchChecker.hidePotentialMatch();
		superGemFallProcessor.fallGemsInModel();
		updateRestModel();
		
		if(items.size()==0)
			isNeedToShowRestAnimation = false;
		
		grandFinalProcessor.processGrandFinalInView();
	}
	
	/**
	 * Each listed cell with a nonzero color becomes a blast gem of base plus color, so type 1515
	 * with color 3 gives ID 18. Unlike the crystal variant, the flag is cleared after one call.
	 */
	private void lineRestAnimation(int type){
		ArrayList<Point> coords = objectsForView.getCoordsForRestAnimation();
		int jewelType = 0;
		switch (type) {
		case 808:  jewelType = 8;  break;
		case 1515:  jewelType = 15;  break;
		default: break;
		}
		for(Point coord:coords){
			if(boardModel.getJewels()[coord.x][coord.y].getColor()!=0){
			GameProcessUtil.setBlastGem(coord.x, coord.y, jewelType+boardModel.getJewels()[coord.x][coord.y].getColor());
			grandFinalProcessor.processGrandFinalForOneGem(coord.x, coord.y);}
		}
		isAnimating = true;
		swiper.setNumberOfGems(0);
		potentialMatchChecker.hidePotentialMatch();
		superGemFallProcessor.fallGemsInModel();
		updateRestModel();
		
		isNeedToShowRestAnimation = false;
		
		grandFinalProcessor.processGrandFinalInView();
	}

	public void setNeedToShowRestAnimation(boolean isNeedToShowRestAnimation) {
		this.isNeedToShowRestAnimation = isNeedToShowRestAnimation;
	}
	
	
	/**
	 * Only a wall between the two items blocks the swap here.
	 */
	private boolean canBeSwiped(ItemView itemView1, ItemView itemView2) {
		return !GameProcessUtil.hasWall(itemView1, itemView2);
	}
	
	/**
	 * Sends blocked items away, then sets the flag so each later end of turn repeats the grand
	 * final while super gems remain.
	 */
	public void playGrandFinal(){
		blockProcessor.flyAway();
		isNeedToPlayGrandFinal  = true;
		isAnimating = true;
		swiper.setNumberOfGems(0);
		potentialMatchChecker.hidePotentialMatch();

		grandFinalProcessor.processGrandFinalInModel();
		superGemFallProcessor.fallGemsInModel();
		updateRestModel();
		
		grandFinalProcessor.processGrandFinalInView();
	}

	@Override
	public void onSpiderAnimationFinished() {
		afterNoMatchesUpdate();
	}
	
	
	public BlockProcessor getBlockProcessor() {
		return blockProcessor;
	}

}
