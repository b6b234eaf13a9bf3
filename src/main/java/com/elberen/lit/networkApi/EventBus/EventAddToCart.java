/*
 * Carries one Retrofit Response typed to an AddToCart body; setResponse stores the reference and
 * getResponse returns it unchanged, null until set.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.AddToCart;

import retrofit2.Response;

public class EventAddToCart {
    private Response<AddToCart> addToCartResponse;

    public Response<AddToCart> getResponse() {
        return addToCartResponse;
    }

    public void setResponse(Response<AddToCart> addToCartResponse) {
        this.addToCartResponse = addToCartResponse;
    }
}
