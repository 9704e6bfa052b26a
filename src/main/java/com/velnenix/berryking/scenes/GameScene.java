/*
 * Runs one level of the match-three game: it builds the board model, view and controller from a
 * level file, lays out the score bar, stars, boosters and pop-ups around the board, and routes
 * touches to whichever dialog is open or else to the board. Score events from the game processor
 * update the score text and the star meter, and animation-finish events drive the end of the level
 * through an optional grand-finale pass before the complete, out-of-resource or failed dialog.
 * Dialogs are tracked through currentDialog; one can be stacked over another and the previous one
 * is restored when it closes. The goal and resource checks return false here, so the goal bar and
 * end-of-level paths depend on subclasses that override them.
 */
package com.velnenix.berryking.scenes;

import android.graphics.Point;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.control.game.GameControl;
import com.velnenix.berryking.engine.AlignedText;
import com.velnenix.berryking.engine.ClippingEntity;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.CurrencyAmount;
import com.velnenix.berryking.model.LevelData;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.model.PlayMode;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.ItemsMap;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.objects.dialogs.ConnectionErrorPopUp;
import com.velnenix.berryking.objects.dialogs.Dialog;
import com.velnenix.berryking.objects.dialogs.LevelCompleteDialog;
import com.velnenix.berryking.objects.dialogs.LevelExitDialog;
import com.velnenix.berryking.objects.dialogs.LevelFailedDialog;
import com.velnenix.berryking.objects.dialogs.NotEnoughAcornsDialog;
import com.velnenix.berryking.objects.dialogs.OutOfResourceDialog;
import com.velnenix.berryking.objects.dialogs.PauseDialog;
import com.velnenix.berryking.objects.dialogs.PowerupsDialog;
import com.velnenix.berryking.objects.dialogs.RateDialog;
import com.velnenix.berryking.objects.dialogs.SettingsDialog;
import com.velnenix.berryking.objects.gameScene.BoostersBar;
import com.velnenix.berryking.objects.gameScene.LevelGoalBanner;
import com.velnenix.berryking.objects.gameScene.PopUpLabel;
import com.velnenix.berryking.parsers.LevelParser;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.resources.ResourceManagerChild;
import com.velnenix.berryking.resources.scene_resources.LevelDependentResources;
import com.velnenix.berryking.scenes.gameScenes.DirtMoveBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.DirtTimeBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.events.AnimationFinishEvent;
import com.velnenix.berryking.scenes.gameScenes.events.IAnimationFinishListener;
import com.velnenix.berryking.scenes.gameScenes.events.IMovesListener;
import com.velnenix.berryking.scenes.gameScenes.events.IOutOfResourceDialogClosedListener;
import com.velnenix.berryking.scenes.gameScenes.events.IPointsListener;
import com.velnenix.berryking.scenes.gameScenes.events.MovesEvent;
import com.velnenix.berryking.scenes.gameScenes.events.PointsEvent;
import com.velnenix.berryking.scenes.shop.Goods;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.utils.Modifiers;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.animation.Color;
import com.velnenix.berryking.vo.Constants;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSCounter;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;
import org.anddev.andengine.util.modifier.ease.EaseQuadIn;
import org.anddev.andengine.util.modifier.ease.EaseQuadOut;

/**
 * The scene is its own area-touch, scene-touch and scroll listener, and it also listens to the
 * game processor for points, moves and animation-finish events.
 */
public class GameScene extends Scene implements Scene.IOnAreaTouchListener, ScrollDetector.IScrollDetectorListener, Scene.IOnSceneTouchListener,
        IPointsListener, IAnimationFinishListener, IOutOfResourceDialogClosedListener, IMovesListener, IScene {

    /**
     * Set once the grand finale has started, so the next finished animation ends the level instead
     * of starting the finale again.
     */
    protected boolean isGrandFinalShowed = false;

    public final float INITIAL_FONT_SIZE = 32;
    public int zIndex = 1;

    // boardLocation
    protected float boardX = 0;
    /**
     * Board offset passed to BoardView; the whole scene is also shifted down by boardTopPadding in
     * the constructor.
     */
    protected float boardY = 130.0f;

    // boardModel
    protected BoardModel boardModel;
    // boardView
    protected BoardView boardView;
    // gameControl
    protected GameControl gameControl;

    /**
     * A fresh empty map is stored here in initField; no code in this class reads it.
     */
    private ItemsMap hashmap;
    private SpriteBackground background;
    private SmoothCamera camera;

    // Images on Interface
    // Line
    private TaskSprite line;
    // Interface
    protected Entity sceneContainer;
    /**
     * Starts above its resting place and slides to y = 0 once the board intro finishes (see
     * showLevelStartAnimation).
     */
    protected Entity topBar;
    /**
     * Starts lower and slides to y = 0 together with topBar after the board intro.
     */
    protected Entity bottomBar;

    private TaskSprite header;

    protected Entity clouds;
    protected TaskSprite pause;
    protected TaskSprite pointTab;
    protected Label levelNumberText;
    protected AlignedText scoreText;

    /**
     * A clip window over starsFilled; moving the window and moving the sprite the opposite way
     * shows only part of the filled stars, which forms the progress meter.
     */
    private ClippingEntity starsFilledContainer;
    private TaskTiledSprite starsAnimationLayer;
    private TaskTiledSprite stars;
    private TaskTiledSprite starsFilled;
    /**
     * Cleared by setStarsDisabled so that star gains no longer play the pulse animation.
     */
    private boolean isStarsAvailable = true;

    protected PopUpLabel levelCompletePopUp;
    protected PopUpLabel goPopUp;
    protected PopUpLabel fewMovesLeftPopUp;
    protected PopUpLabel noMatchesPopUp;
    protected PopUpLabel grandFinalPopUp;
    protected TaskSprite goalAchievedBar;
    protected LevelGoalBanner levelGoalBanner;

    private TaskSprite characterRaccoon;
    private TaskSprite characterSquirrel;

    /**
     * Set only when the goal is reached in gameFinish; setMapScene uses it to decide whether
     * unused boosters are refunded.
     */
    protected boolean levelComplete;
    /**
     * Once true, board taps are ignored in onAreaTouched and processBoardTap.
     */
    protected boolean gameFinished;

    // Bouncing Animation Modifier
    protected IEntityModifier bounceAnimation;

    // Boards location
    private final float goldScrollX = 4f;
    /**
     * Vertical position of the boosters bar inside bottomBar, scaled through StagePosition.applyV.
     */
    private final float goldScrollY = 622;

    private final float infoX = 3;
    private final float infoY = 674;

    private final float lineX = 0;
    private final float lineY = 607;

    private final float panelX = 0;
    private final float panelY = 627;

    private final float pauseX = 405;
    private final float pauseY = 2;

    private final float pointTabX = 2;
    private final float pointTabY = 2;

    /**
     * The dialog that receives touches; a visible dialog here blocks all board and scene input.
     */
    protected Dialog currentDialog;
    private PauseDialog pauseDialog;
    private LevelExitDialog levelExitDialog;
    private LevelCompleteDialog levelCompleteDialog;
    private LevelFailedDialog levelFailedDialog;
    private NotEnoughAcornsDialog notEnoughAcornsDialog;
    protected OutOfResourceDialog outOfResourceDialog;
    private SettingsDialog settingsDialog;
    private RateDialog rateDialog;
    private PowerupsDialog powerupsDialog;

    protected ConnectionErrorPopUp connectionErrorPopUp;

    /**
     * No code in this class reads or writes this flag.
     */
    protected boolean grandFinalDelayActive;

    private Point taped = new Point(-1, -1);

    // Game needs
    protected int numberOfSwipes = 0;
    /**
     * Running score, raised by onPointsUpdated and passed to the level-complete and level-failed
     * dialogs.
     */
    protected int numberOfPoints = 0;

    //  Initial booster to use
    private int currentBoost = 0;
    private int boosterToUseInstantly;

    private boolean selectingBoosterTarget = false;

    /**
     * Flips once, on the first frame with at least one swipe, and energy is spent exactly then. It
     * also decides booster refunds in setMapScene.
     */
    private boolean firstMoveDone;
    private float previousFPS;

    protected BoostersBar boostersBar;

    protected MainActivity mainActivity;
    protected IResourceManager resourceManager;
    protected Model model;
    protected LevelData levelData;

    /**
     * Assigned inside the setPosition call in the constructor. Children placed at
     * -boardTopPadding, such as the header, clouds and pop-ups, end up at the top of the screen.
     */
    protected float boardTopPadding;

    // Fonts
    protected Font rodeoFont;
    protected Font poetsenFont;
    protected Font poetsenFont24;
    protected Font megalopolisFont;

    /**
     * The engine is stopped first so its update loop does not run while the scene is half built.
     * It is restarted as the last step, after showScene has attached everything.
     */
    public GameScene(MainActivity mainActivity, IResourceManager resourceManager) {

        this.mainActivity = mainActivity;
        this.mainActivity.getEngine().stop();

        // Level resources are declared through this wrapper, so setMapScene can unload them with
        // unloadAll on the wrapper. Fonts and the header are still read from the resourceManager
        // passed in.
        this.resourceManager = new ResourceManagerChild(resourceManager);
        this.model = mainActivity.getModel();
        this.levelData = mainActivity.getModel().getCurrentLevelData();

        sceneContainer = new Entity(0, 0);
        // Shifts the whole scene down by the top padding; the header is moved back up by the same
        // amount so it stays at screen y = 0.
        setPosition(0, boardTopPadding = Constants.GAME_SCENE_TOP_PADDING);

        header = new TaskSprite(0, 0,
                (TextureRegion) resourceManager.getResourceValue("Header"), 0);
        header.setPosition(0, -boardTopPadding);
        attachChild(header);

        attachChild(sceneContainer);

        // Get Animation Modifier
        bounceAnimation = Modifiers.bounceAnimation.deepCopy();

        // Fed from onSceneTouchEvent; drags reach onScroll and are passed on to GameControl.
        scrollDetector = new SurfaceScrollDetector(this);

        // Listener for moves and taps on scene
        scrollDetector.setEnabled(true);
        setOnSceneTouchListener(this);
        setOnAreaTouchListener(this);

        setTouchAreaBindingEnabled(true);

        // Must run before the font lookups below and before initSounds, initField and showScene,
        // which all read resources by name.
        new LevelDependentResources(this.resourceManager).declareResources();

        rodeoFont = (Font) resourceManager.getResourceValue("RodeoFont32");
        poetsenFont = (Font) resourceManager.getResourceValue("PoetsenFont32");
        poetsenFont24 = (Font) resourceManager.getResourceValue("PoetsenFont24");
        megalopolisFont = (Font) resourceManager.getResourceValue("Megalopolis32");

        initSounds();
        initBackground();
        // initField must come before showScene. setInterface, the goal-bar timer and the moves
        // listener all use gameControl, which initField creates.
        initField();

        showScene();

        this.mainActivity.getEngine().start();
    }

    public int getNumberOfSwipes() {
        return numberOfSwipes;
    }

    /**
     * Builds the UI, then the dialogs, which need the fonts and widgets made by setInterface. It
     * then starts a polling handler and the board intro, and restarts the theme music from its
     * start.
     */
    public void showScene() {
        setInterface();
        initDialogs();

        setHints();

        // Polls the goal state each frame and spends energy once the first move is made
        registerUpdateHandler(new TimerHandler(1f / 30, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // The bar stays visible after its slide-out ends (only its x changes), so this
                // shows it just once per level.
                if (!goalAchievedBar.isVisible() && goalReached() && !resourcesConsumed()) {
                    showGoalAchievedBar();
                }
                if (!firstMoveDone && numberOfSwipes > 0) {
                    firstMoveDone = true;
                    model.spendEnergy();
                }
                pTimerHandler.reset();
            }
        }));

        gameControl.getGameProcessor().addMovesListener(this);

        showLevelStartAnimation();

        backgroundThemeMusic.seekTo(0);
        backgroundThemeMusic.play();
    }

    private void showFPS() {
        final FPSCounter fpsCounter = new FPSCounter();
        mainActivity.getEngine().registerUpdateHandler(fpsCounter);
        final ChangeableText t = new ChangeableText(StagePosition.applyH(300), StagePosition.applyV(50), poetsenFont, "FPS:", 10);
        sceneContainer.attachChild(t);
        sceneContainer.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                t.setText("FPS: " + fpsCounter.getFPS());
                fpsCounter.reset();
            }
        }));
    }

    public Font getPoetsenFont() {
        return poetsenFont;
    }

    /**
     * Location types 0 to 3 select themes 1 to 4; any other value keeps the default,
     * MusicBackgroundTheme1.
     */
    protected void initSounds() {
        GameSceneSounds.init(resourceManager);

        int location = mainActivity.getModel().getCurrentLocationType();
        String musicId = "MusicBackgroundTheme1";
        switch (location) {
            case 0:
                musicId = "MusicBackgroundTheme1";
                break;
            case 1:
                musicId = "MusicBackgroundTheme2";
                break;
            case 2:
                musicId = "MusicBackgroundTheme3";
                break;
            case 3:
                musicId = "MusicBackgroundTheme4";
                break;
        }
        backgroundThemeMusic = (Music) resourceManager.getResourceValue(musicId);
        levelCompleteSound = (Sound) resourceManager.getResourceValue("SoundLevelComplete");
        levelFailedSound = (Sound) resourceManager.getResourceValue("SoundLevelFailed");
        hotAirBalloonSound = (Sound) resourceManager.getResourceValue("SoundHotAirBalloon");
        dogBarkSound = (Sound) resourceManager.getResourceValue("SoundDogBark");
        dogLickingSound = (Sound) resourceManager.getResourceValue("SoundDogLicking");
        tapSound = (Sound) resourceManager.getResourceValue("SoundTap");
    }

    private void initBackground() {
        setBackground(new ColorBackground(0.12890625f, 0.07421875f, 0.0390625f));
    }

    /**
     * The level number is capped at Constants.TOTAL_NUMBER_OF_LEVELS, so a higher level reuses the
     * last level file. For example, with a cap of 100, level 105 loads xml/levels/level100.xml.
     */
    private void initField() {
        hashmap = new ItemsMap();

        int number = Math.min(levelData.getLevelNumber(), Constants.TOTAL_NUMBER_OF_LEVELS);
        boardModel = LevelParser.parse("xml/levels/level" + (number) + ".xml", mainActivity.getRes(), levelData);
        // The model and view are also stored in GameProcessUtil's static holders, so code that
        // reaches them there sees this level's board.
        GameProcessUtil.setBoardModel(boardModel);

        boardView = new BoardView(boardModel, number, boardX, boardY, mainActivity, this.resourceManager, this);

        GameProcessUtil.setBoardView(boardView);
        gameControl = new GameControl(boardModel, boardView, this.resourceManager, this);

        // Kept hidden until showLevelStartAnimation makes it visible and plays the board's show
        // animation.
        boardView.setBoardVisible(false);

        gameControl.getGameProcessor().addPointsListener(this);
        gameControl.getGameProcessor().addAnimationFinishListener(this);
        gameControl.getGameProcessor().getPotentialMatchChecker().setEnabled(Constants.HINTS_ON);
    }

    /**
     * Each dialog is attached to the scene, not to sceneContainer, so setPause (which freezes only
     * sceneContainer) does not stop dialog animations.
     */
    private void initDialogs() {
        //TODO: correct z indexes
        attachChild(pauseDialog = new PauseDialog(this, 0, 122, resourceManager));
        attachChild(levelExitDialog = new LevelExitDialog(this, resourceManager));
        attachChild(notEnoughAcornsDialog = new NotEnoughAcornsDialog(this, resourceManager));
        attachChild(levelCompleteDialog = new LevelCompleteDialog(this, resourceManager));
        attachChild(levelFailedDialog = new LevelFailedDialog(this, resourceManager));
        attachChild(settingsDialog = new SettingsDialog(this, 6, 75, resourceManager, rodeoFont));
        attachChild(rateDialog = new RateDialog(this, resourceManager));
        powerupsDialog = new PowerupsDialog(this, resourceManager);
        // The powerups dialog gets the same booster list as the boosters bar in setInterface.
        powerupsDialog.setBoosters(levelData.getBoosters());
        attachChild(powerupsDialog);

        registerTouchArea(pauseDialog);
        registerTouchArea(levelExitDialog);
        registerTouchArea(notEnoughAcornsDialog);

        // NOTE> disable touches on scene under the dialogs
        registerTouchArea(new Rectangle(0, -boardTopPadding, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT));

        // outOfResourceDialog is not created in this method. The listener is added so its finish
        // event reaches onAnimationFinished.
        outOfResourceDialog.addAnimationFinishListener(this);
    }

    /**
     * Order of checks: an open dialog takes every touch, then the pause button, then the board.
     * The result of processBoardTap is not returned; only dialog and pause touches report the
     * event as handled.
     */
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        if (currentDialog != null && currentDialog.isVisible()) {
            currentDialog.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            return true;
        }
        if (pTouchArea.equals(pause)) {
            tapSound.play();
            // The shared bounce modifier is reset and registered again on each tap so it replays
            // from the start.
            bounceAnimation.reset();
            pause.registerEntityModifier(bounceAnimation);
            // Stops the idle processor before pausing.
            gameControl.getIdleProcessor().stop();
            showPauseDialog();
            return true;
        }
        if (!gameFinished)
            processBoardTap(pSceneTouchEvent, pTouchArea);
        return false;
    }

    /**
     * The touch must fall inside the board bounds, and canProcessTap must allow it, before it
     * reaches GameControl.processTap.
     */
    protected boolean processBoardTap(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {

        if (boardView.getBoard().contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && !gameFinished) {
            if (canProcessTap(pSceneTouchEvent.isActionDown()))
                return gameControl.processTap(pSceneTouchEvent, pTouchArea);
        }
        return false;
    }


    @Override
    public void onScroll(ScrollDetector scrollDetector, TouchEvent pSceneTouchEvent, float pDistanceX, float pDistanceY) {
        gameControl.processScroll(pSceneTouchEvent, pDistanceX, pDistanceY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Any press on the scene reaches the idle processor before the dialog check below, so it
        // still runs while a dialog is open.
        if (pSceneTouchEvent.isActionDown()) {
            gameControl.getIdleProcessor().process();
        }
        if (currentDialog != null && currentDialog.isVisible()) {
            return true;
        }
        // The boosters bar is not registered as a touch area, so hits inside its bounds are
        // forwarded from here by hand, at local coordinates 0, 0.
        if (boostersBar.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            boostersBar.onAreaTouched(pSceneTouchEvent, 0, 0);
        }
        scrollDetector.onTouchEvent(pSceneTouchEvent);
        return false;
    }

    /**
     * Builds the top bar (pause button, score tab, stars, level label), the bottom bar (glow line
     * and boosters), the pop-ups, the goal bar and the two win characters. It also creates the
     * listeners that run the level-complete sequence.
     */
    protected void setInterface() {
        topBar = new Entity(0, StagePosition.applyV(-133) - boardTopPadding);
        sceneContainer.attachChild(topBar);

        clouds = new Entity();
        clouds.setPosition(0, -boardTopPadding);
        topBar.attachChild(clouds);

        // TODO: organize into arrays
        pause = new TaskSprite(pauseX, pauseY, (TextureRegion) resourceManager.getResourceValue("BtnPause"), zIndex);
        registerTouchArea(pause);
        // Scaling about the centre makes the bounce grow and shrink in place instead of from the
        // corner.
        pause.setScaleCenter(pause.getWidth()/2, pause.getHeight()/2);
        // Attached to the header, not the top bar, so the pause button does not take part in the
        // top bar's slide-in.
        header.attachChild(pause);

        pointTab = new TaskSprite(pointTabX, pointTabY, (TextureRegion) resourceManager.getResourceValue("ScoreBarFull"), zIndex);
        clouds.attachChild(pointTab);

        TiledTextureRegion threeStars = (TiledTextureRegion) resourceManager.getResourceValue("ThreeStars");
        stars = new TaskTiledSprite(285, 18, 113, 40, threeStars, 0, zIndex);
        // Tile index follows the earned star count; onPointsUpdated sets it to the value returned
        // by getStarsByScore.
        stars.setCurrentTileIndex(0);
        clouds.attachChild(stars);

        // The clip window's 113 by 40 size matches one star-strip tile. The window starts at x
        // 172, which is 113 left of the stars sprite at 285.
        starsFilledContainer = new ClippingEntity(StagePosition.applyH(172), StagePosition.applyV(18),
                (int) StagePosition.applyH(113), (int) StagePosition.applyV(40), 0, 0);
        starsFilledContainer.setZIndex(zIndex);
        clouds.attachChild(starsFilledContainer);

        TiledTextureRegion starsFiller = (TiledTextureRegion) threeStars.deepCopy();
        // At x 113 inside a window at 172 the filled strip sits at 285, exactly over the empty
        // strip. The window covers 172 to 285, so nothing of the filled strip shows until
        // onPointsUpdated moves the window right.
        starsFilled = new TaskTiledSprite(113, 0, 113, 40, starsFiller, 0, zIndex);

        starsFilled.setCurrentTileIndex(3);
        starsFilledContainer.attachChild(starsFilled);

        // Separate copy used for the pulse played when a star is gained; hidden until that
        // animation starts.
        TiledTextureRegion animLayer = (TiledTextureRegion) threeStars.deepCopy();
        starsAnimationLayer = new TaskTiledSprite(285, 18, 113, 40, animLayer, 0, zIndex);

        starsAnimationLayer.setCurrentTileIndex(0);
        starsAnimationLayer.setVisible(false);
        clouds.attachChild(starsAnimationLayer);

        levelNumberText = new Label(238, 13.2f, poetsenFont24, "Level " + levelData.getLevelNumber(),
                HorizontalAlign.CENTER, VerticalAlign.CENTER, 10, true);
        levelNumberText.setColor(0.3046875f, 0.375f, 0.06640625f);
        levelNumberText.setScale(11f / 12f);
        levelNumberText.setShadowConfig(0f, 1, new Color(0.87109375f, 0.98828125f, 0.453125f));
        clouds.attachChild(levelNumberText);
        scoreText = new AlignedText(StagePosition.applyH(115), StagePosition.applyV(27),
                megalopolisFont, "0", HorizontalAlign.CENTER, 12);
        scoreText.setZIndex(zIndex);
        scoreText.setColor(0.4296875f, 0.234375f, 0.05859375f);
        scoreText.setScaleCenter(0, 0);
        // The scale centre at 0, 0 keeps the text's top-left corner fixed while it is scaled down.
        scoreText.setScale(25f / 32);
        scoreText.setText("0");
        clouds.attachChild(scoreText);

        // Create Bottom Panel for the Interface
        bottomBar = new Entity(0, StagePosition.applyV(190));
        sceneContainer.attachChild(bottomBar);
        // Board and boosters Layer

        // Bottom Light Glow
        line = new TaskSprite(lineX, lineY, (TextureRegion) resourceManager.getResourceValue("BoardLine"), zIndex);
        bottomBar.attachChild(line);

        boostersBar = new BoostersBar(this, resourceManager, poetsenFont24);
        boostersBar.setPosition(0, StagePosition.applyV(goldScrollY));
        boostersBar.setBoosters(levelData.getBoosters());
        bottomBar.attachChild(boostersBar);

        // Both characters start off screen, one past the right side and one past the left, and
        // slide in when the level-complete pop-up starts.
        characterSquirrel = new TaskSprite(480, 420, (TextureRegion) resourceManager.getResourceValue("SquirrelWin"), 10);
        characterRaccoon = new TaskSprite(-170, 440, (TextureRegion) resourceManager.getResourceValue("RaccoonWin"), 10);

        levelGoalBanner = new LevelGoalBanner(resourceManager);
        levelGoalBanner.setMovePath(StagePosition.applyH(480), StagePosition.applyH(36), StagePosition.applyH(-480), StagePosition.applyV(300));
        // The banner gets the idle processor, so this must run after initField has created
        // gameControl.
        levelGoalBanner.setIdleProcessor(gameControl.getIdleProcessor());
        sceneContainer.attachChild(levelGoalBanner);

        noMatchesPopUp = new PopUpLabel((TextureRegion) resourceManager.getResourceValue("PopupLabelNoMatches"));
        noMatchesPopUp.setPosition(StagePosition.applyH(240), StagePosition.applyV(365));
        sceneContainer.attachChild(noMatchesPopUp);

        grandFinalPopUp = new PopUpLabel((TextureRegion) resourceManager.getResourceValue("PopupLabelGrandFinale"));
        grandFinalPopUp.setPosition(StagePosition.applyH(240), StagePosition.applyV(365));
        sceneContainer.attachChild(grandFinalPopUp);

        fewMovesLeftPopUp = new PopUpLabel((TextureRegion) resourceManager.getResourceValue("PopupLabel5MovesLeft"));
        fewMovesLeftPopUp.setPosition(StagePosition.applyH(240), StagePosition.applyV(365));
        sceneContainer.attachChild(fewMovesLeftPopUp);

        goPopUp = new PopUpLabel((TextureRegion) resourceManager.getResourceValue("PopupLabelGO"));
        goPopUp.setPosition(StagePosition.applyH(240), StagePosition.applyV(365));
        sceneContainer.attachChild(goPopUp);

        levelCompletePopUp = new PopUpLabel((TextureRegion) resourceManager.getResourceValue("PopupLabelLevelComplete"));
        levelCompletePopUp.setPosition(StagePosition.applyH(240), StagePosition.applyV(335));
        sceneContainer.attachChild(levelCompletePopUp);

        // Starts off screen to the left and hidden; showGoalAchievedBar slides it in and out.
        goalAchievedBar = new TaskSprite(-287, 100, (TextureRegion) resourceManager.getResourceValue("PopupLabelGoalAchieved"), 10);
        goalAchievedBar.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        goalAchievedBar.setVisible(false);
        sceneContainer.attachChild(goalAchievedBar);

        sceneContainer.attachChild(characterSquirrel);
        sceneContainer.attachChild(characterRaccoon);

        // Registered first in the squirrel's sequence below, so it fires when the whole sequence
        // ends. That makes the squirrel's exit the trigger for the level-complete dialog.
        charactersListener = new IEntityModifier.IEntityModifierListener() {
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                showLevelCompleteDialog();
            }
        };

        // Runs when the level-complete pop-up starts. The raccoon slides in, waits and slides out
        // in 0.1 + 0.5 + 1.4 + 0.5 = 2.5 s. The squirrel takes 0.2 + 0.5 + 1.4 + 0.5 + 0.25 = 2.85
        // s, so the dialog opens after the raccoon has left.
        levelCompletePopUpListener = new IEntityModifier.IEntityModifierListener() {
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                pItem.setVisible(true);
                // Picks one of the two character sounds with equal chance.
                if (new Random().nextInt(2) == 0) {
                    GameSceneSounds.squirrelSound.play();
                } else {
                    GameSceneSounds.raccoonSound.play();
                }
                characterRaccoon.registerEntityModifier(
                        new SequenceEntityModifier(
                                new DelayModifier(0.1f),
                                new MoveXModifier(0.5f, characterRaccoon.getX(), 0, EaseCubicOut.getInstance()),
                                new DelayModifier(1.4f),
                                new MoveXModifier(0.5f, 0, StagePosition.applyH(-170), EaseBackIn.getInstance()))
                );

                characterSquirrel.registerEntityModifier(
                        new SequenceEntityModifier(
                                charactersListener,
                                new DelayModifier(0.2f),
                                new MoveXModifier(0.5f, characterSquirrel.getX(), StagePosition.applyH(325), new IEntityModifier.IEntityModifierListener() {

                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                    }

                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                                    }
                                }, EaseCubicOut.getInstance())
                                , new DelayModifier(1.4f),
                                new MoveXModifier(0.5f, StagePosition.applyH(325), StagePosition.applyH(480), EaseBackIn.getInstance()),
                                new DelayModifier(0.25f)
                        )
                );
            }

            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Hides the pop-up once its own modifier ends; the character sequences continue on
                // their own entities.
                pItem.setVisible(false);
            }
        };
        levelCompletePopUp.getModifier().addModifierListener(levelCompletePopUpListener);

        connectionErrorPopUp = new ConnectionErrorPopUp(resourceManager);
        connectionErrorPopUp.setPosition(0, -boardTopPadding);
        // Attached to the scene and moved up by the padding so it covers the top of the screen
        // like the header.
        attachChild(connectionErrorPopUp);

    }

    /**
     * Makes the board visible and plays its show animation. For non-dirt scenes, every jewel view
     * in the processing rows is hidden first, except those with ID 0 or -2. When the board
     * animation ends, the potential-match hint is shown, dirt scenes call gameStart while others
     * reveal the gems, and both bars slide to y = 0 over 0.35 s.
     */
    private void showLevelStartAnimation() {

        // Created before the show call below, because show receives this listener.
        boardListener = new IEntityModifier.IEntityModifierListener() {
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        gameControl.getGameProcessor().showPotentialMatch();

                        if (GameScene.this instanceof DirtMoveBasedGameScene || GameScene.this instanceof DirtTimeBasedGameScene) {
                            gameStart();
                        } else
                            gameControl.getGameProcessor().showGems(true);

                        topBar.registerEntityModifier(new MoveYModifier(0.35f, topBar.getY(), 0f));
                        bottomBar.registerEntityModifier(new MoveYModifier(0.35f, bottomBar.getY(), StagePosition.applyV(0), barsListener));
                    }
                };

        barsListener = new IEntityModifier.IEntityModifierListener() {
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                    }
                };


        boardView.setBoardVisible(true);

        if (!(this instanceof DirtMoveBasedGameScene || this instanceof DirtTimeBasedGameScene)) {
            for (int x = 0; x < boardModel.getJewels().length; x++) {
                // Rows are scanned from getFistIndexofProcessing up to, but not including,
                // getLastIndexofProcessing; empty cells are skipped.
                for (int y = boardModel.getFistIndexofProcessing(); y < boardModel.getLastIndexofProcessing(); y++) {
                    if ((boardModel.getJewels()[x][y] != null) && !(boardModel.getJewels()[x][y].getID() == 0 || boardModel.getJewels()[x][y].getID() == -2)) {
                        gameControl.getBoardHashmaps().getModelViewHashMap().get(boardModel.getJewels()[x][y]).setVisible(false);
                    }
                }
            }
        }

        boardView.getBoard().show(boardListener);
    }

    protected void showLevelCompleteAnimation() {

        // Hints are switched off so they do not appear over the level-complete sequence.
        getGameControl().getGameProcessor().getPotentialMatchChecker().setEnabled(false);
        levelCompletePopUp.show();
    }

    /**
     * Makes the board touchable and shows the goal banner; canProcessTap blocks board taps while
     * the banner is visible.
     */
    public void gameStart() {
        boardView.registerTouchArea(this);
        levelGoalBanner.show();
    }

    /**
     * Three outcomes. If the goal is reached, the completion animation runs. If the
     * out-of-resource offer has already been shown, the level fails. Otherwise the offer is shown
     * first and the game is not marked finished, so play can go on.
     */
    protected void gameFinish() {

        gameControl.hidePotentialMatch();

        if (goalReached()) {
            showLevelCompleteAnimation();
            levelComplete = true;
            gameFinished = true;

        } else if (offerIsShown) {
            gameFinished = true;
            showLevelFailedDialog();
        } else {
            showOutOfResourceDialog();
        }
    }

    public void showPauseDialog() {
        currentDialog = pauseDialog;
        pauseDialog.show();
    }

    /**
     * Detaching and re-attaching makes the dialog the last child, so it is drawn above the others.
     * If another dialog is open, that dialog stops taking touches and is restored as current when
     * settings closes. The settings shadow is only drawn when no dialog is below it.
     */
    public void showSettingsDialog() {
        detachChild(settingsDialog);
        attachChild(settingsDialog);
        if (currentDialog != null && currentDialog.isVisible()) {
            currentDialog.setIsTouchable(false);
            settingsDialog.enableShadow(false);
            settingsDialog.show();
            // Arguments: the dialog being opened, then the one to restore when it closes.
            onDialogClose(settingsDialog, currentDialog);
            currentDialog = settingsDialog;
        } else {
            currentDialog = settingsDialog;
            settingsDialog.enableShadow(true);
            settingsDialog.show();
        }
    }

    public void showNotEnoughAcornsDialog() {
        detachChild(notEnoughAcornsDialog);
        attachChild(notEnoughAcornsDialog);
        // Always offers the first item of Goods.items.
        notEnoughAcornsDialog.setItemOffer(Goods.items.get(0));
        if (currentDialog != null && currentDialog.isVisible()) {
            currentDialog.setIsTouchable(false);
            notEnoughAcornsDialog.show();
            onDialogClose(notEnoughAcornsDialog, currentDialog);
            currentDialog = notEnoughAcornsDialog;
        } else {
            currentDialog = notEnoughAcornsDialog;
            notEnoughAcornsDialog.show();
        }
    }

    /**
     * Replaces the pause dialog instead of stacking on it, so nothing is restored when the exit
     * dialog closes.
     */
    public void showLevelExitDialog() {
        detachChild(levelExitDialog);
        attachChild(levelExitDialog);
        currentDialog = levelExitDialog;
        pauseDialog.hide();
        levelExitDialog.show();
    }

    public void showOutOfResourceDialog() {
        currentDialog = outOfResourceDialog;
        showCurrentDialog();
        // Marks the offer as shown, so the next failed finish in gameFinish goes straight to the
        // level-failed dialog.
        offerIsShown = true;
    }

    public void showPowerupsDialog() {
        currentDialog = powerupsDialog;
        showCurrentDialog();
        // Freezes sceneContainer updates while the powerups dialog is up; dialogs are attached to
        // the scene, so they keep animating.
        setPause(true);
    }

    /**
     * Re-attaches currentDialog to bring it to the front before showing it; currentDialog must be
     * set before this is called.
     */
    private void showCurrentDialog() {
        detachChild(currentDialog);
        attachChild(currentDialog);
        currentDialog.show();
    }


    @Override
    public MainActivity getActivity() {
        return mainActivity;
    }

    /**
     * Previous stars and best score are read before setLevelComplete, which may change them. In
     * normal mode the reward is indexed by the earned star count; other modes ask the model. The
     * coin bonus is 1 only when the level had fewer than 3 stars before and now has at least 2.
     */
    public void showLevelCompleteDialog() {
        currentDialog = levelCompleteDialog;
        detachChild(levelCompleteDialog);
        attachChild(levelCompleteDialog);

        int prevStars = levelData.getNumStars();

        int prevBestScore = levelData.getBestScore();

        CurrencyAmount reward = (model.getCurrentPlayMode() == PlayMode.NORMAL) ? levelData.getRewards()[stars
                .getCurrentTileIndex()] : model
                .getAdvancedModeReward(levelData);
        int coinsBonus = (prevStars < 3 && stars.getCurrentTileIndex() > 1) ? 1 : 0;

        model.setLevelComplete(true, numberOfPoints);

        // The best score is read again after setLevelComplete. A record counts as new only if a
        // best score existed before and it now equals this run's points.
        boolean newScore = (prevBestScore > 0 && numberOfPoints == levelData.getBestScore());
        // Progress is saved before the dialog is shown.
        mainActivity.saveData();
        levelCompleteDialog.setLevelInfo(levelData.getLevelNumber(), levelData.getLevelType(), stars.getCurrentTileIndex(), numberOfPoints,
                reward, coinsBonus, levelCompleteMessage, newScore);
        levelCompleteSound.play();
        levelCompleteDialog.show();
    }

    public void showRateDialog() {
        // Stacks on top of the current dialog and turns off its touches. Unlike settings, no
        // handler restores it when the rate dialog closes.
        currentDialog.setIsTouchable(false);
        detachChild(rateDialog);
        attachChild(rateDialog);
        currentDialog = rateDialog;
        currentDialog.show();
    }

    /**
     * Records the run as failed with its score and shows the reward tied to the current star
     * count, with a zero bonus.
     */
    public void showLevelFailedDialog() {
        getGameControl().getGameProcessor().getPotentialMatchChecker().setEnabled(false);
        currentDialog = levelFailedDialog;
        detachChild(levelFailedDialog);
        attachChild(levelFailedDialog);
        model.setLevelComplete(false, numberOfPoints);
        levelFailedDialog.setLevelInfo(levelData.getLevelNumber(), levelData.getLevelType(), stars.getCurrentTileIndex(), numberOfPoints,
                levelData.getRewards()[stars.getCurrentTileIndex()], 0, levelFailedMessage);
        levelFailedSound.play();
        levelFailedDialog.show();
    }

    /**
     * Slides in from off the left edge in 0.1 s, holds for 2 s, then slides back out in 0.15 s.
     */
    public void showGoalAchievedBar() {
        goalAchievedBar.setPosition(goalAchievedBar.getInitialX(), goalAchievedBar.getInitialY());

        goalAchievedBar.setVisible(true);

        goalAchievedBar.registerEntityModifier(new SequenceEntityModifier(
                new MoveXModifier(0.1f, -goalAchievedBar.getWidth(), 0, EaseQuadOut.getInstance()),
                new DelayModifier(2),
                new MoveXModifier(0.15f, 0, -goalAchievedBar.getWidth(), EaseQuadIn.getInstance())));
    }

    /**
     * The parameter currentDialog shadows the field, so the field is reached through
     * GameScene.this. Every 1/30 s the handler checks whether the stacked dialog is still visible.
     * Once it is hidden, the earlier dialog becomes current again and takes touches.
     */
    private void onDialogClose(final Dialog currentDialog, final Dialog dialogToSet) {
        registerUpdateHandler(new TimerHandler(1 / 30f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (currentDialog.isVisible())
                    pTimerHandler.reset();
                else {
                    GameScene.this.currentDialog = dialogToSet;
                    GameScene.this.currentDialog.setIsTouchable(true);
                }
            }

        }));

    }

    public Dialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * The score is added, the star tile is updated, and a new star plays a 0.5 s scale-and-fade
     * pulse. The meter then moves the clip window right by x. For example, with step 31, offset 4,
     * thresholds {1000, 3000, 5000}, a score of 2000 and one star: x = 1.5*4 + 31 = 37, then 37 +
     * (2000-1000)/(3000-1000)*31 = 52.5.
     */
    public void onPointsUpdated(PointsEvent event) {
        int[] cond = levelData.getStarsObtainConditions();
        float step = StagePosition.applyH(31);
        float offset = StagePosition.applyH(4);

        // Stars are computed before and after adding the points, so the pulse plays only when the
        // star count rises.
        int prevStars = levelData.getStarsByScore(numberOfPoints);
        numberOfPoints += event.getMessage();
        int nowStars = levelData.getStarsByScore(numberOfPoints);

        stars.setCurrentTileIndex(nowStars);

        if (isStarsAvailable && prevStars < nowStars) {
            starsAnimationLayer.setCurrentTileIndex(nowStars);
            starsAnimationLayer.registerEntityModifier(
                    new SequenceEntityModifier(
                            new IEntityModifier.IEntityModifierListener() {
                                public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
                                    starsAnimationLayer.setVisible(true);
                                }

                                public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
                                    starsAnimationLayer.setVisible(false);
                                }
                            },
                            new ParallelEntityModifier(
                                    new ScaleModifier(0.25f, 1, 2),
                                    new AlphaModifier(0.25f, 1, 0)
                            ),
                            new ParallelEntityModifier(
                                    new ScaleModifier(0.25f, 2, 1),
                                    new AlphaModifier(0.25f, 0, 1)
                            )
                    )
            );
        }
        // The score text is set whether or not stars are enabled.
        scoreText.setScaleCenterY(0);
        scoreText.setText(numberOfPoints + "");

        // With all 3 stars the meter is left where it was; cond[nowStars] would also be out of
        // range for a three-entry table.
        if (nowStars < 3) {
            float x = (nowStars + 0.5f) * offset + nowStars * step;
            x += (float) (numberOfPoints - (nowStars == 0 ? 0 : cond[nowStars - 1])) / (cond[nowStars] - (nowStars == 0 ? 0 : cond[nowStars - 1])) * step;
            starsFilledContainer.setPosition(x + starsFilledContainer.getInitialX(), starsFilledContainer.getInitialY());
            // The sprite moves left by as much as the window moves right, so the filled strip
            // stays over the empty one on screen while more of it shows through the window.
            starsFilled.setPosition(starsFilled.getInitialX() - x, starsFilled.getY());
        }
    }

    /**
     * Only acts when no booster is pending; an animation that ends while a booster is selected
     * does not advance the end-of-level checks.
     */
    public void onAnimationFinished(AnimationFinishEvent event) {
        if (gameControl.getCurrentBooster() == 0) {
            onGameFinished();
        }
    }

    /**
     * Does nothing while a dialog is open. Once resources run out, the first call starts the grand
     * finale (with its pop-up only if the goal is not yet reached) and the next call ends the
     * game. Idle hints are turned off on each call that gets past the dialog check.
     */
    protected void onGameFinished() {
        if (currentDialog == null || !currentDialog.isVisible()) {
            gameControl.getIdleProcessor().setAvailable(false);
            if (resourcesConsumed()) {
                if (isGrandFinalShowed) {
                    gameFinish();
                } else {
                    isGrandFinalShowed = true;
                    if (!goalReached())
                        grandFinalPopUp.show();
                    gameControl.showGrandFinal();
                }
            }
        }
    }

    /**
     * Closing the out-of-resource dialog this way always leads to the failed dialog.
     */
    public void onOutOfResourceDialogClosed(AnimationFinishEvent event) {
        showLevelFailedDialog();
    }

    /**
     * Confirming fixes the direction and fires the booster; declining resets the selection to 0.
     */
    public void confirmBoosterUse(boolean confirm, boolean horizontal) {
        if (confirm) {
            gameControl.setBoosterDirection(horizontal);
            gameControl.activateBooster();
        }
        else gameControl.setBooster(0);
    }

    public void setCurrentBooster(int index) {
        gameControl.setBooster(index);
    }

    /**
     * Sets ignore-update on sceneContainer, which freezes the board, bars and pop-ups; handlers
     * registered on the scene itself keep running.
     */
    public void setPause(boolean bool) {
        sceneContainer.setIgnoreUpdate(bool);
    }

    /**
     * Passed on to mainActivity.setMapScene when leaving the level.
     */
    private int nextMapSceneState;

    public void setNextMapSceneState(int state) {
        nextMapSceneState = state;
    }

    public void onSwipeUpdated(MovesEvent event) {
        numberOfSwipes += event.getMessage();
    }

    /**
     * Unused boosters are refunded when the level was won or no move was made. The music is then
     * stopped, control returns to the map, and resources declared through this scene's child
     * manager are unloaded.
     */
    public void setMapScene() {

        boostersBar.recountCurrencyForNonUsedBoosters(levelComplete || !firstMoveDone);
        if (backgroundThemeMusic.isPlaying()) {
            backgroundThemeMusic.stop();
        }

        mainActivity.setMapScene(nextMapSceneState);
        resourceManager.unloadAll();
    }


    public void setHints() {
        gameControl.getGameProcessor().getPotentialMatchChecker().setEnabled(Constants.HINTS_ON);
    }

    /**
     * While the grand-finale pop-up shows, taps are blocked. A press while the goal banner or GO
     * pop-up shows closes it, and that tap is still consumed. Only with none of these visible can
     * a tap reach the board.
     */
    protected boolean canProcessTap(boolean actionDown) {


        if (grandFinalPopUp.isVisible()) {
            return false;
        }

        if (levelGoalBanner.isVisible()) {
            if (actionDown) {
                levelGoalBanner.forceHide();
            }
            return false;
        }

        if (goPopUp.isVisible()) {
            if (actionDown) {
                goPopUp.forceHide();
            }
            return false;
        }

        return true;
    }


    public LevelData getLevelData() {
        return levelData;
    }

    public PopUpLabel getNoMatchesPopUp() {
        return noMatchesPopUp;
    }

    public ConnectionErrorPopUp getConnectionErrorPopUp() {
        return connectionErrorPopUp;
    }

    public Entity getSceneContainer() {
        return sceneContainer;
    }

    public BoardView getBoardView() {
        return boardView;
    }

    public GameControl getGameControl() {
        return gameControl;
    }

    protected void sendStatistic() {
        model.getCurrentLevel();
    }

    protected SurfaceScrollDetector scrollDetector;
    protected Sound levelCompleteSound;
    protected Sound levelFailedSound;
    protected Sound hotAirBalloonSound;
    protected Sound dogBarkSound;
    protected Sound dogLickingSound;
    protected Sound tapSound;
    protected String levelFailedMessage;
    protected String levelCompleteMessage;

    protected Music backgroundThemeMusic;

    protected IEntityModifier.IEntityModifierListener charactersListener;
    protected IEntityModifier.IEntityModifierListener levelCompletePopUpListener;

    protected IEntityModifier.IEntityModifierListener boardListener;
    protected IEntityModifier.IEntityModifierListener barsListener;

    protected TextureRegion levelTypeIconTexture;

    /**
     * Set by showOutOfResourceDialog; it makes gameFinish choose failure over offering resources
     * again.
     */
    protected boolean offerIsShown;
    /**
     * Returns false in this class, so onGameFinished never reaches the grand finale or gameFinish
     * unless a subclass overrides it.
     */
    protected boolean resourcesConsumed() {
        return false;
    }

    public void dicrementResourceLeft() {
    }

    public void timeCountDown(float pSecondsElapsed) {

    }

    /**
     * Returns false in this class, so the goal bar is never shown and gameFinish never takes the
     * completion branch unless overridden.
     */
    protected boolean goalReached() {
        return false;
    }

    /**
     * Hides every star layer. The tile index is still updated in onPointsUpdated, and the
     * level-complete reward is still picked by it.
     */
    protected void setStarsDisabled() {
        isStarsAvailable = false;
        stars.setVisible(false);
        starsAnimationLayer.setVisible(false);
        starsFilled.setVisible(false);
        starsFilledContainer.setVisible(false);
    }

    /**
     * Hides the score tab and score text; numberOfPoints is still counted.
     */
    protected void setPointTabDisabled() {
        pointTab.setVisible(false);
        scoreText.setVisible(false);
    }
}
