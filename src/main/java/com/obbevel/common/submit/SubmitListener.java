package com.obbevel.common.submit;

import android.app.Dialog;
import android.view.View;

/**
 * The submit button of the high score dialog: closes it and sends the score.
 */
final class SubmitListener implements View.OnClickListener {

	final HighScoresManager owner;

	private final Dialog dialog;

	SubmitListener(HighScoresManager owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		owner.submit();
	}
}
