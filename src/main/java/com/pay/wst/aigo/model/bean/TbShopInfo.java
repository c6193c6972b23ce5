/*
 * Holds a shop's name, user id, image, type, URL and seller nickname, all strings defaulting to
 * empty.
 */
package com.pay.wst.aigo.model.bean;

public class TbShopInfo {
    public String shopName = "";
    public String userID ="";
    public String shopImage = "";
    public String shopType = "";
    public String shop_url = "";
    public String sellerNick = "";

}
