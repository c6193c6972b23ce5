/*
 * Read-only holder for the refuel-page URL response.
 */
package com.pay.wst.aigo.model.bean;

import java.io.Serializable;

/**
 * ty/queryUrl response, filled by Gson: result 0 means data holds the H5 URL of the refuel page.
 */
public class GasQueryUrlBean implements Serializable {

    /**
     * If the JSON has no result field, it stays 0, which reads as success.
     */
    private int result;
    private String data;

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
