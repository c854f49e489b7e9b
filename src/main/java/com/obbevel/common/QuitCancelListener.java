package com.obbevel.common;

import android.app.Dialog;
import android.view.View;

/**
 * The quit dialog's cancel image: closes the dialog and the game goes on.
 */
final class QuitCancelListener implements View.OnClickListener {

	final ObbevelPlayActivity activity;

	private final Dialog dialog;

	QuitCancelListener(ObbevelPlayActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
