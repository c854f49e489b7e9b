package com.obbevel.common.playservices;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.ScoreCallback;

/**
 * Base of the games that start new games from their menu; sign-in is not part of it here.
 */
public abstract class BasePlayGameActivity extends ObbevelActivity implements ScoreCallback {

	public abstract void newGame();

	/**
	 * A closed submit result goes on with a new game.
	 */
	@Override
	public void onScoreSaved() {
		newGame();
	}
}
