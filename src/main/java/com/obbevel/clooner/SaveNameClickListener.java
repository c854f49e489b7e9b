package com.obbevel.clooner;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * On click listener for positive button of username in score submit dialog.
 *
 */
final class SaveNameClickListener implements DialogInterface.OnClickListener {
	/**
	 * Parent class reference.
	 */
	final Clooner game;
	/**
	 * Users input dialog to retreive entered score name to submit.
	 */
	private final View dialogView;
	/**
	 * Score to submit.
	 */
	private final int score;

	/**
	 * @param game
	 * @param inputDialog
	 * @param score
	 */
	SaveNameClickListener(Clooner game, View inputDialog, int score) {
		this.game = game;
		this.dialogView = inputDialog;
		this.score = score;
	}

	/**
	 * The text is read before dismissing. The name is stored under "obbevel.score.name" before
	 * submitting, and is sent as typed, even if empty.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EditText edit = (EditText) dialogView.findViewById(R.id.username_edit);
		dialog.dismiss();
		game.scoreStore.setScoreName(edit.getText().toString());
		game.submitScore(edit.getText().toString(), score);
	}
}
