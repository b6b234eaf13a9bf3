/*
 * Holds one order summary decoded by Gson: totals, discount and shipping charges, status names
 * with *_ml variants, creation time, a prefixed id and an active flag. Money values are strings,
 * and id and active are Integer wrappers. The class computes nothing, and its accessors only read
 * and write fields. It implements Serializable without a declared serialVersionUID.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Order implements Serializable {

    /**
     * Amounts are kept as strings, so any sum or comparison needs parsing first. No relation
     * between total, discount and shipping charges is checked or computed here.
     */
    @SerializedName("total_order_amount")
    @Expose
    private String totalOrderAmount;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("total_order_discount")
    @Expose
    private String totalOrderDiscount;
    @SerializedName("prefix_id")
    @Expose
    private String prefixId;
    /**
     * Two separate keys describe creation time, both kept as raw text. The class does not derive
     * one from the other, so they can disagree.
     */
    @SerializedName("created_at_timestamp")
    @Expose
    private String createdAtTimestamp;
    @SerializedName("order_status_name")
    @Expose
    private String orderStatusName;
    /**
     * Integer wrappers stay null when their key is absent. Unboxing active or id into an int then
     * throws NullPointerException.
     */
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("total_order_shipping_charges")
    @Expose
    private String totalOrderShippingCharges;
    @SerializedName("order_status_name_ml")
    @Expose
    private String orderStatusNameMl;

    public String getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(String totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getTotalOrderDiscount() {
        return totalOrderDiscount;
    }

    public void setTotalOrderDiscount(String totalOrderDiscount) {
        this.totalOrderDiscount = totalOrderDiscount;
    }

    public String getPrefixId() {
        return prefixId;
    }

    public void setPrefixId(String prefixId) {
        this.prefixId = prefixId;
    }

    public String getCreatedAtTimestamp() {
        return createdAtTimestamp;
    }

    public void setCreatedAtTimestamp(String createdAtTimestamp) {
        this.createdAtTimestamp = createdAtTimestamp;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getOrderStatusNameMl() {
        return orderStatusNameMl;
    }

    public void setOrderStatusNameMl(String orderStatusNameMl) {
        this.orderStatusNameMl = orderStatusNameMl;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTotalOrderShippingCharges() {
        return totalOrderShippingCharges;
    }

    public void setTotalOrderShippingCharges(String totalOrderShippingCharges) {
        this.totalOrderShippingCharges = totalOrderShippingCharges;
    }
}
