/*
 * Lists the given boosters, each as a row with an icon, a name and a short description, inside a
 * clipping entity on the dialog background. The constructor builds the tap detector, the clipping
 * entity, the title bar and the game-paused label, while setBoosters builds the rows. Rows are
 * stacked top to bottom in array order, 78 stage units apart. Closing the dialog unpauses the
 * scene before the base close runs.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.engine.ClippingEntity;
import com.velnenix.berryking.input.TapDetector;
import com.velnenix.berryking.model.Booster;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class PowerupsDialog extends Dialog {
    private final ClippingEntity clippingEntity;
    /**
     * Together with itemHeight this gives a row pitch of 60 + 18 = 78 units before StagePosition
     * scaling.
     */
    private final float spaceHeight = 18f;
    private final int itemHeight = 60;
    private TaskSprite titleBarSprite;
    private TaskSprite gamePausedSprite;
    private Item[] items;
    private GameScene gameScene;
    private final TapDetector tapDetector;
    private final IResourceManager resourceManager;

    public PowerupsDialog(final GameScene gameScene, IResourceManager resourceManager) {
        super(resourceManager);
        this.gameScene = gameScene;
        this.resourceManager = resourceManager;

        // The detector gets a distance limit of 20 scaled horizontal units and a 300 ms time
        // limit.
        tapDetector = new TapDetector(this);
        tapDetector.setTriggerTapMaximumRange(StagePosition.applyH(20f));
        tapDetector.setTriggerTapMaximumMilliseconds(300);

        tapSound = (Sound) resourceManager.getResourceValue("SoundTap");

        Font font32 = (Font) resourceManager.getResourceValue("PoetsenFont32");

        // The rectangle is 400 by 400 stage units, placed at 48, 125 on the background. With a 78
        // unit pitch, rows start at 0, 78, 156, 234, 312 and 390, so the first five rows end by
        // 372 and fit inside the 400 unit height.
        clippingEntity = new ClippingEntity(StagePosition.applyH(48f), StagePosition.applyV(125f), (int) StagePosition.applyH(400f), (int) StagePosition.applyV(400f), super.getX(), super.getY());
        backgroundSprite.attachChild(clippingEntity);

        titleBarSprite = new TaskSprite(91.0F, 56f, (TextureRegion) resourceManager.getResourceValue("PopupTitlePowerUp"), 2);
        backgroundSprite.attachChild(titleBarSprite);

        gamePausedSprite = new TaskSprite(90.0F, 570f, (TextureRegion) resourceManager.getResourceValue("PopupLabelGamePaused"));
        backgroundSprite.attachChild(gamePausedSprite);
    }

    @Override
    protected void onClose() {
        // Unpauses first, then lets the base class do its own closing.
        gameScene.setPause(false);

        super.onClose();
    }

    public void setBoosters(final Booster[] boosters) {
        // Each call builds a fresh array and attaches new rows; rows from an earlier call are not
        // detached here.
        items = new Item[boosters.length];

        for (int i=0; i < boosters.length; i++) {
            items[i] = new Item(boosters[i].getType(), resourceManager);
            // Row i sits at applyV(78 * i). For example, the third row (i = 2) starts at
            // applyV(156).
            items[i].setPosition(0, StagePosition.applyV(i * itemHeight + i * spaceHeight));
        }

        // Attached only after every row has its position.
        for (Item item : items) {
            clippingEntity.attachChild(item);
        }
    }

    /**
     * Non-static inner class holding one booster row. Its icon, name and description are fixed by
     * the booster type given at construction.
     */
    private class Item extends Entity {
        private TaskSprite boosterIcon;
        private Text boosterName;
        private Text boosterDescription;

        protected Item(final int type, IResourceManager resourceManager) {
            Font font24 = (Font) resourceManager.getResourceValue("PoetsenFont24");

            TextureRegion boosterIconTextureRegion;
            String name;
            String description;

            // booster type ids as returned by Booster.getType()
            switch (type) {
                case 1:
                    boosterIconTextureRegion = (TextureRegion) resourceManager.getResourceValue("BoosterIconDetonator");
                    name = "Detonator";
                    description = "Activate all your jam jars\nat once!";
                    break;
                case 3:
                    boosterIconTextureRegion = (TextureRegion) resourceManager.getResourceValue("BoosterIconBrokenGlass");
                    name = "Ice Breaker";
                    description = "Break a layer of ice instantly!";
                    break;
                case 4:
                    boosterIconTextureRegion = (TextureRegion) resourceManager.getResourceValue("BoosterIconBomb");
                    name = "Power Bomb";
                    description = "Destroy everything in a large\narea!";
                    break;
                case 5:
                    boosterIconTextureRegion = (TextureRegion) resourceManager.getResourceValue("BoosterIconShuffle");
                    name = "Scrambler";
                    description = "Reshuffle all the berries to find\nnew matches!";
                    break;
                case 2:
                    boosterIconTextureRegion = (TextureRegion) resourceManager.getResourceValue("BoosterIconJewel");
                    name = "Blasting Jam";
                    description = "Changes a berry you tap into a\nblasting jam!";
                    break;
                case 9:
                    boosterIconTextureRegion = (TextureRegion) resourceManager.getResourceValue("BoosterIconButterflyNet");
                    name = "Butterfly Net";
                    description = "Removes a butterfly from\na berry";
                    break;
                case 8:
                    boosterIconTextureRegion = (TextureRegion) resourceManager.getResourceValue("BoosterIconDirtBlaster");
                    name = "Instant miner";
                    description = "Instantly dig through a meter\nof mining rocks!";
                    break;
                // Any type other than 1, 2, 3, 4, 5, 8 or 9 shows the Magic Jam icon and text.
                default:
                    boosterIconTextureRegion = (TextureRegion) resourceManager.getResourceValue("BoosterIconDiamond");
                    name = "Magic Jam";
                    description = "Start the game with a Magic\nJam!";
                    break;
            }

            boosterIcon = new TaskSprite(3.0F, 10.0F, boosterIconTextureRegion);
            attachChild(boosterIcon);

            boosterName = new Text(StagePosition.applyH(74f), StagePosition.applyV(5f), font24, name);
            boosterName.setColor(0.3046875f, 0.13671875f, 0.0f);
            // A top-left scale centre keeps the text's left edge at its x position when it is
            // scaled.
            boosterName.setScaleCenter(0f, 0f);
            attachChild(boosterName);

            boosterDescription = new Text(StagePosition.applyH(75f), StagePosition.applyV(35f), font24, description);
            boosterDescription.setColor(0.3046875f, 0.13671875f, 0.0f);
            boosterDescription.setScaleCenter(0f, 0f);
            // 37/48 is about 0.77, so the 24-point font draws at roughly 18.5 points for the
            // description.
            boosterDescription.setScale(37f/48f);
            attachChild(boosterDescription);
        }
    }
}
