/*
 * Holds a whole cart as Gson reads it: the total amount, the total shipping and the list of
 * CartDetails lines, plus a hidePriceView flag that carries no JSON annotations.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItem implements Serializable {

    /**
     * A fixed value lets Java serialization keep reading stored carts after compatible field
     * changes.
     */
    private static final long serialVersionUID = -4073256626483275668L;
    public Double getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(Double totalprice) {
        this.totalprice = totalprice;
    }

    /**
     * The key totalamount maps to totalprice and totalshipping maps to shipping, so renaming these
     * fields does not change the JSON they read or write.
     */
    @Expose
    @SerializedName("totalamount")
    Double totalprice;

    Boolean hidePriceView;

    public Boolean getHidePriceView() {
        return hidePriceView;
    }

    public void setHidePriceView(Boolean hidePriceView) {
        this.hidePriceView = hidePriceView;
    }

    public Double getShipping() {
        return shipping;
    }

    public void setShipping(Double shipping) {
        this.shipping = shipping;
    }

    @Expose
    @SerializedName("totalshipping")
    Double shipping;


    public ArrayList<CartDetails> getCartdetails() {
        return cartdetails;
    }

    public void setCartdetails(ArrayList<CartDetails> cartdetails) {
        this.cartdetails = cartdetails;
    }

    @Expose
    @SerializedName("cartdetails")
    ArrayList<CartDetails> cartdetails;


}
