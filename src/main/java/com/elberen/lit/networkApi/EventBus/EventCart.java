/*
 * Holds one Retrofit Response with a CartItem body; it stays null until setResponse is called,
 * which overwrites any earlier value.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.CartItem;

import retrofit2.Response;

public class EventCart {
    private Response<CartItem> responseCartItem;

    public Response<CartItem> getResponse() {
        return responseCartItem;
    }

    public void setResponse(Response<CartItem> responseCartItem) {
        this.responseCartItem = responseCartItem;
    }
}
