// Stand-in for the Chartboost ads SDK's error types (see Chartboost: no ad inventory).
package com.chartboost.sdk.Model;

/** Errors reported by the ad service. */
public final class CBError {

    private CBError() {
    }

    /** Why an ad could not be loaded or shown. */
    public enum CBImpressionError {
        /** There was no ad to give. */
        NO_AD_FOUND
    }
}
