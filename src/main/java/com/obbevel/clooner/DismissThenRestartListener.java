package com.obbevel.clooner;

import android.content.DialogInterface;

/**
 * Takes {@link DialogInterface} and clicked button, dismisses dialog and
 * loads the board again.
 */
final class DismissThenRestartListener implements
        DialogInterface.OnClickListener {

    final Clooner game;

    DismissThenRestartListener(Clooner game) {
        this.game = game;
    }

	/**
	 * Dismisses, then reloads the board at 6 for classic mode (100), otherwise at boardSize.
	 */
	@Override
	public final void onClick(DialogInterface dialog,
	        int which) {
		dialog.dismiss();
        game.newGame(game.gameMode == 100 ? 6
                : game.boardSize);
	}
}
