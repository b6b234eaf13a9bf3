/*
 * Declares a contract that exposes product, user and listing ids as String getters and receives
 * results back through productdetails and addtocarts, next to handlers for EventProductDetail,
 * EventAddToCart and EventLanguage.
 */
package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventProductDetail;
import com.elberen.lit.pojoModels.AddToCart;
import com.elberen.lit.pojoModels.ProductDetails;

public interface ProductDetailView {

    void initViews();

    void initVars();

    void setListeners();

    void showProgressBar();

    void hideProgressBar();

    void onEventLanguage(EventLanguage catchEvent);

    void onEvent(EventProductDetail catchEvent);

    void updateViewLocale();

    void onEvent(EventAddToCart catchEvent);

    void showSnackBar(String message);

    /**
     * Ids are read from the view through these getters rather than passed in as arguments.
     */
    String productid();

    String userid();

    String listingid();

    void productdetails(ProductDetails productDetails);

    void addtocarts(AddToCart addToCart);
}
