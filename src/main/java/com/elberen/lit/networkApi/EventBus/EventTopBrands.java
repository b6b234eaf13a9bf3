/*
 * Holds one Retrofit Response with a list of TopBrands as its body type; the getter returns the
 * same reference the setter last stored, or null if never set.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.TopBrands;

import java.util.ArrayList;

import retrofit2.Response;

public class EventTopBrands {

    private Response<ArrayList<TopBrands>> responseTopBrands;

    public Response<ArrayList<TopBrands>> getResponse() {
        return responseTopBrands;
    }

    public void setResponse(Response<ArrayList<TopBrands>> responseTopBrands) {
        this.responseTopBrands = responseTopBrands;
    }
}
