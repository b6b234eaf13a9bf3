/*
 * Declares callbacks for setup, progress and snackbar display, receiving a CategoryAdapter or a
 * Category list, item clicks, cart totals, empty-state display, three event handlers and a user id
 * getter.
 */
package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.module.dashpage.adapter.CategoryAdapter;
import com.elberen.lit.networkApi.EventBus.EventCartCat;
import com.elberen.lit.networkApi.EventBus.EventCategory;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.pojoModels.Category;

import java.util.ArrayList;

public interface CategoryView {

    void initViews();

    void initVars();

    void setListeners();

    void onEvent(EventCategory catchEvent);

    void showProgressBar();

    void setAdapter(CategoryAdapter categoryAdapter);

    void hideProgressBar();

    void showSnackbar(String message);

    void setCategoryList(ArrayList<Category> categoryList);

    /**
     * Both the id and the name arrive as String values.
     */
    void onCategoryItemClick(String categoryId, String categoryName);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void showEmpty();

    void onEvent(EventCartCat catchEvent);

    void onEventLanguage(EventLanguage catchEvent);

    void emptyPage();

    String userid();
}
