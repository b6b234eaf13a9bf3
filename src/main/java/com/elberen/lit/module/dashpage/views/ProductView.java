package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.module.dashpage.adapter.ProductAdapter;
import com.elberen.lit.networkApi.EventBus.EventCartPLV;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOfferProducts;
import com.elberen.lit.networkApi.EventBus.EventProduct;
import com.elberen.lit.networkApi.EventBus.EventSearchOfferProducts;
import com.elberen.lit.pojoModels.Product;

import java.util.ArrayList;

/**
 * Declares a contract with getters for a sub-category id, a sub-offer id and a search string, and
 * handlers for product, offer, search and cart events plus language. Results arrive as a
 * ProductAdapter or a Product list. Click, single-product, empty-state and back-stack hooks
 * complete it.
 */
public interface ProductView {

    void initViews();

    void initVars();

    void setListeners();

    void onEvent(EventOfferProducts catchEvent);

    void setCategoryName(String categoryName);

    void showProgressBar();

    void hideProgressBar();

    void emptyPage();

    void showSnackbar(String message);

    /**
     * Takes a product id with category and sub-category names, whereas onProductItemClick takes a
     * product id, a listing id and a product name.
     */
    void singleProduct(String productid, String categoriesName, String subCategoryName);

    void setAdapter(ProductAdapter productAdapter);

    void setSubCategory(String subCategoryName);

    /**
     * Receives a plain int position; which list it refers to is left to the implementation.
     */
    void productVisiblePosition(int pposition);

    void onProductItemClick(String productid, String listingId, String productName);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void onEvent(EventCartPLV catchEvent);

    void navToEmptyProductFragment();

    void showEmpty();

    String subcategoryid();
    void  productList(ArrayList<Product> productList);

    void onEvent(EventProduct catchEvent);

    String userid();

    String subofferid();

    void popBackStack();

    void onEventLanguage(EventLanguage catchEvent);

    void onEvent(EventSearchOfferProducts catchEvent);

    String searchOfferString();
}
