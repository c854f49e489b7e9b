package com.obbevel.clooner;

import android.content.DialogInterface;

/**
 * On click listener to dismiss dialog and show score submit one.
 *
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	/**
	 * Parent class reference.
	 */
	final Clooner game;

	/**
	 * @param game Parent class reference.
	 */
	DismissClickListener(Clooner game) {
		this.game = game;
	}

	/**
	 * Dismisses first, then opens the submit dialog with the current score.
	 */
	@Override
	public final void onClick(DialogInterface dialog,
	        int which) {
		dialog.dismiss();
		game.showSubmitDialog(game.game.getScore());
	}
}
