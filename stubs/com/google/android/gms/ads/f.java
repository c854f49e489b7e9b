// Stand-in for a Google mobile ads SDK type that ObbevelPlayActivity keeps a field of (no ad inventory).
package com.google.android.gms.ads;

/** An ad type known only by name; nothing uses its members. */
public final class f {

    private f() {
    }
}
