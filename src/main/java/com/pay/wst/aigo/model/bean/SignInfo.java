/*
 * Holds a name string and an int named free, starting at 0.
 */
package com.pay.wst.aigo.model.bean;

public class SignInfo {
    public String name = "";
    public int free = 0;
}
