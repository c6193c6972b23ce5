/*
 * Holds a primitive isService flag, an int status, an amount, an order number, a numeric serviceId
 * and a level string.
 */
package com.pay.wst.aigo.model.bean;

public class ServiceCheckResult {
    public boolean isService = false;
    public int status = 0;
    public double money = 0.0;
    public String orderNo = "";
    public long serviceId =0;
    public String level = "";
}
