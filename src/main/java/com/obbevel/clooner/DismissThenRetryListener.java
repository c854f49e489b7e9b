package com.obbevel.clooner;

import android.content.DialogInterface;

/**
 * takes dialog and clicked button and dismisses dialog loading game state.
 */
final class DismissThenRetryListener implements
		DialogInterface.OnClickListener {
	/**
	 * Parent class reference.
	 */
	final Clooner game;

	/**
	 * Constructor.
	 */
	DismissThenRetryListener(Clooner game) {
		this.game = game;
	}

	/**
	 * Dismisses, then reloads the board at 6 for classic mode (100), otherwise at boardSize.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		game.newGame(game.gameMode == 100 ? 6
				: game.boardSize);
	}
}
