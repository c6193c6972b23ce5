/*
 * Holds an amount and an order number, defaulting to zero and empty.
 */
package com.pay.wst.aigo.model.bean;

public class RegisterServiceInfo {
    public double money = 0.0;
    public String orderNo = "";
}
