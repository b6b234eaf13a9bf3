/*
 * Holds one item of an order as decoded by Gson: the amount, the quantity, a nested Listing read
 * from "listing", and a text flag read from "bogo_bln". The fields are public or package-private,
 * so they can be used with or without the accessors.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetails {
    @SerializedName("order_item_amount")
    @Expose
    public Double order_item_amount;

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    /**
     * A primitive int, so a missing "quantity" key leaves 0.
     */
    @SerializedName("quantity")
    @Expose
    public int qty;

    public Listing getListings() {
        return listings;
    }

    public void setListings(Listing listings) {
        this.listings = listings;
    }

    /**
     * Decoded with all of Listing's own key mappings. It stays null when "listing" is absent.
     */
    @SerializedName("listing")
    @Expose

    Listing listings;

    public Double getOrder_item_amount() {
        return order_item_amount;
    }

    public void setOrder_item_amount(Double order_item_amount) {
        this.order_item_amount = order_item_amount;
    }

    public String getHasbogo() {
        return hasbogo;
    }

    public void setHasbogo(String hasbogo) {
        this.hasbogo = hasbogo;
    }

    /**
     * Read from the item-level "bogo_bln" key, separate from Listing.bogo_bln, which reads
     * "offer_bln".
     */
    @SerializedName("bogo_bln")
    @Expose
    public String hasbogo;

}
