/*
 * Holds a name, id, image URL and seller_id, with both ids starting at 0.
 */
package com.pay.wst.aigo.model.bean;

public class PingPai {
    public String name = "";
    public long id = 0;
    public String imageUrl = "";
    public long seller_id = 0;

}
