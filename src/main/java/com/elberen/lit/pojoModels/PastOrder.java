/*
 * Gson model of one past invoice with its item lines; the amount and date stay as the server's
 * strings, so any arithmetic or date handling must parse them first.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets it be put in an Intent or Bundle, which also needs each OrderItem to be
 * Serializable.
 */
public class PastOrder implements Serializable {
    @SerializedName("invoice_number")
    @Expose
    private String invoiceNumber;

    @SerializedName("invoice_date")
    @Expose
    private String invoiceDate;

    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    @SerializedName("order_items")
    @Expose
    private List<OrderItem> orderItems;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }
}
