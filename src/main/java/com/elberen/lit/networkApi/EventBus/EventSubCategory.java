/*
 * Carries one Retrofit Response typed to a list of SubCategory items. The package-private field
 * can also be read directly by classes in this package.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.SubCategory;

import java.util.ArrayList;

import retrofit2.Response;

public class EventSubCategory {

    Response<ArrayList<SubCategory>> response;

    public Response<ArrayList<SubCategory>> getResponse() {
        return response;
    }

    public void setResponse(Response<ArrayList<SubCategory>> response) {
        this.response = response;
    }
}
