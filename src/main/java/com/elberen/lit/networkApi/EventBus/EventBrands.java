/*
 * Stores one Retrofit Response whose body type is a list of TopBrands; getResponse hands back the
 * same reference last passed to setResponse, or null before any call.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.TopBrands;

import java.util.ArrayList;

import retrofit2.Response;

public class EventBrands {
    private Response<ArrayList<TopBrands>> responseTopBrands;

    public Response<ArrayList<TopBrands>> getResponse() {
        return responseTopBrands;
    }

    public void setResponse(Response<ArrayList<TopBrands>> responseTopBrands) {
        this.responseTopBrands = responseTopBrands;
    }
}
