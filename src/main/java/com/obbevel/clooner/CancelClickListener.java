package com.obbevel.clooner;

import android.content.DialogInterface;

/**
 * Cancel click listener to dismiss and cancel game.
 *
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	/**
	 * Parent class reference.
	 */
	final Clooner game;

	/**
	 * @param game Parent class reference.
	 */
	CancelClickListener(Clooner game) {
		this.game = game;
	}

	/**
	 * cancel, unlike dismiss, also fires any cancel listener. The board then reloads at 6 for
	 * classic mode (100), otherwise at boardSize.
	 */
	@Override
	public final void onClick(DialogInterface dialog,
	        int which) {
		dialog.cancel();
		game.newGame(game.gameMode == 100 ? 6
		        : game.boardSize);
	}
}
