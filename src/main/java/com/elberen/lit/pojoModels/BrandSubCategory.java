/*
 * Read-only Gson model of one brand sub-category, carrying its own name and its category's name in
 * two forms each (plain and the _ml key), plus an image URL.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandSubCategory {
    /**
     * Boxed Integer, so an absent or null "id" leaves null here; unboxing that into an int throws
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("name_ml")
    @Expose
    private String nameMl;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("category_name_ml")
    @Expose
    private String categoryNameMl;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameMl() {
        return nameMl;
    }

    public String getImage() {
        return image;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNameMl() {
        return categoryNameMl;
    }
}
