package com.obbevel.common.ads;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.obbevel.common.prefs.ScorePrefs;

/**
 * Shows the cached interstitial, if there is one, as the game exits; nothing when ads are off.
 */
public final class ExitAdTask extends Thread {

	final ScorePrefs prefs;
	final Activity activity;

	public ExitAdTask(ScorePrefs prefs, Activity activity) {
		this.prefs = prefs;
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (prefs.isAdFree())
			return;
		if (Chartboost.hasInterstitial("Default"))
			Chartboost.showInterstitial("Default");
	}
}
