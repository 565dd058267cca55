// Stand-in for Chartboost's error codes (the Chartboost SDK is not served).
package com.chartboost.sdk.Model;

public final class CBError {

    private CBError() {
    }

    /**
     * Holds only NO_AD_FOUND; Chartboost defines many more.
     */
    public enum CBImpressionError {
        NO_AD_FOUND
    }

    public enum CBClickError {
    }
}
