/*
 * Same shape as OrderDetailPresenter, with EventOrderStatusCart as the cart event in place of
 * EventInvoiceDetailsCart.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOrderStatusCart;

public interface OrderStatusPresenter {
    void init(Object view);

    void init(Object view, Context context, APIRequest apiRequest, Activity activity);

    void setAdapter();

    void onEventLanguage(EventLanguage eventLanguage);

    void onEvent(EventOrderStatusCart eventOrderStatusCart);

    void asynchtaskCancel();

    void onPopulateCartLayout(double totalprice, double shiping);
}
