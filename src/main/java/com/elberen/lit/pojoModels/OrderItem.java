/*
 * Holds one line of an order as Gson reads it from JSON, each field bound to a snake_case key by
 * @SerializedName, with getter and setter pairs that only read and write those fields. Every value
 * is typed String, including amounts, tax shares, quantities and flags, so numbers stay as the
 * text the JSON gave and any caller doing arithmetic must parse them and handle null. A key
 * missing from the JSON leaves its field null, because the class has only the implicit no-argument
 * constructor and no field has an initial value. No field is derived from another here.
 */
package com.elberen.lit.pojoModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets an item go through Java object serialization, and since every field is a
 * String the whole object serializes with no extra handling.
 */
public class OrderItem implements Serializable {

    /**
     * No check is made on the status text, so whatever value the JSON carries is kept as is.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The item id and prefixId come from separate keys and are never combined here.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("prefix_id")
    @Expose
    private String prefixId;
    /**
     * Amount, discount and shipping charges each have an _actual twin under its own key. The two
     * are stored independently, so setting one through its setter leaves the other unchanged.
     */
    @SerializedName("order_item_amount")
    @Expose
    private String orderItemAmount;
    /**
     * The total ordered count is not checked against the per-state counts further down, so they
     * need not add up to it.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("order_item_amount_actual")
    @Expose
    private String orderItemAmountActual;
    /**
     * This flag is text, so a caller compares strings rather than testing a boolean, and the
     * spellings it can hold come from the JSON.
     */
    @SerializedName("bogo_bln")
    @Expose
    private String bogoBln;
    /**
     * orderAgainstJit and orderAgainstInventory are separate text flags, and nothing here stops
     * both from being set.
     */
    @SerializedName("order_against_jit")
    @Expose
    private String orderAgainstJit;
    @SerializedName("order_against_inventory")
    @Expose
    private String orderAgainstInventory;
    /**
     * The same final_price key is read into a Double in Product, but here it lands in a String, so
     * the two models hold it in different forms.
     */
    @SerializedName("final_price")
    @Expose
    private String finalPrice;
    /**
     * cgst, sgst, igst and cess are four independent strings with no total computed here. A caller
     * summing them must parse each one and treat null as absent.
     */
    @SerializedName("cgst")
    @Expose
    private String cgst;
    @SerializedName("sgst")
    @Expose
    private String sgst;
    @SerializedName("igst")
    @Expose
    private String igst;
    @SerializedName("order_item_discount")
    @Expose
    private String orderItemDiscount;
    @SerializedName("order_item_discount_actual")
    @Expose
    private String orderItemDiscountActual;
    @SerializedName("order_item_shipping_charges")
    @Expose
    private String orderItemShippingCharges;
    @SerializedName("order_item_shipping_charges_actual")
    @Expose
    private String orderItemShippingChargesActual;
    /**
     * This unit goes with the shipping charge figures and is stored as free text.
     */
    @SerializedName("shipping_charges_unit")
    @Expose
    private String shippingChargesUnit;
    /**
     * The value is null when the JSON has no such key, and nothing here links it to returnedQty.
     */
    @SerializedName("return_reason_code")
    @Expose
    private String returnReasonCode;
    @SerializedName("cess")
    @Expose
    private String cess;
    /**
     * Each per-state quantity comes straight from its own key. A missing key gives null rather
     * than "0", so totals across states must guard against null.
     */
    @SerializedName("ready_to_ship_qty")
    @Expose
    private String readyToShipQty;
    @SerializedName("in_process_qty")
    @Expose
    private String inProcessQty;
    @SerializedName("returned_qty")
    @Expose
    private String returnedQty;
    @SerializedName("fulfilled_qty")
    @Expose
    private String fulfilledQty;
    @SerializedName("in_transit_qty")
    @Expose
    private String inTransitQty;
    @SerializedName("confirmed_qty")
    @Expose
    private String confirmedQty;

    @SerializedName("active")
    @Expose
    private String active;
    /**
     * Volume tiers pair threshold_1 with rate_1 and threshold_2 with rate_2. All four are text,
     * and nothing checks that the thresholds are in order or that each has a rate.
     */
    @SerializedName("volume_offer_threshold_1")
    @Expose
    private String volumeOfferThreshold1;
    @SerializedName("volume_offer_threshold_2")
    @Expose
    private String volumeOfferThreshold2;
    @SerializedName("volume_offer_threshold_rate_1")
    @Expose
    private String volumeOfferThresholdRate1;
    @SerializedName("volume_offer_threshold_rate_2")
    @Expose
    private String volumeOfferThresholdRate2;
    /**
     * The product name rides on the item, so a line can be labelled from this object alone.
     */
    @SerializedName("product_name")
    @Expose
    private String productName;

    /**
     * The accessors below copy the field reference in or out with no validation, trimming or null
     * check.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This returns null, not "0", when confirmed_qty was absent from the JSON.
     */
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

    public String getOrderItemAmount() {
        return orderItemAmount;
    }

    public void setOrderItemAmount(String orderItemAmount) {
        this.orderItemAmount = orderItemAmount;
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

    public String getShippingChargesUnit() {
        return shippingChargesUnit;
    }

    public void setShippingChargesUnit(String shippingChargesUnit) {
        this.shippingChargesUnit = shippingChargesUnit;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getVolumeOfferThresholdRate2() {
        return volumeOfferThresholdRate2;
    }

    public void setVolumeOfferThresholdRate2(String volumeOfferThresholdRate2) {
        this.volumeOfferThresholdRate2 = volumeOfferThresholdRate2;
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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

}
