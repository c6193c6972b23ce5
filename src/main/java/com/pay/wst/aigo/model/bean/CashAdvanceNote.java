/*
 * Holds one withdrawal record: date, name, amount, Alipay account and an int status starting at 0.
 */
package com.pay.wst.aigo.model.bean;

public class CashAdvanceNote {
    public String date = "";
    public String advanceName = "";
    public double money  = 0.0;
    public String alipayNo = "";
    public int status = 0;
}
