package com.obbevel.common.activity.base;

import android.app.Activity;
import android.os.Bundle;

import com.obbevel.common.leaderboard.ScoreListView;
import com.obbevel.common.prefs.ScorePrefs;

/**
 * The global scores of one game type: the stored score tab of the game named by the extra
 * "gameName", with the extra "descMain" (if any) as the label of each record's description.
 */
public final class ScoresTotalTab extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String gameName = getIntent().getStringExtra("gameName");
		ScorePrefs prefs = new ScorePrefs(this, gameName);
		String gameType = prefs.getScoreTab();
		setTitle(gameType);
		setContentView(new ScoreListView(this, gameName, gameType, prefs.getDeviceId(),
				getIntent().getStringExtra("descMain")));
	}
}
