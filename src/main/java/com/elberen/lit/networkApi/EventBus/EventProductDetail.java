/*
 * Wraps one Retrofit Response with a ProductDetails body; the package-private field starts null
 * until setResponse stores a reference.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.ProductDetails;

import retrofit2.Response;

public class EventProductDetail {

    Response<ProductDetails> response;

    public Response<ProductDetails> getResponse() {
        return response;
    }

    public void setResponse(Response<ProductDetails> response) {
        this.response = response;
    }
}
