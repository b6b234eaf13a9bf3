/*
 * Holds one Retrofit Response typed to a list of OrderDetails. The field is package-private, so
 * classes in this package can also read it directly.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.OrderDetails;

import java.util.ArrayList;

import retrofit2.Response;

public class EventOrderDetail {

    Response<ArrayList<OrderDetails>> response;

    public Response<ArrayList<OrderDetails>> getResponse() {
        return response;
    }

    public void setResponse(Response<ArrayList<OrderDetails>> response) {
        this.response = response;
    }
}
