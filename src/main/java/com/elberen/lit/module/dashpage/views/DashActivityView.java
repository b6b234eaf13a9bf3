/*
 * Declares navigation and UI hooks: many navTo methods switch to a destination, several in two
 * forms, one without arguments and one taking an android Bundle, besides progress, snackbar, title
 * and language hooks, request cancellation, back-stack popping, reloading and custom exception
 * logging.
 */
package com.elberen.lit.module.dashpage.views;

import android.os.Bundle;

public interface DashActivityView {

    void initViews();

    void initVars();

    void navToDashScreen();

    void navToSubCategoryFragment();

    void navToProductFragment();

    void navToProductDetailFragment();

    void navToMyOrdersFragment();

    void navToInvoiceDetailFragment();

    void navToReturnPolicy();

    void navToCartScreen();

    void changeNavigationTitles();

    void languageSlection();

    void hideProgressBar();

    void showSnackbar(String s);

    void retrofitreqcancel();

    void navToMainScreen();

  void  navToBackScreen();

  void showProgressBar();

  void navToOrderStatusFragment();

  void navToMyProfileFragment();

  void navToOffersFragment();

  void navToEmptyProductFragment();
  void navToEmptyOrderFragment();

  void navToEmptyOffersFragment();

  /**
   * Six destinations have both a no-argument and a Bundle form: dash screen, sub-category,
   * product, product detail, invoice detail and order status; navToProductFragmentFromPn has only
   * the Bundle form.
   */
  void navToOrderStatusFragment(Bundle bundle);

  void navToCategoryFragment();

  void navToSubCategoryFragment(Bundle bundle);

  void navToProductFragment(Bundle bundle);

  void navToProductFragmentFromPn(Bundle bundle);

  void navToDashScreen(Bundle bundle);

  void navToError404Fragment();

  void navToBrandsFragment();
  void navToInvoiceDetailFragment(Bundle bundle);

  void reloadFragment();

  void navToMyOrdersFragmentFromNotification();

/**
 * The code is a boxed Integer, so unlike int it can carry null.
 */
void logCustomException(Integer code, String url);

  void navToProductDetailFragment(Bundle bundle);

  void popBackStack();
}
