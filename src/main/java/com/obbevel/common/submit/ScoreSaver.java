package com.obbevel.common.submit;

import com.obbevel.common.prefs.ScorePrefs;

/**
 * Adds a score that reached the global scores to the game's global total.
 */
public final class ScoreSaver {

	/**
	 * Called after a successful submit: adds the last global saved score, when there is one.
	 */
	public static void save(ScorePrefs prefs) {
		int score = prefs.getGlobalSavedScore();
		if (score > 0)
			prefs.setTotalGlobalSavedScore(prefs.getTotalGlobalSavedScore() + score);
	}
}
