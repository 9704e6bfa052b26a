/*
 * Runs a group of butterfly processors as one board step. The constructor creates the requested
 * number of processors and gives each the same counting callback. process() resets the counter and
 * sets every butterfly moving. Each landing raises the shared counter, and when it equals the
 * current list size the callback passed to setCallBack fires with null. removeButterfly and
 * flyAway shrink or empty the list, so later rounds wait on fewer processors.
 */
package com.velnenix.berryking.control.game.blockProcessor;

import android.graphics.Point;

import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.util.Callback;

public class BlockProcessor {

    public ArrayList<ButterflyProcessor> getButterflyProcessors() {
        return butterflyProcessors;
    }

    public ArrayList<ButterflyProcessor> butterflyProcessors;
    private int numberOfProcessorsThatSentCallback = 0;


    public BlockProcessor(BoardModel boardModel, BoardView boardView,
                          BoardHashMaps hashMaps, int butterflyCount) {
        butterflyProcessors = new ArrayList<ButterflyProcessor>();
        for (int i = 0; i < butterflyCount; i++) {
            ButterflyProcessor butterfly = new ButterflyProcessor(boardModel,
                    boardView, hashMaps);
            butterflyProcessors.add(butterfly);
        }

        localCallback = new Callback() {
            @Override
            public void onCallback(Object parameter) {
                // Counts landings since the last process(). With three butterflies the outer
                // callback fires only on the third landing, when the counter first equals 3.
                // publicCallback must already be set by then.
                numberOfProcessorsThatSentCallback++;
                if (numberOfProcessorsThatSentCallback == butterflyProcessors.size()) {
                    publicCallback.onCallback(null);
                }
            }
        };
        for (ButterflyProcessor processor : butterflyProcessors) {
            processor.setCallback(localCallback);
        }
    }

    public void process() {
        // Reset is needed so landings from an earlier round do not count toward this one.
        numberOfProcessorsThatSentCallback = 0;
        for (ButterflyProcessor processor : butterflyProcessors) {
            processor.process();
        }
    }

    private Callback localCallback;
    private Callback publicCallback;


    /**
     * A point that matches no butterfly leaves the list unchanged.
     */
    public void removeButterfly(Point point) {
        ButterflyProcessor processor = getButterflyProcessorByIndexes(point);
        if (processor != null) {
            processor.remove();
            butterflyProcessors.remove(processor);
        }

    }

    public void flyAway() {
        for (ButterflyProcessor processor : butterflyProcessors) {
            processor.flyAway();
        }
        // Clearing makes getNumberOfButterflies report 0 and makes later process() calls start
        // nothing.
        butterflyProcessors.clear();
    }

    /**
     * Linear search by board indexes that returns the first processor whose held cell equals
     * point, or null.
     */
    private ButterflyProcessor getButterflyProcessorByIndexes(Point point) {
        ButterflyProcessor processor = null;
        for (Iterator<ButterflyProcessor> p = butterflyProcessors.iterator(); p.hasNext(); ) {
            ButterflyProcessor proc = p.next();
            Point proc_pos = proc.getCurrentButterflyPosition();
            if ((proc_pos.x == point.x) && (proc_pos.y == point.y)) {
                processor = proc;
                break;
            }
        }
        return processor;
    }

    public void setCallBack(Callback callBack) {
        this.publicCallback = callBack;
    }

    public int getNumberOfButterflies() {
        return butterflyProcessors.size();
    }
}
