/*
 * Wraps a Retrofit Response typed to a list of Offer items; the field starts null and each
 * setResponse call overwrites the earlier reference.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.Offer;

import java.util.ArrayList;

import retrofit2.Response;

public class EventSubOffer {

    private Response<ArrayList<Offer>> responseSubOffers;

    public Response<ArrayList<Offer>> getResponse() {
        return responseSubOffers;
    }

    public void setResponse(Response<ArrayList<Offer>> responseSubOffers) {
        this.responseSubOffers = responseSubOffers;
    }
}
