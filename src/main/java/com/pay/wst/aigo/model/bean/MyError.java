/*
 * Wraps a single error message string, empty by default.
 */
package com.pay.wst.aigo.model.bean;

public class MyError {
    public String errMsg = "";
}
