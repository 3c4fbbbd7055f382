/*
 * Holds one goods line with its name, count and price, and can be passed between Android
 * components as a Parcelable. writeToParcel writes a string, an int and a double in that order,
 * and the Parcel constructor reads them back in the same order. CREATOR lets the framework rebuild
 * single objects and arrays.
 */
package com.tormedor.rider.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品
 */
public class GoodsBean implements Parcelable {
    private String goodsName;//商品名字
    private int goodsCount;//数量
    private double goodsPrice;//商品金额

    public GoodsBean(String goodsName, int goodsCount, double goodsPrice) {
        this.goodsName = goodsName;
        this.goodsCount = goodsCount;
        this.goodsPrice = goodsPrice;
    }

    /**
     * The reads must stay in the same order and use the same types as writeToParcel, or the fields
     * will be misread.
     */
    public GoodsBean(Parcel in) {
        goodsName = in.readString();
        goodsCount = in.readInt();
        goodsPrice = in.readDouble();
    }

    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel in) {
            return new GoodsBean(in);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(goodsName);
        parcel.writeInt(goodsCount);
        parcel.writeDouble(goodsPrice);
    }
}
