/*
 * Collects screen and item details through setters and sends them as one Firebase Analytics event
 * when stopTracking is called. The constructor uses ViewTrackerKeys to map the given class name to
 * an event key, and that key to the list of parameter names the event carries. postToAnalytics
 * then copies into a Bundle only the fields whose names appear in that list. Setters can be called
 * in any order before stopTracking, and the ID setters ignore null, so their "0" defaults survive.
 * The event is logged only when the key is not empty.
 */
package com.elberen.lit.utility;

import android.os.Bundle;
import android.util.Log;

import com.elberen.lit.app.App;

import java.util.ArrayList;

public class ViewTracker {
    public static final String TAG = ViewTracker.class.getSimpleName();
    private String className;
    private Long startTime;
    private Long engagedTime;
    private ArrayList<String> params = new ArrayList<String>();
    private String previousScreen = "";
    private String currentScreen = "";
    private String categoryName = "";
    private String subCategoryName = "";
    private String productName = "";
    private String brandName = "";
    /**
     * ID and position fields default to "0" and text fields to "", so values that are never set
     * are still sent as strings.
     */
    private String offerId = "0";
    private String listingId = "0";
    private String subCatId = "0";
    private String currentPosition = "0";
    private String key = "";
    /**
     * Supplies the event key and its parameter list; each tracker has its own instance.
     */
    private ViewTrackerKeys trackerKeys = new ViewTrackerKeys();
    private Double scrollPercentage = 0.0;
    private String brandsId = "0";
    private String catId = "0";
    private String refUrl = "";
    private String refId = "";
    private String verticalId = "";
    /**
     * Kept as a field, so entries put during an earlier stopTracking stay in it and are sent again
     * with later calls on the same tracker.
     */
    private Bundle bundle = new Bundle();


    /**
     * Key and params are fixed here from the class name, and no method changes them afterwards.
     */
    public ViewTracker(String className) {
        this.className = className;
        setKeys();
    }



    private void startTracking() {
        startTime = System.currentTimeMillis();

    }

    /**
     * The key must be set first, because the parameter list is looked up by that key.
     */
    private void setKeys() {
        key = trackerKeys.getKey(className);
        params = trackerKeys.getParams(key);
    }


    /**
     * Posts the event built from the values set so far; it can be called more than once on the
     * same tracker.
     */
    public void stopTracking() {
        postToAnalytics();

        Log.d(TAG, "stopTracking: " + engagedTime);
    }


    /**
     * Each check adds entries only when its name is in params. Several names write the same bundle
     * key, but a given key always takes the same field (position from currentPosition, offer_id
     * from offerId, and so on), so overlapping checks never conflict.
     */
    private void postToAnalytics() {
        if (params.contains("position")) {
            bundle.putString("position", String.valueOf(currentPosition));
        }
        if (params.contains("previous_screen")) {
            bundle.putString("previous_screen", this.previousScreen);
        }
        if (params.contains("category_name")) {
            bundle.putString("category_name", this.categoryName);
        }
        if (params.contains("sub_category_name")) {
            bundle.putString("sub_category_name", this.subCategoryName);
        }
        if (params.contains("product_name")) {
            bundle.putString("product_name", this.productName);
        }
        if (params.contains("brand_name")) {
            bundle.putString("brand_name", this.brandName);
        }
        if (params.contains("offer_id")) {
            bundle.putString("offer_id", offerId);
        }
        if (params.contains("sub_category_id")) {
            bundle.putString("sub_category_id", subCatId);
        }
        if (params.contains("listing_id")) {
            bundle.putString("listing_id", listingId);
        }
        if (params.contains("brands_id")) {
            bundle.putString("brands_id", brandsId);
        }
        if (params.contains("category_id")) {
            bundle.putString("category_id", catId);
        }
        if (params.contains("current_screen")) {
            bundle.putString("current_screen", currentScreen);
        }
        if (params.contains("home_brand_offer_click")) {
            bundle.putString("offer_id", offerId);
        }
        if (params.contains("home_brand_offer_impression")) {
            bundle.putString("offer_id", offerId);
            bundle.putString("position", currentPosition);

        }
        if (params.contains("vertical_offer_click")) {
            bundle.putString("offer_id", offerId);
        }
        if (params.contains("home_offer_carousel_click")) {
            bundle.putString("offer_id", offerId);
            bundle.putString("position", currentPosition);
        }
        if (params.contains("offer_page_offer_click")) {
            bundle.putString("offer_id", offerId);
        }
        // Flag-style names such as this one are put with an empty string as their value.
        if (params.contains(UpdateNowDialog.APP_UPDATE_DISMISS)) {
            bundle.putString(UpdateNowDialog.APP_UPDATE_DISMISS, "");
        }
        if (params.contains("oos_cartpage_dialog_dismiss")) {
            bundle.putString("oos_cartpage_dialog_dismiss", "");
        }
        if (params.contains("items_in_cart_dialog_view")) {
            bundle.putString("items_in_cart_dialog_view", "");
        }
        if (params.contains("items_in_cart_dialog_dismiss")) {
            bundle.putString("items_in_cart_dialog_dismiss", "");
        }
        // These two carry the previous screen as their value rather than an empty string.
        if (params.contains("all_brands_view")) {
            bundle.putString("all_brands_view", previousScreen);
        }
        if (params.contains("return_policy_view")) {
            bundle.putString("return_policy_view", previousScreen);
        }
        if (params.contains("order_page_view")) {
            bundle.putString("order_page_view", "");
        }
        if (params.contains("confirmed_orders_view")) {
            bundle.putString("confirmed_orders_view", "");
        }
        if (params.contains("arriving_today_view")){
            bundle.putString("arriving_today_view", "");
        }
        if (params.contains("past_orders_view")) {
            bundle.putString("past_orders_view", "");
        }
        if (params.contains("past_orders_detail_view")) {
            bundle.putString("past_orders_detail_view", "");
        }
        if (params.contains("ref_url")) {
            bundle.putString("ref_url", refUrl);
        }
        if (params.contains("ref_id")) {
            bundle.putString("ref_id", refId);
        }

        // Each impression or click name adds the ID of its item type together with the current
        // position.
        if (params.contains("product_list_view_impression")) {
            bundle.putString("listing_id", listingId);
            bundle.putString("position", currentPosition);
        }
        if (params.contains("all_brands_impression")) {
            bundle.putString("brands_id", brandsId);
            bundle.putString("position", currentPosition);
        }
        if (params.contains("top_brands_view_impression")) {
            bundle.putString("brands_id", brandsId);
            bundle.putString("position", currentPosition);
        }
        if (params.contains("category_page_impression")) {
            bundle.putString("category_id", catId);
            bundle.putString("position", currentPosition);
        }
        if (params.contains("home_category_impression")) {
            bundle.putString("category_id", catId);
            bundle.putString("position", currentPosition);
        }
        if (params.contains("vertical_click")) {
            bundle.putString("sub_category_id", subCatId);
            bundle.putString("position", currentPosition);
        }
        if (params.contains("add_store_info_initiated")) {
            bundle.putString("add_store_info_initiated", "");
        }
        if (params.contains("add_store_info_completed")) {
            bundle.putString("add_store_info_completed", "");
        }
        if (params.contains("add_store_info_skipped")) {
            bundle.putString("add_store_info_skipped", "");
        }
        // matches("") is true only for the empty string, so a tracker whose key is empty sends
        // nothing.
        if (!key.matches("")) {
            App.getFirebaseAnalytics().logEvent(key, bundle);
            Log.d(TAG, "postToAnalytics: " + bundle);

        }

    }

    public void setPreviousScreen(String previousScreen) {
        this.previousScreen = previousScreen;
    }

    public void setCurrentScreen(String currentScreen) {
        this.currentScreen = currentScreen;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    /**
     * The ID setters skip null and keep the previous value, while the name and screen setters
     * store whatever they are given, null included.
     */
    public void setOfferId(String offerId) {
        if (offerId != null) {
            this.offerId = offerId;
        }
    }

    public void setBrandsId(String brandsId) {
        if (brandsId != null) {
            this.brandsId = brandsId;
        }
    }

    public void setCategoryId(String catId) {
        if (catId != null) {
            this.catId = catId;
        }
    }

    public void setVerticalId(String verticalId)
    {
        if(verticalId != null)
        {
            Log.d("astdys",verticalId);
            this.verticalId = verticalId;
        }
    }

    public void setListingId(String listingId) {
        if (listingId != null) {
            this.listingId = listingId;
        }
    }

    public void setSubCategoryId(String subCatId) {
        if (subCatId != null) {
            this.subCatId = subCatId;
        }
    }

    /**
     * Stored as given, including null, and written to the bundle under "position" whenever an
     * event's params ask for it.
     */
    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
}
