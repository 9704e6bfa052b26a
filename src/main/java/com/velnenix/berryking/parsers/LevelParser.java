/*
 * Loads a level from an asset XML file: a SAX LevelHandler collects three lists of comma-separated
 * text rows, which are then turned into a type grid, a color grid and an array of Teleport records
 * for a new BoardModel. List 0 holds type rows, list 1 holds color rows with at least the same
 * count, and list 2 holds teleport rows. Any read or parse failure is rethrown as an unchecked
 * exception.
 */
package com.velnenix.berryking.parsers;

import android.content.res.Resources;

import com.velnenix.berryking.model.LevelData;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Teleport;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LevelParser {

    /**
     * Number of values read from each type and color row; a row with fewer fields throws, and
     * extra fields are ignored.
     */
    private static int dimention = 8;

    public static BoardModel parse(String filename, Resources resources, LevelData levelData) {
        InputStream is = null;
        try {
            is = resources.getAssets().open(filename);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ArrayList[] temp = new ArrayList[3];
        try {
            InputSource isource = new InputSource(is);
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // Refuse external entities where the reader supports it
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
            }
            LevelHandler handler = new LevelHandler();
            xr.setContentHandler(handler);
            xr.parse(isource);
            temp = handler.getLevel();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Grids are indexed [field][row], so 10 rows give int[8][10] and text row i fills column
        // i.
        int[][] type_matrix = new int[dimention][temp[0].size()];
        int[][] color_matrix = new int[dimention][temp[0].size()];
        Teleport[] teleports = new Teleport[temp[2].size()];
        String[] s;
        String[] s_color;
        for (int i = 0; i < temp[0].size(); i++) {
            s = ((String) temp[0].get(i)).split(",");
            s_color = ((String) temp[1].get(i)).split(",");
            for (int j = 0; j < dimention; j++) {
                type_matrix[j][i] = Integer.parseInt(s[j]);
                // Color fields are parsed as binary text, so "101" becomes 5, while type fields
                // are decimal.
                color_matrix[j][i] = Integer.parseInt(s_color[j], 2);
            }
        }
        for (int i = 0; i < temp[2].size(); i++) {
            s = ((String) temp[2].get(i)).split(",");
            // Each teleport row is type, place1, place2, color in decimal; fields past the fourth
            // are ignored.
            int type = Integer.parseInt(s[0]);
            int place1 = Integer.parseInt(s[1]);
            int place2 = Integer.parseInt(s[2]);
            int color = Integer.parseInt(s[3]);
            teleports[i] = new Teleport(type, place1, place2, color);
        }
        return new BoardModel(type_matrix, color_matrix, teleports, levelData);
    }

}
