/*
 * Plain public-field holder for the WeChat pay request parameters.
 */
package com.pay.wst.aigo.model.bean;

/**
 * WeChat App-Pay parameters, filled by ResponseParser.parseWxPayBean and copied into a PayReq.
 */
public class WxPayBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * Named packageValue because package is a reserved word in Java.
     */
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
