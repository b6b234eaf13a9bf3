/*
 * Holds a Retrofit Response whose body type is a list of Product; the field is null until
 * setResponse runs, and each call replaces it.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.Product;

import java.util.ArrayList;

import retrofit2.Response;

public class EventSearchOfferProducts {
    Response<ArrayList<Product>> response;

    public Response<ArrayList<Product>> getResponse() {
        return response;
    }

    public void setResponse(Response<ArrayList<Product>> response) {
        this.response = response;
    }
}
