// Stand-in for the Chartboost ads SDK's logging settings (see Chartboost: no ad inventory).
package com.chartboost.sdk.Libraries;

/** Logging settings of the ad service. */
public final class CBLogging {

    private CBLogging() {
    }

    /** How much the ad service logs. */
    public enum Level {
        /** Logs nothing. */
        NONE,
        /** Logs everything. */
        ALL
    }
}
