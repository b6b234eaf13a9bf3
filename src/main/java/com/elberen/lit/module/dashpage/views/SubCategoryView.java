/*
 * Declares a contract with three setAdapter overloads, taking a BrandSubCategoryAdapter, a
 * SubCategoryAdapter or a raw list of OfferBrands. Alongside these are four onEvent overloads plus
 * a language handler, category and user id getters, and two item-navigation callbacks.
 */
package com.elberen.lit.module.dashpage.views;

import android.view.View;

import com.elberen.lit.module.dashpage.adapter.BrandSubCategoryAdapter;
import com.elberen.lit.module.dashpage.adapter.SubCategoryAdapter;
import com.elberen.lit.networkApi.EventBus.EventBrandSubCategory;
import com.elberen.lit.networkApi.EventBus.EventCartSub;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventSubCategory;
import com.elberen.lit.networkApi.EventBus.EventSubCategoryOffer;
import com.elberen.lit.pojoModels.OfferBrands;
import com.elberen.lit.pojoModels.SubCategory;

import java.util.ArrayList;

public interface SubCategoryView {

    void initViews();

    void initVars();

    void setListeners();

    void onEvent(EventSubCategory catchEvent);

    void showProgressBar();

    /**
     * Which setAdapter overload runs is fixed at compile time by the static type of the argument.
     */
    void setAdapter(BrandSubCategoryAdapter adapter);

    void hideProgressBar();

    void showSnackbar(String message);

    void subCategoryList(ArrayList<SubCategory> subCategoryList);

    void onSubCategoryItemClick(String subCategoryId, String subCategoryName);

    void setCategoryName(String name);

    void setAdapter(SubCategoryAdapter subCategoryAdapter);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void showEmpty();

    void onEvent(EventCartSub catchEvent);

    void onEventLanguage(EventLanguage catchEvent);

    void emptyPage();

    void onEvent(EventSubCategoryOffer catchEvent);

    void setAdapter(ArrayList<OfferBrands> brands);

    /**
     * Returns a String id, matching the string ids passed to onSubCategoryItemClick.
     */
    String categoryid();

    String userid();

    void onEvent(EventBrandSubCategory catchEvent);


    /**
     * Receives both the clicked View and its sub-category's id, unlike the id-and-name click
     * callback above.
     */
    void navToProductFragment(View view, int subCategoryId);

    void popBackStack();
}
