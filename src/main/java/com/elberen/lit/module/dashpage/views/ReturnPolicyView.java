/*
 * Declares setup, progress, language and cart-total hooks and an EventCartReturnPolicy handler; no
 * method carries policy content or a user id.
 */
package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.networkApi.EventBus.EventCartReturnPolicy;
import com.elberen.lit.networkApi.EventBus.EventLanguage;

public interface ReturnPolicyView {

    void initViews();

    void initVars();

    void showProgressBar();

    void hideProgressBar();

    void onEventLanguage(EventLanguage catchEvent);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void onEvent(EventCartReturnPolicy catchEvent);

}
