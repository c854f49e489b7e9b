/*
 * Offers the saved local best to the global scores. show builds a dialog whose submit button,
 * through SubmitListener, dismisses it and calls submit. submit shows a progress dialog and sends
 * the record on a RecordSubmitThread, with a SubmitHandler for the reply. The prefs and callback
 * given at construction supply the score, name, score tab, device id and context for both steps.
 */
package com.obbevel.common.submit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbevel.clooner.R;
import com.obbevel.common.ScoreCallback;
import com.obbevel.common.activity.GameInfo;
import com.obbevel.common.leaderboard.RecordClient;
import com.obbevel.common.leaderboard.RecordSubmitThread;
import com.obbevel.common.prefs.ScorePrefs;
import com.obbevel.common.ui.LayoutHelper;

/**
 * Shows the local best score and sends it to the global scores on request.
 */
@SuppressWarnings("deprecation")
public final class HighScoresManager {

	public ScorePrefs prefs;
	public DisplayMetrics metrics;

	private final ScoreCallback callback;

	public HighScoresManager(ScoreCallback callback, ScorePrefs prefs) {
		this.callback = callback;
		this.prefs = prefs;
	}

	/**
	 * A dialog with the local best, a submit button and a cancel button.
	 */
	public final void show() {
		Context context = callback.getContext();
		// Filled anew on each show, before the buttons are added, because
		// LayoutHelper.buttonParams sizes them from its width; the cast below needs the callback's
		// context to be an Activity.
		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Dialog dialog = new Dialog(context);
		dialog.setTitle(R.string.highscores);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView best = new TextView(context);
		best.setGravity(Gravity.CENTER_HORIZONTAL);
		best.setText(context.getString(R.string.score, prefs.getSavedScore()));
		layout.addView(best);

		Button submit = new Button(context);
		submit.setText(R.string.submit_high_score);
		submit.setOnClickListener(new SubmitListener(this, dialog));
		layout.addView(submit, LayoutHelper.buttonParams(metrics));

		Button cancel = new Button(context);
		cancel.setText(R.string.dialog_cancel);
		cancel.setOnClickListener(new CancelListener(this, dialog));
		layout.addView(cancel, LayoutHelper.buttonParams(metrics));

		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Sends the local best under the stored name and score type; SubmitHandler shows the outcome.
	 */
	final void submit() {
		Context context = callback.getContext();
		// The score is read again here rather than taken from the dialog, so the record sent is
		// whatever is saved when the button is pressed.
		int score = prefs.getSavedScore();
		String name = prefs.getScoreName();
		// Indeterminate progress with an empty title; it is handed to SubmitHandler along with the
		// score and the score tab.
		ProgressDialog progressDialog = ProgressDialog.show(context, "",
				context.getString(R.string.wait_for_service_reply), true);
		new RecordSubmitThread(
				new SubmitHandler(this, progressDialog, score, callback, prefs.getScoreTab()),
				new RecordClient(GameInfo.getInstance().getGameName(), prefs.getScoreTab(), prefs.getDeviceId(), name, score)
		).start();
	}
}
