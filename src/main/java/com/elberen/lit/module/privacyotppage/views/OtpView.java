/*
 * Screen contract the OTP presenter drives: progress and keyboard control, snackbar messages,
 * server calls that check a phone number and verify a code, plus setup and navigation hooks.
 */
package com.elberen.lit.module.privacyotppage.views;

import android.widget.EditText;

public interface OtpView {
    void initViews();
    void initVars();
    void navToGenerateOtp();
    void setPinLIsteners();
    void showProgressBar();
    void hideProgressBar();
    void hideSoftKeyboard();
    void showSoftKeyboard();
    void showSoftKeyboardOTP(EditText v);
    void hideSoftKeyboardOTP(EditText v);
    void checkphnumInserver(String phnum);
    void verifyotpInServer(String phnum, String otp);
    void clearVerifyOtpPage();
    void verifyOtp(String phnum,String otp);
    void showSnackbar(String msg);
}
