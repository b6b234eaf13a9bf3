/*
 * Holds one listing record decoded from JSON by Gson, with each field bound to its snake_case key
 * through @SerializedName; the class itself does no parsing, checking or arithmetic. A nested
 * ListProducts object comes from the "product" key. Prices are Double wrappers and the stock count
 * is a primitive int. Every flag, date, threshold, rate and quantity limit is kept as a String, so
 * callers must parse and compare those themselves. The getters and setters only read and write
 * fields, with no shared state and no required call order.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of a Listing with a non-null listProducts succeeds only if ListProducts is
 * Serializable too. No serialVersionUID is declared, so the runtime derives one from the class
 * shape, and adding, removing or retyping fields makes earlier serialized forms unreadable.
 */
public class Listing implements Serializable {

    /**
     * Filled from the nested "product" object. It stays null when that key is absent or null, so
     * callers must check it before reading product details.
     */
    @SerializedName("product")
    @Expose
    private ListProducts listProducts;
    /**
     * A primitive int cannot be null, so a missing key leaves 0. A listing whose key was absent
     * therefore looks the same as one with no stock.
     */
    @SerializedName("available_quantity")
    @Expose
    private int available_quantity;
    @SerializedName("offer_type_name")
    @Expose
    private String offer_type_name;
    /**
     * The offer dates are kept as the raw text the server sends, and no format is enforced here.
     * Ordering or comparing them against the current time needs parsing by the caller.
     */
    @SerializedName("offer_start_date")
    @Expose
    private String offer_start_date;
    @SerializedName("offer_end_date")
    @Expose
    private String offer_end_date;
    /**
     * Gson's String adapter accepts a JSON string, number or boolean and stores its text form:
     * true becomes "true" and 1 becomes "1". Checks on this and the other *_bln fields must match
     * whichever text form the server actually sends.
     */
    @SerializedName("offer_time_bound_boolean")
    @Expose
    private String offer_time_bound_boolean;
    /**
     * The blank line below does not detach these annotations; they still apply to new_product_bln.
     */
    @SerializedName("new_product_bln")
    @Expose

    private String new_product_bln;
    /**
     * These prices are Double wrappers and stay null when the key is absent. Unboxing one into a
     * double, for example to compute mrp minus finalPrice, throws NullPointerException unless it
     * is checked first.
     */
    @SerializedName("mrp")
    @Expose
    private Double mrp;
    @SerializedName("selling_price")
    @Expose
    private Double sellingPrice;
    @SerializedName("final_price")
    @Expose
    private Double finalPrice;
    /**
     * Each *_ml field is read from its own key, separate from its plain counterpart. Nothing here
     * falls back from one to the other, so either can be null while the other is set.
     */
    @SerializedName("seller_name")
    @Expose
    private String sellername;
    @SerializedName("seller_name_ml")
    @Expose
    private String sellername_ml;
    /**
     * Each volume tier is a trio of flag, threshold and rate, all strings. Nothing links the three
     * or requires tier 1's threshold to sit below tier 2's, so callers must interpret each trio on
     * its own.
     */
    @SerializedName("volume_offer_threshold_1_bln")
    @Expose
    private String volume_offer_threshold_1_bln;
    @SerializedName("volume_offer_threshold_1")
    @Expose
    private String volume_offer_threshold_1;
    @SerializedName("volume_offer_threshold_rate_1")
    @Expose
    private String volume_offer_threshold_rate_1;
    @SerializedName("volume_offer_threshold_2_bln")
    @Expose
    private String volume_offer_threshold_2_bln;
    @SerializedName("volume_offer_threshold_2")
    @Expose
    private String volume_offer_threshold_2;
    @SerializedName("volume_offer_threshold_rate_2")
    @Expose
    private String volume_offer_threshold_rate_2;


    /**
     * The Java names here differ from the JSON keys: bogo_bln reads "offer_bln" and bogoffer reads
     * "offer_title". Renaming these fields is harmless, but editing an annotation string breaks
     * the mapping. OrderDetails separately reads a "bogo_bln" key at order level.
     */
    @SerializedName("offer_bln")
    @Expose
    private String bogo_bln;
    @SerializedName("offer_title")
    @Expose
    private String bogoffer;
    @SerializedName("offer_title_ml")
    @Expose
    private String bogoffer_ml;

    /**
     * The manufacturer offer has its own flag, title and description, each with an *_ml variant,
     * all independent of the offer_bln group above.
     */
    @SerializedName("manufacture_offer_bln")
    @Expose
    private String manufacture_offer_bln;
    @SerializedName("manufacture_offer_title")
    @Expose
    private String manufacture_offer_title;
    @SerializedName("manufacture_offer_description")
    @Expose
    private String manufacture_offer_description;
    @SerializedName("manufacture_offer_title_ml")
    @Expose
    private String manufacture_offer_title_ml;
    @SerializedName("manufacture_offer_description_ml")
    @Expose
    private String manufacture_offer_description_ml;


    /**
     * The order limits arrive as strings and must be parsed before use. Nothing here enforces that
     * minquantity is at most maxquantity, or that either is a multiple of moqmultiples.
     */
    @SerializedName("maximum_order_quantity")
    @Expose
    private String maxquantity;
    @SerializedName("minimum_order_quantity")
    @Expose
    private String minquantity;
    @SerializedName("minimum_order_quantity_multiples")
    @Expose
    private String moqmultiples;

    /**
     * Gson reads and writes the fields directly by reflection, so these accessors play no part in
     * decoding. Accessors placed between field declarations change nothing.
     */
    public String getNew_product_bln() {
        return new_product_bln;
    }

    public void setNew_product_bln(String new_product_bln) {
        this.new_product_bln = new_product_bln;
    }

    /**
     * Declared after accessors, but Gson binds it by its annotation exactly like the fields above.
     */
    @SerializedName("return_days")
    @Expose
    private String returnDays;

    public String getOffer_type_name() {
        return offer_type_name;
    }

    public void setOffer_type_name(String offer_type_name) {
        this.offer_type_name = offer_type_name;
    }

    public String getOffer_end_date() {
        return offer_end_date;
    }

    public void setOffer_end_date(String offer_end_date) {
        this.offer_end_date = offer_end_date;
    }

    public String getOffer_time_bound_boolean() {
        return offer_time_bound_boolean;
    }

    public void setOffer_time_bound_boolean(String offer_time_bound_boolean) {
        this.offer_time_bound_boolean = offer_time_bound_boolean;
    }

    public Double getMrp() {
        return mrp;
    }

    public void setMrp(Double mrp) {
        this.mrp = mrp;
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public Double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(Double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public String getSellername_ml() {
        return sellername_ml;
    }

    public void setSellername_ml(String sellername_ml) {
        this.sellername_ml = sellername_ml;
    }

    public String getVolume_offer_threshold_1_bln() {
        return volume_offer_threshold_1_bln;
    }

    public void setVolume_offer_threshold_1_bln(String volume_offer_threshold_1_bln) {
        this.volume_offer_threshold_1_bln = volume_offer_threshold_1_bln;
    }

    public String getVolume_offer_threshold_1() {
        return volume_offer_threshold_1;
    }

    public void setVolume_offer_threshold_1(String volume_offer_threshold_1) {
        this.volume_offer_threshold_1 = volume_offer_threshold_1;
    }

    public String getVolume_offer_threshold_rate_1() {
        return volume_offer_threshold_rate_1;
    }

    public void setVolume_offer_threshold_rate_1(String volume_offer_threshold_rate_1) {
        this.volume_offer_threshold_rate_1 = volume_offer_threshold_rate_1;
    }

    public String getVolume_offer_threshold_2_bln() {
        return volume_offer_threshold_2_bln;
    }

    public void setVolume_offer_threshold_2_bln(String volume_offer_threshold_2_bln) {
        this.volume_offer_threshold_2_bln = volume_offer_threshold_2_bln;
    }

    public String getVolume_offer_threshold_2() {
        return volume_offer_threshold_2;
    }

    public void setVolume_offer_threshold_2(String volume_offer_threshold_2) {
        this.volume_offer_threshold_2 = volume_offer_threshold_2;
    }

    public String getVolume_offer_threshold_rate_2() {
        return volume_offer_threshold_rate_2;
    }

    public void setVolume_offer_threshold_rate_2(String volume_offer_threshold_rate_2) {
        this.volume_offer_threshold_rate_2 = volume_offer_threshold_rate_2;
    }

    public String getBogo_bln() {
        return bogo_bln;
    }

    public void setBogo_bln(String bogo_bln) {
        this.bogo_bln = bogo_bln;
    }

    public String getBogoffer() {
        return bogoffer;
    }

    public void setBogoffer(String bogoffer) {
        this.bogoffer = bogoffer;
    }

    public String getBogoffer_ml() {
        return bogoffer_ml;
    }

    public void setBogoffer_ml(String bogoffer_ml) {
        this.bogoffer_ml = bogoffer_ml;
    }

    public String getManufacture_offer_bln() {
        return manufacture_offer_bln;
    }

    public void setManufacture_offer_bln(String manufacture_offer_bln) {
        this.manufacture_offer_bln = manufacture_offer_bln;
    }

    public String getManufacture_offer_title() {
        return manufacture_offer_title;
    }

    public void setManufacture_offer_title(String manufacture_offer_title) {
        this.manufacture_offer_title = manufacture_offer_title;
    }

    public String getManufacture_offer_description() {
        return manufacture_offer_description;
    }

    public void setManufacture_offer_description(String manufacture_offer_description) {
        this.manufacture_offer_description = manufacture_offer_description;
    }

    public String getManufacture_offer_title_ml() {
        return manufacture_offer_title_ml;
    }

    public void setManufacture_offer_title_ml(String manufacture_offer_title_ml) {
        this.manufacture_offer_title_ml = manufacture_offer_title_ml;
    }

    public String getManufacture_offer_description_ml() {
        return manufacture_offer_description_ml;
    }

    public void setManufacture_offer_description_ml(String manufacture_offer_description_ml) {
        this.manufacture_offer_description_ml = manufacture_offer_description_ml;
    }

    public String getMinquantity() {
        return minquantity;
    }

    public void setMinquantity(String minquantity) {
        this.minquantity = minquantity;
    }

    public String getMaxquantity() {
        return maxquantity;
    }

    public void setMaxquantity(String maxquantity) {
        this.maxquantity = maxquantity;
    }

    public String getMoqmultiples() {
        return moqmultiples;
    }

    public void setMoqmultiples(String moqmultiples) {
        this.moqmultiples = moqmultiples;
    }

    /**
     * Returns the held ListProducts reference itself, not a copy, so changes made through it show
     * up in this Listing.
     */
    public ListProducts getListProducts() {
        return listProducts;
    }

    public void setListProducts(ListProducts listProducts) {
        this.listProducts = listProducts;
    }

    /**
     * Returns 0 both for an explicit zero and for a missing "available_quantity" key.
     */
    public int getAvailable_quantity() {
        return available_quantity;
    }

    public void setAvailable_quantity(int available_quantity) {
        this.available_quantity = available_quantity;
    }

    public String getOffer_start_date() {
        return offer_start_date;
    }

    public void setOffer_start_date(String offer_start_date) {
        this.offer_start_date = offer_start_date;
    }

    public String getReturnDays() {
        return returnDays;
    }

    public void setReturnDays(String returnDays) {
        this.returnDays = returnDays;
    }

}
