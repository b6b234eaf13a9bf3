/*
 * Declares an offers presenter with the same shape as CategoryPresenter, using Offer items in
 * place of Category. It has list and position access, load and populate calls, sub-offer, cart and
 * language event handlers, a totals callback and a cancel hook.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartOffer;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventSubOffer;
import com.elberen.lit.pojoModels.Offer;

import java.util.ArrayList;

public interface OffersPresenter {
    void init(Object view);

    void init(Object view, Context context, APIRequest apiRequest, Activity activity);

    void setAdapter();

    Offer getOffer(int position);

    ArrayList<Offer> getOfferList();

    void onEvent(EventSubOffer eventSubOffer);

    void onPopulateOffers();

    void asynchtaskCancel();

    void onEventLanguage(EventLanguage eventLanguage);

    void onEvent(EventCartOffer eventCartOffer);

    void onPopulateCartLayout(double totalprice, double shiping);
}
