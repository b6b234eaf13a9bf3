/*
 * Carries one Retrofit Response with a CartItem body, null until setResponse stores it; later
 * calls replace the earlier reference.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.CartItem;

import retrofit2.Response;

public class EventCartCat {

    private Response<CartItem> responseCartItem;

    public Response<CartItem> getResponse() {
        return responseCartItem;
    }

    public void setResponse(Response<CartItem> responseCartItem) {
        this.responseCartItem = responseCartItem;
    }
}
