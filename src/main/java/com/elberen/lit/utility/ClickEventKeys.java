/*
 * Maps a clicked view to an analytics event name and lists the parameter names that event carries.
 * getKey compares the view's id against layout ids in an if/else chain and returns the first
 * match, or an empty string. getParams takes that name and returns its parameter names in a new
 * list. ClickEventTracker calls getKey and then getParams for the same view, and fills a Bundle
 * under these same constants. The class holds no state, so one instance can be reused for any
 * number of views.
 */
package com.elberen.lit.utility;

import android.view.View;

import com.elberen.lit.R;

import java.util.ArrayList;

public class ClickEventKeys {

    //Keys
    public static final String ADD_TO_CART_PARAM = "add_to_cart";
    /**
     * Returned by getKey for the yesDialog view; getParams lists product name and quantity for it.
     */
    public static final String REMOVE_FROM_CART = "remove_from_cart";

    public static final String PLACE_ORDER_PARAM = "place_order";

    //Dynamic Keys
    public static final String CONTINUE_SHOPPING = "continue_shopping_click";
    public static final String GO_TO_CART = "go_to_cart_click";
    public static final String CART_ICON_CLICK = "cart_icon_click";
    /**
     * Both the nav_view and navigation views give this key, and getParams pairs it with the
     * current screen.
     */
    public static final String HAMBURGER_MENU = "hamburger_menu_view";

    /**
     * Shared by the eight ll_* menu rows, from ll_home to ll_customer_care; which row was tapped
     * travels in the ITEM_NAME parameter, not in the event name.
     */
    public static final String HAM_MENU_ITEM_CLICK = "ham_menu_item_click";

    public static final String TOP_BRANDS_VIEW_ALL_CLICK = "top_brands_view_all_click";

    /**
     * Keyed from tv_offer1 and tv_offer2 respectively.
     */
    public static final String PRODUCT_VOL1_THRESHOLD_CLICK = "product_vol_1_threshold_click";
    public static final String PRODUCT_VOL2_THRESHOLD_CLICK = "product_vol_2_threshold_click";

    public static final String CHANGE_CART_QUANTITY_CLICK = "change_cart_qty_click";

    public static final String APP_UPDATE_CLICK = "app_update_dialog_update";
    public static final String APP_UPDATE_DISMISS = "app_update_dialog_dismiss";

    public static final String OOS_DIALOG_CLEAR = "oos_cartpage_dialog_clear_click";
    public static final String OOS_DIALOG_DISMISS = "oos_cartpage_dialog_dismiss";

    public static final String ITEMS_IN_CART_DIALOG_DISMISS = "items_in_cart_dialog_dismiss";
    public static final String ITEMS_IN_CART_DIALOG_GO_CART = "items_in_cart_dialog_cart_click";

    /**
     * Both btnMalayalam and btnEnglish give this key, so the chosen language is told apart only by
     * the LANGUAGE_NAME parameter.
     */
    public static final String LANGUAGE_SELECTION_CLICK = "language_selection_click";

    public static final String BRAND_SEARCH_CLICK = "brand_search_click";

    public static final String HOME_CAT_GRID_CLICK = "home_category_grid_click";

    public static final String NAV_BAR_HOME_CLICK = "navbar_home_click";

    public static final String NAV_BAR_OFFER_CLICK = "navbar_offers_click";

    public static final String NAV_ORDER_CLICK = "navbar_orders_click";


    //Extra
    public static final String PRODUCT_NAME = "product_name";
    /**
     * Parameter names carried inside an event, as opposed to the event names above; getParams
     * returns lists of these, and ClickEventTracker uses the same constants as Bundle keys, which
     * keeps the two in step.
     */
    public static final String PRODUCT_QUANTITY = "product_quantity";
    public static final String CATEGORY_NAME = "category_name";
    public static final String SUB_CATEGORY_NAME = "sub_category_name";
    public static final String BRAND_NAME = "brand_name";
    public static final String LISTING_ID = "listing_id";
    public static final String TOTAL_CART_VALUE = "total_cart_value";
    public static final String CURRENT_SCREEN = "current_screen";
    public static final String PREVIOUS_SCREEN = "previous_screen";
    public static final String ITEM_NAME="item_name";

    public static final String  PRODUCT_ID = "product_id";

    public static final String  LANGUAGE_NAME = "language_name";
    /**
     * Parameter for home_category_grid_click, which getKey returns for the ll_change_layout view.
     */
    public static final String CURRENT_GIRID_SIZE = "current_grid_size";



    /**
     * Reads view.getId() afresh in every test and returns on the first match, so a view with no id
     * or an unlisted id falls through to the empty string; the view must be non-null. Example: a
     * click on R.id.tv_view_all passes the earlier branches and returns
     * "top_brands_view_all_click". Several ids share one key, so the key alone does not tell which
     * view was tapped.
     */
    public String getKey(View view) {
        if (view.getId() == R.id.btn_add_to_cart) {
            return ADD_TO_CART_PARAM;
        } else if (view.getId() == R.id.btnPlaceOrder) {
            return PLACE_ORDER_PARAM;
        } else if (view.getId() == R.id.yesDialog) {
            return REMOVE_FROM_CART;
        } else if (view.getId() == R.id.btn_shopnow) {
            return CONTINUE_SHOPPING;
        } else if (view.getId() == R.id.btn_go_cart) {
            return GO_TO_CART;
        } else if (view.getId() == R.id.gocart) {
            return CART_ICON_CLICK;
        } else if (view.getId() == R.id.nav_view) {
            return HAMBURGER_MENU;
        } else if (view.getId() == R.id.navigation) {
            return HAMBURGER_MENU;
        }

        else if (view.getId() == R.id.btn_continue_shopping) {
            return CONTINUE_SHOPPING;
        }

        else if (view.getId() == R.id.ll_home) {
            return HAM_MENU_ITEM_CLICK;
        }else if (view.getId() == R.id.ll_offer) {
            return HAM_MENU_ITEM_CLICK;
        }else if (view.getId() == R.id.ll_category) {
            return HAM_MENU_ITEM_CLICK;
        }else if (view.getId() == R.id.ll_cart) {
            return HAM_MENU_ITEM_CLICK;
        }else if (view.getId() == R.id.ll_my_order) {
            return HAM_MENU_ITEM_CLICK;
        }else if (view.getId() == R.id.ll_return_policy) {
            return HAM_MENU_ITEM_CLICK;
        }else if (view.getId() == R.id.ll_language) {
            return HAM_MENU_ITEM_CLICK;
        }else if (view.getId() == R.id.ll_customer_care) {
            return HAM_MENU_ITEM_CLICK;
        }

        else if (view.getId() == R.id.tv_view_all) {
            return TOP_BRANDS_VIEW_ALL_CLICK;
        }

        else if (view.getId() == R.id.tv_offer1) {
            return PRODUCT_VOL1_THRESHOLD_CLICK;
        }
        else if (view.getId() == R.id.tv_offer2) {
            return PRODUCT_VOL2_THRESHOLD_CLICK;
        }

        else if (view.getId() == R.id.ll_change_cart_quantity) {
            return CHANGE_CART_QUANTITY_CLICK;
        }

        else if (view.getId() == R.id.btn_update_now) {
            return APP_UPDATE_CLICK;
        }

        else if (view.getId() == R.id.tv_not_now) {
            return APP_UPDATE_DISMISS;
        }

        else if (view.getId() == R.id.tv_oos_yes) {
            return OOS_DIALOG_CLEAR;
        }

        else if (view.getId() == R.id.tv_oos_no) {
            return OOS_DIALOG_DISMISS;
        }

        else if (view.getId() == R.id.tv_pending_no) {
            return ITEMS_IN_CART_DIALOG_DISMISS;
        }

        else if (view.getId() == R.id.tv_pending_yes) {
            return ITEMS_IN_CART_DIALOG_DISMISS;
        }

        else if (view.getId() == R.id.btn_pending_go_cart) {
            return ITEMS_IN_CART_DIALOG_GO_CART;
        }

        else if (view.getId() == R.id.btnMalayalam) {
            return LANGUAGE_SELECTION_CLICK;
        }

        else if (view.getId() == R.id.btnEnglish) {
            return LANGUAGE_SELECTION_CLICK;
        }

        else if (view.getId() == R.id.et_search_input_text) {
            return BRAND_SEARCH_CLICK;
        }
        else if (view.getId() == R.id.ll_change_layout) {
            return HOME_CAT_GRID_CLICK;
        }
        else if (view.getId() == R.id.btm_home) {
            return NAV_BAR_HOME_CLICK;
        }

        else if (view.getId() == R.id.btm_offer) {
            return NAV_BAR_OFFER_CLICK;
        }
        else if (view.getId() == R.id.btm_my_order) {
            return NAV_ORDER_CLICK;
        }
        else {
            // The empty string means no event; ClickEventTracker checks for it before logging, so
            // an unmapped view logs nothing.
            return "";
        }
    }

    /**
     * String.matches treats each constant as a regular expression, but these constants hold only
     * lowercase letters, digits and underscores, so each test is an exact whole-string match.
     * Returns a new list per call: an empty or unknown key yields an empty list, while a null key
     * throws NullPointerException.
     */
    ArrayList<String> getParams(String key) {
        ArrayList<String> params = new ArrayList<>();

        // Example: "add_to_cart" fills six names in this order, from product name through listing
        // id.
        if (key.matches(ADD_TO_CART_PARAM)) {
            params.add(PRODUCT_NAME);
            params.add(PRODUCT_QUANTITY);
            params.add(CATEGORY_NAME);
            params.add(SUB_CATEGORY_NAME);
            params.add(BRAND_NAME);
            params.add(LISTING_ID);
        }
        else if (key.matches(PLACE_ORDER_PARAM)) {
            params.add(TOTAL_CART_VALUE);
        }
        else if (key.matches(REMOVE_FROM_CART)) {
            params.add(PRODUCT_NAME);
            params.add(PRODUCT_QUANTITY);
        }
        else if (key.matches(CONTINUE_SHOPPING)) {
            params.add(CURRENT_SCREEN);
        }
        else if (key.matches(GO_TO_CART)) {
            params.add(CURRENT_SCREEN);
        }
        else if (key.matches(CART_ICON_CLICK)) {
            params.add(CURRENT_SCREEN);
        }
        else if (key.matches(HAMBURGER_MENU)) {
            params.add(CURRENT_SCREEN);
        }
        else if (key.matches(HAM_MENU_ITEM_CLICK)) {
            params.add(ITEM_NAME);
        }
        else if (key.matches(TOP_BRANDS_VIEW_ALL_CLICK)) {
            // Events without real parameters still get a one-element list holding an empty string,
            // so size() is 1 rather than 0 for them.
            params.add("");
        }

        else if (key.matches(PRODUCT_VOL1_THRESHOLD_CLICK)) {
            params.add(PRODUCT_ID);
            params.add(LISTING_ID);
        }
        else if (key.matches(CHANGE_CART_QUANTITY_CLICK)) {
            params.add("");
        }

        else if (key.matches(APP_UPDATE_CLICK)) {
            params.add("");
        }

        else if (key.matches(APP_UPDATE_DISMISS)) {
            params.add("");
        }

        else if (key.matches(OOS_DIALOG_CLEAR)) {
            params.add("");
        }

        else if (key.matches(ITEMS_IN_CART_DIALOG_DISMISS)) {
            params.add("");
        }

        else if (key.matches(ITEMS_IN_CART_DIALOG_GO_CART)) {
            params.add("");
        }

        else if (key.matches(LANGUAGE_SELECTION_CLICK)) {
            params.add(LANGUAGE_NAME);
        }
        else if (key.matches(BRAND_SEARCH_CLICK)) {
            params.add("");
        }
        else if (key.matches(HOME_CAT_GRID_CLICK)) {
            params.add(CURRENT_GIRID_SIZE);
        }

        else if (key.matches(NAV_BAR_HOME_CLICK)) {
            params.add(CURRENT_SCREEN);
        }
        else if (key.matches(NAV_BAR_OFFER_CLICK)) {
            params.add(CURRENT_SCREEN);
        }
        else if (key.matches(NAV_ORDER_CLICK)) {
            params.add(CURRENT_SCREEN);
        }

        // The returned list belongs to the caller; this class keeps no reference to it.
        return params;
    }

}
