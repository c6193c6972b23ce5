/*
 * Holds one order's cashback entry: order number, date, coupon amount with its start and end
 * dates, platform, and the item's ID, name and image.
 */
package com.pay.wst.aigo.model.bean;

//返现明细
public class AtCashNote {
    public String orderNo ="";
    public String date = "";
    public double coupon = 0.0;
    public String couponStartDate = "";
    public String couponEndDate = "";
    public String plateForm ="";
    public String skuId = "";
    public String sku_name = "";
    public String proImage = "";
}
