/*
 * Holds a friend count and total, today's and monthly profit amounts, all starting at zero.
 */
package com.pay.wst.aigo.model.bean;

public class MyProfitInfo {
    public int friendNum = 0;
    public double allProfit = 0.0;
    public double todayProfit = 0.0;
    public double monthProfit = 0.0;
}
