/*
 * Carries one Retrofit Response whose body type is a list of PastOrder items; setResponse stores
 * the reference unchanged and getResponse returns it, null before setting.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.PastOrder;

import java.util.ArrayList;

import retrofit2.Response;

public class EventPastOrders {
    private Response<ArrayList<PastOrder>> responsePastOrder;

    public Response<ArrayList<PastOrder>> getResponse() {
        return responsePastOrder;
    }

    public void setResponse(Response<ArrayList<PastOrder>> responsePastOrder) {
        this.responsePastOrder = responsePastOrder;
    }
}
