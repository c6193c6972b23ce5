/*
 * Holds one invite record: date, cash amount, user number and user name.
 */
package com.pay.wst.aigo.model.bean;

public class MyInviteNote {
    public String date = "";
    public double getCash = 0.0;
    public String userNo = "";
    public String userName = "";
}
