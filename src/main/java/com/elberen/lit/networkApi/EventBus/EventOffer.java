/*
 * Stores one Retrofit Response whose body type is a list of Offer items; getResponse returns the
 * reference last set, or null before any call.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.Offer;

import java.util.ArrayList;

import retrofit2.Response;

public class EventOffer {

    private Response<ArrayList<Offer>> responseOffers;

    public Response<ArrayList<Offer>> getResponse() {
        return responseOffers;
    }

    public void setResponse(Response<ArrayList<Offer>> responseOffers) {
        this.responseOffers = responseOffers;
    }
}
