package com.obbevel.common.listeners;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener_2;
import com.google.android.gms.ads.e_2;

/**
 * Shows the ad view once an ad has loaded and hides it when none could be.
 */
public final class InterstitialListener extends AdListener_2 {

	final Activity activity;
	private final e_2 adView;

	public InterstitialListener(Activity activity, e_2 adView) {
		this.activity = activity;
		this.adView = adView;
	}

	@Override
	public void onAdLoaded() {
		adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		adView.setVisibility(View.GONE);
	}
}
