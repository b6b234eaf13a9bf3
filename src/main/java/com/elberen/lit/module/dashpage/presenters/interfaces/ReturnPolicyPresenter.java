/*
 * Declares a return policy presenter: init overloads, callApi, a cancel hook, an
 * EventCartReturnPolicy handler and a totals callback taking price and shipping.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartReturnPolicy;

public interface ReturnPolicyPresenter {
    void init(Object view);

    void init(Object view, Context context, APIRequest apiRequest, Activity activity);

    void callApi();

    void asynchtaskCancel();

    void onEvent(EventCartReturnPolicy eventCartReturnPolicy);

    void onPopulateCartLayout(double totalPrice, double shiping);

}
