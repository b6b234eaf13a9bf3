/*
 * Gson model of one brand: a boxed Integer id, its name in two forms and an image URL read from
 * the "image" key.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopBrands {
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
    private String imageUrl;

    /**
     * Returns null when "id" was absent, and unboxing that throws.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameMl() {
        return nameMl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
