/*
 * Builds the extra-mode goal bar: one BerryIcon per single target and one DoubleBerryIcon per pair
 * target, spaced evenly across the bar texture, plus a lookup from berry id or pair key to its
 * icon. Everything is created in the constructor; if both data arrays are null no icons are made
 * and both getters return null. Singles are laid out first, and pairs continue in the slots after
 * them.
 */
package com.velnenix.berryking.scenes.gameScenes.extraScene;

import com.velnenix.berryking.model.ExtraModeData;
import com.velnenix.berryking.model.ExtraModeDoubleData;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ExtraBar extends TaskSprite{

    private TextureRegion tickTexture;
    private float berryIconSize;
    private ArrayList<BerryIcon> berryIcons;
    private HashMap<Integer, BerryIcon> idLabelHashMap;
    private IResourceManager resourceManager;
    private ExtraModeData[] extraModeData;
    private ExtraModeDoubleData[] extraModeDoubleData;

    public ArrayList<BerryIcon> getBerryIcons() {
        return berryIcons;
    }

    public HashMap<Integer, BerryIcon> getIdLabelHashMap() {
        return idLabelHashMap;
    }

    public ExtraBar(float id, float pY,
                    TextureRegion barTexture,
                    int zIndex,
                    ExtraModeData[] extraModeData,
                    ExtraModeDoubleData[] extraModeDoubleData,
                    IResourceManager resourceManager) {
        super(id, pY, barTexture, zIndex);
        this.resourceManager = resourceManager;
        this.extraModeData = extraModeData;
        this.extraModeDoubleData = extraModeDoubleData;

        init();
    }

    private void init(){
        if (extraModeData != null || extraModeDoubleData != null)
            createExtraBar();
    }

    private void createExtraBar(){
        tickTexture = (TextureRegion) resourceManager.getResourceValue("Tick");
        berryIconSize = 35;

        int amount = extraModeData != null ? extraModeData.length : 0;
        amount += extraModeDoubleData != null ? extraModeDoubleData.length : 0;

        // Equal gaps around and between icons: a 300-wide bar with 3 icons gives indent (300 -
        // 105) / 4 = 48.75 and period 83.75, so icons start at 48.75, 132.5 and 216.25.
        float indent = (getTextureRegion().getWidth() - berryIconSize * amount) / (amount + 1);
        float period = berryIconSize + indent;

        // Must precede icon creation, since each icon reads these static values in its
        // constructor.
        BerryIcon.init(berryIconSize, tickTexture, (Font) resourceManager.getResourceValue("Grobold32"));

        idLabelHashMap = new HashMap<Integer, BerryIcon>();

        berryIcons = new ArrayList<BerryIcon>();

        if (extraModeData != null)
            for (int i = 0; i < extraModeData.length; i++) {
                createBerryIcon(indent, period, i);
            }

        if (extraModeDoubleData != null)
            for (int i = 0; i < extraModeDoubleData.length; i++) {
                createDoubleBerryIcon(indent, period, i);
            }

    }


    private void createBerryIcon(float indent, float period, int index) {
        int id = extraModeData[index].getID();
        BerryIcon berryIcon = new BerryIcon(indent + period*index, 15, (TiledTextureRegion) resourceManager.getResourceValue("Jewel"+id),0, 10);
        berryIcon.setCurrentAmount(extraModeData[index].getAmount());
        attachChild(berryIcon);
        berryIcons.add(berryIcon);
        // A repeated id replaces the earlier map entry while the list keeps both icons.
        idLabelHashMap.put(id, berryIcons.get(berryIcons.size() - 1));
    }

    private void createDoubleBerryIcon(float indent, float period, int index) {
        // Pair slots follow all single slots, e.g. with two singles the first pair takes slot 2.
        int shiftIndex = extraModeData != null ? index + extraModeData.length : index;

        // The pair key puts the smaller id first, times 100: ids 7 and 3 give 307.
        int id1 = extraModeDoubleData[index].getID1();
        int id2 = extraModeDoubleData[index].getID2();

        // Order-independent key for the berry pair
        int id = id1 < id2 ? id1 * 100 + id2 : id2 * 100 + id1;

        TiledTextureRegion firstRegion = (TiledTextureRegion) resourceManager.getResourceValue("Jewel"+id1);
        TiledTextureRegion secondRegion = (TiledTextureRegion) resourceManager.getResourceValue("Jewel"+id2);
        TextureRegion plusTexture = (TextureRegion) resourceManager.getResourceValue("Plus");

        DoubleBerryIcon berryIcon = new DoubleBerryIcon(indent + period*shiftIndex, 15, firstRegion, secondRegion,0, 10, plusTexture);
        berryIcon.setCurrentAmount(extraModeDoubleData[index].getAmount());
        attachChild(berryIcon);
        berryIcons.add(berryIcon);
        idLabelHashMap.put(id, berryIcons.get(berryIcons.size() - 1));
    }

}
