// Stand-in for the Google mobile ads SDK's ad request builder (see e_2: no ad inventory).
package com.google.android.gms.ads;

/** Builds ad requests. */
public final class c_2 {

    /** Creates a builder with no targeting. */
    public c_2() {
    }

    /** Builds the request. */
    public b_2 a() {
        return new b_2();
    }
}
