/*
 * Holds a user's profile and account fields, all primitives or strings. serviceId is a long while
 * memberId is a string, and isServicePay is an int starting at 0.
 */
package com.pay.wst.aigo.model.bean;

public class UserInfo {
    public String userName = "";
    public String password = "";
    public String headImage = "";
    public String cardNo = "";
    public double balance = 0.0;
    public String nickName = "";
    public String memberId = "";
    public String aliPayNo = "";
    public String wxPayNo = "";
    public long serviceId = 0;
    public int isServicePay = 0;
    public String relationId = "";
    public String yqCode = "";
    public String level = "";
}
