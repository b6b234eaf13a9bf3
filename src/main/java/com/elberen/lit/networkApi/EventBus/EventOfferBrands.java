/*
 * Carries one Retrofit Response typed to a list of OfferBrands; the field is null until
 * setResponse runs, and each later call replaces the stored reference.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.OfferBrands;

import java.util.ArrayList;

import retrofit2.Response;

public class EventOfferBrands {

    private Response<ArrayList<OfferBrands>> responseOffers;

    public Response<ArrayList<OfferBrands>> getResponse() {
        return responseOffers;
    }

    public void setResponse(Response<ArrayList<OfferBrands>> responseOffers) {
        this.responseOffers = responseOffers;
    }

}
