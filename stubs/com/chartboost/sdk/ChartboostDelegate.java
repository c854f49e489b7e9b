// Stand-in for the Chartboost ads SDK's callback class (see Chartboost: no ad inventory).
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Callbacks of the ad service. Subclasses override what they want to hear about; the defaults
 * do nothing.
 */
public class ChartboostDelegate {

    /** Called when an interstitial for the location could not be loaded. */
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }
}
