/*
 * Carries a product's listing data, including prices, coupon window, links, profit, image URLs and
 * selection state, and lets it pass between Android components as a Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order with the same types,
 * because a Parcel stores no field names.
 */
package com.pay.wst.aigo.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Goods implements Parcelable{
    public String goodsType = "";
    public String title = "";
    public double nowPrice = 0.0;
    public double oldPrice = 0.0;
    /**
     * buyNo is a string defaulting to "0", unlike the int buyNo in CartGoods.
     */
    public String buyNo = "0";
    public String imageUrl= "";
    /**
     * No default, so imageUrls is null until assigned; createFromParcel always allocates a fresh
     * list for it.
     */
    public List<String> imageUrls;
    public double coupon = 0.0;
    public String startTime = "";
    public String endTime = "";
    public String skuId = "";
    public String itemUrl = "";
    public String couponClickUrl = "";
    public String bindCouponUrl = "";
    public double profitMoney = 0.0;
    public String collectId = "";
    public int isManaging = 0;
    public int isSelected = 0;
    public String goodsContent = "";

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsType);
        dest.writeString(this.title);
        dest.writeDouble(this.nowPrice);
        dest.writeDouble(this.oldPrice);
        // profitMoney is written right after oldPrice, out of declaration order. createFromParcel
        // reads it at the same position, so the two must change together.
        dest.writeDouble(this.profitMoney);
        dest.writeString(this.buyNo);
        dest.writeString(this.imageUrl);
        dest.writeStringList(this.imageUrls);
        dest.writeDouble(this.coupon);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.skuId);
        dest.writeString(this.itemUrl);
        dest.writeString(this.couponClickUrl);
        dest.writeString(this.bindCouponUrl);
        dest.writeInt(this.isManaging);
        dest.writeInt(this.isSelected);
        dest.writeString(this.collectId);
        dest.writeString(this.goodsContent);
    }

    /**
     * Static CREATOR that Android uses to rebuild a Goods. It fills a default instance field by
     * field in write order.
     */
    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            Goods goods = new Goods();
            goods.goodsType = source.readString();
            goods.title = source.readString();
            goods.nowPrice = source.readDouble();
            goods.oldPrice = source.readDouble();
            goods.profitMoney = source.readDouble();
            goods.buyNo = source.readString();
            goods.imageUrl = source.readString();
            goods.imageUrls = new ArrayList<>();
            source.readStringList(goods.imageUrls);
            goods.coupon = source.readDouble();
            goods.startTime = source.readString();
            goods.endTime = source.readString();
            goods.skuId = source.readString();
            goods.itemUrl = source.readString();
            goods.couponClickUrl = source.readString();
            goods.bindCouponUrl = source.readString();
            goods.isManaging = source.readInt();
            goods.isSelected = source.readInt();
            goods.collectId = source.readString();
            goods.goodsContent = source.readString();
            return goods;
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };

}
