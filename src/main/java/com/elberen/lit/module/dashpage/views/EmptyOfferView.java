/*
 * Declares a handler for EventEmptyOfferCart, cart totals as two doubles, progress show and hide,
 * and a user id getter.
 */
package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.networkApi.EventBus.EventEmptyOfferCart;

public interface EmptyOfferView {

    void onEvent(EventEmptyOfferCart catchEvent);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void showProgressBar();

    void hideProgressBar();

    String userid();

}
