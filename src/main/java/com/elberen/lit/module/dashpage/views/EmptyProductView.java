/*
 * Declares a handler for EventEmptyProductCart, cart totals as price and shipping doubles,
 * progress show and hide, and a user id getter.
 */
package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.networkApi.EventBus.EventEmptyProductCart;

public interface EmptyProductView {

    void onEvent(EventEmptyProductCart catchEvent);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void showProgressBar();

    void hideProgressBar();

    String userid();
}
