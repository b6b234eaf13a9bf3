/*
 * Wraps a Retrofit Response typed to a list of CurrentOrders; the package-private field stays null
 * until setResponse assigns it, and later calls replace it.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.CurrentOrders;

import java.util.ArrayList;

import retrofit2.Response;

public class EventOrders {

    Response<ArrayList<CurrentOrders>> response;

    public Response<ArrayList<CurrentOrders>> getResponse() {
        return response;
    }

    public void setResponse(Response<ArrayList<CurrentOrders>> response) {
        this.response = response;
    }
}
