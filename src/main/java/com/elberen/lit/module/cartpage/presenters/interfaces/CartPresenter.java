package com.elberen.lit.module.cartpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.networkApi.EventBus.EventAddToCartItem;
import com.elberen.lit.networkApi.EventBus.EventCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventPlaceOrder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Interface of Presenter used in MVP of Cart Fragment
 */

public interface CartPresenter {

    /**
     * methods to initiates presenter methods
     */
    void init(Object view);

    //initialise enent bus
    void init(Object view, Context context,APIRequest apiRequestService,Activity activity);

    //to populate cartitems which are already added
    void onPopulateCart();

    //setting cartadapter to listview
    void setAdapter();

    //listen to other cart change events and repopulates the cartitems
    void onEvent(EventCart event);

    //listening to eventbus and calling adapter to set to listview
    void onEvent(EventAddToCart event);

    //listening to eventbus to set cartitem
    void onEvent(EventAddToCartItem event);

    //add item to the cart fragment from scanner
    void addtocart(JsonObject result,boolean remove);

    //add item to the cart fragment from scanner
    void addItem(JsonObject result);

    //listening to eventbus and notifyin the change occurred in order confirm screen
    void onEvent(EventPlaceOrder event);

    /**
     * Returns nothing, so the outcome of the order reaches the screen through the view callbacks
     * and the EventPlaceOrder handler rather than through this call.
     */
    void placeOrder(JsonObject jsonObject);

    //remove out of stock items
    void removeOOSItems(JsonArray oosarray);

    //to call main activity to navigate to scanner
    void navToCartScreen();

    //reload the fragment
    void reloadFragment();

    //to listen for language change
    void onEventLanguage(EventLanguage event);

    //to show custom message
    void showSnackbar(String message);

    //to cancel asynctask of cart presenter
    void asynchtaskCancel();

}
