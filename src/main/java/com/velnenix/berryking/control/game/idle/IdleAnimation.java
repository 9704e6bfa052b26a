/*
 * Base class for idle effects, which track whether they are playing. process restarts an effect by
 * stopping it if it is playing, then starting it.
 */
package com.velnenix.berryking.control.game.idle;

public abstract class IdleAnimation {

    protected final float maxTimeForSpiderAppear = 10f;

    protected final float minTimeForSpiderAppear = 7f;

    /**
     * Set by start and cleared by stop in the subclasses. IdleProcessor reads it to decide whether
     * to stop an effect.
     */
    protected boolean isAnimationPlay = false;

    public void process(){
        if (isAnimationPlay){
            stop();
        }
        start();
    }

    public abstract void start();

    public abstract void stop();

}
