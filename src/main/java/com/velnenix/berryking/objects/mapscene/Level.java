/*
 * Holds a level's id and type, both fixed, and its star count, the only value that can change
 * after construction.
 */
package com.velnenix.berryking.objects.mapscene;

public class Level  {

    private final int id;
    private final int type;
    private int stars;

    public Level(int id, int type, int stars) {
        this.id = id;
        this.type = type;
        this.stars = stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStars() {
        return stars;
    }

}
