/*
 * Chooses and runs one idle effect at a time. It builds a spider, an eagle and a caterpillar
 * effect for the given board. Each process call stops the current effect, and if idle effects are
 * allowed, it picks one at random and starts it through its own process. setAvailable only decides
 * whether a new effect is picked; it does not stop one that is already playing.
 */
package com.velnenix.berryking.control.game.idle;

import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;
import java.util.Random;

public class IdleProcessor {
    private boolean isAvailable = true;

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    /**
     * Stays as the last effect picked even after it has stopped, and remains null until process
     * first picks one.
     */
    public IdleAnimation currentIdleAnimation = null;
    public ArrayList<IdleAnimation> idleAnimations;
    private Random random;

    public IdleProcessor(BoardModel boardModel, BoardView boardView) {
        idleAnimations = new ArrayList<>();
        idleAnimations.add(new SpiderAnimation(boardView));
        idleAnimations.add(new EagleAnimation(boardView));
        idleAnimations.add(new CaterpillarAnimation(boardModel, boardView));
        random = new Random();
    }

    public void process() {
        stop();
        if (isAvailable) {
            // nextInt(3) gives 0, 1 or 2, picking spider, eagle or caterpillar in the order they
            // were added. The same effect may be picked again.
            currentIdleAnimation = idleAnimations.get(random.nextInt(idleAnimations.size()));
            currentIdleAnimation.process();
        }
    }

    /**
     * Stops the current effect only when it reports it is playing, so repeated calls are harmless.
     */
    public void stop() {
        if (currentIdleAnimation != null) {
            if (currentIdleAnimation.isAnimationPlay) {
                currentIdleAnimation.stop();
            }
        }
    }

}
