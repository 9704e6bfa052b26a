/*
 * Shows a purchase offer with a close button, a buy button, a "CONTINUE PLAYING?" prompt and a
 * seconds countdown, and lets subclasses decide what buying does. The constructor builds every
 * sprite and the countdown timer, show() starts the timer and slides the bear in and back out, and
 * hide() stops the timer. The countdown ticks once a second only while this dialog is the scene's
 * current dialog; after reaching zero it hides the dialog and notifies closed listeners, just as
 * the close button does. setPurchaseInfo must be called before a buy so that bonusValue and
 * bonusPrice, which the subclass onBuy reads, are filled in.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.objects.TaskAnimatedSprite;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.events.AnimationFinishEvent;
import com.velnenix.berryking.scenes.gameScenes.events.IOutOfResourceDialogClosedListener;
import com.velnenix.berryking.utils.Modifiers;
import com.velnenix.berryking.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;

public abstract class OutOfResourceDialog extends Dialog {
    protected TaskSprite titleSprite;

    private TaskSprite closeBtnSprite;

    private TaskSprite acornSprite;
    private TaskSprite buyBtnSprite;
    private TaskSprite countdownBackSprite;
    private TaskAnimatedSprite countdownSprite;

    private Label continuePlayingText;
    private Label countdownText;
    private Label buyText;

    private final TimerHandler countdown;
    private TaskSprite characterBear;

    /**
     * Set only by setPurchaseInfo and read by subclasses in onBuy; both stay 0 until it is called.
     */
    protected int bonusValue;
    protected int bonusPrice;

    /**
     * Listeners are notified in the order they were added. There is no removal, and a listener
     * added twice is notified twice.
     */
    private ArrayList<IOutOfResourceDialogClosedListener> closedListeners = new ArrayList<IOutOfResourceDialogClosedListener>();

    public abstract void onBuy();

    public OutOfResourceDialog(final GameScene gameScene, final IResourceManager resourceManager) {
        super((TextureRegion)resourceManager.getResourceValue("PopupBackOutOfResource"), true);

        closeBtnSprite = new TaskSprite(218f, -65f, (TextureRegion) resourceManager.getResourceValue("PopupBtnCloseX"), 1) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Closing reacts to the press itself, not the release. hide() runs first so the
                // countdown is unregistered before listeners run and cannot fire the closed event
                // a second time.
                if (pSceneTouchEvent.isActionDown()) {
                    OutOfResourceDialog.this.hide();
                    fireClosed();
                }
                return true;
            }
        };
        backgroundSprite.attachChild(closeBtnSprite);

        // The shared modifier instance is used as is; reset() before each registration restarts it
        // from its first frame.
        final IEntityModifier bounceAnimation = Modifiers.bounceAnimation;

        buyBtnSprite = new TaskSprite(42f, 152f, (TextureRegion) resourceManager.getResourceValue("PopupBtnBuyExtra"), 1) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    bounceAnimation.reset();
                    registerEntityModifier(bounceAnimation);
                } else if (pSceneTouchEvent.isActionUp()) {
                    // The purchase happens on release, after the bounce started on press.
                    onBuy();
                    tapSound.play();
                }
                return true;
            }
        };
        backgroundSprite.attachChild(buyBtnSprite);

        countdownBackSprite = new TaskSprite(283.0F, 61.0F, (TextureRegion) resourceManager.getResourceValue("PopupCircleEntity"));
        backgroundSprite.attachChild(countdownBackSprite);

        countdownSprite = new TaskAnimatedSprite(3.0F, 2.0F, (TiledTextureRegion) resourceManager.getResourceValue("PopupCountdown"), 0, 1);
        countdownBackSprite.attachChild(countdownSprite);

        Font font = (Font) resourceManager.getResourceValue("PoetsenFont32");

        continuePlayingText = new Label(181.5f, 102f, font, "CONTINUE\nPLAYING?", HorizontalAlign.CENTER, VerticalAlign.CENTER, 20);
        backgroundSprite.attachChild(continuePlayingText);

        countdownText = new Label(40f, 40f, font, "10", HorizontalAlign.CENTER, VerticalAlign.CENTER, 2);
        countdownBackSprite.attachChild(countdownText);

        buyText = new Label(235f, 197f, font, "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 30, true);
        // Dark brown text colour, the same value PowerupsDialog uses for its row texts.
        buyText.setColor(0.3046875f, 0.13671875f, 0.0f);
        backgroundSprite.attachChild(buyText);

        acornSprite = new TaskSprite(
                285.0F,
                175.0F,
                47f, 46f,
                (TextureRegion) resourceManager.getResourceValue("AcornIconBig"));
        backgroundSprite.attachChild(acornSprite);

        // The first tick comes after 1/30 s, so the starting number replaces the "10" placeholder
        // almost at once. Each tick then re-arms the timer for 1 s.
        countdown = new TimerHandler(1/30f, new ITimerCallback() {

            // Lives in the callback and is never reset by show(). From 15 the label shows 15, 14,
            // ... 0, and the next tick finds -1 and closes, about 16 seconds in all.
            int seconds = 15;
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (seconds >= 0) {
                    // the countdown only advances while this dialog is on top
                    if (gameScene.getCurrentDialog() == OutOfResourceDialog.this) {
                        countdownText.setText(String.valueOf(seconds));
                        // Plays the countdown sprite's frames at 125 ms each on every visible
                        // tick.
                        countdownSprite.animate(125L);
                        seconds--;
                    }
                    // The timer fires once per arm, so without this reset it would not tick again.
                    // While another dialog is on top it keeps re-arming, but seconds does not
                    // change.
                    pTimerHandler.setTimerSeconds(1f);
                    pTimerHandler.reset();
                } else {
                    hide();
                    fireClosed();
                }
            }
        });

        // Starts at y 800 and is attached to the dialog itself rather than to the background
        // sprite, so show() can slide it in from below.
        characterBear = new TaskSprite(101, 800, (TextureRegion) resourceManager.getResourceValue("BearLose"), 10);
        attachChild(characterBear);
    }

    @Override
    public void show() {
        super.show();
        registerUpdateHandler(countdown);

        // Moves up to stage height 430 minus the dialog's own y, holds for 2 s, then eases back
        // out to stage height 800. The start value is read from the sprite each time, so a later
        // showing begins wherever the last animation left it.
        SequenceEntityModifier bearAnimation = new SequenceEntityModifier(
                new MoveYModifier(1f, characterBear.getY(), StagePosition.applyV(430f) - this.getY()),
                new DelayModifier(2f),
                new MoveYModifier(1f, StagePosition.applyV(430f) - this.getY(), StagePosition.applyV(800f), EaseBackIn.getInstance())
        );
        characterBear.registerEntityModifier(bearAnimation);
    }

    @Override
    public void hide() {
        // Stops the countdown before the base hide, so a hidden dialog never ticks or closes
        // itself.
        unregisterUpdateHandler(countdown);
        super.hide();
    }

    public void setPurchaseInfo(int value, int price) {
        bonusValue = value;
        bonusPrice = price;
        // Single-digit values get a leading space. For example, value 5 and price 30 give " +5 Buy
        // for      30", and value 12 gives "+12 Buy for      30".
        String space = value < 10 ? " " : "";
        buyText.setText(space + "+" + String.valueOf(value) + " Buy for      " + String.valueOf(price));
    }

    /**
     * Despite its name, this registers a listener for the closed event fired by fireClosed.
     */
    public void addAnimationFinishListener(IOutOfResourceDialogClosedListener listener) {
        closedListeners.add(listener);
    }

    /**
     * Called by the close button and by the expired countdown. The subclass's successful purchase
     * calls only hide(), so listeners are not told about it.
     */
    public void fireClosed() {
        AnimationFinishEvent event = new AnimationFinishEvent(this);
        for (IOutOfResourceDialogClosedListener listener : closedListeners) {
            listener.onOutOfResourceDialogClosed(event);
        }
    }

}
