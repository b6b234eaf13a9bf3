/*
 * Carries one ordered item as Gson reads it: quantities at each stage, amounts with their actual
 * counterparts, tax and discount figures, offer thresholds, status flags, and the nested listing
 * and order. Every field is private and has both @SerializedName and @Expose, so even a Gson
 * limited to exposed fields reads it, and its JSON key stays fixed if the Java name changes. Apart
 * from listing and order, every value is kept as a String; the accessors neither parse nor check
 * them, so callers do any arithmetic or comparison.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing fields breaks reading instances serialized before
 * the change. The nested listing and order are written with this object, so their types must also
 * be Serializable or writing fails with NotSerializableException.
 */
public class CurrentOrders implements Serializable {

/**
 * The threshold and rate pairs are numbered 1 and 2 and kept as separate raw strings; nothing here
 * links a threshold to its rate or orders the two pairs.
 */
@SerializedName("volume_offer_threshold_rate_2")
@Expose
private String volumeOfferThresholdRate2;
/**
 * The quantity fields (confirmed, in process, ready to ship, in transit, fulfilled, returned, and
 * quantity itself) are Strings. Integer.parseInt on one throws NumberFormatException when the key
 * was missing (null) or the text is not a whole number, so guard each parse.
 */
@SerializedName("confirmed_qty")
@Expose
private String confirmedQty;
@SerializedName("order_item_discount")
@Expose
private String orderItemDiscount;
/**
 * Each amount, discount and shipping charge has a plain and an actual variant stored
 * independently; setting one never updates the other.
 */
@SerializedName("order_item_amount_actual")
@Expose
private String orderItemAmountActual;
/**
 * order_against_jit and order_against_inventory hold whatever text the response sends; no Boolean
 * conversion is done.
 */
@SerializedName("order_against_jit")
@Expose
private String orderAgainstJit;
@SerializedName("volume_offer_threshold_2")
@Expose
private String volumeOfferThreshold2;
@SerializedName("in_process_qty")
@Expose
private String inProcessQty;
@SerializedName("order_item_discount_actual")
@Expose
private String orderItemDiscountActual;
@SerializedName("id")
@Expose
private String id;
@SerializedName("return_reason_code")
@Expose
private String returnReasonCode;
@SerializedName("order_item_shipping_charges_actual")
@Expose
private String orderItemShippingChargesActual;
/**
 * sgst, cgst, igst and cess are separate raw strings; this class computes no total from them.
 */
@SerializedName("sgst")
@Expose
private String sgst;
@SerializedName("fulfilled_qty")
@Expose
private String fulfilledQty;
@SerializedName("cess")
@Expose
private String cess;
@SerializedName("shipping_charges_unit")
@Expose
private String shippingChargesUnit;
/**
 * finalPrice is stored as received and is not derived from the amount, discount and shipping
 * fields; nothing here reconciles them.
 */
@SerializedName("final_price")
@Expose
private String finalPrice;
@SerializedName("order_item_shipping_charges")
@Expose
private String orderItemShippingCharges;
/**
 * Gson parses the nested listing and order objects from the listing and order keys; each is null
 * when its key is absent.
 */
@SerializedName("listing")
@Expose
private Listing listing;
@SerializedName("order_item_amount")
@Expose
private String orderItemAmount;
@SerializedName("order")
@Expose
private Order order;
/**
 * bogoBln is a String like the other flags, so compare its text; Gson does not turn it into a
 * Boolean here.
 */
@SerializedName("bogo_bln")
@Expose
private String bogoBln;
@SerializedName("cgst")
@Expose
private String cgst;
@SerializedName("status")
@Expose
private String status;
@SerializedName("volume_offer_threshold_rate_1")
@Expose
private String volumeOfferThresholdRate1;
@SerializedName("igst")
@Expose
private String igst;
@SerializedName("returned_qty")
@Expose
private String returnedQty;
/**
 * active and status are plain strings with no allowed values enforced; a null means the key was
 * missing or JSON null.
 */
@SerializedName("active")
@Expose
private String active;
@SerializedName("order_against_inventory")
@Expose
private String orderAgainstInventory;
@SerializedName("volume_offer_threshold_1")
@Expose
private String volumeOfferThreshold1;
@SerializedName("in_transit_qty")
@Expose
private String inTransitQty;
@SerializedName("prefix_id")
@Expose
private String prefixId;
@SerializedName("ready_to_ship_qty")
@Expose
private String readyToShipQty;
/**
 * createdAt keeps the raw text of created_at; no date parsing or time zone handling happens here.
 */
@SerializedName("created_at")
@Expose
private String createdAt;
@SerializedName("quantity")
@Expose
private String quantity;



    /**
     * Getters return the stored value and setters overwrite it without validation; null is
     * accepted and returned as is.
     */
    public String getVolumeOfferThresholdRate2() {
        return volumeOfferThresholdRate2;
    }

    public void setVolumeOfferThresholdRate2(String volumeOfferThresholdRate2) {
        this.volumeOfferThresholdRate2 = volumeOfferThresholdRate2;
    }

    public String getConfirmedQty() {
        return confirmedQty;
    }

    public void setConfirmedQty(String confirmedQty) {
        this.confirmedQty = confirmedQty;
    }

    public String getOrderItemDiscount() {
        return orderItemDiscount;
    }

    public void setOrderItemDiscount(String orderItemDiscount) {
        this.orderItemDiscount = orderItemDiscount;
    }

    public String getOrderItemAmountActual() {
        return orderItemAmountActual;
    }

    public void setOrderItemAmountActual(String orderItemAmountActual) {
        this.orderItemAmountActual = orderItemAmountActual;
    }

    public String getOrderAgainstJit() {
        return orderAgainstJit;
    }

    public void setOrderAgainstJit(String orderAgainstJit) {
        this.orderAgainstJit = orderAgainstJit;
    }

    public String getVolumeOfferThreshold2() {
        return volumeOfferThreshold2;
    }

    public void setVolumeOfferThreshold2(String volumeOfferThreshold2) {
        this.volumeOfferThreshold2 = volumeOfferThreshold2;
    }

    public String getInProcessQty() {
        return inProcessQty;
    }

    public void setInProcessQty(String inProcessQty) {
        this.inProcessQty = inProcessQty;
    }

    public String getOrderItemDiscountActual() {
        return orderItemDiscountActual;
    }

    public void setOrderItemDiscountActual(String orderItemDiscountActual) {
        this.orderItemDiscountActual = orderItemDiscountActual;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReturnReasonCode() {
        return returnReasonCode;
    }

    public void setReturnReasonCode(String returnReasonCode) {
        this.returnReasonCode = returnReasonCode;
    }

    public String getOrderItemShippingChargesActual() {
        return orderItemShippingChargesActual;
    }

    public void setOrderItemShippingChargesActual(String orderItemShippingChargesActual) {
        this.orderItemShippingChargesActual = orderItemShippingChargesActual;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getFulfilledQty() {
        return fulfilledQty;
    }

    public void setFulfilledQty(String fulfilledQty) {
        this.fulfilledQty = fulfilledQty;
    }

    public String getCess() {
        return cess;
    }

    public void setCess(String cess) {
        this.cess = cess;
    }

    public String getShippingChargesUnit() {
        return shippingChargesUnit;
    }

    public void setShippingChargesUnit(String shippingChargesUnit) {
        this.shippingChargesUnit = shippingChargesUnit;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getOrderItemShippingCharges() {
        return orderItemShippingCharges;
    }

    public void setOrderItemShippingCharges(String orderItemShippingCharges) {
        this.orderItemShippingCharges = orderItemShippingCharges;
    }

    /**
     * Returns the same Listing instance held here, so changes made through it are seen by this
     * object.
     */
    public Listing getListing() {
        return listing;
    }

    public void setListing(Listing listing) {
        this.listing = listing;
    }

    public String getOrderItemAmount() {
        return orderItemAmount;
    }

    public void setOrderItemAmount(String orderItemAmount) {
        this.orderItemAmount = orderItemAmount;
    }

    public String getBogoBln() {
        return bogoBln;
    }

    public void setBogoBln(String bogoBln) {
        this.bogoBln = bogoBln;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVolumeOfferThresholdRate1() {
        return volumeOfferThresholdRate1;
    }

    public void setVolumeOfferThresholdRate1(String volumeOfferThresholdRate1) {
        this.volumeOfferThresholdRate1 = volumeOfferThresholdRate1;
    }

    public String getIgst() {
        return igst;
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    public String getReturnedQty() {
        return returnedQty;
    }

    public void setReturnedQty(String returnedQty) {
        this.returnedQty = returnedQty;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getOrderAgainstInventory() {
        return orderAgainstInventory;
    }

    public void setOrderAgainstInventory(String orderAgainstInventory) {
        this.orderAgainstInventory = orderAgainstInventory;
    }

    public String getVolumeOfferThreshold1() {
        return volumeOfferThreshold1;
    }

    public void setVolumeOfferThreshold1(String volumeOfferThreshold1) {
        this.volumeOfferThreshold1 = volumeOfferThreshold1;
    }

    public String getInTransitQty() {
        return inTransitQty;
    }

    public void setInTransitQty(String inTransitQty) {
        this.inTransitQty = inTransitQty;
    }

    public String getPrefixId() {
        return prefixId;
    }

    public void setPrefixId(String prefixId) {
        this.prefixId = prefixId;
    }

    public String getReadyToShipQty() {
        return readyToShipQty;
    }

    public void setReadyToShipQty(String readyToShipQty) {
        this.readyToShipQty = readyToShipQty;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns the held Order by reference, like getListing; a later setOrder does not change an
     * instance already returned.
     */
    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }


}
