/*
 * Declares a presenter that handles two order lists, current and past, each with its own event
 * handler and populate call behind a single setAdapter entry point. Cart and language events, a
 * totals callback taking price and shipping, the init overloads and a cancel hook complete it.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartMyOrders;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventMyOrders;
import com.elberen.lit.networkApi.EventBus.EventPastOrders;

public interface MyOrdersPresenter {
    void init(Object view);

    void init(Object view, Context context, APIRequest apiRequest, Activity activity);

    void setAdapter();

    void onEventLanguage(EventLanguage event);

    void onEvent(EventMyOrders eventMyOrders);

    void onEvent(EventPastOrders eventPastOrders);

    void onPopulateCartLayout(double totalprice, double shiping);

    void onPopulateMyOrders();

    void onPopulatePastOrders();

    void asynchtaskCancel();

    void onEvent(EventCartMyOrders eventCartMyOrders);
}
