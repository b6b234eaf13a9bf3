/*
 * Declares a product detail presenter: init overloads, productdetails, onPopulateProductDetail,
 * and addtocart, which takes its request body as a Gson JsonObject. It also has handlers for
 * product detail, add-to-cart and language events, and a cancel hook, but no cart totals callback.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventProductDetail;
import com.google.gson.JsonObject;

public interface ProductDetailPresenter {
    void init(Object view);

    void init(Object view, Context context, APIRequest apiRequest, Activity activity);

    void onPopulateProductDetail();

    void onEvent(EventProductDetail productDetail);

    void productdetails();

    void addtocart(JsonObject requestBody);

    void onEvent(EventAddToCart eventAddToCart);

    void asynchtaskCancel();

    void onEventLanguage(EventLanguage eventLanguage);
}
