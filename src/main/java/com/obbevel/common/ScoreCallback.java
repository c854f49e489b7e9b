package com.obbevel.common;

import android.content.Context;

/**
 * Told how a score submit ended.
 */
public interface ScoreCallback {

	void openScores(String scoreType, boolean forResult);

	Context getContext();

	void onScoreSaved();
}
