/*
 * Stores one Retrofit Response whose body type is a list of OfferBrands; getResponse returns the
 * reference setResponse last stored, and null before the first call.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.OfferBrands;

import java.util.ArrayList;

import retrofit2.Response;

public class EventSubCategoryOffer {

    private Response<ArrayList<OfferBrands>> responseOffers;

    public Response<ArrayList<OfferBrands>> getResponse() {
        return responseOffers;
    }

    public void setResponse(Response<ArrayList<OfferBrands>> responseOffers) {
        this.responseOffers = responseOffers;
    }
}
