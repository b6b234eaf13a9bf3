/*
 * Pairs a listing's requested cart quantity with the quantity available, plus product names. Gson
 * binds five snake_case keys to package-private String fields, and the constructor builds the same
 * record by hand. The getters and setters only read and write.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutOfStock
{
    @SerializedName("product_name_ml")
    @Expose
    String product_name_ml;

    public String getProduct_name_ml() {
        return product_name_ml;
    }

    public void setProduct_name_ml(String product_name_ml) {
        this.product_name_ml = product_name_ml;
    }

    public String getListing_id() {
        return listing_id;
    }

    public void setListing_id(String listing_id) {
        this.listing_id = listing_id;
    }

    /**
     * Both quantities are Strings, so parse them before comparing. As text, "10" sorts before "9".
     */
    public String getCart_quantity() {
        return cart_quantity;
    }

    public void setCart_quantity(String cart_quantity) {
        this.cart_quantity = cart_quantity;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getQuantity_available() {
        return quantity_available;
    }

    public void setQuantity_available(String quantity_available) {
        this.quantity_available = quantity_available;
    }
    @SerializedName("listing_id")
    @Expose
    String listing_id;

    @SerializedName("cart_quantity")
    @Expose
    String cart_quantity;
    @SerializedName("product_name")
    @Expose
    String product_name;

    @SerializedName("quantity_available")
    @Expose
    String quantity_available;

    /**
     * This leaves product_name_ml null. Gson does not run this constructor when reading JSON, and
     * instead fills the fields by key.
     */
    public OutOfStock(String listing_id, String cart_quantity, String product_name, String quantity_available) {
        this.listing_id = listing_id;
        this.cart_quantity = cart_quantity;
        this.product_name = product_name;
        this.quantity_available = quantity_available;
    }


}
