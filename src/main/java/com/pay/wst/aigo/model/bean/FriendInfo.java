/*
 * Holds a phone number, profit totals for several periods and an invite count. isDetailOpen is a
 * boxed Boolean that starts as false, not null.
 */
package com.pay.wst.aigo.model.bean;

public class FriendInfo {
    public String tel = "";
    public double totalProfit = 0.0;
    public double todayProfit = 0.0;
    public double monthProfit = 0.0;
    public double lastMonthProfit = 0.0;
    public double lastMonthJieSuan = 0.0;
    public int inviteFriendNum = 0;
    public Boolean isDetailOpen = false;
}
