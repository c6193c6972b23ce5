/*
 * Holds a product category's name, IDs, type, image and selection state, and lets it pass between
 * Android components as a Parcel. writeToParcel and CREATOR write and read the fields in the same
 * order, with the boxed isSelected last as one byte.
 */
package com.pay.wst.aigo.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsCategory implements Parcelable {
    public String typeName = "";
    public String id = "";
    public int proType = 0;
    public Boolean isSelected = false;
    public String searchChildId = "";
    public String imageUrl = "";

    /**
     * No-arg constructor used by CREATOR before it reads each field from the Parcel.
     */
    public GoodsCategory() {
    }

    protected GoodsCategory(Parcel in) {
        this.typeName = in.readString();
        this.id = in.readString();
        byte tmpIsSelected = in.readByte();
        this.isSelected = tmpIsSelected == 0 ? null : tmpIsSelected == 1;
        this.searchChildId = in.readString();
        this.imageUrl = in.readString();
        this.proType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        dest.writeString(this.id);
        dest.writeString(this.searchChildId);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.proType);
        // Encodes the boxed Boolean's three states in one byte: null as 0, true as 1, false as 2.
        // For example, isSelected = false writes 2.
        dest.writeByte((byte) (this.isSelected == null ? 0 : this.isSelected ? 1 : 2));
    }

    public static final Parcelable.Creator<GoodsCategory> CREATOR = new Parcelable.Creator<GoodsCategory>() {
        @Override
        public GoodsCategory createFromParcel(Parcel source) {
            GoodsCategory goodsCategory = new GoodsCategory();
            goodsCategory.typeName = source.readString();
            goodsCategory.id = source.readString();
            goodsCategory.searchChildId = source.readString();
            goodsCategory.imageUrl = source.readString();
            goodsCategory.proType = source.readInt();
            byte tmpIsSelected = source.readByte();
            // Decodes that byte: 0 gives null, 1 gives true, and any other value, such as 2, gives
            // false.
            goodsCategory.isSelected = tmpIsSelected == 0 ? null : tmpIsSelected == 1;

            return goodsCategory;
        }

        @Override
        public GoodsCategory[] newArray(int size) {
            return new GoodsCategory[size];
        }
    };
}
