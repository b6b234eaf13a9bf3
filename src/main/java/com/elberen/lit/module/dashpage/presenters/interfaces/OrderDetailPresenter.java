/*
 * Declares an order detail presenter with init overloads, setAdapter, a language event handler, an
 * EventInvoiceDetailsCart handler, a cancel hook and a totals callback taking price and shipping.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventInvoiceDetailsCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;

public interface OrderDetailPresenter {
    void init(Object view);

    void init(Object view, Context context, APIRequest apiRequest, Activity activity);

    void setAdapter();

    void onEventLanguage(EventLanguage eventLanguage);

    void onEvent(EventInvoiceDetailsCart eventInvoiceDetailsCart);

    void asynchtaskCancel();

    void onPopulateCartLayout(double totalprice, double shiping);
}
