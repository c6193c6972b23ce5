/*
 * Holds a date string and a points value, which is a double, not an int.
 */
package com.pay.wst.aigo.model.bean;

public class MySignNote {
    public String date = "";
    public double points = 0.0;
}
