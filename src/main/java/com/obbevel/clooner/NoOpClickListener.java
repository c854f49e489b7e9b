package com.obbevel.clooner;

import android.content.DialogInterface;

/**
 * On click listener that does nothing.
 *
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
	/**
	 * Parent class reference.
	 */
	final Clooner game;

	/**
	 * @param game Parent class reference.
	 */
	NoOpClickListener(Clooner game) {
		this.game = game;
	}

	/**
	 * Platform dialog buttons already close the dialog, so nothing more is needed.
	 */
	@Override
	public final void onClick(DialogInterface dialog,
	        int which) {
		// No operation.
	}
}
