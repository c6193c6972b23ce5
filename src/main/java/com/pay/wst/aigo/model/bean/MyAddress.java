/*
 * Holds a contact name, address parts, phone, address id and an int priority, all zero or empty by
 * default.
 */
package com.pay.wst.aigo.model.bean;

public class MyAddress {
    public String name = "";
    public String address = "";
    public String address_pre = "";
    public String tel = "";
    public long addId = 0;
    public int priority = 0;
}
