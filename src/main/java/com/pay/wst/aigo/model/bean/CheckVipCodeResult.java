/*
 * Holds two strings, serviceId and memberId, both empty until assigned.
 */
package com.pay.wst.aigo.model.bean;

public class CheckVipCodeResult {
    public String serviceId = "";
    public String memberId = "";
}
