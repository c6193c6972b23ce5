/*
 * Groups the lines of one order under its status, numbers, total, creation time, id and pickup
 * data. orderDetails starts as an empty list, so callers can add to it without a null check.
 */
package com.pay.wst.aigo.model.bean;

import java.util.ArrayList;
import java.util.List;

public class Order {
    public List<OrderDetail> orderDetails = new ArrayList<>();
    public int status = 0;
    public String orderBidNo = "";
    public String orderNo = "";
    public double sumPrice =0.0;
    public String creatTime = "";
    public long orderID = 0;
    public String pickUpCode = "";
    public int isPickUp = 0;
}
