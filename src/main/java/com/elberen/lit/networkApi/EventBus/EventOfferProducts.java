/*
 * Wraps a Retrofit Response with a list of Product as its body type; the package-private field
 * starts null until setResponse assigns it.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.Product;

import java.util.ArrayList;

import retrofit2.Response;

public class EventOfferProducts {

    Response<ArrayList<Product>> response;

    public Response<ArrayList<Product>> getResponse() {
        return response;
    }

    public void setResponse(Response<ArrayList<Product>> response) {
        this.response = response;
    }
}
