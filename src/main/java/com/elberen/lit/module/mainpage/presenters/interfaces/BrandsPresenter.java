/*
 * Declares what a brands-screen presenter offers: two init overloads, handlers for language,
 * cart-brand and brand events, filling the brand list and the cart layout, building the adapter,
 * and cancelling pending async work.
 */
package com.elberen.lit.module.mainpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventBrands;
import com.elberen.lit.networkApi.EventBus.EventCartBrands;
import com.elberen.lit.networkApi.EventBus.EventLanguage;

public interface BrandsPresenter {

    void init(Object object);

    void init(Object object, Context context, APIRequest apiRequest, Activity activity);

    /**
     * Receives the cart total and shipping charge to show in the cart layout.
     */
    void onPopulateCartLayout(double total, double shipping);

    void onEventLanguage(EventLanguage object);

    /**
     * Overloaded with the next method, so the type of the event argument decides which handler
     * runs.
     */
    void onEvent(EventCartBrands object);

    void onEvent(EventBrands object);

    void onPopulateBrands();

    void setAdapter();

    void asyncTaskCancel();
}
