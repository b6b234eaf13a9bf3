package com.elberen.lit.module.cartpage.views;

import com.elberen.lit.module.cartpage.adapter.CartAdapter;
import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.networkApi.EventBus.EventAddToCartItem;
import com.elberen.lit.networkApi.EventBus.EventCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventPlaceOrder;
import com.elberen.lit.pojoModels.AddToCart;
import com.elberen.lit.pojoModels.OutOfStock;
import com.elberen.lit.pojoModels.PlaceOrder;

import java.util.ArrayList;

/**
 * Interface of View used in MVP of Cart Fragment
 */

public interface CartView {

    /**
     * Binds the cart fragment widgets.
     */
    void initViews();

    /**
     * Sets up the fragment's non-view state.
     */
    void initVars();

    //to add items when the addtocart screen repopulate a cart item to cart fragment
    void addItem(AddToCart addToCart);

    //to add items when the addtocart screen repopulate cart items to cart fragment
    void addtocarts(AddToCart addToCart);

    //to set adapter to cartlistview
    void setAdapter(CartAdapter itemadapter);

    //to enable proceed button
    void enablePlaceOrder();

    //to disable proceed button
    void disablePlaceOrder();

    //to show empty frame
    void emptyPage();

    //to show fetched grand total for cartitems
    void grandTotal(String grand);

    //to get user id
    String userid();

    //to get fullcart data
    String cartid();

    //place order request after processing
    void placeOrder(PlaceOrder order);

    //to get the snackbar UI
    void showSnackbar(String msg);

    //to show add more items layout UI
    void showEmpty();

    //to nav to scanner/cart activity
    void navToCartScreen();

    //to nav to scanner/cart activity reloading the same page
    void reloadFragment();

    //to show progress bar
    void showProgressBar();

    //to hide progress bar
    void hideProgressBar();

    //to nav to empty cart fragment
    void navToEmptyCartFragment();

    // to remove and add new memberId and organization name in main screen when memberchange
    // and language change event happens
    void changeViews();

    //to store out of stock items which fetched from cartResponse api call
    void setOOSList(ArrayList<OutOfStock> list);

    /**
     * The following handlers are the bus callbacks for cart changes. Their work is passed on to
     * the CartPresenter methods with the same signatures.
     */
    void onEvent(EventCart event);

    /**
     * Reacts to a full add-to-cart result.
     */
    void onEvent(EventAddToCart event);

    /**
     * Reacts to a single item being added.
     */
    void onEvent(EventAddToCartItem event);

    /**
     * Reacts to the outcome of placing an order.
     */
    void onEvent(EventPlaceOrder event);

    /**
     * Refreshes texts after the language changes.
     */
    void onEventLanguage(EventLanguage event);


}
