package com.pay.wst.aigo.model.bean;

public class ContinueDay {
    public int continueDays = 0;
    /**
     * isCurrent is an int that starts at 0, not a boolean.
     */
    public int isCurrent = 0;
}
