/*
 * Wraps a Retrofit Response whose body type is a list of Category items; the field is null until
 * setResponse runs, and later calls overwrite it.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.Category;

import java.util.ArrayList;

import retrofit2.Response;

public class EventCategory {

    private Response<ArrayList<Category>> responseCategory;

    public Response<ArrayList<Category>> getResponse() {
        return responseCategory;
    }

    public void setResponse(Response<ArrayList<Category>> responseCategory) {
        this.responseCategory = responseCategory;
    }

}
