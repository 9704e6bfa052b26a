/*
 * Base for modal popups: an optional full-camera dark rectangle behind a background sprite wrapped
 * in a container entity that scales in and out. Constructors chain from a resource name down to
 * the full constructor, which builds the shadow, the animations and the container; the
 * texture-based forms center the dialog on the camera. show() registers the scale-in and shadow
 * fade-in; hide() registers their reverses, whose finish runs resetComponents, which fires the
 * hide callback, rewinds the modifiers and calls the reset() hook. The owning scene sends touches
 * to onAreaTouched, which dismisses the connection banner if it was hit and hands the touch to
 * each visible touchable child of the background.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.input.TapDetector;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.mapscene.HUDMapScene;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.IScene;
import com.velnenix.berryking.utils.GeneralSounds;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseQuadIn;
import org.anddev.andengine.util.modifier.ease.EaseQuadOut;

import javax.microedition.khronos.opengles.GL10;

public abstract class Dialog extends Entity implements Scene.ITouchArea, TapDetector.ITapDetectorListener {
    protected Rectangle shadowSubstrate;
    protected AlphaModifier alphaFadeInModifier, alphaFadeOutModifier;
    protected SequenceEntityModifier scaleFadeInModifier, scaleFadeOutModifier;
    protected IEntityModifier.IEntityModifierListener fadeInAnimationListener;
    protected IEntityModifier.IEntityModifierListener fadeOutAnimationListener;

    private Callback onDialogHideCallback, onDialogShowCallback;
    protected Entity dialogContainer;

    protected IResourceManager resourceManager;

    protected TaskSprite closeBtnSprite;
    protected TaskSprite backgroundSprite;

    private boolean isTouchable = true;
    private boolean centered = true;

    /**
     * The dialog-local coordinates of the latest touch, passed unchanged to every child that is
     * hit rather than converted to each child's own space.
     */
    private float lastTouchedLocalX, lastTouchedLocalY;
    /**
     * Target alpha of the shadow when fully faded in.
     */
    private float shadowOpacity = 0.65f;
    private float posX;
    private float posY;

    private TapDetector tapDetector;

    /**
     * Shared tap sound that subclasses play on their own buttons.
     */
    protected Sound tapSound = GeneralSounds.tapSound;

    public Dialog(float pX, float pY, float width, float height, TextureRegion dialogTextureRegion, boolean shadowEnables) {
        super(pX, pY);
        posX = super.getX();
        posY = super.getY();

        tapDetector = new TapDetector(this);
        tapDetector.setTriggerTapMaximumRange(StagePosition.applyH(20));
        tapDetector.setTriggerTapMaximumMilliseconds(300);

        if (shadowEnables) {
            // Placing the rectangle at minus the dialog's own position puts its corner at the
            // camera origin; a dialog at (100, 50) gets a rectangle at (-100, -50) locally, which
            // is (0, 0) on screen.
            shadowSubstrate = new Rectangle(-posX, -posY, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
            shadowSubstrate.setColor(0, 0, 0);
            shadowSubstrate.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

            attachChild(shadowSubstrate);

            // in & out shadow animation
            alphaFadeInModifier = new AlphaModifier(0.15f, 0, shadowOpacity);
            alphaFadeOutModifier = new AlphaModifier(0.15f, shadowOpacity, 0);
        }

        backgroundSprite = new TaskSprite(0, 0, width, height, dialogTextureRegion, 1);

        // in & out fade animation. ScaleModifier animations are used
        fadeInAnimationListener = new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                if (onDialogShowCallback != null) {
                    onDialogShowCallback.onCallback(true);
                }
            }
        };

        // Grows from 0 to 1.1 in 0.15 s with ease-out, then settles to 1.0 in 0.05 s; the listener
        // fires the show callback only after both steps.
        scaleFadeInModifier = new SequenceEntityModifier(fadeInAnimationListener, new ScaleModifier(0.15f, 0.0f, 1.1f, EaseQuadOut.getInstance()),
                new ScaleModifier(0.05f, 1.1f, 1.0f));

        fadeOutAnimationListener = new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                resetComponents();
            }
        };

        // Mirror of the show animation: a 0.05 s swell to 1.1, then a 0.15 s ease-in collapse to
        // 0, after which resetComponents runs.
        scaleFadeOutModifier = new SequenceEntityModifier(fadeOutAnimationListener, new ScaleModifier(0.05f, 1.0f, 1.1f),
                new ScaleModifier(0.15f, 1.1f, 0.0f, EaseQuadIn.getInstance()));

        setScaleCenter(backgroundSprite.getWidth() / 2, backgroundSprite.getHeight() / 2);
        // The dialog stays hidden until show() is called.
        setVisible(false);

        // Only this container is scaled, so the shadow fades but never scales with the dialog.
        dialogContainer = new Entity(backgroundSprite.getX(), backgroundSprite.getY());
        dialogContainer.setScaleCenter(backgroundSprite.getWidth() / 2, backgroundSprite.getHeight() / 2);
        dialogContainer.attachChild(backgroundSprite);

        attachChild(dialogContainer);
    }

    public Dialog(float width, float height, TextureRegion dialogTextureRegion, boolean shadowEnables) {
        // Centers the scaled size on the camera; for example, a scaled width of 400 on an 800-wide
        // camera gives x = 200.
        this((Constants.CAMERA_WIDTH - StagePosition.applyH(width)) / 2, (Constants.CAMERA_HEIGHT - StagePosition.applyV(height)) / 2, width, height, dialogTextureRegion, shadowEnables);
        // Every constructor except the full one passes through here, so only dialogs built
        // directly with explicit coordinates keep centered true.
        centered = false;
    }

    public Dialog(TextureRegion dialogTextureRegion, boolean shadowEnables) {
        this(dialogTextureRegion.getWidth(), dialogTextureRegion.getHeight(), dialogTextureRegion, shadowEnables);
    }

    public Dialog(IResourceManager resourceManager, String dialogTextureName) {
        this((TextureRegion) resourceManager.getResourceValue(dialogTextureName), true);
        // Assigned only after the chained constructors have run, because Java requires this(...)
        // to come first; the resource manager is still null while they execute.
        this.resourceManager = resourceManager;

        final TextureRegion closeBtnTexture = (TextureRegion) resourceManager.getResourceValue("PopupCloseBtn");
        // The close button acts on press and goes through onClose, so subclasses can change what
        // closing does.
        closeBtnSprite = new TaskSprite(393, 7, closeBtnTexture) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()) {
                    GeneralSounds.tapSound.play();
                    Dialog.this.onClose();
                }
                return true;
            }
        };
        backgroundSprite.attachChild(closeBtnSprite);
    }

    public Dialog(IResourceManager resourceManager) {
        this(resourceManager, "PopupBackground");
    }

    public void show() {
        if (getParent() instanceof GameScene) {
            // Measured from the initial position, so repeated show() calls never accumulate the
            // top-padding offset.
            if (!centered)
                setPosition(getInitialX(), getInitialY() - Constants.GAME_SCENE_TOP_PADDING);
        }
        setVisible(true);
        // The same modifier instance is reused; resetComponents rewinds it after each hide so the
        // next show replays it.
        dialogContainer.registerEntityModifier(scaleFadeInModifier);

        if (shadowSubstrate != null)
            shadowSubstrate.registerEntityModifier(alphaFadeInModifier);
    }

    public void hide() {
        dialogContainer.registerEntityModifier(scaleFadeOutModifier);

        if (shadowSubstrate != null)
            shadowSubstrate.registerEntityModifier(alphaFadeOutModifier);
    }

    /**
     * With animate false, the dialog is hidden at once, and the hide callback and reset() hook
     * still run.
     */
    public void hide(boolean animate) {
        if (!animate) {
            resetComponents();
        } else {
            hide();
        }
    }

    public void enableShadow(boolean enabled) {
        // Needs a dialog built with the shadow enabled; otherwise shadowSubstrate is null.
        shadowSubstrate.setVisible(enabled);
    }

    public void enableCloseBtn(boolean enabled) {
        // Needs a dialog built through a resource-manager constructor, since only that path
        // creates the close button.
        closeBtnSprite.setVisible(enabled);
    }

    private void resetComponents() {
        // The hide callback runs before the dialog becomes invisible and before its modifiers are
        // rewound.
        if (onDialogHideCallback != null) {
            onDialogHideCallback.onCallback(true);
        }

        setVisible(false);
        scaleFadeInModifier.reset();
        // Removing the finished scale-out keeps it from staying registered on the container across
        // show/hide cycles.
        dialogContainer.unregisterEntityModifier(scaleFadeOutModifier);
        scaleFadeOutModifier.reset();

        if (shadowSubstrate != null) {
            alphaFadeInModifier.reset();
            alphaFadeOutModifier.reset();
        }

        reset();
    }

    public void reset() {
        //override this method to reset dialog when it is hiding
    }

    @Override
    public boolean contains(float pX, float pY) {
        // Only the background counts as the dialog's area; the shadow does not, so touches outside
        // the background are not claimed here.
        return backgroundSprite.contains(pX, pY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        ConnectionErrorPopUp errorPopUp = null;
        // The connection banner is looked up from either kind of parent; a touch on it hides it
        // and is still processed by the dialog.
        if (getParent() instanceof IScene) {
            errorPopUp = ((IScene) getParent()).getConnectionErrorPopUp();
        } else if (getParent() instanceof HUDMapScene) {
            errorPopUp = ((HUDMapScene) getParent()).getConnectionErrorPopUp();
        }
        if (errorPopUp != null && errorPopUp.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            errorPopUp.hide();
        }
        // An invisible or untouchable dialog returns false, leaving the event for other touch
        // areas.
        if (isVisible() && isTouchable) {
            lastTouchedLocalX = pTouchAreaLocalX;
            lastTouchedLocalY = pTouchAreaLocalY;

            // While the container is below half scale, as early in a scale-in or late in a
            // scale-out, touches are swallowed but not handed to children.
            if (dialogContainer.getScaleX() > 0.5f) {
                processTouchEvent(pSceneTouchEvent);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTap(TapDetector pTapDetector, TouchEvent pTouchEvent) {
        // Taps from the detector take the same child-routing path as direct touches.
        processTouchEvent(pTouchEvent);
    }

    private void processTouchEvent(TouchEvent pSceneTouchEvent) {
        Scene.ITouchArea touchArea;
        // Only direct children of the background are checked, so touch areas nested deeper must
        // handle their own routing.
        int childCount = backgroundSprite.getChildCount();
        for (int i = 0; i < childCount; i++) {
            IEntity child = backgroundSprite.getChild(i);
            if (child instanceof Scene.ITouchArea && child.isVisible()) {
                touchArea = (Scene.ITouchArea) child;
                // The test uses scene coordinates, and every overlapping visible child that
                // contains the point is called; their return values are ignored.
                if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                    touchArea.onAreaTouched(pSceneTouchEvent, lastTouchedLocalX, lastTouchedLocalY);
                }
            }
        }
    }

    public void setIsTouchable(boolean isTouchable) {
        // When false, onAreaTouched stops consuming or forwarding touches.
        this.isTouchable = isTouchable;
    }

    protected void onClose() {
        // By default, closing plays the full animated hide.
        hide();
    }

    public void setOnDialogHideCallback(Callback onDialogHideCallback) {
        // Called with true at the start of resetComponents, after an animated hide finishes or on
        // hide(false).
        this.onDialogHideCallback = onDialogHideCallback;
    }

    public void setOnDialogShowCallback(Callback onDialogShowCallback) {
        // Called with true once the whole scale-in sequence completes.
        this.onDialogShowCallback = onDialogShowCallback;
    }
}
