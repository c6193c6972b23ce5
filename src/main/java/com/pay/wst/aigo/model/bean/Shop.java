/*
 * Holds a shop's title, id, float rating, buyNo and distance as doubles, address and image.
 */
package com.pay.wst.aigo.model.bean;

public class Shop {
    public String title ="";
    public long shopId = 0;
    public float evaluate = 0;
    public double buyNo = 0.0;
    public double distance = 0.0;
    public String address = "";
    public String image = "";
}
