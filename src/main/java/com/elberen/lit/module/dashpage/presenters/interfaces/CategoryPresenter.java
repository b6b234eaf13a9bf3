/*
 * Declares what a category presenter offers: two init overloads, a load call, list and position
 * access over Category items, and handlers for category, cart and language events. It also has a
 * totals callback taking price and shipping, and a cancel hook.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartCat;
import com.elberen.lit.networkApi.EventBus.EventCategory;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.pojoModels.Category;

import java.util.ArrayList;

public interface CategoryPresenter {
    void init(Object view);

    void init(Object view, Context context, APIRequest apiRequest, Activity activity);

    void setAdapter();

    ArrayList<Category> getCategoryList();

    Category getCategory(int position);

    void onEvent(EventCategory eventCategory);

    void onEventLanguage(EventLanguage event);

    void onPopulateCategory();

    void asynchtaskCancel();

    void onPopulateCartLayout(double totalprice, double shiping);

    void onEvent(EventCartCat eventCartCat);

}
