/*
 * Turns one view's click into a Firebase Analytics event. The tracker is built with the clicked
 * view. Each public setter stores the values an event needs, then calls getValues at once, which
 * finds the event name for the view through ClickEventKeys, writes the matching parameters into a
 * Bundle and logs it. So each setter call logs one event, and the caller must pick the setter
 * whose fields that view's event reads.
 */
package com.elberen.lit.utility;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elberen.lit.app.App;
import com.elberen.lit.pojoModels.ProductDetails;

import java.util.ArrayList;

import static com.elberen.lit.utility.ClickEventKeys.*;

public class ClickEventTracker {


    /**
     * Set once by the constructor and read by every getValues call to find the event name, so one
     * tracker logs only events for that view.
     */
    View view;

    private ArrayList<String> params = new ArrayList<>();
    private String key = "";

    private ProductDetails productDetails = new ProductDetails();
    private ClickEventKeys clickKeys = new ClickEventKeys();

    /**
     * Each event parameter reads one of these fields; any field no setter has filled is logged as
     * its default, an empty string or zero.
     */
    private String cartGrandTotal = "";
    private int purchaseQuantity = 0;
    private String quantity = "";
    private String productName = "";
    private String currentScreen = "";
    private String previousScreen = "";
    private String navItemName="";
    private String offerId="";
    private String productId="";
    private String listingId="";

    /**
     * Created once per tracker and never cleared, so if two setters are called on the same tracker
     * the second event also carries the first one's entries.
     */
    private Bundle bundle = new Bundle();


    public ClickEventTracker(View view) {
        this.view = view;
    }

    /**
     * The key comes from the view, then an equals chain picks which fields go into the bundle. If
     * setProductDetailsValues passed a null ProductDetails, no parameters are added, yet the event
     * below still logs because the key is non-empty.
     */
    private void getValues() {
        key = clickKeys.getKey(view);
        params = clickKeys.getParams(key);
        if (!key.matches("") && params != null && productDetails != null) {
            if (key.equals(ADD_TO_CART_PARAM)) {
                // String.valueOf turns a null name into the text "null", while the category,
                // subcategory and brand values below go in as they are, null included.
                bundle .putString( PRODUCT_NAME, String.valueOf(productDetails.getName()));
                // The int quantity is stored as text; for example, 3 becomes "3".
                bundle.putString( PRODUCT_QUANTITY, String.valueOf(purchaseQuantity));
                bundle.putString( CATEGORY_NAME, productDetails.getCategoryName());
                bundle.putString(SUB_CATEGORY_NAME, productDetails.getSubCategoryName());
                bundle .putString( BRAND_NAME, productDetails.getBrandName());
                bundle .putString( LISTING_ID, listingId);
            } else if (key.equals(PLACE_ORDER_PARAM)) {
                bundle .putString( TOTAL_CART_VALUE, cartGrandTotal);
            } else if (key.equals(REMOVE_FROM_CART)) {
                bundle .putString( PRODUCT_NAME, productName);
                bundle .putString( PRODUCT_QUANTITY, String.valueOf(quantity));
            } else if (key.equals(CONTINUE_SHOPPING)) {
                bundle .putString(CURRENT_SCREEN, currentScreen);
            } else if (key.equals(GO_TO_CART)) {
                bundle .putString(CURRENT_SCREEN, currentScreen);
            } else if (key.equals(CART_ICON_CLICK)) {
                bundle .putString(CURRENT_SCREEN, currentScreen);
            } else if (key.equals(HAMBURGER_MENU)) {
                // Reads previousScreen, filled by setPreviousScreenValues, though the parameter
                // name is current_screen.
                bundle .putString( CURRENT_SCREEN, previousScreen);
            } else if (key.equals(HAM_MENU_ITEM_CLICK)) {
                bundle .putString( ITEM_NAME, navItemName);
            } else if (key.equals(TOP_BRANDS_VIEW_ALL_CLICK)) {
                // Events with nothing to report store their own name with an empty value, so their
                // bundle is not empty.
                bundle.putString( TOP_BRANDS_VIEW_ALL_CLICK, "");
            }

            else if (key.equals(PRODUCT_VOL1_THRESHOLD_CLICK)) {
                bundle.putString( PRODUCT_ID, productId);
                bundle.putString( LISTING_ID, listingId);
            }
            else if (key.equals(PRODUCT_VOL2_THRESHOLD_CLICK)) {
                bundle.putString( PRODUCT_ID, productId);
                bundle.putString( LISTING_ID, listingId);
            }
            else if (key.equals(CHANGE_CART_QUANTITY_CLICK)) {
                bundle.putString( CHANGE_CART_QUANTITY_CLICK, "");
            }

            else if (key.equals(APP_UPDATE_CLICK)) {
                bundle.putString( APP_UPDATE_CLICK, "");
            }
            else if (key.equals(APP_UPDATE_DISMISS)) {
                bundle.putString( APP_UPDATE_DISMISS, "");
            }

            else if (key.equals(OOS_DIALOG_CLEAR)) {
                bundle.putString( OOS_DIALOG_CLEAR, "");
            }
            else if (key.equals(OOS_DIALOG_DISMISS)) {
                bundle.putString( OOS_DIALOG_DISMISS, "");
            }

            else if (key.equals(ITEMS_IN_CART_DIALOG_DISMISS)) {
                bundle.putString(ITEMS_IN_CART_DIALOG_DISMISS, "");
            }
            else if (key.equals(ITEMS_IN_CART_DIALOG_GO_CART)) {
                bundle.putString(ITEMS_IN_CART_DIALOG_GO_CART, "");
            }

            else if (key.equals(LANGUAGE_SELECTION_CLICK)) {
                // Language and grid-size events both read navItemName, so setNavItemName supplies
                // those values as well as the menu row name.
                bundle.putString( LANGUAGE_NAME, navItemName);
            }

            else if (key.equals(BRAND_SEARCH_CLICK)) {
                bundle.putString( BRAND_SEARCH_CLICK, "");
            }

            else if (key.equals(HOME_CAT_GRID_CLICK)) {
                bundle.putString( CURRENT_GIRID_SIZE, navItemName);
            }

            else if (key.equals(NAV_BAR_HOME_CLICK)) {
                bundle .putString(CURRENT_SCREEN, currentScreen);
            }

            else if (key.equals(NAV_BAR_OFFER_CLICK)) {
                bundle .putString(CURRENT_SCREEN, currentScreen);
            }
            else if (key.equals(NAV_ORDER_CLICK)) {
                bundle .putString(CURRENT_SCREEN, currentScreen);
            }

        }

        // A view with no mapped key gives an empty key, and no event is posted for it.
        if (!key.matches("")) {
            Log.d("ClickTracker", "postToAnalytics: Posted" + bundle);
            postToAnalytics();
        }

    }

    private void postToAnalytics() {
        // The event name is the key string, and the parameters are the shared bundle as filled so
        // far.
        App.getFirebaseAnalytics().logEvent(key, bundle);
    }



    public void setProductDetailsValues(ProductDetails productDetails, int purchaseQuantity, String listingId) {
        this.productDetails = productDetails;
        this.purchaseQuantity = purchaseQuantity;
        this.listingId=listingId;
        getValues();
    }

    public void setCartTotalPriceValues(String cartGrandTotal) {
        this.cartGrandTotal = cartGrandTotal;
        getValues();
    }

    public void setRemoveFromCartValues(String productName, String quantity) {
        this.productName = productName;
        this.quantity = quantity;
        getValues();
    }

    /**
     * Example: a tracker built on the btm_home view and given "home" here logs navbar_home_click
     * with current_screen set to "home".
     */
    public void setScreenValues(String currentScreen) {
        this.currentScreen = currentScreen;
        getValues();
    }

    public void setPreviousScreenValues(String previousScreen) {
        this.previousScreen = previousScreen;
        getValues();
    }

    public void setNavItemName(String navItemName) {
        this.navItemName = navItemName;
        getValues();
    }



    public void setProductIdAndListingValues(String productId, String listingId) {
        this.productId = productId;
        this.listingId = listingId;
        getValues();
    }
}
