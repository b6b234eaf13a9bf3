/*
 * Activity-level view contract covering setup, keyboard control for a given view and context,
 * server checks of phone number and code, snackbars, and navigation between screens or out of the
 * app.
 */
package com.elberen.lit.module.privacyotppage.views;

import android.content.Context;
import android.view.View;

public interface PrivacyOtpActivityView {
    void initViews();
    void initVars();
    void showSoftKeyboard(View v, Context c);
    void hideSoftKeyboard(View v, Context c);
    void checkphnumInserver(String phnum);
    void verifyotpInServer(String phnum,String otp);
    void showSnackbar(String snackbar_msg);
    void navToMainActivity();
    void navToPrivacyFragment();
    void navToOtpFragment();
    void navToBackScreen();
    void exitApp();
    void navToBlockActivity();

}
