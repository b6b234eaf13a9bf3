/*
 * Contract between the pending-activation screen and its presenter. The screen binds itself and
 * its dependencies, hands over a JSON body to submit, can cancel pending work and forwards the
 * success event.
 */
package com.elberen.lit.module.pending_activation_request_page.presenter.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.ActivationSuccess;
import com.google.gson.JsonObject;

public interface ActivationPresenter {
    void init(Object view);
    void init(Object view, Context context, APIRequest apiRequest, Activity activity);
    void apiCall(JsonObject jsonObject);
    void asyncTaskCancel();
    void hideProgressBar();
    void showProgressBar();
    void onEvent(ActivationSuccess activationSuccess);
}
