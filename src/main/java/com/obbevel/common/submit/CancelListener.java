/*
 * Click listener that cancels the given dialog. Unlike dismiss, cancel also runs any cancel
 * listener set on the dialog.
 */
package com.obbevel.common.submit;

import android.app.Dialog;
import android.view.View;

final class CancelListener implements View.OnClickListener {
	
	final HighScoresManager owner;
	
	private final Dialog dialog;
	
	CancelListener(HighScoresManager owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
