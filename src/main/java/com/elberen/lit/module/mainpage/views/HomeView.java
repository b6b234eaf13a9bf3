/*
 * Contract for a home screen: it sets up variables, views, listeners and a category adapter, and
 * shows and hides a progress bar. It shows cart totals, top brands, offers and offer brands, and
 * receives cart, category, offer, brand and language events. It also shows snackbar messages,
 * hides views, handles a category tap by id and refreshes text for the locale.
 */
package com.elberen.lit.module.mainpage.views;

import com.elberen.lit.module.mainpage.adapter.HomeCategoryAdapter;
import com.elberen.lit.networkApi.EventBus.EventCart;
import com.elberen.lit.networkApi.EventBus.EventHomeCategory;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOffer;
import com.elberen.lit.networkApi.EventBus.EventOfferBrands;
import com.elberen.lit.networkApi.EventBus.EventTopBrands;
import com.elberen.lit.pojoModels.Offer;
import com.elberen.lit.pojoModels.OfferBrands;
import com.elberen.lit.pojoModels.TopBrands;

import java.util.ArrayList;

public interface HomeView {
    void initVars();

    void initViews();

    void setAdapter(HomeCategoryAdapter homeCategoryAdapter);

    void setListeners();

    void showProgressBar();

    void hideProgressBar();

    void onPopulateCartLayout(double total, double shipping);

    void onEvent(EventCart object);

    void onEvent(EventHomeCategory object);

    void onEvent(EventOffer object);

    void onEvent(EventTopBrands object);

    void onEvent(EventOfferBrands object);

    void setTopBrands(ArrayList<TopBrands> topBrandslist);

    void setOfferlist(ArrayList<Offer> offerlist);

    void onCategoryItemClick(String category_id);

    void showSnackbar(String msg);

    void hideViews();

    void onEventLanguage(EventLanguage object);

    void updateViewLocale();

    void setOfferBrands(ArrayList<OfferBrands> offerBrands);

    /**
     * Gives callers the current user's id as a string.
     */
    String userid();
}
