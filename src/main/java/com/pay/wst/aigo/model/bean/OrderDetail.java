/*
 * Holds one order line with its own status and its parent order's status, product and variant
 * data, quantity and prices. sumPrice is stored as given; nothing here computes it from price and
 * goodsNum, so the two can disagree if they are set separately.
 */
package com.pay.wst.aigo.model.bean;

public class OrderDetail {
    public int status = 0; //状态
    public int parentStatus = 0; //主订单状态
    public long orderID = 0;  //订单id
    public String orderNo = "";  //订单编号
    public String imageUrl = "";
    public String goodsName = "";
    public long goodsId = 0;
    public int goodsNum = 0;
    public double price = 0.0; //商品单价
    public double sumPrice = 0.0; //金额
    public double oldPrice = 0.0; //旧价格
    public double jb = 0.0;
    public String date = "";
    public long normsId = 0;
    public String norms = "";
    public String memo = "";
    public String goodsType = "";
    public int goodsLevel = 0; //商品类型
    public double dkMoney = 0.0;
}
