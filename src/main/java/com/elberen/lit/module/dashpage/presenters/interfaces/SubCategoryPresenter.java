/*
 * Declares a contract with two init overloads that take the view only as an Object, a cancel hook,
 * accessors for one SubCategory or the whole list, four onEvent overloads keyed on event class
 * plus a separately named language handler, and populate and setAdapter methods taking price
 * figures or an offer id string.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventBrandSubCategory;
import com.elberen.lit.networkApi.EventBus.EventCartSub;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventSubCategory;
import com.elberen.lit.networkApi.EventBus.EventSubCategoryOffer;
import com.elberen.lit.pojoModels.SubCategory;

import java.util.ArrayList;

public interface SubCategoryPresenter {

    void init(Object subCategoryView);

    /**
     * The longer overload also receives a Context, an APIRequest and an Activity, which the
     * one-argument form does not supply.
     */
    void init(Object subCategoryView, Context appContext, APIRequest apiRequest, Activity activity);

    void asynchtaskCancel();

    SubCategory getSubCategory(int position);
    void onEvent(EventSubCategory postEvent);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void onPopulateSubCategory();

    void onEvent(EventSubCategoryOffer catchEvent);

    void onEvent(EventCartSub postEvent);

    void onEventLanguage(EventLanguage postEvent);

    void onPopulateBrandSubCategory();

    void onEvent(EventBrandSubCategory catchEvent);

    void setAdapter(String offerid);

    ArrayList<SubCategory> getSubCategoryList();
}
