/*
 * Holds a single Retrofit Response with a CartItem body; the field starts null and each
 * setResponse call overwrites the stored reference.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.CartItem;

import retrofit2.Response;

public class EventCartMyProfile {

    private Response<CartItem> responseCartItem;

    public Response<CartItem> getResponse() {
        return responseCartItem;
    }

    public void setResponse(Response<CartItem> responseCartItem) {
        this.responseCartItem = responseCartItem;
    }
}
