/*
 * Holds two strings, id and parentId, both empty by default.
 */
package com.pay.wst.aigo.model.bean;

public class CheckServiceCodeResult {
    public String id = "";
    public String parentId = "";
}
