/*
 * Declares setup, progress, snackbar, cart-total and language hooks, an EventCartMyProfile handler
 * and a user id getter; none of these signatures carries profile data.
 */
package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.networkApi.EventBus.EventCartMyProfile;
import com.elberen.lit.networkApi.EventBus.EventLanguage;

public interface MyProfileView {

    void initViews();

    void initVars();

    void showProgressBar();

    void hideProgressBar();

    void showSnackbar(String message);

    void onEvent(EventCartMyProfile catchEvent);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void onEventLanguage(EventLanguage catchEvent);

    String userid();
}
