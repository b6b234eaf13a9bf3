/*
 * Declares a contract that takes three OfferAdapter instances through separate setters and
 * otherwise offers event handlers, progress, empty-state, item-count, cart-total, navigation and
 * back-stack hooks.
 */
package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.module.dashpage.adapter.OfferAdapter;
import com.elberen.lit.networkApi.EventBus.EventCartOffer;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventSubOffer;

public interface OffersView {

    void initViews();

    void initVars();

    void onEvent(EventSubOffer catchEvent);

    void showProgressBar();

    /**
     * The three setters share the parameter name todayOfferAdapter; the method name alone decides
     * where an adapter goes.
     */
    void setLimitedOfferAdapter(OfferAdapter todayOfferAdapter);

    void setTodayOfferAdapter(OfferAdapter todayOfferAdapter);

    void setOtherOfferAdapter(OfferAdapter todayOfferAdapter);

    void hideProgressBar();

    void updateFireBaseEvent();

    void onOffersItemClick(String offerid);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void showEmpty();

    void onEvent(EventCartOffer catchEvent);

    void navToEmptyOffersFragment();

    void onEventLanguage(EventLanguage catchEvent);

    void emptyPage();

    void offerItemCount(int positionOffers);

    String userid();

    void popBackStack();

}
