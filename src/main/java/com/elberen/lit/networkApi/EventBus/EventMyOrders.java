/*
 * Wraps a Retrofit Response typed to a list of CurrentOrders. The field is package-private, so
 * code in this package can reach it without the accessors.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.CurrentOrders;

import java.util.ArrayList;

import retrofit2.Response;

public class EventMyOrders {

    Response<ArrayList<CurrentOrders>> response;

    public Response<ArrayList<CurrentOrders>> getResponse() {
        return response;
    }

    public void setResponse(Response<ArrayList<CurrentOrders>> response) {
        this.response = response;
    }
}
