/*
 * Declares a profile presenter contract: init overloads, setValues, prepareDetails returning a
 * MyProfile, handlers for cart and language events, and a totals callback taking price and
 * shipping. Unlike most of the other presenter interfaces here, it has no cancel hook.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartMyProfile;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.pojoModels.MyProfile;

public interface MyProfilePresenter {
    void init(Object view);

    void init(Object view, Context context, APIRequest apiRequest, Activity activity);

    void setValues();

    MyProfile prepareDetails();

    void onEvent(EventCartMyProfile eventCartMyProfile);

    void onEventLanguage(EventLanguage event);

    void onPopulateCartLayout(double totalPrice, double shiping);
}
