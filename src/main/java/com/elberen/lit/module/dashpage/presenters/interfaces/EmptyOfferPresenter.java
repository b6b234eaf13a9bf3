/*
 * Declares a presenter contract with two init overloads, a call to load the available cart amount,
 * a cancel hook, an EventEmptyOfferCart handler and a totals callback taking price and shipping.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventEmptyOfferCart;

public interface EmptyOfferPresenter {
    void init(Object view);

    void init(Object view, Context context, APIRequest apiRequest, Activity activity);

    void loadCartAmountAvailable();

    void asynchtaskCancel();

    void onEvent(EventEmptyOfferCart eventEmptyOfferCart);

    void onPopulateCartLayout(double totalPrice, double shiping);
}
