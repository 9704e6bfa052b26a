/*
 * Shows a pair target as two overlapping berries with a plus sign, reusing BerryIcon's count
 * label, tick and pop behavior. Both berries shrink by the padding and the second is offset by it,
 * so with a size of 35 and padding 10 each is 25 units before stage scaling, the second starting
 * at (10, 10).
 */
package com.velnenix.berryking.scenes.gameScenes.extraScene;

import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class DoubleBerryIcon extends BerryIcon{

    private TaskTiledSprite secondBerry;
    private TaskSprite plus;
    private float secondBerryPadding = 10;
    private TextureRegion plusTexture;

    public DoubleBerryIcon(float pX, float pY, TiledTextureRegion firstRegion, TiledTextureRegion secondRegion, int tile, int zIndex, TextureRegion plusTexture) {
        super(pX, pY, firstRegion, tile, zIndex);
        this.plusTexture = plusTexture;
        secondBerry = new TaskTiledSprite( secondBerryPadding, secondBerryPadding, secondRegion, tile, 1);

        setSize(StagePosition.applyH(berryIconSize - secondBerryPadding), StagePosition.applyV(berryIconSize - secondBerryPadding));
        secondBerry.setScaleCenter(0, 0);
        secondBerry.setSize(StagePosition.applyH(berryIconSize - secondBerryPadding), StagePosition.applyV(berryIconSize - secondBerryPadding));
        attachChild(secondBerry);

        plus = new TaskSprite(0,0, plusTexture.deepCopy(), 2);
        // Plus sits at the left edge, vertically centered on the shrunken bottom edge.
        plus.setPosition(0, getHeight() - plus.getHeight()/2);
        attachChild(plus);

        // Re-sorts so children draw in z-index order: second berry 1, plus 2, tick and label 10.
        sortChildren();
    }
}
