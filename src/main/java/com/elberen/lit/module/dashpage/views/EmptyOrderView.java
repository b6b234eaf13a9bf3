/*
 * Matches the empty-offer contract but is keyed on EventEmptyOrderCart and has no user id getter.
 */
package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.networkApi.EventBus.EventEmptyOrderCart;

public interface EmptyOrderView {

    void onEvent(EventEmptyOrderCart catchEvent);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void showProgressBar();

    void hideProgressBar();

}
