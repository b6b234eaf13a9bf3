/*
 * Contract for a brands screen: it sets up views and variables, shows and hides a progress bar,
 * shows cart totals and a brand list, and receives language, cart-brand and brand events.
 */
package com.elberen.lit.module.mainpage.views;

import com.elberen.lit.networkApi.EventBus.EventBrands;
import com.elberen.lit.networkApi.EventBus.EventCartBrands;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.pojoModels.TopBrands;

import java.util.ArrayList;

public interface BrandView {
    void initViews();

    void initVars();

    void showProgressBar();

    void hideProgressBar();

    void onEventLanguage(EventLanguage event);

    void onEvent(EventCartBrands object);

    void onPopulateCartLayout(double total, double shipping);

    void setBrands(ArrayList<TopBrands> topBrandslist);

    void onEvent(EventBrands object);
}
