/*
 * Runs a prize wheel inside a dialog that unlocks once every twelve hours. The spin button asks
 * the inner Wheel to pick a slot by weighted random choice and animate onto it; when the animation
 * ends, the finish callback stamps the spin time on the model and opens the overlaid RewardDialog.
 * Claiming the reward there applies it to the model, saves, and hides that dialog, whose hide
 * callback runs updateSpinStatus to either unlock the button or start the per-frame countdown. The
 * spinAvailable flag is shared state that the button, the timer, the paid respin area and the
 * respin reward all read or set.
 */
package com.velnenix.berryking.objects.dialogs;

import android.os.SystemClock;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.CurrencyAmount;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.UnseenButton;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.IScene;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.utils.EntityModifierListenerAdapter;
import com.velnenix.berryking.utils.Modifiers;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;
import org.anddev.andengine.util.modifier.ease.EaseQuartOut;

public class WheelOfFortuneDialog extends Dialog {

    private Model model;
    private IScene scene;
    private TaskSprite spinBtn;
    private TaskSprite wheelLeafs;
    private TaskSprite spinBtnLeafs;
    private TaskSprite spinBtnLabel;
    private Wheel wheel;
    private TaskSprite pointer;
    private Sound spinningSound;
    private Sound rewardSound;

    private Label nextSpinLabel;
    private Label countdownLabel;
    /**
     * Current countdown handler, kept so startTimer can unregister it before creating a new one
     * and never leave two counting at once.
     */
    private TimerHandler spinCountdown;

    /**
     * Gates the spin button; checkSpinAvailable, the countdown, the paid respin and RespinReward
     * set it, and a finished spin clears it.
     */
    private boolean spinAvailable;

    private Callback<Reward> onSpinFinishCallback;
    private RewardDialog rewardDialog;

    private TaskSprite spinNow;
    private UnseenButton spinNowTouchArea;

    public WheelOfFortuneDialog(IScene scene, IResourceManager resourceManager) {
        super(resourceManager);

        this.scene = scene;
        this.model = scene.getActivity().getModel();

        spinningSound = (Sound) resourceManager.getResourceValue("SoundWheelSpinning");
        rewardSound = (Sound) resourceManager.getResourceValue("SoundWheelReward");

        spinBtnLeafs = new TaskSprite(49, 362, (TextureRegion) resourceManager.getResourceValue("PopupLeafsBig"));
        spinBtnLeafs.setRotationCenter(spinBtnLeafs.getWidth() / 2, spinBtnLeafs.getHeight() / 2);
        backgroundSprite.attachChild(spinBtnLeafs);

        // Private copies of the shared animations, so resetting and re-registering them here does
        // not disturb other users of Modifiers.
        final IEntityModifier bounceAnimation = Modifiers.bounceAnimation.deepCopy();
        final IEntityModifier shatterAnimation = Modifiers.shatterAnimation.deepCopy();

        spinBtn = new TaskSprite(92, 409, (TextureRegion) resourceManager.getResourceValue("BtnClear")) {
            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
                // Touches are ignored while the wheel is turning or no spin is unlocked. Touch
                // down only plays feedback; the spin starts on touch up, and only that case
                // reports the touch as handled.
                if (!wheel.isInAction() && spinAvailable) {
                    if (touchEvent.isActionDown()) {
                        tapSound.play();
                        spinBtnLeafs.clearEntityModifiers();
                        // reset rewinds the reused modifier, so each tap replays it from the start
                        // instead of registering one that has already finished.
                        shatterAnimation.reset();
                        spinBtnLeafs.registerEntityModifier(shatterAnimation);

                        spinBtn.clearEntityModifiers();
                        bounceAnimation.reset();
                        spinBtn.registerEntityModifier(bounceAnimation);
                    } else if (touchEvent.isActionUp()) {
                        // The close button stays hidden for the whole spin; onSpinFinishCallback
                        // shows it again.
                        closeBtnSprite.setVisible(false);
                        wheel.spin();
                        return true;
                    }
                }
                return false;
            }
        };
        backgroundSprite.attachChild(spinBtn);

        spinBtnLabel = new TaskSprite(79, 18, (TextureRegion) resourceManager.getResourceValue("PopupSpinLabel"));
        spinBtn.attachChild(spinBtnLabel);

        wheelLeafs = new TaskSprite(0, -62, (TextureRegion) resourceManager.getResourceValue("FortuneWheelLeafs"));
        backgroundSprite.attachChild(wheelLeafs);

        // Runs when the wheel stops. Recording the time and clearing spinAvailable here, before
        // the reward is claimed, makes the cooldown count from the end of the spin.
        onSpinFinishCallback = new Callback<Reward>() {
            @Override
            public void onCallback(Reward reward) {
                model.setLastSpinTime(SystemClock.elapsedRealtime());
                spinAvailable = false;

                // The countdown is not started here but from the reward dialog's hide callback, so
                // a RespinReward can set spinAvailable back to true first.
                rewardDialog.show(reward);

                closeBtnSprite.setVisible(true);
            }
        };

        wheel = new Wheel();
        wheel.setPosition(StagePosition.applyH(9), StagePosition.applyV(-60));
        wheel.setOnSpinFinishCallback(onSpinFinishCallback);
        backgroundSprite.attachChild(wheel);

        pointer = new TaskSprite(173, -90, (TextureRegion) resourceManager.getResourceValue("FortuneWheelPointer"));
        backgroundSprite.attachChild(pointer);

        Font grobold = (Font) resourceManager.getResourceValue("Grobold24");

        nextSpinLabel = new Label(132, 31, grobold, "Next spin in", HorizontalAlign.CENTER,
                VerticalAlign.CENTER, 12, true);
        nextSpinLabel.setShadowColor(0, 0, 0);
        nextSpinLabel.setVisible(false);
        spinBtn.attachChild(nextSpinLabel);

        countdownLabel = new Label(132, 60, grobold, "10:48:53", HorizontalAlign.CENTER,
                VerticalAlign.CENTER, 8, true);
        countdownLabel.setShadowColor(0, 0, 0);
        countdownLabel.setVisible(false);
        spinBtn.attachChild(countdownLabel);


        // With the scale centre on the top edge, the Y scaling in updateSpinStatus grows and
        // collapses the banner from its top.
        spinNow = new TaskSprite(78, 403, (TextureRegion) resourceManager.getResourceValue("FortuneWheelSpinNow"));
        spinNow.setScaleCenterY(0);
        spinNow.setVisible(false);
        backgroundSprite.attachChild(spinNow);

        // Invisible hit rectangle over the spin-now banner. It reacts only on touch down while the
        // banner is shown, yet returns true in every case, so touches in its area never fall
        // through.
        spinNowTouchArea = new UnseenButton(97,518,267,74, getZIndex()) {
            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float v, float v1) {
                if (touchEvent.isActionDown() && spinNow.isVisible()) {
                    tapSound.play();
                    // The price is paid in the first field of CurrencyAmount. With enough coins
                    // the spin unlocks at once, and updateSpinStatus collapses the banner and
                    // clears the stored spin time.
                    if (model.getCoinsAmount() >= Constants.RESPIN_PRICE) {
                        model.spendCurrency(new CurrencyAmount(Constants.RESPIN_PRICE, 0));
                        spinAvailable = true;
                        updateSpinStatus();
                    } else {
                        // Without enough coins this dialog closes and the scene's coin purchase
                        // dialog opens; the cast means the owning scene must be a MapScene.
                        WheelOfFortuneDialog.this.hide();
                        ((MapScene) scene).showCoinsBuyDialog();
                    }
                }

                return true;
            }
        };
        spinNowTouchArea.setAlpha(0);
        spinNowTouchArea.setVisible(true);
        backgroundSprite.attachChild(spinNowTouchArea);

        rewardDialog = new RewardDialog(resourceManager);
        // Hiding the reward dialog is the point at which the button state is refreshed after every
        // spin.
        rewardDialog.setOnDialogHideCallback(new Callback() {
            @Override
            public void onCallback(Object o) {
                updateSpinStatus();
            }
        });

        // Shifts the inherited close button right by 5 and up by 30 scaled units to fit this
        // layout.
        closeBtnSprite.setPosition(closeBtnSprite.getX() + StagePosition.applyH(5), closeBtnSprite.getY() - StagePosition.applyH(30));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // While the reward dialog overlays the wheel, every touch goes to it, so the wheel's
        // buttons underneath cannot be pressed until the reward is claimed.
        if (rewardDialog.isVisible()) {
            return rewardDialog.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void show() {
        super.show();

        // The reward dialog is attached beside this one on the first show only; getParent must
        // already be set, so this dialog has to be attached before show is called.
        if (rewardDialog.getParent() == null) {
            getParent().attachChild(rewardDialog);
        }

        // Availability is recomputed on every show, so a cooldown that ended while the dialog was
        // hidden unlocks here.
        checkSpinAvailable();
    }

    private void checkSpinAvailable() {
        // A stored time of zero means no pending cooldown, either before any spin or after
        // updateSpinStatus cleared it.
        if (model.getLastSpinTime() == 0) {
            spinAvailable = true;
        } else {
            // a free spin is available again 12 hours after the last one
            spinAvailable = SystemClock.elapsedRealtime() - model.getLastSpinTime() > 43200000L;
        }
        updateSpinStatus();
    }

    private void startTimer() {
        // Each call replaces the previous countdown, so the ticks never run twice.
        if (spinCountdown != null) {
            unregisterUpdateHandler(spinCountdown);
        }
        // The fields below are captured when the handler is created, so elapsedTime starts from
        // the stored spin time and then grows by the measured real time between ticks, not by the
        // nominal 1/60 s interval.
        spinCountdown = new TimerHandler(1.0f / 60.0f, new ITimerCallback() {

            long prevTickTime = SystemClock.elapsedRealtime();
            long deltaTime = 0;
            long elapsedTime = SystemClock.elapsedRealtime() - model.getLastSpinTime();
            long respinTime = 43200000L;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // Once spinAvailable is true, the handler neither counts nor resets, and the timer
                // stops firing.
                if (!spinAvailable) {
                    deltaTime = SystemClock.elapsedRealtime() - prevTickTime;
                    elapsedTime += deltaTime;

                    // Example: a last spin 43,199,000 ms ago leaves 1,000 ms. After about a second
                    // of ticks the difference reaches zero, the spin unlocks and the timer is not
                    // reset again.
                    if(respinTime - elapsedTime <= 0) {
                        spinAvailable = true;
                        updateSpinStatus();
                    } else {
                        // A TimerHandler built without auto-reset fires only once, so this reset
                        // keeps the countdown ticking.
                        pTimerHandler.reset();
                    }

                    updateSpinCountdown(respinTime - elapsedTime);
                }

                // Updated on every tick, including idle ones, so the next delta covers only the
                // time since this tick.
                prevTickTime = SystemClock.elapsedRealtime();
            }
        });
        registerUpdateHandler(spinCountdown);
    }

    private void updateSpinStatus() {
        // The spin label and the two countdown labels are never shown together.
        spinBtnLabel.setVisible(spinAvailable);
        nextSpinLabel.setVisible(!spinAvailable);
        countdownLabel.setVisible(!spinAvailable);

        // Locked: start counting and pop the spin-now banner in with an elastic Y scale from 0.25
        // to 1, making it visible as the scaling begins.
        if (!spinAvailable) {
            startTimer();
            spinNow.registerEntityModifier(
                    new ScaleModifier(0.25f, 1, 1, 0.25f, 1,
                            new EntityModifierListenerAdapter() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                    pItem.setVisible(true);
                                }
                            }, EaseElasticOut.getInstance()));
        } else {
            // Unlocked: clearing the stored time makes checkSpinAvailable treat the spin as free
            // on the next show, and the banner shrinks to zero height and then hides.
            model.setLastSpinTime(0);
            spinNow.registerEntityModifier(
                    new ScaleModifier(0.15f, 1, 1, 1, 0, new EntityModifierListenerAdapter() {
                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            pItem.setVisible(false);
                        }
                    }));
        }
    }

    // formats the remaining time as HH:MM:SS digit by digit
    private void updateSpinCountdown(long remainingTime) {
        // Worked example: 43,199,000 ms gives hour digits 1 and 1, minute digits 5 and 9 and
        // second digits 5 and 9, so the label reads 11:59:59. The tens-of-hours digit is taken
        // modulo 2, so it is always 0 or 1.
        String time = "";
        int modHour = 36000000;
        int formatHourIndex0 = 2;
        int formatHourIndex1 = 10;
        time += (int)((remainingTime / modHour) % formatHourIndex0);
        time += (int)((remainingTime / (modHour / formatHourIndex1)) % formatHourIndex1) + ":";
        time += (int)((remainingTime / 600000) % 6);
        time += (int)((remainingTime / 60000) % 10) + ":";
        time += (int)((remainingTime / 10000) % 6);
        time += (int)((remainingTime / 1000) % 10);

        countdownLabel.setText(time);
    }

    /**
     * The effect applied when the player claims the prize in RewardDialog.
     */
    private interface Reward {
        public void consume();
    }

    /**
     * Holds the wheel sprite, its shadow, the axis and the rim lights, and owns the weighted slot
     * table and the spin animation.
     */
    private class Wheel extends Entity {

        private Slot[] slots;
        private TaskSprite[][] lights;
        /**
         * Running totals of the slot chances, so slot i owns the interval from entry i-1 up to
         * entry i.
         */
        private float[] rewardsAllocation;

        private TaskSprite wheelSprite;
        private TaskSprite shadowSprite;
        private TaskSprite axisSprite;
        private Callback<Reward> onSpinFinishCallback;
        private boolean inAction;
        private Random random;

        Wheel() {
            wheelSprite = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("FortuneWheel"));
            wheelSprite.setRotationCenter(wheelSprite.getWidth() / 2, wheelSprite.getHeight() / 2);

            shadowSprite = new TaskSprite(-4, 7, (TextureRegion) resourceManager.getResourceValue("FortuneWheelShadow"));
            shadowSprite.setRotationCenter(shadowSprite.getWidth() / 2, shadowSprite.getHeight() / 2);

            axisSprite = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("FortuneWheelAxis"));
            axisSprite.setPosition(wheelSprite.getRotationCenterX() - axisSprite.getWidth() / 2, wheelSprite.getRotationCenterY() - axisSprite.getHeight() / 2);

            attachChild(shadowSprite);
            attachChild(wheelSprite);
            attachChild(axisSprite);

            // Twelve slots, indexed in the order that spin uses for the landing angle. The weights
            // add up to about 1: eight common slots near 0.114 each, and the 20, 50 and 100 prizes
            // far lower.
            slots = new Slot[] {
                    new Slot(new AcornsReward(10), 0.11354166f),
                    new Slot(new AcornsReward(20), 0.033333335f),
                    new Slot(new EnergyReward(5),  0.11354166f),
                    new Slot(new AcornsReward(10), 0.11354166f),
                    new Slot(new EnergyReward(5),  0.11354166f),
                    new Slot(new AcornsReward(50), 0.016666668f),
                    new Slot(new AcornsReward(20), 0.033333335f),
                    new Slot(new RespinReward(),   0.11354166f),
                    new Slot(new AcornsReward(10), 0.11354166f),
                    new Slot(new AcornsReward(100),0.008333334f),
                    new Slot(new EnergyReward(1),  0.11354166f),
                    new Slot(new AcornsReward(1),  0.11354166f),
            };

            rewardsAllocation = new float[slots.length];
            for (int i = 0; i < rewardsAllocation.length; i++) {
                // Example: the entries start 0.1135, 0.1469, 0.2604, so a draw of 0.12 lands in
                // slot 1.
                rewardsAllocation[i] = (i > 0 ? rewardsAllocation[i - 1] : 0) + slots[i].getChance();
            }

            // Three rows of rim lights, one row per colour, with one light per slot.
            lights = new TaskSprite[3][slots.length];

            String regionName = "";
            for (int i = 0; i < 3; i++) {
                switch (i) {
                    case 0: regionName = "FortuneWheelLightRed"; break;
                    case 1: regionName = "FortuneWheelLightGreen"; break;
                    case 2: regionName = "FortuneWheelLightBlue"; break;
                }
                for (int j = 0; j < slots.length; j++) {
                    // Integer division gives 30 degrees between lights for twelve slots. Each
                    // light is centred on a circle of radius 199 around (223, 223) in the wheel
                    // sprite's space, so it turns with the wheel.
                    float radians  = (float) Math.toRadians(360 / slots.length * j);
                    TextureRegion textureRegion = (TextureRegion) resourceManager.getResourceValue(regionName);
                    lights[i][j] = new TaskSprite(
                            (float) (199.0 * Math.cos(radians)) + 223 - textureRegion.getWidth() / 2,
                            (float) (199.0 * Math.sin(radians)) + 223 - textureRegion.getHeight() / 2,
                            textureRegion);
                    wheelSprite.attachChild(lights[i][j]);
                    // Only the red row starts visible, and animateLights changes only that row.
                    if (i != 0) {
                        lights[i][j].setVisible(false);
                    }
                }
            }
            random = new Random();
            animateLights();
        }

        void spin() {
            // The draw is scaled by the final running total, so the weights need not sum to
            // exactly 1.
            float selectedReward = random.nextFloat() * rewardsAllocation[rewardsAllocation.length-1];
            int chosenSlot = 0;
            for (int i = 0; i < rewardsAllocation.length; i++) {
                float startFrom = i > 0 ? rewardsAllocation[i - 1] : 0;
                   // Both bounds are inclusive, but the break gives a value lying exactly on a
                   // boundary to the lower slot.
                   if (startFrom <= selectedReward && selectedReward <= rewardsAllocation[i]) {
                       chosenSlot = i;
                       break;
                   }
            }

            // The first spin, tracked by a static flag, is forced onto slot 6, an AcornsReward of
            // 20.
            if (!Constants.FIRST_SPIN_DONE) {
                Constants.FIRST_SPIN_DONE = true;
                chosenSlot = 6;
            }

            final Reward reward = slots[chosenSlot].getReward();
            float angle = (float) 360 / slots.length;

            // Example for slot 6: angle is 30, so 30 × 6 − 15 + 1800 = 1965 degrees. That is five
            // full turns plus a per-slot angle, moved back half a slot so the wheel stops
            // mid-slot.
            float finalRotation = (float) (angle * (slots.length - chosenSlot) - angle / 2 + 360 * 5);

            // Folding the current angle into one turn keeps the start close to the absolute
            // finalRotation, so each spin travels about five turns instead of a growing amount.
            // The shadow is aligned to match.
            wheelSprite.setRotation(wheelSprite.getRotation() % 360);
            shadowSprite.setRotation(wheelSprite.getRotation());

            // A short 30-degree wind-back, then a seven-second quartic ease-out to finalRotation.
            // inAction covers the whole sequence, and the finish callback runs before inAction is
            // cleared.
            IEntityModifier spinModifier = new SequenceEntityModifier(
                    new EntityModifierListenerAdapter() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            spinningSound.play();

                            inAction = true;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            if (onSpinFinishCallback != null) {
                                onSpinFinishCallback.onCallback(reward);
                            }

                            inAction = false;
                        }
                    },
                    new RotationModifier(0.2f, wheelSprite.getRotation(), wheelSprite.getRotation() - 30),
                    new RotationModifier(7, wheelSprite.getRotation() - 30, finalRotation, EaseQuartOut.getInstance())
            );
            wheelSprite.registerEntityModifier(spinModifier);
            // The shadow gets its own copy, so each entity advances its own modifier state and
            // both turn together.
            shadowSprite.registerEntityModifier(spinModifier.deepCopy());
        }

        public boolean isInAction() {
            return inAction;
        }

        public void setOnSpinFinishCallback(Callback<Reward> onSpinFinishCallback) {
            this.onSpinFinishCallback = onSpinFinishCallback;
        }

        public void animateLights() {
            registerUpdateHandler(new TimerHandler(1/12f, new ITimerCallback() {

                // Indices of the four lit red lights: two adjacent pairs on opposite sides of the
                // rim.
                int[] activeLights = {0, 1, 6, 7};

                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {

                    // Each tick, every twelfth of a second, turns all red lights off, lights the
                    // four current indices, then moves each index one slot on. For example,
                    // {0,1,6,7} becomes {1,2,7,8}, wrapping at twelve, so the pairs chase round
                    // the rim.
                    for (int i = 0; i < slots.length; i++) {
                        lights[0][i].setVisible(false);
                    }

                    for (int i = 0; i < activeLights.length; i++) {
                        lights[0][activeLights[i]].setVisible(true);
                        activeLights[i] = (activeLights[i] + 1) % slots.length;
                    }

                    pTimerHandler.reset();
                }
            }));
        }
    }

    /**
     * Amount shared by the acorn and energy rewards; RewardDialog reads it to fill its label.
     */
    private abstract class EnumReward implements Reward {

        protected int amount;

        EnumReward(int amount) {
            this.amount = amount;
        }
    }

    private class AcornsReward extends EnumReward {

        AcornsReward(int amount) {
            super(amount);
        }

        @Override
        public void consume() {
            model.addCurrency(amount);
        }
    }

    private class EnergyReward extends EnumReward {

        EnergyReward(int amount) {
            super(amount);
        }

        @Override
        public void consume() {
            model.addEnergy(amount);
        }
    }

    private class RespinReward implements Reward {

        @Override
        public void consume() {
            // Only sets the flag. The button changes when the reward dialog hides and
            // updateSpinStatus runs, which also clears the stored spin time.
            spinAvailable = true;
        }
    }

    /**
     * Pairs a reward with its relative weight in the draw.
     */
    private class Slot {
        private Reward reward;
        private float chance;

        Slot(Reward reward, float chance) {
            this.reward = reward;
            this.chance = chance;
        }

        public Reward getReward() {
            return reward;
        }

        public float getChance() {
            return chance;
        }
    }

    /**
     * Overlay shown after each spin with the prize won. It has no close button, so the claim
     * button, which applies the reward, is the only way out.
     */
    private class RewardDialog extends Dialog {

        private TaskSprite acornSprite;
        private Label acornAmountLabel;
        private TaskSprite energySprite;
        private Label energyAmountLabel;

        private TaskSprite respinSprite;

        private Reward reward;

        RewardDialog(IResourceManager resourceManager) {
            super(resourceManager);

            enableCloseBtn(false);

            final IEntityModifier bounceAnimation = Modifiers.bounceAnimation.deepCopy();
            final IEntityModifier shatterAnimation = Modifiers.shatterAnimation.deepCopy();

            // A fully transparent background keeps the wheel dialog visible behind the prize.
            backgroundSprite.setAlpha(0);

            TaskSprite label = new TaskSprite(103, 121, (TextureRegion) resourceManager.getResourceValue("PopupYouWonLabel"));
            backgroundSprite.attachChild(label);

            final TaskSprite btnLeafs = new TaskSprite(57, 319, (TextureRegion) resourceManager.getResourceValue("PopupLeafsBig"));
            btnLeafs.setRotationCenter(btnLeafs.getWidth() / 2, btnLeafs.getHeight() / 2);
            backgroundSprite.attachChild(btnLeafs);

            TaskSprite getRewardBtn = new TaskSprite(89, 376, (TextureRegion) resourceManager.getResourceValue("PopupBtnGetReward")) {
                @Override
                public boolean onAreaTouched(TouchEvent touchEvent, float v, float v1) {
                    if (touchEvent.isActionDown()) {
                        RewardDialog.this.tapSound.play();
                        btnLeafs.clearEntityModifiers();
                        shatterAnimation.reset();
                        btnLeafs.registerEntityModifier(shatterAnimation);

                        clearEntityModifiers();
                        bounceAnimation.reset();
                        registerEntityModifier(bounceAnimation);
                    } else if (touchEvent.isActionUp()) {
                        // On release the reward is applied, progress is saved and the dialog
                        // hides, which runs the hide callback that refreshes the wheel's spin
                        // status.
                        RewardDialog.this.reward.consume();
                        scene.getActivity().saveData();
                        RewardDialog.this.hide();
                        return true;
                    }
                    return false;
                }
            };
            backgroundSprite.attachChild(getRewardBtn);

            Font grobold32 = (Font) resourceManager.getResourceValue("Grobold32");

            acornSprite = new TaskSprite(132, 181, (TextureRegion) resourceManager.getResourceValue("AcornIconXBig"));
            backgroundSprite.attachChild(acornSprite);

            acornAmountLabel = new Label(91.5f, 106.5f, grobold32, "10", HorizontalAlign.CENTER, VerticalAlign.CENTER, 5, true);
            acornAmountLabel.setColor(0.359375f,  0.2421875f,  0.0078125f);
            acornAmountLabel.setShadowColor(0.9921875f,  0.875f,  0.4453125f);
            acornSprite.attachChild(acornAmountLabel);

            energySprite = new TaskSprite(166, 187, 124, 164, (TextureRegion) resourceManager.getResourceValue("WaterIconBig"));
            backgroundSprite.attachChild(energySprite);

            energyAmountLabel = new Label(60, 104, grobold32, "10", HorizontalAlign.CENTER, VerticalAlign.CENTER, 5, true);
            energyAmountLabel.setColor(1, 1, 1);
            energyAmountLabel.setShadowColor(0, 0.578125f,  0.8671875f);
            energySprite.attachChild(energyAmountLabel);

            respinSprite = new TaskSprite(158, 208, (TextureRegion) resourceManager.getResourceValue("FortuneWheelRespinIcon"));
            backgroundSprite.attachChild(respinSprite);
        }

        /**
         * Stores the reward for the claim button, hides all three icons, then shows only the one
         * that matches the reward's class, with its amount where it has one.
         */
        public void show(Reward reward) {
            this.reward = reward;

            acornSprite.setVisible(false);
            energySprite.setVisible(false);
            respinSprite.setVisible(false);

            if (reward instanceof EnumReward) {
                int amount = ((EnumReward) reward).amount;

                if (reward instanceof AcornsReward) {
                    acornSprite.setVisible(true);
                    acornAmountLabel.setText(amount + "");
                } else if (reward instanceof EnergyReward) {
                    energySprite.setVisible(true);
                    energyAmountLabel.setText(amount + "");
                }
            } else if (reward instanceof RespinReward) {
                respinSprite.setVisible(true);
            }

            rewardSound.play();

            super.show();
        }
    }
}
