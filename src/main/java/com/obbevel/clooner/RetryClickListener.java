package com.obbevel.clooner;

import android.content.DialogInterface;

/**
 * OnClick Listener for retry submit handler.
 *
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
	/**
	 * Parent class reference.
	 */
	final ScoreSubmitHandler handler;

	/**
	 * @param scoreSubmitHandler Parent class reference.
	 */
	RetryClickListener(ScoreSubmitHandler scoreSubmitHandler) {
		this.handler = scoreSubmitHandler;
	}

	/**
	 * Classic mode (100) always reloads a size-6 board; other modes reload the current boardSize.
	 */
	@Override
	public final void onClick(DialogInterface dialog,
	        int which) {
	    handler.game.newGame(handler.game.gameMode == 100
	                ? 6
	                : handler.game.boardSize);
	}
}
