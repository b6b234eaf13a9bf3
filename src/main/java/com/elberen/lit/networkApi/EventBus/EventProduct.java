/*
 * Stores a Retrofit Response typed to a list of Product; getResponse returns the reference last
 * passed to setResponse, or null beforehand.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.Product;

import java.util.ArrayList;

import retrofit2.Response;

public class EventProduct {

    Response<ArrayList<Product>> response;

    public Response<ArrayList<Product>> getResponse() {
        return response;
    }

    public void setResponse(Response<ArrayList<Product>> response) {
        this.response = response;
    }
}
