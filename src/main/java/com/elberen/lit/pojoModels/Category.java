/*
 * Gson model of one category: id, name in two forms and image URL, read from JSON keys that differ
 * from the field names.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {
    /**
     * Kept as a String, unlike the Integer ids of TopBrands and BrandSubCategory, so comparisons
     * against it are string comparisons.
     */
    @SerializedName("id")
    @Expose
    private String catid;

    @SerializedName("name")
    @Expose
    private String title;

    @SerializedName("name_ml")
    @Expose
    private String title_ml;

    @SerializedName("image")
    @Expose
    private String imageUrl;

    public String getCatid() {
        return catid;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_ml() {
        return title_ml;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
