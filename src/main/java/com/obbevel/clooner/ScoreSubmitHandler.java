/*
 * Handles the result message of a score submission: it closes the progress dialog, then opens the
 * scores for the submitted mode when arg1 is 1. Any other arg1 shows a non-cancelable error dialog
 * whose only button starts a new game.
 */
package com.obbevel.clooner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Callback for processing result of scores submit.
 *
 */
final class ScoreSubmitHandler extends Handler {
	/**
	 * Parent class reference.
	 */
    final Clooner game;
	/**
	 * Submit progress dialog to dismiss.
	 */
    private final ProgressDialog progressDialog;
	/**
	 * Game mode for which scores are submitted.
	 */
    private final String mode;

    ScoreSubmitHandler(Clooner game, ProgressDialog submitDialog, String mode) {
        super();
        this.game = game;
		this.progressDialog = submitDialog;
		this.mode = mode;
	}

	@Override
    public final void handleMessage(Message msg) {
        // Dismissed before branching, so both outcomes close it.
        progressDialog.dismiss();
        if (msg.arg1 == 1) {
        	game.openScores(mode, true);
            return;
        }

        // The dialog cannot be cancelled, so the close button, which starts a new game, is the
        // only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(game);
        builder.setTitle(R.string.submit_score_error);
        builder.setMessage(R.string.conn_to_globalscores_failed)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_close,
                        new RetryClickListener(ScoreSubmitHandler.this));

        builder.create().show();
    }
}
