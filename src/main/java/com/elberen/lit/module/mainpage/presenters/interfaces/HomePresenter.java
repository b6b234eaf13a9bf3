/*
 * Declares what a home-screen presenter offers: setup with a view object plus the context, request
 * helper and activity. It reacts to cart, category, offer, top-brand, offer-brand and language
 * events, fills the matching screen sections and the cart totals, and exposes the loaded
 * categories as a list or by position.
 */
package com.elberen.lit.module.mainpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCart;
import com.elberen.lit.networkApi.EventBus.EventHomeCategory;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOffer;
import com.elberen.lit.networkApi.EventBus.EventOfferBrands;
import com.elberen.lit.networkApi.EventBus.EventTopBrands;
import com.elberen.lit.pojoModels.Category;

import java.util.ArrayList;

public interface HomePresenter {
    void init(Object object);

    /**
     * Fuller overload that also hands over the context, the request helper and the activity the
     * presenter works with.
     */
    void init(Object object, Context context, APIRequest apiRequest, Activity activity);

    void setAdapter();

    void onPopulateCategory();

    void onPopulateCartLayout(double total, double shipping);

    void onPopulateOffer();

    void onEventLanguage(EventLanguage object);

    void onEvent(EventCart object);

    void onEvent(EventHomeCategory object);

    void onEvent(EventOffer object);

    void onEvent(EventTopBrands object);

    void onEvent(EventOfferBrands object);

    void populateTopBrands();

    void populateOfferBrands();

    ArrayList<Category> getCategoryList();

    Category getCategory(int position);

    void asynchtaskCancel();
}
