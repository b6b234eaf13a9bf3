package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.PlaceOrder;

import retrofit2.Response;

/**
 * Holds a Response<PlaceOrder>; getResponse returns null until setResponse has been called.
 */
public class EventPlaceOrder {
    Response<PlaceOrder> addToCartResponse;

    public Response<PlaceOrder> getResponse() {
        return addToCartResponse;
    }

    public void setResponse(Response<PlaceOrder> addToCartResponse) {
        this.addToCartResponse = addToCartResponse;
    }
}
