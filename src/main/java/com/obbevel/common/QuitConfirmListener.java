package com.obbevel.common;

import android.app.Dialog;
import android.view.View;

import com.obbevel.common.session.SessionManager;
import com.obbevel.common.sound.SoundManager;

/**
 * The quit dialog's confirm image: closes the session, stops the music and finishes the game.
 */
final class QuitConfirmListener implements View.OnClickListener {

	final ObbevelPlayActivity activity;

	private final Dialog dialog;

	QuitConfirmListener(ObbevelPlayActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		SessionManager.getInstance().close();
		SoundManager.getInstance().stop();
		activity.finish();
	}
}
