package com.elberen.lit.networkApi.EventBus;

import retrofit2.Response;

/**
 * Holds the Response<String> of the activation request, whatever its status code.
 */
public class ActivationSuccess {

    private Response<String> response;

    public Response<String> getResponse() {
        return response;
    }

    public void setResponse(Response<String> response) {
        this.response = response;
    }
}
