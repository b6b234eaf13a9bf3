/*
 * Wraps a Retrofit Response typed to a list of BrandSubCategory items. The field is
 * package-private, so classes in this package can also read it without the getter.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.BrandSubCategory;

import java.util.ArrayList;

import retrofit2.Response;

public class EventBrandSubCategory {
    Response<ArrayList<BrandSubCategory>> response;

    public Response<ArrayList<BrandSubCategory>> getResponse() {
        return response;
    }

    public void setResponse(Response<ArrayList<BrandSubCategory>> response) {
        this.response = response;
    }
}
