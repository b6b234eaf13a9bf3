/*
 * Gson model of one product's details: names in two forms, up to three image URLs, category,
 * sub-category and brand names, unit, deadweight, stock and cart counts, and a nested Listing.
 * Each field is set by reflection from its @SerializedName key, so a field can be renamed freely,
 * but a changed key name stops that value being read.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDetails {
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("name_ml")
    @Expose
    private String name_ml;

    /**
     * Any of the three image keys may be missing, which leaves that field null.
     */
    @SerializedName("image1")
    @Expose
    private String image1;

    @SerializedName("image2")
    @Expose
    private String image2;

    @SerializedName("image3")
    @Expose
    private String image3;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("sub_category_name")
    @Expose
    private String subCategoryName;

    @SerializedName("brand_name")
    @Expose
    private String brandName;

    /**
     * Named unit, but read from the "category_unit" key.
     */
    @SerializedName("category_unit")
    @Expose
    private String unit;

    @SerializedName("deadweight")
    @Expose
    private String deadweight;

    /**
     * Primitive int: a missing or null key leaves 0, so zero stock and absent data look the same.
     */
    @SerializedName("available_quantity")
    @Expose
    private int available_quantity;

    @SerializedName("cart_qty")
    @Expose
    private int cart_qty;

    @SerializedName("listing")
    @Expose
    private Listing listings;

    public String getName() {
        return name;
    }

    public String getName_ml() {
        return name_ml;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getUnit() {
        return unit;
    }

    public String getDeadweight() {
        return deadweight;
    }

    public int getAvailable_quantity() {
        return available_quantity;
    }

    public int getCart_qty() {
        return cart_qty;
    }

    public Listing getListings() {
        return listings;
    }
}
