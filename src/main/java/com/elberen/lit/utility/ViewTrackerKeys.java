/*
 * Maps screen tags and analytics event names to tracking event keys, and lists the parameter names
 * each event key carries. A caller first passes a fragment tag or event name to getKey to get the
 * event key, then passes that key to getParams to learn which parameter names to attach. Every
 * comparison uses String.matches, which reads its argument as a regular expression that must match
 * the whole input string. All values are constants, so the class holds no state between calls.
 */
package com.elberen.lit.utility;

import com.elberen.lit.module.cartpage.fragment.CartFragment;
import com.elberen.lit.module.dashpage.fragment.CategoryFragment;
import com.elberen.lit.module.dashpage.fragment.InvoiceDetailFragment;
import com.elberen.lit.module.dashpage.fragment.MyOrdersFragment;
import com.elberen.lit.module.dashpage.fragment.OffersFragment;
import com.elberen.lit.module.dashpage.fragment.ProductDetailFragment;
import com.elberen.lit.module.dashpage.fragment.ProductFragment;
import com.elberen.lit.module.dashpage.fragment.ReturnPolicyFragment;
import com.elberen.lit.module.dashpage.fragment.SubCategoryFragment;
import com.elberen.lit.module.mainpage.fragment.BrandsFragment;
import com.elberen.lit.module.mainpage.fragment.Error404Fragment;
import com.elberen.lit.module.mainpage.fragment.HomeFragment;
import com.elberen.lit.module.privacyotppage.fragment.OtpFragment;

import java.util.ArrayList;

public class ViewTrackerKeys {

    /**
     * Integer constant that no method here reads; its unit is not set by the code shown.
     */
    public static final int VIEW_DURATION = 2000;
    /**
     * Parameter names that getParams returns, for the caller to fill with values when it logs an
     * event.
     */
    public static final String REFERENCE_URL = "ref_url";
    public static final String REFERENCE_ID = "ref_id";
    public static final String CATEGORY_NAME = "category_name";
    public static final String SUBCATEGORY_NAME = "sub_category_name";
    public static final String BRAND_NAME = "brand_name";
    public static final String PRODUCT_NAME = "product_name";
    public static final String POSITION = "position";
    public static final String OFFER_ID = "offer_id";
    public static final String LISTING_ID = "listing_id";
    public static final String CURRENT_SCREEN = "current_screen";
    public static final String PREVIOUS_SCREEN = "previous_screen";
    public static final String CATEGORY_ID = "category_id";
    public static final String SUBCATEGORY_ID = "sub_category_id";
    public static final String VERTICAL_ID = "vertical_id";
    public static final String BRANDS_ID = "brands_id";

    /**
     * Event keys for whole-screen views; getKey returns most of them for the matching fragment TAG
     * constant.
     */
    public static final String OTP_FRAGMENT_VIEW_PARAM = "otp_page_view";
    public static final String HOME_FRAGMENT_VIEW_PARAM = "home_page_view";
    public static final String OFFER_FRAGMENT_VIEW_PARAM = "offer_view";
    public static final String CATEGORY_FRAGMENT_VIEW_PARAM = "category_page_view";
    public static final String SUBCATEGORY_FRAGMENT_VIEW_PARAM = "sub_category_view";
    public static final String PRODUCT_FRAGMENT_VIEW_PARAM = "product_list_view";
    public static final String PRODUCT_DETAIL_FRAGMENT_VIEW_PARAM = "product_view";
    public static final String CART_FRAGMENT_VIEW_PARAM = "cart_view";
    public static final String MYORDER_FRAGMENT_VIEW_PARAM = "my_order_page_view";
    public static final String MYORDER__DETAIL_FRAGMENT_VIEW_PARAM = "my_order_item_view";
    public static final String ERROR404_FRAGMENT_VIEW_PARAM = "404_view";
    public static final String BRANDS_FRAGMENT_VIEW_PARAM = "all_brands_view";
    public static final String RETURN_POLICY_FRAGMENT_VIEW_PARAM = "return_policy_view";
    /**
     * Order-screen event keys; getKey returns each of them unchanged when it is passed in.
     */
    public static final String ORDER_PAGE_VIEW = "order_page_view";
    public static final String CONFIRMED_ORDER_VIEW = "confirmed_orders_view";
    public static final String ARRIVING_TODAY_VIEW = "arriving_today_view";
    public static final String PAST_ORDER_VIEW = "past_orders_view";
    public static final String PAST_ORDER_DETAIL_VIEW = "past_orders_detail_view";


    /**
     * Impression, click, swipe and dialog event names; getKey returns most of them unchanged, so a
     * caller can use the event name itself as the tag.
     */
    public static final String HOME_PAGE_CAROUSEL_IMPRESSION = "home_offer_carousel_impression";
    public static final String HOME_BRAND_OFFER_IMPRESSION = "home_brand_offer_impression";
    public static final String HOME_CATEGORY_IMPRESSION = "home_category_impression";
    public static final String HOME_BRAND_OFFER_CLICK = "home_brand_offer_click";
    public static final String VERTICAL_OFFER_IMPRESSION = "vertical_offer_impression";
    public static final String SUBCATEGORY_IMPRESSION = "sub_category_impression";
    public static final String VERTICAL_OFFER_CLICK = "vertical_offer_click";
    public static final String PRODUCT_LIST_VIEW_IMPRESSION = "product_list_view_impression";
    public static final String HOME_OFFER_CAROUSEL_CLICK = "home_offer_carousel_click";
    public static final String OFFER_PAGE_OFFER_CLICK = "offer_page_offer_click";
    public static final String NAV_ORDER_CLICK = "navbar_orders_click";
    public static final String NAV_BAR_OFFER_CLICK = "navbar_offers_click";
    public static final String APP_UPDATE_DISMISS = "app_update_dialog_dismiss";
    public static final String OOS_DIALOG_DISMISS = "oos_cartpage_dialog_dismiss";
    public static final String ITEMS_IN_CART_DIALOG = "items_in_cart_dialog_view";
    public static final String ITEMS_IN_CART_DIALOG_DISMISS = "items_in_cart_dialog_dismiss";
    public static final String ALL_BRANDS_VIEW_IMPRESSION = "all_brands_impression";
    public static final String TOP_BRANDS_VIEW_IMPRESSION = "top_brands_view_impression";
    public static final String HOME_BRAND_OFFER_SWIPE = "home_brand_offer_swipe";
    public static final String CATEGORY_PAGE_IMPRESSION = "category_page_impression";
    public static final String VERTICAL_CLICK = "vertical_click";
    public static final String STORE_INFO_INITIATED = "add_store_info_initiated";
    public static final String STORE_INFO_COMPLETED = "add_store_info_completed";
    public static final String STORE_INFO_SKIPPED = "add_store_info_skipped";


    /**
     * Walks an if/else chain from top to bottom and returns the key for the first pattern that
     * matches the whole tag. For example, passing HomeFragment.TAG returns "home_page_view", and
     * passing "vertical_click" returns "vertical_click". A null tag throws NullPointerException on
     * the first matches call.
     */
    public String getKey(String fragmentTag){
        // Each fragment TAG is used as a regex, so any metacharacters it contains act as pattern
        // syntax, not as literal text.
        if (fragmentTag.matches(OtpFragment.TAG)) return  OTP_FRAGMENT_VIEW_PARAM;
        else if (fragmentTag.matches(HomeFragment.TAG)) return HOME_FRAGMENT_VIEW_PARAM;
        else if(fragmentTag.matches(HOME_PAGE_CAROUSEL_IMPRESSION)) return HOME_PAGE_CAROUSEL_IMPRESSION;
        else if(fragmentTag.matches(HOME_BRAND_OFFER_IMPRESSION)) return HOME_BRAND_OFFER_IMPRESSION;
        else if(fragmentTag.matches(HOME_BRAND_OFFER_CLICK)) return HOME_BRAND_OFFER_CLICK;
        else if(fragmentTag.matches(HOME_OFFER_CAROUSEL_CLICK)) return HOME_OFFER_CAROUSEL_CLICK;
        else if(fragmentTag.matches(TOP_BRANDS_VIEW_IMPRESSION)) return TOP_BRANDS_VIEW_IMPRESSION;
        else if(fragmentTag.matches(HOME_BRAND_OFFER_SWIPE)) return HOME_BRAND_OFFER_SWIPE;
        else if (fragmentTag.matches(CategoryFragment.TAG)) return CATEGORY_FRAGMENT_VIEW_PARAM;
        else if (fragmentTag.matches(CATEGORY_PAGE_IMPRESSION)) return CATEGORY_PAGE_IMPRESSION;
        else if (fragmentTag.matches(SubCategoryFragment.TAG)) return SUBCATEGORY_FRAGMENT_VIEW_PARAM;
        else if (fragmentTag.matches(VERTICAL_OFFER_IMPRESSION)) return VERTICAL_OFFER_IMPRESSION;
        else if (fragmentTag.matches(SUBCATEGORY_IMPRESSION)) return SUBCATEGORY_IMPRESSION;
        else if (fragmentTag.matches(VERTICAL_OFFER_CLICK)) return VERTICAL_OFFER_CLICK;
        else if (fragmentTag.matches(ProductFragment.TAG)) return PRODUCT_FRAGMENT_VIEW_PARAM;
        else if (fragmentTag.matches(PRODUCT_LIST_VIEW_IMPRESSION)) return PRODUCT_LIST_VIEW_IMPRESSION;
        else if (fragmentTag.matches(ProductDetailFragment.TAG)) return PRODUCT_DETAIL_FRAGMENT_VIEW_PARAM;
        else if (fragmentTag.matches(CartFragment.TAG)) return CART_FRAGMENT_VIEW_PARAM;
        else if (fragmentTag.matches(MyOrdersFragment.TAG)) return MYORDER_FRAGMENT_VIEW_PARAM;
        else if (fragmentTag.matches(InvoiceDetailFragment.TAG)) return MYORDER__DETAIL_FRAGMENT_VIEW_PARAM;
        else if (fragmentTag.matches(OffersFragment.TAG)) return OFFER_FRAGMENT_VIEW_PARAM;
        else if (fragmentTag.matches(OFFER_PAGE_OFFER_CLICK)) return OFFER_PAGE_OFFER_CLICK;
        else if (fragmentTag.matches(Error404Fragment.TAG)) return ERROR404_FRAGMENT_VIEW_PARAM;
        else if (fragmentTag.matches(APP_UPDATE_DISMISS)) return APP_UPDATE_DISMISS;
        else if (fragmentTag.matches(OOS_DIALOG_DISMISS)) return OOS_DIALOG_DISMISS;
        else if (fragmentTag.matches("items_in_cart_dialog_cart_click")) return ITEMS_IN_CART_DIALOG;
        else if (fragmentTag.matches(ITEMS_IN_CART_DIALOG_DISMISS)) return ITEMS_IN_CART_DIALOG_DISMISS;
        else if (fragmentTag.matches(BrandsFragment.TAG)) return BRANDS_FRAGMENT_VIEW_PARAM;
        else if (fragmentTag.matches(ALL_BRANDS_VIEW_IMPRESSION)) return ALL_BRANDS_VIEW_IMPRESSION;
        else if (fragmentTag.matches(ReturnPolicyFragment.TAG)) return RETURN_POLICY_FRAGMENT_VIEW_PARAM;

        else if (fragmentTag.matches(ORDER_PAGE_VIEW)) return ORDER_PAGE_VIEW;
        else if (fragmentTag.matches(CONFIRMED_ORDER_VIEW)) return CONFIRMED_ORDER_VIEW;
        else if (fragmentTag.matches(ARRIVING_TODAY_VIEW)) return ARRIVING_TODAY_VIEW;
        else if (fragmentTag.matches(PAST_ORDER_VIEW)) return PAST_ORDER_VIEW;
        else if (fragmentTag.matches(PAST_ORDER_DETAIL_VIEW)) return PAST_ORDER_DETAIL_VIEW;
        else if (fragmentTag.matches(HOME_CATEGORY_IMPRESSION)) return HOME_CATEGORY_IMPRESSION;
        else if (fragmentTag.matches(VERTICAL_CLICK)) return VERTICAL_CLICK;
        else if (fragmentTag.matches(STORE_INFO_INITIATED)) return STORE_INFO_INITIATED;
        else if (fragmentTag.matches(STORE_INFO_COMPLETED)) return STORE_INFO_COMPLETED;
        else if (fragmentTag.matches(STORE_INFO_SKIPPED)) return STORE_INFO_SKIPPED;


        // Reached when nothing above matched, including the navbar click names, which the chain
        // never tests; the caller gets an empty string, not null.
        return "";
    }
    //Returns view params
    ArrayList<String> getParams(String fragmentTag) {
        // A new list on each call, so callers may change it freely. Each check below is a separate
        // if, not else-if, so every block whose pattern matches adds to this same list.
        ArrayList<String> viewParams = new ArrayList<String>();
        // The OTP view adds no parameters, so for this key the method returns an empty list, as it
        // does for any key not listed.
        if (fragmentTag.matches(OTP_FRAGMENT_VIEW_PARAM)) {
        }
        // Whole-screen view keys mostly carry only the screen the user came from.
        if (fragmentTag.matches(HOME_FRAGMENT_VIEW_PARAM)) {
            viewParams.add(PREVIOUS_SCREEN);
        }
        // Impression and click keys carry the shown item's id plus its position, for example
        // "category_id" and then "position".
        if(fragmentTag.matches(HOME_CATEGORY_IMPRESSION)) {
            viewParams.add(CATEGORY_ID);
            viewParams.add(POSITION);
        }
        if(fragmentTag.matches(VERTICAL_CLICK)) {
            viewParams.add(SUBCATEGORY_ID);
            viewParams.add(POSITION);
        }
        if(fragmentTag.matches(HOME_PAGE_CAROUSEL_IMPRESSION)) {
            viewParams.add(OFFER_ID);
            viewParams.add(POSITION);
        }
        if(fragmentTag.matches(HOME_BRAND_OFFER_IMPRESSION)) {
            viewParams.add(OFFER_ID);
            viewParams.add(POSITION);
        }
        if(fragmentTag.matches(HOME_BRAND_OFFER_SWIPE)) {
            viewParams.add(OFFER_ID);
            viewParams.add(POSITION);
        }
        if(fragmentTag.matches(VERTICAL_OFFER_IMPRESSION)) {
            viewParams.add(OFFER_ID);
            viewParams.add(POSITION);
        }
        if(fragmentTag.matches(SUBCATEGORY_IMPRESSION)) {
            viewParams.add(SUBCATEGORY_ID);
            viewParams.add(POSITION);
        }
        if(fragmentTag.matches(PRODUCT_LIST_VIEW_IMPRESSION)) {
            viewParams.add(LISTING_ID);
            viewParams.add(POSITION);
        }
        if(fragmentTag.matches(CATEGORY_FRAGMENT_VIEW_PARAM)) {
            viewParams.add(PREVIOUS_SCREEN);
        }
        // The subcategory view carries four names in this order: category_name, previous_screen,
        // ref_url, ref_id.
        if (fragmentTag.matches(SUBCATEGORY_FRAGMENT_VIEW_PARAM)) {
            viewParams.add(CATEGORY_NAME);
            viewParams.add(PREVIOUS_SCREEN);
            viewParams.add(REFERENCE_URL);
            viewParams.add(REFERENCE_ID);
        }
        if (fragmentTag.matches(PRODUCT_FRAGMENT_VIEW_PARAM)) {
            viewParams.add(OFFER_ID);
            viewParams.add(BRAND_NAME);
            viewParams.add(SUBCATEGORY_NAME);
            viewParams.add(CATEGORY_NAME);
            viewParams.add(PREVIOUS_SCREEN);
        }
        if (fragmentTag.matches(PRODUCT_DETAIL_FRAGMENT_VIEW_PARAM)) {
            viewParams.add(PRODUCT_NAME);
            viewParams.add(BRAND_NAME);
            viewParams.add(SUBCATEGORY_NAME);
            viewParams.add(CATEGORY_NAME);
            viewParams.add(PREVIOUS_SCREEN);
            viewParams.add(LISTING_ID);
        }
        // The cart, my-orders and order-detail view keys share one check that adds
        // previous_screen.
        if (fragmentTag.matches(CART_FRAGMENT_VIEW_PARAM) || fragmentTag.matches(MYORDER_FRAGMENT_VIEW_PARAM) ||
                fragmentTag.matches(MYORDER__DETAIL_FRAGMENT_VIEW_PARAM)) {
            viewParams.add(PREVIOUS_SCREEN);
        }
        if (fragmentTag.matches(ERROR404_FRAGMENT_VIEW_PARAM)) {
            viewParams.add(PREVIOUS_SCREEN);
        }
        if (fragmentTag.matches(OFFER_FRAGMENT_VIEW_PARAM)) {
            viewParams.add(PREVIOUS_SCREEN);
        }
        // The order-detail key also matched the combined check above, and this check adds
        // previous_screen to the list again.
        if (fragmentTag.matches(MYORDER__DETAIL_FRAGMENT_VIEW_PARAM)) {
            viewParams.add(PREVIOUS_SCREEN);
        }
        // The navbar click keys carry the screen the user is on, not the screen they came from.
        if (fragmentTag.matches(NAV_BAR_OFFER_CLICK)) {
            viewParams.add(CURRENT_SCREEN);
        }
        if (fragmentTag.matches(NAV_ORDER_CLICK)) {
            viewParams.add(CURRENT_SCREEN);
        }
        if (fragmentTag.matches(HOME_BRAND_OFFER_CLICK)) {
            viewParams.add(OFFER_ID);
        }
        if (fragmentTag.matches(VERTICAL_OFFER_CLICK)) {
            viewParams.add(OFFER_ID);
        }
        if (fragmentTag.matches(HOME_OFFER_CAROUSEL_CLICK)) {
            viewParams.add(OFFER_ID);
            viewParams.add(POSITION);
        }
        if (fragmentTag.matches(OFFER_PAGE_OFFER_CLICK)) {
            viewParams.add(OFFER_ID);
        }
        // Dialog and order-tab keys add one empty-string entry, so the list has size 1 instead of
        // being empty.
        if (fragmentTag.matches(APP_UPDATE_DISMISS)) {
            viewParams.add("");
        }
        if (fragmentTag.matches(OOS_DIALOG_DISMISS)) {
            viewParams.add("");
        }
        if (fragmentTag.matches(ITEMS_IN_CART_DIALOG)) {
            viewParams.add("");
        }
        if (fragmentTag.matches(ITEMS_IN_CART_DIALOG_DISMISS)) {
            viewParams.add("");
        }
        if (fragmentTag.matches(BRANDS_FRAGMENT_VIEW_PARAM)) {
            viewParams.add(PREVIOUS_SCREEN);
        }
        if (fragmentTag.matches(RETURN_POLICY_FRAGMENT_VIEW_PARAM)) {
            viewParams.add(PREVIOUS_SCREEN);
        }
        if (fragmentTag.matches(ORDER_PAGE_VIEW)) {
            viewParams.add(PREVIOUS_SCREEN);
        }
        if (fragmentTag.matches(CONFIRMED_ORDER_VIEW)) {
            viewParams.add("");
        }
        if (fragmentTag.matches(ARRIVING_TODAY_VIEW)) {
            viewParams.add("");
        }
        if (fragmentTag.matches(PAST_ORDER_VIEW)) {
            viewParams.add("");
        }
        if (fragmentTag.matches(PAST_ORDER_DETAIL_VIEW)) {
            viewParams.add("");
        }
        // Both brand impression keys carry brands_id and then position.
        if (fragmentTag.matches(ALL_BRANDS_VIEW_IMPRESSION)) {
            viewParams.add(BRANDS_ID);
            viewParams.add(POSITION);
        }
        if(fragmentTag.matches(TOP_BRANDS_VIEW_IMPRESSION)) {
            viewParams.add(BRANDS_ID);
            viewParams.add(POSITION);
        }
        if (fragmentTag.matches(CATEGORY_PAGE_IMPRESSION)) {
            viewParams.add(CATEGORY_ID);
            viewParams.add(POSITION);
        }
        // The three store-info keys each add one empty-string entry, like the dialog keys above.
        if (fragmentTag.matches(STORE_INFO_INITIATED)) {
            viewParams.add("");
        }
        if (fragmentTag.matches(STORE_INFO_COMPLETED)) {
            viewParams.add("");
        }
        if (fragmentTag.matches(STORE_INFO_SKIPPED)) {
            viewParams.add("");
        }
        // An unknown key returns an empty list here, while getKey returns an empty string for an
        // unknown tag.
        return viewParams;
    }
}
