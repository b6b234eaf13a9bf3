/*
 * Wraps one Retrofit Response typed to CartItem; the setter stores the reference as given and the
 * getter returns it, null before setting.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.CartItem;

import retrofit2.Response;

public class EventCartOffer {

    private Response<CartItem> responseCartItem;

    public Response<CartItem> getResponse() {
        return responseCartItem;
    }

    public void setResponse(Response<CartItem> responseCartItem) {
        this.responseCartItem = responseCartItem;
    }
}
