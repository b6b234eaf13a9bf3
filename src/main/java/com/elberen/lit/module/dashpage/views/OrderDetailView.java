/*
 * Declares setup, progress, language and cart-total hooks, an EventInvoiceDetailsCart handler and
 * a user id getter; reloadAdapter takes no data.
 */
package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.networkApi.EventBus.EventInvoiceDetailsCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;

public interface OrderDetailView {

    void initViews();

    void initVars();

    void showProgressBar();

    void reloadAdapter();

    void hideProgressBar();

    void onEventLanguage(EventLanguage catchEvent);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void onEvent(EventInvoiceDetailsCart catchEvent);

    String userid();
}
