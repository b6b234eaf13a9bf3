/*
 * Carries one product listing, read by Gson from JSON using each field's @SerializedName key, or
 * built by hand through the long constructor. mrp, sellingPrice and finalPrice are boxed Doubles,
 * brandId is an Integer and available_quantity is a primitive int. Everything else, including
 * flags, order limits and offer tiers, is text. Several fields have an _ml twin under a separate
 * key, such as name and name_ml, stored independently. Getters and setters only copy values, and
 * no field is derived from another.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product
{
    /**
     * Neither constructor sets the category names or their _ml forms below, so these get values
     * only from JSON or from setters.
     */
    @SerializedName("category_name")
    @Expose
    String categoryName;
    @SerializedName("sub_category_name")
    @Expose
    String subCategoryName;

    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public String getSubCategoryName() {
        return subCategoryName;
    }
    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
    /**
     * Gson uses this constructor when reading JSON, so fields start at their defaults before the
     * keys that are present are filled in. Those defaults are null for objects and 0 for
     * available_quantity.
     */
    public Product() {

    }

    /**
     * Fields not passed here keep their defaults: name_ml, the _ml manufacturer texts, bogo_bln,
     * new_product_bln, both offer date fields, listingid, deadweight, unit, brandId and all
     * category names stay null, and available_quantity stays 0. offerTypeName comes last in the
     * parameters but is assigned third.
     */
    public Product(String productid, String imageUrl, String name, Double mrp, Double sellingPrice, Double finalPrice, String sellername, String sellername_ml, String volume_offer_threshold_1_bln, String volume_offer_threshold_1, String volume_offer_threshold_rate_1, String volume_offer_threshold_2_bln, String volume_offer_threshold_2, String volume_offer_threshold_rate_2, String bogoffer, String bogoffer_ml, String manufacture_offer_bln, String manufacture_offer_title, String manufacture_offer_description,String minquantity,String maxquantity,String moqmultiples,String offerTypeName) {
        this.productid = productid;
        this.imageUrl = imageUrl;
        this.offerTypeName = offerTypeName;
        this.name = name;
        this.mrp = mrp;
        this.sellingPrice = sellingPrice;
        this.finalPrice = finalPrice;
        this.sellername = sellername;
        this.sellername_ml = sellername_ml;
        this.volume_offer_threshold_1_bln = volume_offer_threshold_1_bln;
        this.volume_offer_threshold_1 = volume_offer_threshold_1;
        this.volume_offer_threshold_rate_1 = volume_offer_threshold_rate_1;
        this.volume_offer_threshold_2_bln = volume_offer_threshold_2_bln;
        this.volume_offer_threshold_2 = volume_offer_threshold_2;
        this.volume_offer_threshold_rate_2 = volume_offer_threshold_rate_2;
        this.bogoffer = bogoffer;
        this.bogoffer_ml = bogoffer_ml;
        // The parameters list manufacture_offer_title before manufacture_offer_description, though
        // the assignments run the other way. Positional callers must follow the parameter order.
        this.manufacture_offer_bln= manufacture_offer_bln;
        this.manufacture_offer_description= manufacture_offer_description;
        this.manufacture_offer_title= manufacture_offer_title;
        this.minquantity=minquantity;
        this.maxquantity=maxquantity;
        this.moqmultiples=moqmultiples;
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

    /**
     * This returns 0, not null, when the JSON lacked available_quantity, so zero stock and a
     * missing value look the same here.
     */
    public int getAvailable_quantity() {
        return available_quantity;
    }

    public void setAvailable_quantity(int available_quantity) {
        this.available_quantity = available_quantity;
    }

    public String getNew_product_bln() {
        return new_product_bln;
    }

    public void setNew_product_bln(String new_product_bln) {
        this.new_product_bln = new_product_bln;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_ml() {
        return name_ml;
    }

    public void setName_ml(String name_ml) {
        this.name_ml = name_ml;
    }

    /**
     * This may return null when listing_mrp was absent or the object was hand-built without it.
     * Unboxing that into a double throws NullPointerException.
     */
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

    /**
     * The same null rule as getMrp applies. This is final_price as a Double, whereas OrderItem
     * keeps that key as a String.
     */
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

    /**
     * Each volume tier has a _bln flag, a threshold and a rate, all held as text. Nothing checks
     * the flag against the other two.
     */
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

    /**
     * This field is read from the offer_bln key, while bogoffer and bogoffer_ml hold offer_title
     * and offer_title_ml.
     */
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

    /**
     * The order limits are text, so parse them before comparing: as strings, "12" sorts before
     * "9". No check between min, max and multiples happens here.
     */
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
     * listingid comes from listing_id and is separate from productid, which comes from id. The
     * constructor sets productid only.
     */
    public String getListingid() {
        return listingid;
    }

    public void setListingid(String listingid) {
        this.listingid = listingid;
    }

    public String getDeadweight() {
        return deadweight;
    }

    public void setDeadweight(String deadweight) {
        this.deadweight = deadweight;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * This returns null rather than 0 when brand_id is missing, unlike available_quantity.
     */
    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    /**
     * The _ml category names have no constructor parameter, so on hand-built objects they stay
     * null until set.
     */
    public String getCategoryNameMl() {
        return categoryNameMl;
    }

    public void setCategoryNameMl(String categoryNameMl) {
        this.categoryNameMl = categoryNameMl;
    }

    public String getSubCategoryNameMl() {
        return subCategoryNameMl;
    }

    public void setSubCategoryNameMl(String subCategoryNameMl) {
        this.subCategoryNameMl = subCategoryNameMl;
    }

    @SerializedName("id")
    @Expose
    private String productid;
    @SerializedName("image1")
    @Expose
    private String imageUrl;
    /**
     * The offer end date and time-bound flag stay plain strings, with no date parsing or
     * comparison to the current time.
     */
    @SerializedName("offer_end_date")
    @Expose
    private String offer_end_date;
    @SerializedName("offer_time_bound_boolean")
    @Expose
    private String offer_time_bound_boolean;
    @SerializedName("offer_type_name")
    @Expose
    private String offerTypeName;

    public String getOfferTypeName() {
        return offerTypeName;
    }

    public void setOfferTypeName(String offerTypeName) {
        this.offerTypeName = offerTypeName;
    }


    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A missing or null JSON value leaves each of the three price fields null.
     */
    @SerializedName("listing_mrp")
    @Expose
    private Double mrp;

    @SerializedName("selling_price")
    @Expose
    private Double sellingPrice;

    @SerializedName("final_price")
    @Expose
    private Double finalPrice;

    @SerializedName("seller_name")
    @Expose
    private String sellername;

    @SerializedName("seller_name_ml")
    @Expose
    private String sellername_ml;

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
    @SerializedName("offer_title")
    @Expose
    private String bogoffer;
    @SerializedName("offer_title_ml")
    @Expose
    private String bogoffer_ml;
    @SerializedName("manufacture_offer_bln")
    @Expose
    private String manufacture_offer_bln;
    @SerializedName("manufacture_offer_description")
    @Expose
    private String manufacture_offer_description;
    @SerializedName("manufacture_offer_title")
    @Expose
    private String manufacture_offer_title;

    @SerializedName("name_ml")
    @Expose
    private String name_ml;
    @SerializedName("manufacture_offer_title_ml")
    @Expose
    private String manufacture_offer_title_ml;
    @SerializedName("manufacture_offer_description_ml")
    @Expose
    private String manufacture_offer_description_ml;

    @SerializedName("minimum_order_quantity")
    @Expose
    private String minquantity;
    @SerializedName("maximum_order_quantity")
    @Expose
    private String maxquantity;
    @SerializedName("minimum_order_quantity_multiples")
    @Expose
    private String moqmultiples;

    @SerializedName("new_product_bln")
    @Expose
    private String new_product_bln;

    @SerializedName("offer_bln")
    @Expose
    private String bogo_bln;
    @SerializedName("listing_id")
    @Expose
    private String listingid;
    @SerializedName("deadweight")
    @Expose
    private String deadweight;
    /**
     * The unit is read from category_unit but stored on each product.
     */
    @SerializedName("category_unit")
    @Expose
    private String unit;
    @SerializedName("brand_id")
    @Expose
    private Integer brandId;
    @SerializedName("category_name_ml")
    @Expose
    private String categoryNameMl;
    @SerializedName("sub_category_name_ml")
    @Expose
    private String subCategoryNameMl;


    /**
     * If the key is absent, this primitive stays 0 instead of becoming null.
     */
    @SerializedName("available_quantity")
    @Expose
    private int available_quantity;


}
