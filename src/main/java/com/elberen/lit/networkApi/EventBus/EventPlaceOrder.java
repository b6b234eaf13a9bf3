/*
 * Holds one Retrofit Response with a PlaceOrder body; the package-private field is null until
 * setResponse runs, and later calls overwrite it.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.PlaceOrder;

import retrofit2.Response;

public class EventPlaceOrder {
    Response<PlaceOrder> placeOrderResponse;

    public Response<PlaceOrder> getResponse() {
        return placeOrderResponse;
    }

    public void setResponse(Response<PlaceOrder> placeOrderResponse) {
        this.placeOrderResponse = placeOrderResponse;
    }
}
