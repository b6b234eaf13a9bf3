/*
 * Gson target for an add-to-cart reply: a status string and the cart lines, each field filled from
 * its JSON key.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddToCart {
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Null, not an empty list, when the reply has no "cartdetails" key.
     */
    @SerializedName("cartdetails")
    @Expose
    private ArrayList<CartDetails> cartdetails;

    public String getStatus() {
        return status;
    }

    public ArrayList<CartDetails> getCartdetails() {
        return cartdetails;
    }
}
