/*
 * Holds three money amounts, balance, accountMoney and willProfit, all starting at 0.0.
 */
package com.pay.wst.aigo.model.bean;

public class MyWallet {
    public double balance = 0.0;
    public double accountMoney = 0.0;
    public double willProfit = 0.0;
}
