/*
 * Holds one offer record decoded by Gson, including titles, descriptions with *_ml variants, start
 * and end dates, a banner image and a free-shipping threshold. Numeric keys such as status, id,
 * time-bound flag and threshold use Integer wrappers, and the rest are strings. The class does no
 * validation or date handling, and its accessors only read and write fields. It implements
 * Serializable without a declared serialVersionUID, so structural changes alter the derived id and
 * break reading of earlier serialized forms.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferBrands implements Serializable {

/**
 * Integer wrapper: it stays null when the key is absent, so unboxing through getOfferStatus() into
 * an int throws NullPointerException unless checked.
 */
@SerializedName("offer_status")
@Expose
private Integer offerStatus;

public Integer getOfferStatus() {
    return offerStatus;
}

public void setOfferStatus(Integer offerStatus) {
    this.offerStatus = offerStatus;
}

@SerializedName("description")
@Expose
private String description;
@SerializedName("end_date")
@Expose
private String endDate;
@SerializedName("title")
@Expose
private String title;
@SerializedName("created_at")
@Expose
private String createdAt;
@SerializedName("prefix_id")
@Expose
private String prefixId;
@SerializedName("offer_type_id")
@Expose
private String offerTypeId;
@SerializedName("start_date")
@Expose
private String startDate;
/**
 * Gson reads this key with its Integer adapter, so a fractional value such as 99.5 makes decoding
 * fail with a JsonSyntaxException instead of rounding.
 */
@SerializedName("free_shipping_amount_threshold")
@Expose
private Integer freeShippingAmountThreshold;
/**
 * Typed Integer here but String in Offer and Listing for the same key. Comparisons must use a
 * number here and text there.
 */
@SerializedName("offer_time_bound_boolean")
@Expose
private Integer offerTimeBoundBoolean;
@SerializedName("banner_image")
@Expose
private String bannerImage;
@SerializedName("title_ml")
@Expose
private String titleMl;
/**
 * Kept as a String here, while Order reads its "active" key as an Integer.
 */
@SerializedName("active")
@Expose
private String active;
@SerializedName("description_ml")
@Expose
private String descriptionMl;
@SerializedName("offer_type")
@Expose
private String offerType;
/**
 * Integer here, while Offer maps the same "id" key to a String named offid.
 */
@SerializedName("id")
@Expose
private Integer id;

public String getDescription() {
return description;
}

public void setDescription(String description) {
this.description = description;
}

public String getEndDate() {
return endDate;
}

public void setEndDate(String endDate) {
this.endDate = endDate;
}

public String getTitle() {
return title;
}

public void setTitle(String title) {
this.title = title;
}

public String getCreatedAt() {
return createdAt;
}

public void setCreatedAt(String createdAt) {
this.createdAt = createdAt;
}

public String getPrefixId() {
return prefixId;
}

public void setPrefixId(String prefixId) {
this.prefixId = prefixId;
}

public String getOfferTypeId() {
return offerTypeId;
}

public void setOfferTypeId(String offerTypeId) {
this.offerTypeId = offerTypeId;
}

public String getStartDate() {
return startDate;
}

public void setStartDate(String startDate) {
this.startDate = startDate;
}

public Integer getFreeShippingAmountThreshold() {
return freeShippingAmountThreshold;
}

public void setFreeShippingAmountThreshold(Integer freeShippingAmountThreshold) {
this.freeShippingAmountThreshold = freeShippingAmountThreshold;
}

public Integer getOfferTimeBoundBoolean() {
return offerTimeBoundBoolean;
}

public void setOfferTimeBoundBoolean(Integer offerTimeBoundBoolean) {
this.offerTimeBoundBoolean = offerTimeBoundBoolean;
}

public String getBannerImage() {
return bannerImage;
}

public void setBannerImage(String bannerImage) {
this.bannerImage = bannerImage;
}

public String getTitleMl() {
return titleMl;
}

public void setTitleMl(String titleMl) {
this.titleMl = titleMl;
}

public String getActive() {
return active;
}

public void setActive(String active) {
this.active = active;
}

public String getDescriptionMl() {
return descriptionMl;
}

public void setDescriptionMl(String descriptionMl) {
this.descriptionMl = descriptionMl;
}

public String getOfferType() {
return offerType;
}

public void setOfferType(String offerType) {
this.offerType = offerType;
}

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

}
