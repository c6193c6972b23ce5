/*
 * Holds one product variant: id, current and old price, description, stock count and a boxed
 * isSelect starting as false.
 */
package com.pay.wst.aigo.model.bean;

public class GoodsNorms {
    public long id = 0;
    public double normsPrice = 0.0;
    public double normsOldPrice = 0.0;
    public String norms = "";
    public int kucun = 0;
    public Boolean isSelect = false;
}
