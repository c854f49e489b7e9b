/*
 * A ListView that creates its own ScoreAdapter when it is constructed, so building one starts
 * loading the records. subtitleLabel controls whether rows show a description line.
 */
package com.obbevel.common.leaderboard;

import android.content.Context;
import android.widget.ListView;

public final class ScoreListView extends ListView {

	String subtitleLabel = null;
	
	public ScoreListView(Context context, String gameName, String gameType, String userId) {
		super(context);
		setAdapter(new ScoreAdapter(this, context, gameName, gameType, userId));
	}

	public ScoreListView(Context context, String gameName, String gameType, String userId, String subtitleLabel) {
		super(context);
		setAdapter(new ScoreAdapter(this, context, gameName, gameType, userId));
		// A null label turns off the description subtitle in ScoreRowView.
		this.subtitleLabel = subtitleLabel;
	}
}
