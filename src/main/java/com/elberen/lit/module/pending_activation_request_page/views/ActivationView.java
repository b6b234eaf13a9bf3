/*
 * Callbacks the activation presenter uses to toggle the progress indicator and show the server's
 * reply after a submission succeeds.
 */
package com.elberen.lit.module.pending_activation_request_page.views;

import com.elberen.lit.networkApi.EventBus.ActivationSuccess;

public interface ActivationView {
    void initVars();
    void initViews();
    void hideProgressBar();
    void showProgressBar();
    void onEvent(ActivationSuccess activationSuccess);
    void successActivationMessage(String responseString);
}
