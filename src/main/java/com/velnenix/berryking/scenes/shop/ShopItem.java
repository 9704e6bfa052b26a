/*
 * Value holder for one shop pack: name, price, reward amount and SKU are set once by the
 * constructor and exposed only through getters, with no setters.
 */
package com.velnenix.berryking.scenes.shop;

public class ShopItem {

    private String name;
    private float price;
    private int reward;
    private String sku;

    public ShopItem(String name, float price, int reward, String sku){
        this.name = name;
        this.price = price;
        this.reward = reward;
        this.sku = sku;
    }

    public String getName(){
        return name;
    }

    public float getPrice(){
        return price;
    }

    public int getReward(){return reward;}

    public String getSku(){return sku;}

}
