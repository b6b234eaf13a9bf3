/*
 * Screen contract PrivacyPresenterImpl drives: progress indicator, website fetch and fallback
 * policy loading.
 */
package com.elberen.lit.module.privacyotppage.views;

public interface PrivacyView {
    void initVars();
    void initViews();
    void showProgressBar();
    void hideProgressBar();
    void getWebsite();
    void loadPrivacyPolicy();
}
