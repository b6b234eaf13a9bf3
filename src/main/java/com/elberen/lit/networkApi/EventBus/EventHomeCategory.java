/*
 * Holds one Retrofit Response whose body type is a list of Category items; getResponse returns the
 * reference last given to setResponse, or null beforehand.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.Category;

import java.util.ArrayList;

import retrofit2.Response;

public class EventHomeCategory {

    private Response<ArrayList<Category>> responseCategory;

    public Response<ArrayList<Category>> getResponse() {
        return responseCategory;
    }

    public void setResponse(Response<ArrayList<Category>> responseCategory) {
        this.responseCategory = responseCategory;
    }
}
