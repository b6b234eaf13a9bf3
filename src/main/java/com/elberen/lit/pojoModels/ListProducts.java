/*
 * Holds one product record as parsed from JSON: ids for brand, category, vertical, product line,
 * type and subtype, pack and weight details, an mrp value, three images, and names and
 * descriptions in two forms. Only image1, image2, image3, name and name_ml carry @SerializedName
 * and @Expose, so the configuration of the Gson instance decides whether the other fields are
 * filled. Every value is a String, stored and returned unchanged.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the fields; adding or
 * removing any field makes earlier serialized instances unreadable.
 */
public class ListProducts implements Serializable {

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    /**
     * A default Gson matches unannotated fields such as company_id by their own snake_case names.
     * A Gson built with excludeFieldsWithoutExposeAnnotation skips them and leaves them null.
     */
    private String company_id;

    public String getDescription_ml() {
        return description_ml;
    }

    public void setDescription_ml(String description_ml) {
        this.description_ml = description_ml;
    }

    private String description_ml;
    /**
     * mrp is a String, so numeric use needs parsing, which throws on null or non-numeric text.
     */
    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    private String mrp;

    /**
     * deadweight, volumetric_weight, shelf_life, case_size, inner_pack_size and pack_of are bare
     * strings; this class records no unit for them.
     */
    private String active;
    private String brand_id;
    private String packaging_type;
    private String id;
    private String deadweight;
    private String volumetric_weight;
    private String description;

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    private String storage;
    private String shelf_life;
    private String product_line_id;
    private String hsn_id;

    public String getCase_size() {
        return case_size;
    }

    public void setCase_size(String case_size) {
        this.case_size = case_size;
    }

    private String case_size;
    private String pack_of;
    private String ean_number;
    private String product_subtype_id;
    private String category_id;
    private String inner_pack_size;

    public String getVertical_id() {
        return vertical_id;
    }

    public void setVertical_id(String vertical_id) {
        this.vertical_id = vertical_id;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    /**
     * Java resolves fields anywhere in the class body, so these accessors may come before the
     * field declarations.
     */
    private String product_type_id;
    private String vertical_id;

    /**
     * The three image fields are independent; nothing requires image1 to be filled before image2
     * or image3, so any of them may be null.
     */
    @SerializedName("image3")
    @Expose
    private String image3;
    @SerializedName("image1")
    @Expose
    private String image1;
    @SerializedName("image2")
    @Expose
    private String image2;


    /**
     * name and name_ml are annotated while description and description_ml are not, so under an
     * Expose-only Gson a product keeps its names but loses both descriptions.
     */
    @SerializedName("name")
    @Expose
    private String name;


    @SerializedName("name_ml")
    @Expose
    private String name_ml;

        /**
         * The id is returned as raw text and never converted to a number, so leading zeros and
         * very long values are kept.
         */
        public String getId() {
        return this.id;
    }

        public void setId(String id) {
        this.id = id;
    }

        public String getVolumetric_weight() {
        return this.volumetric_weight;
    }

        public void setVolumetric_weight(String volumetric_weight) {
        this.volumetric_weight = volumetric_weight;
    }

        public String getDescription() {
        return this.description;
    }

        public void setDescription(String description) {
        this.description = description;
    }

        public String getName() {
        return this.name;
    }

        public void setName(String name) {
        this.name = name;
    }

        public String getInner_pack_size() {
        return this.inner_pack_size;
    }

        public void setInner_pack_size(String inner_pack_size) {
        this.inner_pack_size = inner_pack_size;
    }


        public String getHsn_id() {
        return this.hsn_id;
    }

        public void setHsn_id(String hsn_id) {
        this.hsn_id = hsn_id;
    }



        public String getPack_of() {
        return this.pack_of;
    }

        public void setPack_of(String pack_of) {
        this.pack_of = pack_of;
    }

        public String getShelf_life() {
        return this.shelf_life;
    }

        public void setShelf_life(String shelf_life) {
        this.shelf_life = shelf_life;
    }

        public String getProduct_line_id() {
        return this.product_line_id;
    }

        public void setProduct_line_id(String product_line_id) {
        this.product_line_id = product_line_id;
    }

        /**
         * ean_number is kept as text, so leading zeros are not lost; no format check is done.
         */
        public String getEan_number() {
        return this.ean_number;
    }

        public void setEan_number(String ean_number) {
        this.ean_number = ean_number;
    }

        public String getBrand_id() {
        return this.brand_id;
    }

        public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

        public String getCategory_id() {
        return this.category_id;
    }

        public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

        public String getProduct_subtype_id() {
        return this.product_subtype_id;
    }

        public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

        public String getPackaging_type() {
        return this.packaging_type;
    }

        public void setPackaging_type(String packaging_type) {
        this.packaging_type = packaging_type;
    }

        public String getDeadweight() {
        return this.deadweight;
    }

        public void setDeadweight(String deadweight) {
        this.deadweight = deadweight;
    }

        public String getImage2() {
        return this.image2;
    }

        public void setImage2(String image2) {
        this.image2 = image2;
    }

        public String getImage1() {
        return this.image1;
    }

        public void setImage1(String image1) {
        this.image1 = image1;
    }

        public String getName_ml() {
        return this.name_ml;
    }

        public void setName_ml(String name_ml) {
        this.name_ml = name_ml;
    }

        public String getActive() {
        return this.active;
    }

        public void setActive(String active) {
        this.active = active;
    }

        public String getImage3() {
        return this.image3;
    }

        public void setImage3(String image3) {
        this.image3 = image3;
    }

}
