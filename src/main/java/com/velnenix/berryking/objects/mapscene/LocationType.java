/*
 * Integer codes 0 to 3 naming four kinds of map location.
 */
package com.velnenix.berryking.objects.mapscene;

public class LocationType {
    public static final int GRASS = 0;
    public static final int SEA = 1;
    public static final int DESERT = 2;
    public static final int BLACKLAND = 3;
}
