/*
 * Holds an amount, a card number and date, and a balance, defaulting to zero or empty.
 */
package com.pay.wst.aigo.model.bean;

public class AddNote {
    public double money = 0.0;
    public String cardNo = "";
    public String cardDate = "";
    public double balance = 0.0;

}
