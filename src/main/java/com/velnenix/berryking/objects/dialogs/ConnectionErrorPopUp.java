/*
 * Shows a banner that drops from above the top edge, stays for about 2.5 seconds and slides back
 * up. The shared sequence modifier drives the whole show cycle, and both it and hide() snap the
 * banner to its exact initial position on finishing. show() reads that position to decide whether
 * a cycle may start. Dialog hit-tests the banner with contains and calls hide() when a touch lands
 * on it; the banner itself never consumes touches.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.engine.AlignedText;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;

public class ConnectionErrorPopUp extends Entity implements Scene.ITouchArea {
    private final TaskSprite messageContainer;
    private final SequenceEntityModifier messageContainerMoveModifier;

    public ConnectionErrorPopUp(IResourceManager resourceManager) {
        final TextureRegion messageContainerTexture = (TextureRegion) resourceManager.getResourceValue("MessageContainer");
        // Starts at y = -85 with a height of 83, so the banner sits fully above the visible area
        // while idle.
        messageContainer = new TaskSprite(116, -85, 258, 83, messageContainerTexture);
        attachChild(messageContainer);

        final Font font1 = (Font) resourceManager.getResourceValue("Megalopolis32");
        AlignedText errorText = new AlignedText(StagePosition.applyH(129), StagePosition.applyV(20), font1, "Please check your\ninternet connection", HorizontalAlign.CENTER, 37);
        errorText.setColor(0.82421875f, 0.08984375f, 0.08984375f);
        // Scaling around a vertical center of 0 keeps the text's top edge fixed when it is shrunk
        // to 0.625.
        errorText.setScaleCenterY(0);
        errorText.setScale(0.625f);
        messageContainer.attachChild(errorText);

        // Timeline: 0.2 s pause, 0.25 s slide down to scaled y 66, 2.5 s hold, 0.15 s slide back,
        // about 3.1 s in all.
        messageContainerMoveModifier = new SequenceEntityModifier(
                new DelayModifier(0.2f),
                new MoveYModifier(0.25f, messageContainer.getY(), StagePosition.applyV(66)),
                new DelayModifier(2.5f),
                new MoveYModifier(0.15f, StagePosition.applyV(66), messageContainer.getInitialY(), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Snapping to the exact initial position makes the equality test in show()
                        // succeed again for the next cycle.
                        messageContainer.setInitialPosition();
                    }
                })
        );
    }

    public void show() {
        // Starts a cycle only while the banner is idle at its initial Y, so repeated calls during
        // a showing do not restart it.
        if(messageContainer.getY() == messageContainer.getInitialY()) {
            // Re-adding the popup puts it at the end of its parent's child list, so it draws above
            // siblings added later.
            reattach();
            // The same sequence instance is reused, so it must be reset before each run.
            messageContainerMoveModifier.reset();
            messageContainer.registerEntityModifier(messageContainerMoveModifier);
        }
    }

    public void hide() {
        // Stopping the show sequence first keeps it from moving the banner back down while the
        // exit slide runs.
        messageContainer.unregisterEntityModifier(messageContainerMoveModifier);
        // Slides back from wherever the banner currently is, so hiding mid-drop or mid-hold both
        // work in 0.15 s.
        messageContainer.registerEntityModifier(new MoveYModifier(0.15f, messageContainer.getY(), messageContainer.getInitialY(), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                messageContainer.setInitialPosition();
            }
        }));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Never consumes touches; the banner only reports hits through contains.
        return false;
    }

    @Override
    public boolean contains(float pX, float pY) {
        return messageContainer.contains(pX, pY);
    }

    private void reattach() {
        // Needs a parent; the parent is captured before detaching because detachSelf clears it.
        final IEntity parent = getParent();
        detachSelf();
        parent.attachChild(this);
    }
}
