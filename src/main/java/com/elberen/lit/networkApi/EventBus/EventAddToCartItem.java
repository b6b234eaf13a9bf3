/*
 * Holds one Retrofit Response with an AddToCart body; the field is null until setResponse runs,
 * and each later call replaces it.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.AddToCart;

import retrofit2.Response;

public class EventAddToCartItem {
    private Response<AddToCart> addToCartResponse;

    public Response<AddToCart> getResponse() {
        return addToCartResponse;
    }

    public void setResponse(Response<AddToCart> addToCartResponse) {
        this.addToCartResponse = addToCartResponse;
    }
}
