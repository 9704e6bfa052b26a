/*
 * Shows a full-screen logo splash, then an animated loading bar while background work runs. A
 * black rectangle with the logo covers the scene for a five-second fade sequence and sets
 * logoShown when it ends. addTask polls that flag and only then resets the bar and starts the
 * async callback. The task reports progress through setProgress. A repeating timer widens a
 * clipping window over the bar's middle strip towards that progress, then finishes the bar quickly
 * once progress passes 0.95.
 */
package com.velnenix.berryking.scenes;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.engine.ClippingEntity;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.AsyncTaskLoader;
import com.velnenix.berryking.utils.IAsyncCallback;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.utils.TextureLoader;
import com.velnenix.berryking.vo.Constants;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.modifier.IModifier;

public class PreloadScene extends Scene {
    /**
     * Expected in the range 0 to 1, because the timer multiplies it by the bar's full width.
     */
    private float loadingProgress;

    private String PACK_ASSETS_PLACEMENT = "preload_scene/";
    private MainActivity mainActivity;
    private SpriteBackground background;
    private TimerHandler timerHandler;
    /**
     * Width added per timer tick. While it still equals StagePosition.applyH(3), the timer treats
     * the bar as not yet in its finishing phase.
     */
    private float progressBarStep;
    private Rectangle logoBackground;
    private TaskSprite logo;
    private boolean logoShown;
    private TextureLoader textureLoader;
    private TaskSprite spinner;
    private TaskSprite preloaderBarBackground;
    private TaskSprite preloaderBarLeft;
    private TaskSprite preloaderBarMiddle;
    private TaskSprite preloaderBarRight;
    private ClippingEntity preloaderBarMiddleClippingEntity;

    public PreloadScene(MainActivity mainActivity, IResourceManager resourceManager) {
        super();
        this.mainActivity = mainActivity;

        this.background = new SpriteBackground(new Sprite(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, (TextureRegion) resourceManager.getResourceValue("PreloaderBackground")) {
            @Override
            protected void onInitDraw(GL10 pGL) {
                super.onInitDraw(pGL);
                // Dithering is re-enabled on every draw setup of the background sprite, not just
                // once.
                GLHelper.enableDither(pGL);

            }
        });
        this.setBackground(background);

        preloaderBarBackground = new TaskSprite(100, 712, (TextureRegion) resourceManager.getResourceValue("ProgressBarBackground"), 0);
        // This overrides the constructor position, placing the bar relative to the bottom edge of
        // the camera.
        preloaderBarBackground.setPosition(StagePosition.applyH(100), Constants.CAMERA_HEIGHT - StagePosition.applyV(30));
        this.attachChild(preloaderBarBackground);

        preloaderBarLeft = new TaskSprite(3, 1, (TextureRegion) resourceManager.getResourceValue("ProgressBarLeft"), 1);
        preloaderBarBackground.attachChild(preloaderBarLeft);
        preloaderBarMiddleClippingEntity = new ClippingEntity(StagePosition.applyH(115), Constants.CAMERA_HEIGHT - StagePosition.applyV(29), (int) StagePosition.applyH(255), (int) StagePosition.applyV(20), 0, 0);
        // The clip starts 1 unit wide, so almost none of the middle strip shows. The bar grows by
        // widening this clip, not by scaling the sprite.
        preloaderBarMiddleClippingEntity.setWidth(1f);
        this.attachChild(preloaderBarMiddleClippingEntity);

        preloaderBarMiddle = new TaskSprite(-1f, 0, 260, 18, (TextureRegion) resourceManager.getResourceValue("ProgressBarMiddle"), 1);
        preloaderBarMiddleClippingEntity.attachChild(preloaderBarMiddle);

        preloaderBarRight = new TaskSprite(271, 1, (TextureRegion) resourceManager.getResourceValue("ProgressBarRight"), 1);
        // The right cap stays hidden until the timer has filled the bar to its full width.
        preloaderBarRight.setVisible(false);
        preloaderBarBackground.attachChild(preloaderBarRight);

        progressBarStep = StagePosition.applyH(3);


        // Grows the bar towards the current loading progress, then finishes it quickly once loading is nearly done
        timerHandler = new TimerHandler(0.033333335f, new ITimerCallback() {
            // Full width of the clipping window, so the target width is maxWidth *
            // loadingProgress.
            float maxWidth = StagePosition.applyH(257);

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // Above 0.95 the bar no longer tracks progress and is finished in about 15 ticks
                // instead.
                if (loadingProgress > 0.95f) {
                    if (progressBarStep == StagePosition.applyH(3)) {
                        // Computed once on entering the finishing phase. For example, 57 units
                        // left gives a step of 3.8 per tick. After that the step no longer equals
                        // the initial value, so it is not recomputed.
                        progressBarStep = (maxWidth - preloaderBarMiddleClippingEntity.getWidth()) / 15f;
                    }
                    if (preloaderBarMiddleClippingEntity.getWidth() + progressBarStep < maxWidth) {
                        preloaderBarMiddleClippingEntity.setWidth(preloaderBarMiddleClippingEntity.getWidth() + progressBarStep);
                        pTimerHandler.reset();
                    } else {
                        preloaderBarMiddleClippingEntity.setWidth(maxWidth);
                        preloaderBarRight.setVisible(true);
                    }
                } else {
                    if (preloaderBarMiddleClippingEntity.getWidth() + progressBarStep < (maxWidth) * loadingProgress) {
                        preloaderBarMiddleClippingEntity.setWidth(preloaderBarMiddleClippingEntity.getWidth() + progressBarStep);
                    } else {
                        // This clamps to the target. With maxWidth 257, progress 0.5 and a step of
                        // 3, a width of 127 would overshoot 128.5, so the width is set to 128.5.
                        // If progress has dropped below the current width, this also shrinks the
                        // bar.
                        preloaderBarMiddleClippingEntity.setWidth((maxWidth) * loadingProgress);
                    }
                    pTimerHandler.reset();
                }
            }
        });

        this.registerUpdateHandler(timerHandler);

        // Attached after the bar so it draws over the whole scene, hiding the bar until the logo
        // sequence ends.
        logoBackground = new Rectangle(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        logoBackground.setColor(0, 0, 0);
        this.attachChild(logoBackground);
        logo = new TaskSprite(49, 245, (TextureRegion) resourceManager.getResourceValue("CompanyLogo"));
        logo.setBlendFunction(770, 771);
        logo.setAlpha(0.0f);
        logoBackground.attachChild(logo);
        logo.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                logoBackground.setVisible(false);
                logoShown = true;
            }
        }, new DelayModifier(0.5f), new AlphaModifier(0.5f, 0f, 1f), new DelayModifier(3f), new AlphaModifier(0.5f, 1f, 0f), new DelayModifier(0.5f)));
    }

    public void addTask(final IAsyncCallback callback) {
        final AsyncTaskLoader loader = new AsyncTaskLoader();
        // Waits until the logo has been shown before starting the task
        TimerHandler tmpHandler = new TimerHandler(0.033333335f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!logoShown) {
                    pTimerHandler.reset();
                } else {
                    // Resetting here clears any bar state left over from a previous task before
                    // the new one reports progress.
                    resetProgressBar();
                    loader.execute(callback);
                }
            }
        });
        registerUpdateHandler(tmpHandler);
    }

    public void setProgress(float progress) {
        loadingProgress = progress;
    }

    public void resetProgressBar() {
        preloaderBarRight.setVisible(false);
        preloaderBarMiddleClippingEntity.setWidth(1f);
        progressBarStep = StagePosition.applyH(3);
        // This starts slightly above zero, so the first ticks already grow the bar from its 1-unit
        // width.
        loadingProgress = 0.01f;
        // This restarts the timer if it stopped after filling the bar.
        timerHandler.reset();
    }

}
