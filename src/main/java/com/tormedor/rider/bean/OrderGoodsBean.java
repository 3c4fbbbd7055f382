package com.tormedor.rider.bean;

import java.io.Serializable;

/**
 * 订单商品
 */
public class OrderGoodsBean implements Serializable {
    private String goodsName;
    private String goodsImg;
    private double price;
    private int count;
    private double subTotal;

    public String getGoodsName() { return goodsName; }
    public String getGoodsImg() { return goodsImg; }
    public double getPrice() { return price; }
    public int getCount() { return count; }
    public double getSubTotal() { return subTotal; }
}
