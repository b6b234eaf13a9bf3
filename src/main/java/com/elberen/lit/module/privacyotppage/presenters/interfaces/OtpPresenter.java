/*
 * Contract for a presenter that sends and verifies a one-time code for a phone number and passes
 * progress, keyboard, snackbar and server calls on to its view.
 */
package com.elberen.lit.module.privacyotppage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

public interface OtpPresenter {

    void init(Object view);

    void init(Object view, Context context, Activity activity);

    void generateOtp(String phoneNum);

    void sendOtp(String phoneNumber);

    void verifyOtp(String phoneNum, String otp);

    void hideProgressBar();

    void showProgressBar();

    void hideSoftKeyboard();

    /**
     * In OtpPresenterImpl, 0 sends the code and any other value verifies it.
     */
    void checkInternet(int flag);

    void showSoftKeyboard();

    void checkphnumInserver(String phoneNumber);

    void verifyotpInServer(String phoneNumber, String otp);

    void asynchtaskCancel();

    void showSnackbar(String msg);
}
