package com.elberen.lit.module.cartpage.views;

import com.elberen.lit.networkApi.EventBus.EventLanguage;

/**
 * Interface of View used in MVP of OrderConfirmation Fragment
 */

public interface OrderConfirmationView {

    /**
     * Sets up non-view state.
     */
    void initVars();

    /**
     * Binds the widgets.
     */
    void initViews();

    /**
     * Refreshes texts after a language change.
     */
    void onEventLanguage(EventLanguage event);

    //to remove and add new memberId and organization name in main screen when memberchange
    // and language change event happens
    void changeViews();
}
