/*
 * Static helpers that cancel network requests held in APIRequest's static fields, one field per
 * helper. Each helper checks its field for null, which keeps a call made before any request was
 * stored from failing, and then cancels the request. The field is read at call time, so the helper
 * acts on whichever request was most recently assigned to it, not on a particular screen's
 * request. Helpers that look alike can target different fields, so a maintainer should match each
 * helper to its field rather than to its name.
 */
package com.elberen.lit.networkApi;

import android.content.Context;

import com.google.gson.JsonObject;

public class RetrofitRequestCancel {
    /**
     * Targets homeCategoryListRequest, which is separate from the categoryListRequest handled by
     * cancelCategory.
     */
    public static void cancelHomeCategory(Context context) {
        if(APIRequest.homeCategoryListRequest !=null)
            APIRequest.homeCategoryListRequest.cancel();
    }

    public static void cancelTopBrands(Context context) {
        if(APIRequest.topBrandsRequest !=null)
            APIRequest.topBrandsRequest.cancel();
    }

    public static void cancelBrands(Context context) {
        if(APIRequest.brandsRequest !=null)
            APIRequest.brandsRequest.cancel();
    }

    public static void cancelBrandOffers(Context context) {
        if(APIRequest.offerBrandListRequest !=null)
            APIRequest.offerBrandListRequest.cancel();
    }

    public static void cancelSubCategoryOffers(Context context) {
        if(APIRequest.offerSubCategoryListRequest !=null)
            APIRequest.offerSubCategoryListRequest.cancel();
    }


    /**
     * Each of several screens keeps its own cart request field; this one cancels only the brands
     * screen's cart request.
     */
    public static void cancelBrandsCart(Context context, int storeId) {
        if(APIRequest.getCartListRequestBrands !=null)
            APIRequest.getCartListRequestBrands.cancel();
    }

    /**
     * Cancels only the return-policy screen's cart request, leaving the other cart fields
     * untouched.
     */
    public static void cancelReturnPolicyCart(Context context, int storeId) {
        if(APIRequest.getCartListRequestReturnPolicy !=null)
            APIRequest.getCartListRequestReturnPolicy.cancel();
    }

    public static void cancelCategory(Context context) {
        if(APIRequest.categoryListRequest !=null)
            APIRequest.categoryListRequest.cancel();
    }

    public static void cancelSubCategory(Context context, int id) {
        if(APIRequest.subcategoryListRequest !=null)
            APIRequest.subcategoryListRequest.cancel();
    }

    public static void cancelBrandsSubCategory(Context context, int id) {
        if(APIRequest.brandProductListRequest !=null)
            APIRequest.brandProductListRequest.cancel();
    }

    public static void cancelProductList(Context context, int id) {
        if(APIRequest.productListRequest !=null)
            APIRequest.productListRequest.cancel();
    }

    public static void cancelProductDetail(Context context, int obj_id, int store_id, int listingID) {
        if(APIRequest.productRequest !=null)
            APIRequest.productRequest.cancel();
    }

    public static void cancelProdSearchList(Context context, int id) {
        if(APIRequest.productSearchListRequest !=null)
            APIRequest.productSearchListRequest.cancel();
    }

    public static void cancelMyOrders(Context context, int get_cus_obj_id) {
        if(APIRequest.ordersRequest !=null)
            APIRequest.ordersRequest.cancel();
    }

    public static void cancelPastOrders(Context context, int get_cus_obj_id) {
        if(APIRequest.pastOrderRequest !=null)
            APIRequest.pastOrderRequest.cancel();
    }

    /**
     * Despite its name, this cancels the field holding the invoice-details cart request.
     */
    public static void cancelOrderDetail(Context context, int order_id) {
        if(APIRequest.getCartListRequestInvoiceDetails !=null)
            APIRequest.getCartListRequestInvoiceDetails.cancel();
    }

    /**
     * Cancels the order-status screen's cart request, separate from the order-detail one below.
     */
    public static void cancelOrderStatusCart(Context context, int order_id) {
        if(APIRequest.getCartListRequestOrderStatus !=null)
            APIRequest.getCartListRequestOrderStatus.cancel();
    }

    public static void cancelOrderDetailCart(Context context, int order_id) {
        if(APIRequest.getCartListRequestOrderDetail !=null)
            APIRequest.getCartListRequestOrderDetail.cancel();
    }

    public static void cancelOfferList(Context context) {
        if(APIRequest.offerListRequest !=null)
            APIRequest.offerListRequest.cancel();
    }
    public static void cancelSubOfferList(Context context) {
        if(APIRequest.subofferListRequest !=null)
            APIRequest.subofferListRequest.cancel();
    }

    public static void cancelProdOfferList(Context context, int MY_PREFS_OFFER_ID) {
        if(APIRequest.productOfferListRequest !=null)
            APIRequest.productOfferListRequest.cancel();
    }

    /**
     * Targets addToCartRequest, which is a different field from the addCartItemRequest cancelled
     * at the end of this class.
     */
    public static void cancelAddtoCart(Context context, int get_cus_obj_id, JsonObject jsonBodyObject) {
        if(APIRequest.addToCartRequest !=null)
            APIRequest.addToCartRequest.cancel();
    }

    public static void cancelCartList(Context context, int get_cus_obj_id) {
        if(APIRequest.cartListRequest !=null)
            APIRequest.cartListRequest.cancel();
    }

    /**
     * The empty-order, empty-offer and empty-product screens each keep their own cart request, so
     * each needs its own helper.
     */
    public static void cancelEmptyOrderCartList(Context context, int get_cus_obj_id) {
        if(APIRequest.cartListRequestEmptyOrder !=null)
            APIRequest.cartListRequestEmptyOrder.cancel();
    }

    public static void cancelEmptyOfferCartList(Context context, int get_cus_obj_id) {
        if(APIRequest.cartListRequestEmptyOffer !=null)
            APIRequest.cartListRequestEmptyOffer.cancel();
    }

    public static void cancelEmptyProductCartList(Context context, int get_cus_obj_id) {
        if(APIRequest.cartListRequestEmptyProduct !=null)
            APIRequest.cartListRequestEmptyProduct.cancel();
    }

    /**
     * Cancelling here affects only the stored place-order request object.
     */
    public static void cancelPlaceOrder(Context context, int get_cus_obj_id, JsonObject obj) {
        if(APIRequest.placeOrderRequest !=null)
            APIRequest.placeOrderRequest.cancel();
    }

    /**
     * Cancels addCartItemRequest, leaving any pending addToCartRequest running.
     */
    public static void cancelAddCartItemRequest(Context context, int get_cus_obj_id, JsonObject jsonBodyObjectCart) {
        if(APIRequest.addCartItemRequest !=null)
            APIRequest.addCartItemRequest.cancel();
    }
}
