// Stand-in for the Google mobile ads SDK's ad request (see e_2: no ad inventory).
package com.google.android.gms.ads;

/** An ad request, made by {@link c_2#a()} and passed to {@link e_2#a(b_2)}. It carries nothing. */
public final class b_2 {

    b_2() {
    }
}
