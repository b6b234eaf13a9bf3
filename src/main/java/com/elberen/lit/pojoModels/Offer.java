/*
 * Holds one offer banner entry, filled either by Gson from JSON keys through @SerializedName or
 * directly through the four-argument constructor. All six fields are strings, and the accessors
 * only read and write them.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offer {
    /**
     * Gson uses this no-argument constructor when it builds instances from JSON, then sets fields
     * by reflection.
     */
    public Offer() {

    }

    /**
     * Sets only four fields, leaving offer_status and offerType null until their setters are
     * called.
     */
    public Offer(String offid, String offimageUrl, String offer_time_bound_boolean, String end_date) {
        this.offid = offid;
        this.offimageUrl = offimageUrl;
        this.offer_time_bound_boolean = offer_time_bound_boolean;
        this.end_date = end_date;
    }

    @SerializedName("id")

    @Expose

    private String offid;
    @SerializedName("banner_image")

    @Expose

    private String offimageUrl;
    @SerializedName("offer_status")

    @Expose

    private String offer_status;
    /**
     * The same key is typed Integer in OfferBrands, so one JSON payload is read as text here and
     * as a number there.
     */
    @SerializedName("offer_time_bound_boolean")

    @Expose

    private String offer_time_bound_boolean;
    @SerializedName("end_date")

    @Expose

    private String end_date;
    @SerializedName("offer_type")

    @Expose

    private String offerType;

    public String getOffer_time_bound_boolean() {
        return offer_time_bound_boolean;
    }

    public void setOffer_time_bound_boolean(String offer_time_bound_boolean) {
        this.offer_time_bound_boolean = offer_time_bound_boolean;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getOffid() {
        return offid;
    }

    public void setOffid(String offid) {
        this.offid = offid;
    }

    public String getOffimageUrl() {
        return offimageUrl;
    }

    public void setOffimageUrl(String offimageUrl) {
        this.offimageUrl = offimageUrl;
    }

    public String getOffer_status() {
        return offer_status;
    }

    public void setOffer_status(String offer_status) {
        this.offer_status = offer_status;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

}
