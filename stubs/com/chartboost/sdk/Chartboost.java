// Stand-in for the Chartboost ads SDK: no ad inventory, nothing is shown.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

/**
 * Interstitial ad service with no inventory: nothing is ever cached, so nothing is ever shown,
 * and every request to cache an ad fails with {@link CBError.CBImpressionError#NO_AD_FOUND}.
 */
public final class Chartboost {

    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    /** Starts the service for an app; there is no account to check. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    /** Sets the logging level; the stand-in has nothing to log. */
    public static void setLoggingLevel(CBLogging.Level level) {
    }

    /** Sets the callback told about ad loads, or null for none. */
    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /** Always false: with no inventory no interstitial is ever cached. */
    public static boolean hasInterstitial(String location) {
        return false;
    }

    /** Shows nothing, since no interstitial is ever cached. */
    public static void showInterstitial(String location) {
    }

    /** Tries to cache an interstitial; with no inventory the delegate is told none was found. */
    public static void cacheInterstitial(String location) {
        ChartboostDelegate current = delegate;
        if (current != null) {
            current.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    /** Lifecycle hook of the host activity; nothing to set up. */
    public static void onCreate(Activity activity) {
    }
}
