/*
 * Gson model for one sub-category record. Each field is tied to a JSON key by @SerializedName and
 * marked with @Expose, so Gson instances built to honour that annotation read and write it.
 * Besides its own id, image, name, name_ml and category_id, it carries the parent category's
 * category_name and category_name_ml. All values are Strings, and plain getters and setters expose
 * every field.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategory {
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("category_name_ml")
    @Expose
    private String categoryNameMl;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryNameMl() {
        return categoryNameMl;
    }

    public void setCategoryNameMl(String categoryNameMl) {
        this.categoryNameMl = categoryNameMl;
    }

    @SerializedName("id")
    @Expose
    private String subcatid;

    @SerializedName("image")
    @Expose
    private String imageUrl;

    @SerializedName("name")
    @Expose
    private String title;

    @SerializedName("name_ml")
    @Expose
    private String title_ml;

    @SerializedName("category_id")
    @Expose
    private String category_id;

    /**
     * Gson can build an instance through this no-argument constructor and then fill the fields
     * straight from JSON, bypassing the setters.
     */
    public SubCategory() {}

    /**
     * Sets five of the seven fields; categoryName and categoryNameMl stay null until a setter or
     * parsing fills them.
     */
    public SubCategory(String subcatid, String title, String imageUrl, String title_ml, String category_id) {
        this.subcatid = subcatid;
        this.title = title;
        this.imageUrl = imageUrl;
        this.title_ml = title_ml;
        this.category_id = category_id;
    }

    public String getSubcatid() {
        return subcatid;
    }

    public void setSubcatid(String subcatid) {
        this.subcatid = subcatid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_ml() {
        return title_ml;
    }

    public void setTitle_ml(String title_ml) {
        this.title_ml = title_ml;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
