/*
 * Holds a boxed isSign flag, false by default, and a signDate string.
 */
package com.pay.wst.aigo.model.bean;

public class LocalSignInfo {
    public Boolean isSign = false;
    public String signDate = "";
}
