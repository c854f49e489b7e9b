/*
 * Wraps one ad view that the constructor sets up fully; the host places getAdView's view in its
 * layout and forwards resume and destroy to it.
 */
package com.obbevel.common.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;

/**
 * A banner ad of the game, loaded when it is made.
 */
public final class AdManager {

	private final e_2 adView;

	public AdManager(Activity activity, String unitId) {
		adView = new e_2(activity);
		adView.a(unitId);
		adView.a(d_2.g);
		adView.a(new c_2().a());
	}

	public View getAdView() {
		return adView;
	}

	public boolean isLoaded() {
		return adView.isLoaded();
	}

	/**
	 * ObbevelActivity calls this from onResume whenever it holds an AdManager.
	 */
	public void resume() {
		adView.resume();
	}

	public void destroy() {
		adView.destroy();
	}
}
