package com.pay.wst.aigo.model.bean;

public class ContinueDay {
    public int continueDays = 0;
    /**
     * isCurrrnt is an int that starts at 0, not a boolean.
     */
    public int isCurrrnt = 0;
}
