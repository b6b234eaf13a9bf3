/*
 * Mirrors EmptyOfferPresenter method for method, except for its event type and its richer init,
 * which takes only a view and a Context.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.content.Context;

import com.elberen.lit.networkApi.EventBus.EventEmptyProductCart;

public interface EmptyProductPresenter {
    void init(Object view);

    void init(Object view, Context context);

    void loadCartAmountAvailable();

    void asynchtaskCancel();

    void onEvent(EventEmptyProductCart eventEmptyProductCart);

    void onPopulateCartLayout(double totalPrice, double shiping);
}
