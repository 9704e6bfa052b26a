/*
 * Fixed catalogue of four purchasable packs, each with a display name, float price, integer reward
 * and SKU string, kept in one public static list that is filled when the class loads.
 */
package com.velnenix.berryking.scenes.shop;

import java.util.ArrayList;

public class Goods {
    /**
     * Double-brace initialisation: an anonymous ArrayList subclass whose initialiser adds the
     * packs in order.
     */
    public static ArrayList<ShopItem> items = new ArrayList<ShopItem>(){{
        add(new ShopItem("Handful of Acorns", 0.99f, 22, "com.velnenix.berryking.acorns_pack1"));
        add(new ShopItem("Bag of Acorns", 3.99f, 120, "com.velnenix.berryking.acorns_pack2"));
        add(new ShopItem("Pile of Acorns", 6.99f, 250, "com.velnenix.berryking.acorns_pack3"));
        add(new ShopItem("Chest of Acorns", 13.99f, 600, "com.velnenix.berryking.acorns_pack4"));
    }};
}
