/*
 * Serializable data holder pairing an offer id with a current position string; currentPosition is
 * public and can also be assigned directly, bypassing its setter.
 */
package com.elberen.lit.analytics_models;

import java.io.Serializable;

public class TopBrandsImpressionModel implements Serializable {

    String offerId;
    public String currentPosition;

    public TopBrandsImpressionModel(){}

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getCurrentposition() {
        return currentPosition;
    }

    public void setCurrentposition(String currentposition) {
        this.currentPosition = currentposition;
    }
}
