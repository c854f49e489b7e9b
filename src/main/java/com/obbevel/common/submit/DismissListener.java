/*
 * Click listener for the OK button of the submission-failure dialog. It closes the dialog and then
 * calls onScoreSaved on the callback, even though the score was not stored on the server.
 */
package com.obbevel.common.submit;

import android.app.Dialog;
import android.view.View;

import com.obbevel.common.ScoreCallback;

final class DismissListener implements View.OnClickListener {
	
	final SubmitHandler handler;
	
	private final Dialog dialog;
	private final ScoreCallback listener;	
	
	DismissListener(SubmitHandler owner, Dialog dialog, ScoreCallback listener) {
		this.handler = owner;
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// Called after the dismiss, so the callback runs once the dialog has been closed.
		listener.onScoreSaved();
	}
}
