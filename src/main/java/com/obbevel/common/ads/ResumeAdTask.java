package com.obbevel.common.ads;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.obbevel.common.prefs.ScorePrefs;

/**
 * Caches an interstitial when the game resumes, so one is ready at exit; nothing when ads are off.
 */
public final class ResumeAdTask extends Thread {

	final ScorePrefs prefs;
	final Activity activity;

	public ResumeAdTask(ScorePrefs prefs, Activity activity) {
		this.prefs = prefs;
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (prefs.isAdFree())
			return;
		Chartboost.cacheInterstitial("Default");
	}
}
