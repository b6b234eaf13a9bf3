/*
 * Screen contract for setup, progress display and logging an exception with an integer code and
 * message.
 */
package com.elberen.lit.module.pending_activation_request_page.views;

public interface PendingActivationActivityView {

    void initVars();
    void initViews();
    void hideProgressBar();
    void showProgressBar();
    void logCustomException(Integer error_valu, String message);
}
