/*
 * Shows two items overlapping: this view draws the first item, and a second ItemView sits offset
 * by the padding. Both berry sprites shrink by that padding, the second view's number is hidden,
 * and a plus sprite marks the pair. ItemView.init must run first, since the constructors read the
 * shared resource manager.
 */
package com.velnenix.berryking.objects.dialogs.levelStartDialog;

import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class DoubleItemVIew extends ItemView {
    private float padding = 20;
    private ItemView secondItemView;
    private TaskSprite plus;
    DoubleItemVIew(int firstItemID, int secondItemID) {
        super(firstItemID);
        secondItemView = new ItemView(secondItemID);
        secondItemView.setPosition(padding, padding);
        attachChild(secondItemView);

        // The first sprite's original width sets both new dimensions, less the padding converted
        // through StagePosition.applyH and applyV.
        float oldWidth = getBerrySprite().getWidth();
        getBerrySprite().setSize(oldWidth - StagePosition.applyH(padding), oldWidth - StagePosition.applyV(padding));
        secondItemView.getBerrySprite().setSize(oldWidth - StagePosition.applyH(padding), oldWidth - StagePosition.applyV(padding));

        plus = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("Plus"), 2);
        // The height is read after the resize, so the plus is centred vertically on the shrunk
        // first sprite's bottom edge, at the left.
        plus.setPosition(0, getBerrySprite().getHeight()- plus.getHeight()/2);
        attachChild(plus);
        // Only the first item's count label stays visible for the pair.
        secondItemView.getBerryNumber().setVisible(false);
    }
}
