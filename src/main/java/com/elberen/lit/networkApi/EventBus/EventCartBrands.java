/*
 * Wraps a single Retrofit Response typed to CartItem; the getter returns exactly the reference the
 * setter last stored, or null if none.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.CartItem;

import retrofit2.Response;

public class EventCartBrands {

    private Response<CartItem> responseCartItem;

    public Response<CartItem> getResponse() {
        return responseCartItem;
    }

    public void setResponse(Response<CartItem> responseCartItem) {
        this.responseCartItem = responseCartItem;
    }
}
