// Stand-in for the Google mobile ads SDK's ad size (see e_2: no ad inventory).
package com.google.android.gms.ads;

import android.content.Context;

/** The size of a banner ad, in density-independent pixels. */
public final class d_2 {

    /** Smart banner: the full width of the screen, 50 dp high. */
    public static final d_2 g = new d_2(50);

    private final int heightDp;

    private d_2(int heightDp) {
        this.heightDp = heightDp;
    }

    /** Returns the height of this size in pixels on the context's display, rounded. */
    public int a(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(heightDp * density);
    }
}
