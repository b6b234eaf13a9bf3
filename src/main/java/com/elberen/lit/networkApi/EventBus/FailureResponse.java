/*
 * Holds one Throwable stored by setT and returned by getT; it starts null.
 */
package com.elberen.lit.networkApi.EventBus;

public class FailureResponse {
    private Throwable t;
    public FailureResponse() {
    }

    public Throwable getT() {
        return t;
    }

    public void setT(Throwable t) {
        this.t = t;
    }
}
