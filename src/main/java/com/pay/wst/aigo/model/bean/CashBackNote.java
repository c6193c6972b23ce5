/*
 * Holds an image, a product name and a money amount, defaulting to empty and zero.
 */
package com.pay.wst.aigo.model.bean;

public class CashBackNote {
    public String image = "";
    public String proName= "";
    public double money = 0.0;
}
