/*
 * Declares init overloads, with or without a Context, a cart details request, and an
 * EventEmptyOrderCart handler.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.content.Context;

import com.elberen.lit.networkApi.EventBus.EventEmptyOrderCart;

public interface EmptyOrderPresenter {
    void init(Context context, Object view);

    void init(Object view);

    void getCartDetails();

    void onEvent(EventEmptyOrderCart eventEmptyOrderCart);
}
