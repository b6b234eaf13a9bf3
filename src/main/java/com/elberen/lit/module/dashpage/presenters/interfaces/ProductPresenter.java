/*
 * Declares a product list presenter whose setAdapter takes a String flag. It handles three product
 * result events (plain, offer and search offer) plus cart and language events, and has separate
 * populate calls for plain and brand products. currentVisibleItems receives a visible item count,
 * and list and position access, a totals callback and a cancel hook complete it.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartPLV;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOfferProducts;
import com.elberen.lit.networkApi.EventBus.EventProduct;
import com.elberen.lit.networkApi.EventBus.EventSearchOfferProducts;
import com.elberen.lit.pojoModels.Product;

import java.util.ArrayList;

public interface ProductPresenter {
    void init(Object view);

    void init(Object view, Context context, APIRequest apiRequest, Activity activity);

    void setAdapter(String flag);

    void onEvent(EventProduct msg);

    void onEvent(EventOfferProducts msg);

    void onEvent(EventSearchOfferProducts msg);

    void onEventLanguage(EventLanguage event);

    void currentVisibleItems(int visibleItemCount);

    void onPopulateProduct();

    void onPopulateProductBrands();

    Product getProduct(int position);

    ArrayList<Product> getProductList();

    void asynchtaskCancel();

    void onPopulateCartLayout(double totalprice, double shiping);

    void onEvent(EventCartPLV eventCart);

}
