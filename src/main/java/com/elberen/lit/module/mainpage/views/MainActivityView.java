/*
 * Contract for the main screen: drawer toggling, moves to the home, error, cart, main and dash
 * screens (the last with a bundle), title and language changes, snackbar messages, crash logging
 * with a code and text, and a progress bar.
 */
package com.elberen.lit.module.mainpage.views;

import android.os.Bundle;

public interface MainActivityView {
    void initVars();

    void initViews();

    void drawerToggle();

    void navToHomeFragment();

    void changeNavigationTitles();

    void languageSelection();

    void navToCartScreen();

    void showSnackBar(String status);

    void logCustomException(Integer code, String s);

    void navToError404Fragment();

    void showProgressBar();

    void hideProgressBar();

    void navToMainScreen();

    void navToDashScreen(Bundle bundle);
}
