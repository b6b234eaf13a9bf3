/*
 * Holds one cart line as Gson reads it: identifiers, a quantity, discount and shipping figures,
 * seller names and the nested listing. Each getter and setter only reads or writes its field with
 * no checks, so setting a field directly or through its setter has the same effect.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes earlier serialized instances fail with InvalidClassException.
 */
public class CartDetails implements Serializable {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SerializedName("id")
    @Expose
    public String id;

    public String getHasbogo() {
        return hasbogo;
    }

    public void setHasbogo(String hasbogo) {
        this.hasbogo = hasbogo;
    }

    @SerializedName("hasbogo")
    @Expose

    public String hasbogo;

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String cart_id;

    public String getListing_id() {
        return listing_id;
    }

    public void setListing_id(String listing_id) {
        this.listing_id = listing_id;
    }

    @SerializedName("listing_id")
    @Expose
    public String listing_id;

    public String getTotal_item_discount() {
        return total_item_discount;
    }

    public void setTotal_item_discount(String total_item_discount) {
        this.total_item_discount = total_item_discount;
    }

    public String total_item_discount;

    public String getBogoqty() {
        return bogoqty;
    }

    public void setBogoqty(String bogoqty) {
        this.bogoqty = bogoqty;
    }

    public String getSellername_ml() {
        return sellername_ml;
    }

    public void setSellername_ml(String sellername_ml) {
        this.sellername_ml = sellername_ml;
    }

    /**
     * Boxed Double: a missing or JSON null value stays null, so unboxing it into a double throws
     * NullPointerException.
     */
    public Double getTotal_item_shipping_charges() {
        return total_item_shipping_charges;
    }

    public void setTotal_item_shipping_charges(Double total_item_shipping_charges) {
        this.total_item_shipping_charges = total_item_shipping_charges;
    }

    @SerializedName("bogoqty")
    @Expose
    public String bogoqty;

    @SerializedName("sellername_ml")
    @Expose
    public String sellername_ml;

    @SerializedName("total_item_shipping_charges")
    @Expose
    public Double total_item_shipping_charges;

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    @SerializedName("sellername")
    @Expose
    public String sellername;



    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    @SerializedName("qty")
    @Expose
    public String qty;

    public Double getTotal_item_amount() {
        return total_item_amount;
    }

    public void setTotal_item_amount(Double total_item_amount) {
        this.total_item_amount = total_item_amount;
    }

    @SerializedName("total_item_amount")
    @Expose
    public Double total_item_amount;


    public Listing getListings() {
        return listings;
    }

    public void setListings(Listing listings) {
        this.listings = listings;
    }

    /**
     * The JSON key is listing while the field is listings; it is package-private, so code outside
     * this package reaches it only through getListings and setListings.
     */
    @SerializedName("listing")
    @Expose
    Listing listings;
}
