/*
 * Runs a timed match-three scene. After the level goal banner hides, a countdown starts and is
 * recomputed about 30 times a second from the real-time clock. Each tick redraws a shrinking bar
 * that fades from blue to red and an m:ss readout. The clock stands still while the game processor
 * reports a shuffle or a dialog is visible, and it adds a blink and countdown sounds in the last
 * 10 seconds. Below 15 seconds a sliding offer sells 15 extra seconds once for 5 coins.
 * setInterface and initSounds must run before the timer ticks, because onUpdate uses the views,
 * modifiers and sounds they create.
 */
package com.velnenix.berryking.scenes.gameScenes;

import javax.microedition.khronos.opengles.GL10;

import android.os.SystemClock;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.engine.AlignedText;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.engine.ReusableMoveModifier;
import com.velnenix.berryking.model.CurrencyAmount;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.dialogs.OutOfTimeDialog;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.events.IShuffleFinishListener;
import com.velnenix.berryking.scenes.gameScenes.events.IShuffleStartListener;
import com.velnenix.berryking.scenes.gameScenes.events.ShuffleFinishEvent;
import com.velnenix.berryking.scenes.gameScenes.events.ShuffleStartEvent;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.animation.Color;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.ease.EaseQuadOut;

public class TimeBasedGameScene extends GameScene implements IShuffleStartListener, IShuffleFinishListener{

    /**
     * Seconds remaining, as a float; startTimer recomputes it from the clock each tick, and
     * onUpdate raises negative values to 0.
     */
    protected float timeLeft;
    /**
     * Last whole-second value shown, so the ticks and blinks in the last 10 seconds fire once per
     * second rather than on every frame.
     */
    private int timeLeftInSec;
    private ReusableMoveModifier extraTimeOfferModifier;

    /**
     * True while the extra-time offer is parked off to the right; touches and the low-time check
     * rely on it.
     */
    private boolean extraTimeBarHidden = true;
    private TaskSprite extraTimeOfferSprite;
    private Label extraTimeOfferText;
    private int extraTime;
    private int extraTimeCost;
    private int initialTime;
    /**
     * Bought seconds, added to initialTime in startTimer's formula; adding them to timeLeft alone
     * would be overwritten on the next tick.
     */
    private int additionalTime;
    private AlignedText timerText;
    private AlignedText timerTextShadow;
    private final float fontInitialScale = 55/60f;
    private Rectangle timeTabForeground;
    private Rectangle timeTabBackground;

    private TaskSprite timeTab;
    private SequenceEntityModifier blinkModifier;
    private SequenceEntityModifier textBlinkModifier;
    private SequenceEntityModifier bottomBlinkModifier;
    private SequenceEntityModifier shadowTextBlinkModifier;
    private TaskSprite topBlinkLine;
    private TaskSprite bottomBlinkLine;
    private Sound tick1;
    @SuppressWarnings("unused")
	private Sound tick2;
    private boolean shuffling;
    private Color blueColor, redColor;
    /**
     * Limits the extra-time purchase and the automatic offer to once per game.
     */
    private boolean extraTimeUsed;
    /**
     * Indexed by 10 minus the seconds left, so entry 0 plays at 10 and entry 10 plays at 0.
     */
    private Sound[] countdownSounds;
    private int elapsedTime;
    protected Sound readyGoSound;
    protected Sound lowOnTimeSound;

    public TimeBasedGameScene(MainActivity activityMain, IResourceManager resourceManager) {
        super(activityMain, resourceManager);
        gameControl.getGameProcessor().addShuffleStartListener(this);
        gameControl.getGameProcessor().addShuffleFinishListener(this);
        // initialTime is read again from the same level value in setInterface.
        timeLeft = initialTime = levelData.getLimitingNumber();
        blueColor = new Color(0.765625f, 0.90625f, 0.08984375f);
        redColor = new Color(0.9453125f, 0.05078125f, 0.05078125f);
    }

    protected void onUpdate(boolean operationInProgress){
        if (timeLeft < 0){
            timeLeft = 0;
        }
        // Rounds up so the display reads 10 for 9.2 seconds and shows 0 only when time has truly
        // run out.
        int timeToShow = (int) Math.ceil(timeLeft);
        // timeCountDown passes true, which skips blinks and sounds while it drains the clock
        // quickly.
        if(!operationInProgress){
            if(timeToShow <= 10 && timeLeftInSec != timeToShow){
                // At 10 the modifiers are unregistered and registered again so each is attached
                // exactly once; from 9 to 0, reset alone replays the blink.
                if (timeToShow == 10){
                    timerText.setColor(1, 0, 0);
                    timerTextShadow.setColor(0, 0, 0);
                    topBlinkLine.unregisterEntityModifier(blinkModifier);
                    bottomBlinkLine.unregisterEntityModifier(bottomBlinkModifier);
                    timerText.unregisterEntityModifier(textBlinkModifier);
                    timerTextShadow.unregisterEntityModifier(shadowTextBlinkModifier);
                    topBlinkLine.registerEntityModifier(blinkModifier);
                    bottomBlinkLine.registerEntityModifier(bottomBlinkModifier);
                    timerText.registerEntityModifier(textBlinkModifier);
                    timerTextShadow.registerEntityModifier(shadowTextBlinkModifier);
                    blinkModifier.reset();
                    bottomBlinkModifier.reset();
                    textBlinkModifier.reset();
                    shadowTextBlinkModifier.reset();
                }else{
                    blinkModifier.reset();
                    bottomBlinkModifier.reset();
                    textBlinkModifier.reset();
                    shadowTextBlinkModifier.reset();
                }
                if(timeToShow >= 0 && timeToShow <= 10){
                    countdownSounds[10-timeToShow].play();
                }
                tick1.play();
            }
        }
        timeLeftInSec = timeToShow;
        // With initialTime 60 and timeLeft 45 the fraction is 0.75, so the bar is 75% of its base
        // width and its colour is 75% blue plus 25% red.
        timeTabForeground.setWidth(timeTabForeground.getBaseWidth() * (timeLeft/((float)initialTime)));
        timeTabForeground.setColor(blueColor.r*(timeLeft/((float)initialTime))+redColor.r*(1-timeLeft/((float)initialTime)), blueColor.g*(timeLeft/((float)initialTime))+redColor.g*(1-timeLeft/((float)initialTime)), blueColor.b*(timeLeft/((float)initialTime))+redColor.b*(1-timeLeft/((float)initialTime)));
        // For example 75 seconds becomes "1:15"; %02d keeps two digits for the seconds.
        timerText.setText(String.valueOf(timeLeftInSec / 60)+":"+String.format("%02d", timeLeftInSec%60));
        timerTextShadow.setText(String.valueOf(timeLeftInSec / 60)+":"+String.format("%02d", timeLeftInSec%60));
    }


    @Override
    protected void setInterface() {
        super.setInterface();
        // Places the time bar one layer below the clouds.
        int backgroundZIndex = clouds.getZIndex() - 1;

        timeTabBackground = new Rectangle(StagePosition.applyH(13), StagePosition.applyV(90), StagePosition.applyH(427+ 26), StagePosition.applyV(33));
        timeTabBackground.setColor(.25f, 0.1328125f, 0f);
        timeTabBackground.setZIndex(backgroundZIndex);
        topBar.attachChild(timeTabBackground);

        // Same geometry as the dark background; only its width and colour change later, so the
        // background shows through as time runs out.
        timeTabForeground = new Rectangle(StagePosition.applyH(13), StagePosition.applyV(90), StagePosition.applyH(427+ 26), StagePosition.applyV(33));
        timeTabForeground.setColor(0.765625f, 0.90625f, 0.08984375f);
        timeTabForeground.setZIndex(backgroundZIndex);
        topBar.attachChild(timeTabForeground);

        TextureRegion timeBarRegion = (TextureRegion) resourceManager.getResourceValue("TimeBar");
        timeTab = new TaskSprite(0, 20, timeBarRegion, backgroundZIndex);
        topBar.attachChild(timeTab);

        TextureRegion boardBlindedLineR = (TextureRegion) resourceManager.getResourceValue("BoardLineBlinked");
        topBlinkLine = new TaskSprite(0, -194 + 304, boardBlindedLineR);
        topBlinkLine.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        topBlinkLine.setAlpha(0);
        topBar.attachChild(topBlinkLine);

        bottomBlinkLine = new TaskSprite(0, 594, boardBlindedLineR);
        bottomBlinkLine.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        bottomBlinkLine.setAlpha(0);
        bottomBar.attachChild(bottomBlinkLine);
        boostersBar.detachSelf();
        bottomBar.attachChild(boostersBar);

        // Each blink lasts 2 s: 0.1 s up to full alpha, then a 1.9 s fade back to 0.5.
        // setRemoveWhenFinished(false) keeps the modifier registered so reset() can replay it.
        blinkModifier = new SequenceEntityModifier( new AlphaModifier(0.1f, 0.5f, 1f), new AlphaModifier(1.9f, 1f, 0.5f));
        blinkModifier.setRemoveWhenFinished(false);
        textBlinkModifier = new SequenceEntityModifier( new ScaleModifier(0.1f, 1f, 2f), new ScaleModifier(1.9f, 2f, 1f));
        textBlinkModifier.setRemoveWhenFinished(false);
        bottomBlinkModifier = new SequenceEntityModifier( new AlphaModifier(0.1f, 0.5f, 1f), new AlphaModifier(1.9f, 1f, 0.5f));
        bottomBlinkModifier.setRemoveWhenFinished(false);
        shadowTextBlinkModifier = new SequenceEntityModifier( new ScaleModifier(0.1f, 1f, 2f), new ScaleModifier(1.9f, 2f, 1f));
        shadowTextBlinkModifier.setRemoveWhenFinished(false);
        
        initialTime = levelData.getLimitingNumber();
        timerTextShadow = new AlignedText(StagePosition.applyH(241), StagePosition.applyV(92), poetsenFont24, "23:32", HorizontalAlign.CENTER, 5);
        // Shows the starting time before the timer runs, for example 90 becomes "1:30".
        timerTextShadow.setText(String.valueOf((int) Math.ceil(initialTime) / 60)+":"+String.format("%02d", (int) Math.ceil(initialTime)%60));
        timerTextShadow.setColor(.5f, .5f, 0.5019608f);
        timerTextShadow.setScale(fontInitialScale);
        topBar.attachChild(timerTextShadow);

        timerText = new AlignedText(StagePosition.applyH(241), StagePosition.applyV(91), poetsenFont24, "23:32", HorizontalAlign.CENTER, 5);
        timerText.setText(String.valueOf((int) Math.ceil(initialTime) / 60)+":"+String.format("%02d", (int) Math.ceil(initialTime)%60));
        timerText.setColor(1, 1, 1);
        timerText.setScale(fontInitialScale);
        topBar.attachChild(timerText);
        
        outOfResourceDialog = new OutOfTimeDialog(this, resourceManager);
        outOfResourceDialog.setPurchaseInfo(15, 5);
        attachChild(outOfResourceDialog);
        
        buildExtraTimeOfferBar();
        topBar.attachChild(extraTimeOfferSprite);
        
        // Needed for the z-indexes set above to take effect in draw order.
        topBar.sortChildren();
    }
    
    @Override
    protected void initSounds() {
    	super.initSounds();
    	readyGoSound = (Sound) resourceManager.getResourceValue("SoundReadyGo");
    	lowOnTimeSound = (Sound) resourceManager.getResourceValue("SoundLowOnMoves");
    	
    	// Loads eleven clips, SoundCountdown0 through SoundCountdown10, matching the 0 to 10 index
    	// range used in onUpdate.
    	countdownSounds = new Sound[11];
    	for(int i = 0; i <= 10; i++){
    		countdownSounds[i] = (Sound) resourceManager.getResourceValue("SoundCountdown" + i);
    	}
    	tick1 = (Sound) resourceManager.getResourceValue("SoundTimerTick1");
    	tick2 = (Sound) resourceManager.getResourceValue("SoundTimerTick2");
    }

    @Override
    public void gameStart() {
    	super.gameStart();
    	  
    	// Polls every 1/30 s and re-arms itself while the goal banner is visible. Once the banner
    	// is hidden it starts the clock and is not reset, so it stops firing.
    	sceneContainer.registerUpdateHandler(new TimerHandler(1f/30f, new ITimerCallback() {
    		@Override
    		public void onTimePassed(TimerHandler timerHandler) {
    			if (!levelGoalBanner.isVisible()){
    				readyGoSound.play();
    				goPopUp.show();
    				startTimer();
    			} else {
    				timerHandler.reset();
    			}
    		}
    	}));
    }

	protected void startTimer() {
    	sceneContainer.registerUpdateHandler(new TimerHandler(1f/30f, new ITimerCallback() {
			// The instance initializer sets all three clock fields to the moment the timer is
			// created.
			long elapsedTime, pauseTime, prevRealtime, currRealtime, startTime; { startTime =  prevRealtime = currRealtime = SystemClock.elapsedRealtime();}
    		@Override
    		public void onTimePassed(TimerHandler timerHandler) {
    			// Re-arms only until the game finishes, but the rest of the body still runs on
    			// this call.
    			if (!gameFinished){
        			timerHandler.reset();
        		}
        		if (!shuffling){
        			// Ticks during a shuffle or while a dialog is open leave prevRealtime
        			// unchanged. The next gap is then over 250 ms and is counted as pause.
        			if (currentDialog == null || !currentDialog.isVisible()) {
        				currRealtime = SystemClock.elapsedRealtime();
            			// Any gap longer than 250 ms, such as the app being suspended, is added to
            			// pauseTime whole, so that time is not taken from the player.
            			if(currRealtime - prevRealtime > 250){
            				pauseTime += SystemClock.elapsedRealtime() - prevRealtime;
            			}
            			elapsedTime = SystemClock.elapsedRealtime() - startTime - pauseTime;
        				// Example: 60 s level, 20 s real time with 5 s paused, 15 s bought, gives
        				// 60 + 15 - 15 = 60 seconds left.
        				timeLeft = (initialTime + additionalTime - elapsedTime/1000f);
        				prevRealtime = currRealtime;
        				onUpdate(false);
        				if (timeLeft <= 0) {
        					timeLeft = 0;
        					if (!extraTimeBarHidden) {
        						hideExtraTimeBar();
        					}
        					// Finishing waits for board animations; until gameFinished is set, the
        					// handler keeps calling this each tick.
        					if (gameControl.isAnimationFinished()){
        						onGameFinished();
        					}
        				} else if (timeLeft <= 15 && !goalReached() && extraTimeBarHidden && !extraTimeUsed && !offerIsShown) {
        					showExtraTimeBar();
        				}
        			}
        		}
    		}
    	}));
	}

	public void addTime(int seconds){
		// Puts the readout back to its normal colour and scale and hides the blink lines. Blinking
		// resumes only when the shown second again changes at or below 10.
		additionalTime += seconds;
		timerText.setColor(1, 1, 1);
		timerText.setScale(fontInitialScale);
		timerTextShadow.setColor(.5f, .5f, 0.5019608f);
		timerTextShadow.setScale(fontInitialScale);
		topBlinkLine.setAlpha(0);
		bottomBlinkLine.setAlpha(0);
	}
	
	@Override
	protected boolean resourcesConsumed(){
		return timeLeft <= 0;
	}

	@Override
	public void timeCountDown(float duration) {
		// Takes one second off timeLeft about every 30 ms, so 20 seconds drain in roughly 600 ms.
		// onUpdate(true) keeps the bar and text current without sounds.
		sceneContainer.registerUpdateHandler(new TimerHandler(1f/100f, new ITimerCallback() {
			long startTime = SystemClock.elapsedRealtime();
			long step = 30;
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				if (SystemClock.elapsedRealtime() - startTime >= step){
					if (timeLeft > 0) {
						timeLeft -= 1;
					}
					onUpdate(true);
					timerHandler.reset();
					// Works out to startTime plus step, which carries over any overshoot so the
					// average rate stays one second per 30 ms.
					startTime = SystemClock.elapsedRealtime() - (SystemClock.elapsedRealtime() - startTime - step);
				}
				timerHandler.reset();
			}
		}));
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Tests the offer only when its left edge lies within the camera width; the touch always
        // goes on to the base scene as well.
        if (pSceneTouchEvent.isActionDown() && extraTimeOfferSprite.getX() < Constants.CAMERA_WIDTH) {
        	if(extraTimeOfferSprite.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
        		buyExtraTime();
        	}
        }
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
	private void buildExtraTimeOfferBar(){
		extraTime = 15;
		extraTimeCost = 5;
		TextureRegion goalTr = (TextureRegion) resourceManager.getResourceValue("ExtraOfferBar");
		// Starts at x 500, where the offer is parked while hidden.
		extraTimeOfferSprite = new TaskSprite(500, 25+22, goalTr, 10);
		
		extraTimeOfferText = new Label(84, 23, (Font) resourceManager.getResourceValue("PoetsenFont24"), "",
				HorizontalAlign.CENTER, VerticalAlign.CENTER, 30, true);
		extraTimeOfferText.setColor(0.4296875f, 0.23828125f, 0.05859375f);
		extraTimeOfferText.setScale(50 / 60f);
		extraTimeOfferText.setShadowConfig(0, StagePosition.applyV(1), new Color(0.8984375f, 0.99609375f, 0.27734375f));
		// For example "+15 for      5"; the spaces leave room for the acorn icon attached at x
		// 100.
		extraTimeOfferText.setText(String.format("+%d for      %d", extraTime, extraTimeCost));
		extraTimeOfferSprite.attachChild(extraTimeOfferText);
		
		TextureRegion acornIcon = (TextureRegion)resourceManager.getResourceValue("AcornIcon");
		TaskSprite acornSprite = new TaskSprite(100, 12, 23, 21, acornIcon, 11);
		extraTimeOfferSprite.attachChild(acornSprite);
		
		// This one modifier is registered once and restarted for every slide in or out.
		extraTimeOfferModifier = new ReusableMoveModifier(0.2f, EaseQuadOut.getInstance());
		
		extraTimeOfferSprite.registerEntityModifier(extraTimeOfferModifier);		
		// Checks every 1/30 s and slides the offer away as soon as the level goal is reached.
		sceneContainer.registerUpdateHandler(new TimerHandler(1f/30f, new ITimerCallback() {
    		@Override
    		public void onTimePassed(TimerHandler timerHandler) {
    			if(goalReached()){
    				hideExtraTimeBar();
    			}
    			timerHandler.reset();
    		}
    	}));
	}
	
	private void buyExtraTime(){
		// A successful purchase adds 15 s, spends 5 coins and hides the offer; in any other case
		// the not-enough-acorns dialog is shown.
		if(getActivity().getModel().getCoinsAmount() >= extraTimeCost && !extraTimeUsed){
			addTime(extraTime);
			model.spendCurrency(new CurrencyAmount(extraTimeCost, 0));
			extraTimeUsed = true;
			hideExtraTimeBar();
		}else{
			showNotEnoughAcornsDialog();
		}
	}

	protected void showExtraTimeBar() {
		lowOnTimeSound.play();
		// Slides the offer in over 0.2 s from x 500 to 480 - 149, with y unchanged.
		extraTimeOfferModifier.restart(StagePosition.applyH(500), StagePosition.applyH(480 - 149), extraTimeOfferSprite.getY(), extraTimeOfferSprite.getY());
		extraTimeBarHidden = false;
	}
	
	protected void hideExtraTimeBar() {
		// Starts from the current x, so hiding during a slide-in reverses smoothly from wherever
		// the offer is.
		extraTimeOfferModifier.restart(extraTimeOfferSprite.getX(), StagePosition.applyH(500), extraTimeOfferSprite.getY(), extraTimeOfferSprite.getY());
		extraTimeBarHidden = true;
	}


	@Override
	public void onShuffleFinished(ShuffleFinishEvent event) {
		// Lets startTimer resume counting; the time spent shuffling is excluded as a pause gap.
		shuffling = false;
	}

	@Override
	public void onShuffleStarted(ShuffleStartEvent event) {
		// Raised by the game processor; startTimer skips its clock update while this is true.
		shuffling = true;
	}
}
