/*
 * Holds one Retrofit Response with a MyProfile body; the package-private field is null until
 * setResponse stores a reference.
 */
package com.elberen.lit.networkApi.EventBus;

import com.elberen.lit.pojoModels.MyProfile;

import retrofit2.Response;

public class EventMyProfile {


    Response<MyProfile> response;

    public Response<MyProfile> getResponse() {
        return response;
    }

    public void setResponse(Response<MyProfile> response) {
        this.response = response;
    }
}
