/*
 * Holds one cart line: display text, prices, quantities, the checked state and the cart, norms and
 * goods IDs. isCheck is a boxed Boolean with no default, so it starts as null.
 */
package com.pay.wst.aigo.model.bean;

public class CartGoods {
    public String goodsType = "";
    public String title = "";
    public String goodsNormStr = "";
    public double nowPrice = 0.0;
    public double oldPrice = 0.0;
    public int buyNo = 0;
    public String imageUrl = "";

    public Boolean isCheck;
    public int num = 0;
    public long normsId = 0;
    public long cartId = 0;
    public long goodsId = 0;
}
