// Stand-in for the Google mobile ads SDK's banner ad view: no ad inventory, nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Banner ad view that never gets an ad: it takes the room of its ad size and draws nothing.
 * Each load fails, and the listener set at that time hears it from the main thread.
 */
public class e_2 extends View {

    /** Error code given to the listener: the server had no ad to give. */
    private static final int ERROR_CODE_NO_FILL = 3;

    /** Ad inventory switch, false unless a test's own call sets it: loads then succeed and isLoaded() is true. */
    public static boolean inventory;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private d_2 adSize;
    private AdListener_2 listener;
    private boolean destroyed;

    public e_2(Context context) {
        super(context);
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
        this.adUnitId = unitId;
    }

    /** Sets the ad size. */
    public void a(d_2 size) {
        this.adSize = size;
        requestLayout();
    }

    /** Loads an ad; with no inventory the listener is told, later on the main thread, that it failed. */
    public void a(b_2 request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdListener_2 current = listener;
                if (!destroyed && current != null) {
                    if (inventory)
                        current.onAdLoaded();
                    else
                        current.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Sets the listener told about loads, or null for none. */
    public void a(AdListener_2 adListener) {
        this.listener = adListener;
    }

    /** False unless {@link #inventory} is set. */
    public boolean isLoaded() {
        return inventory;
    }

    /** Pauses the ad; nothing runs. */
    public void pause() {
    }

    /** Resumes the ad; nothing runs. */
    public void resume() {
    }

    /** Drops the listener; no callback comes after this. */
    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Full offered width, and the ad size's height (none before a size is set). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : adSize.a(getContext());
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
