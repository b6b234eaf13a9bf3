/*
 * Declares setup, language, cart-total and progress hooks, an EventOrderStatusCart handler and a
 * user id getter; reloadAdapter takes no data.
 */
package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOrderStatusCart;

public interface OrderStatusView {

    void initViews();

    void initVars();

    void onEventLanguage(EventLanguage catchEvent);

    void reloadAdapter();

    void onPopulateCartLayout(double totalPrice, double shipping);

    void showProgressBar();

    void onEvent(EventOrderStatusCart catchEvent);

    void hideProgressBar();

    String userid();
}
