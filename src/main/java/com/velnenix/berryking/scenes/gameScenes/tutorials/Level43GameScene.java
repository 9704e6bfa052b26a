/*
 * Runs a two-stage tutorial on a glass move-based level while keeping the board locked. gameStart
 * waits for the level goal banner to close, then showFirstTip opens stage 1 with a bouncing arrow.
 * Stage 1 ends after 5 s or an OK tap: showSecondTip hides the tip, waits 0.5 s, then shows stage
 * 2 with the arrow moved and flipped. Stage 2 ends in tutorialComplete after another 5 s or an OK
 * tap. Until tutorialComplete is true, onScroll drops swipes, canProcessTap refuses board taps,
 * boosters bar touches are swallowed and the potential-match checker stays off.
 */
package com.velnenix.berryking.scenes.gameScenes.tutorials;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.gameScenes.GlassMoveBasedGameScene;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.ItemView;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseQuadInOut;

public class Level43GameScene extends GlassMoveBasedGameScene {
    private final static String TIP_1 = "Swipe the red jewel to\nthe right and match 3 in\n a line!";
    private final static String TIP_2_1 = "Jewels that fall into\ngreen portal...";
    private final static String TIP_2_2 = "...will fall out red ones!";

    /**
     * 0 before the first tip, 1 while the first tip is up, and 2 from the start of showSecondTip;
     * the timers and the OK handler read it to choose the next step.
     */
    private int currentTutorialStage;
    private int[][] activeItems;
    private TaskSprite tipOverlay;
    private TaskSprite tipOverlayBack;
    private ChangeableText tipText;
    private TaskSprite tipOkBtn;
    private TaskSprite tipArrow;
    private IEntityModifier tipArrowStage1Modifier;
    private IEntityModifier tipArrowStage2Modifier;
    private Rectangle cover;
    ArrayList<ItemView> itemsView;
    ArrayList<ItemView> canBeSwappedItemsView;
    ArrayList<Rectangle> covers;
    /**
     * Gate for all board, scroll and booster input; it is set only in tutorialComplete, and the
     * stage-2 timer reads it so a completion already done by an OK tap is not repeated.
     */
    private boolean tutorialComplete;

    public Level43GameScene(MainActivity main, IResourceManager resourceManager) {
        super(main, resourceManager);

        // Turned off for the tutorial and switched back on in tutorialComplete.
        gameControl.getGameProcessor().getPotentialMatchChecker().setAvailable(false);

        itemsView = boardView.getItemView();
        canBeSwappedItemsView = new ArrayList<ItemView>(2);
        covers = new ArrayList<Rectangle>(itemsView.size());
        float coverSize = StagePosition.applyH(60);

        // One hidden, half-transparent black square, 60 units scaled by StagePosition.applyH, goes
        // at each item view's position inside the board container and is kept in covers at the
        // same index as in itemsView.
        for (int i = 0; i < itemsView.size(); i++) {
            cover = new Rectangle(itemsView.get(i).getX(), itemsView.get(i).getY(),
                    coverSize, coverSize);
            cover.setColor(0f, 0f, 0f);
            cover.setAlpha(0.5f);
            cover.setVisible(false);
            boardView.getContainer().attachChild(cover);
            covers.add(cover);
        }

        tipOverlayBack = new TaskSprite(0, 0,
                (TextureRegion) resourceManager.getResourceValue("TutorialOverlayBack"));
        tipOverlayBack.setAlpha(0.95f);
        tipOverlayBack.setVisible(false);
        sceneContainer.attachChild(tipOverlayBack);

        tipOverlay = new TaskSprite(75, 121,
                (TextureRegion) resourceManager.getResourceValue("TutorialOverlay"));
        tipText = new ChangeableText(StagePosition.applyH(140), StagePosition.applyV(26),
                megalopolisFont, TIP_1, 100);
        tipText.setColor(0.41015625f, 0.1875f, 0f);
        tipText.setScale(0.5625f);
        // The text is scaled about its centre, so its drawn left edge moves right by half the
        // width it loses; shifting left by (width - scaled width) / 2 puts that edge back at the
        // initial x. For a text 200 wide scaled by 0.5625, the scaled width is 112.5 and the shift
        // is 43.75.
        tipText.setPosition(tipText.getInitialX() - ((tipText.getWidth() - tipText.getWidthScaled()) / 2),
                tipText.getInitialY() + StagePosition.applyV(10));
        tipOverlay.attachChild(tipText);
        tipOverlay.setVisible(false);

        tipOkBtn = new TaskSprite(281, 120,
                (TextureRegion) resourceManager.getResourceValue("TutorialOkBtn"));
        tipOkBtn.setVisible(false);
        tipOverlay.attachChild(tipOkBtn);

        // Bounce distance shared by both arrow loops.
        float offset = StagePosition.applyH(20);

        tipArrow = new TaskSprite(179, 314,
                (TextureRegion) resourceManager.getResourceValue("TutorialArrowDown"));
        tipArrow.setFlippedVertical(true);
        tipArrow.setVisible(false);
        // Stage 1 loop: down by offset from the arrow's starting y and back, 0.75 s each way, so
        // one bounce takes 1.5 s and repeats until it is unregistered.
        tipArrowStage1Modifier = new LoopEntityModifier(new SequenceEntityModifier(
                new MoveYModifier(0.75f, tipArrow.getY(), tipArrow.getY() + offset, EaseQuadInOut.getInstance()),
                new MoveYModifier(0.75f, tipArrow.getY() + offset, tipArrow.getY(), EaseQuadInOut.getInstance())));

        // Stage 2 loop runs between applyV(360) and offset above it, matching the position
        // showSecondTip sets before registering it.
        tipArrowStage2Modifier = new LoopEntityModifier(new SequenceEntityModifier(
                new MoveYModifier(0.75f, StagePosition.applyV(360), StagePosition.applyV(360) - offset, EaseQuadInOut.getInstance()),
                new MoveYModifier(0.75f, StagePosition.applyV(360) - offset, StagePosition.applyV(360), EaseQuadInOut.getInstance())));
        sceneContainer.attachChild(tipArrow);
        // Attached after the arrow so the overlay, its text and its OK button draw on top.
        sceneContainer.attachChild(tipOverlay);
    }

    private void showFirstTip() {
        currentTutorialStage = 1;
        tipText.setText(TIP_2_1);
        tipText.setPosition(tipText.getInitialX() - ((tipText.getWidth() - tipText.getWidthScaled()) / 2),
                tipText.getInitialY() + StagePosition.applyV(15));
        tipOkBtn.setVisible(true);
        tipOverlay.setVisible(true);
        // Kept in a field so showSecondTip can unregister this same instance.
        tipArrow.registerEntityModifier(tipArrowStage1Modifier);
        tipArrow.setVisible(true);

        // Auto-advance after 5 s; the stage check skips it when an OK tap has already moved on to
        // stage 2.
        registerUpdateHandler(new TimerHandler(5f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (currentTutorialStage == 1) {
                    showSecondTip();
                }
            }
        }));
    }

    private void showSecondTip() {
        // Setting stage 2 before the delay makes the pending stage-1 timer do nothing; during the
        // 0.5 s gap the overlay is hidden, so the OK branch in onAreaTouched cannot fire either.
        hideCurrentTutorialStage();
        currentTutorialStage = 2;

        registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                tipText.setText(TIP_2_2);
                tipText.setPosition(tipText.getInitialX() - ((tipText.getWidth() - tipText.getWidthScaled()) / 2),
                        tipText.getInitialY() + StagePosition.applyV(25));
                tipOkBtn.setVisible(true);
                tipOverlay.setVisible(true);
                // Removed before the stage-2 loop is added, so only one modifier drives the
                // arrow's y.
                tipArrow.unregisterEntityModifier(tipArrowStage1Modifier);
                tipArrow.setFlippedVertical(false);
                tipArrow.setPosition(StagePosition.applyH(239), StagePosition.applyV(360));
                tipArrow.registerEntityModifier(tipArrowStage2Modifier);
                tipArrow.setVisible(true);

                // Auto-completes 5 s after the second tip appears, unless an OK tap has already
                // set tutorialComplete.
                registerUpdateHandler(new TimerHandler(5f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        if (!tutorialComplete) {
                            tutorialComplete();
                        }
                    }
                }));
            }
        }));
    }

    private void hideCurrentTutorialStage() {
        tipOverlay.setVisible(false);
        tipArrow.setVisible(false);
        tipOkBtn.setVisible(false);
    }

    private void tutorialComplete() {
        // tipOkBtn is a child of tipOverlay, so hiding the overlay hides the button too.
        tipOverlay.setVisible(false);
        tipArrow.setVisible(false);
        gameControl.getGameProcessor().getPotentialMatchChecker().setAvailable(true);
        tutorialComplete = true;
    }

    @Override
    public void gameStart() {
        boardView.registerTouchArea(this);
        levelGoalBanner.show();

        // Polls every 1/30 s. reset re-arms the same handler while the banner is visible; the
        // first tick after it closes opens the first tip without re-arming, so the tip opens once.
        registerUpdateHandler(new TimerHandler(0.033333335f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (!levelGoalBanner.isVisible()) {
                    showFirstTip();
                } else {
                    pTimerHandler.reset();
                }
            }
        }));

    }

    @Override
    public void onScroll(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY) {
        // A scroll with no tapped item is ignored; with one, it moves the item only after the
        // tutorial.
        if (gameControl.getTappedItem() == null) {
            return;
        }
        if (tutorialComplete) {
            gameControl.processScroll(pTouchEvent, pDistanceX, pDistanceY);
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The OK button is checked first and only on touch down, so one press advances exactly one
        // stage: stage 1 goes to the second tip and stage 2 completes the tutorial.
        if (tipOverlay.isVisible() && pSceneTouchEvent.isActionDown() && tipOkBtn.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            if (currentTutorialStage == 1) {
                showSecondTip();
            } else if (currentTutorialStage == 2) {
                tutorialComplete();
            }
            return true;
        } else if (currentDialog != null && currentDialog.isVisible()) {
            if (currentDialog.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                currentDialog.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
            return true;
        } else if (pTouchArea.equals(pause)) {
            tapSound.play();
            showPauseDialog();
            return true;
        } else if (boardView.getBoard().contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            if (!gameFinished && canProcessTap(pSceneTouchEvent.isActionDown())) {
                gameControl.processTap(pSceneTouchEvent, pTouchArea);
            }
        }
        return false;
    }

    @Override
    protected boolean canProcessTap(boolean isTapDown) {
        return super.canProcessTap(isTapDown) && tutorialComplete;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Checked before the boosters bar, so an open dialog blocks the bar.
        if (currentDialog != null && currentDialog.isVisible()) {
            //disable boosters bar taps
            return true;
        }

        // Touches on the boosters bar are always consumed, and they reach the bar only once the
        // tutorial is complete.
        if (boostersBar.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            if (tutorialComplete) {
                boostersBar.onAreaTouched(pSceneTouchEvent, 0, 0);
            }
            return true;
        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
