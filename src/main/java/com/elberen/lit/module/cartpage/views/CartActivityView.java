package com.elberen.lit.module.cartpage.views;

import android.os.Bundle;

/**
 * Contract the cart activity implements so its presenter can switch fragments, show progress and
 * report errors.
 */
public interface CartActivityView {

    /**
     * Binds the layout widgets.
     */
    void initViews();

    /**
     * Sets up non-view state.
     */
    void initVars();

    /**
     * Swaps in the order confirmation fragment.
     */
    void navToOrderConfirmFragment();

    /**
     * Swaps in the cart fragment.
     */
    void navToCartFragment();

    /**
     * to navigate to not connected layout in cart fragment
     * replaces the network connection screen layout to root layout
     */
    void navToEmptyCartFragment();

    /**
     * to navigate back to dash activity
     */
    void navToBackScreen();

    /**
     * to visible chooseLanguage textview
     */
    void languageSelection();

    /**
     * to change nav bar icon in order confirmation fragment
     */
    void changeNavigationTitles();

    //to change language
    void reloadFragment();

    //to show progress bar
    void showProgressBar();

    //to hide progress bar
    void hideProgressBar();

    //to nav to main screen
    void navToMainScreen();

    //to show custom message
    void showSnackbar(String message);

    //to nav to scanner/cart activity
    void navToCartScreen();

    //to nav  to error 404 page
    void navToError404Fragment();

    //to check if cart response api status is success
    boolean succesfulFetch();

    //log custom exception
    void logCustomException(Integer status, String message);

    //nav to dash activity
    void navToDashScreen(Bundle bundle);
}
