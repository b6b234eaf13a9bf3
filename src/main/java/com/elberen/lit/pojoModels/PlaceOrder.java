/*
 * Gson model of a place-order reply: status, message, the created order and any items that were
 * out of stock.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlaceOrder {
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("order")
    @Expose
    private Order order;

    /**
     * Null when the key is absent, so check for null before iterating, not only for an empty list.
     */
    @SerializedName("out_of_stock_items")
    @Expose
    private ArrayList<OutOfStock> outOfStockItems;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Order getOrder() {
        return order;
    }

    public ArrayList<OutOfStock> getOutOfStockItems() {
        return outOfStockItems;
    }
}
