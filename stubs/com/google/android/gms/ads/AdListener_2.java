// Stand-in for the Google mobile ads SDK's ad listener (see e_2: no ad inventory).
package com.google.android.gms.ads;

/** Hears how an ad load ended. Subclasses override what they need; the defaults do nothing. */
public abstract class AdListener_2 {

    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }

    /** Called when an ad could not be loaded, with the reason as an error code. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
