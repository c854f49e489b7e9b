package com.obbevel.common.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a short text, such as a combo, over the board.
 */
public final class ComboToast {

	public static final int DEFAULT_OFFSET = 0;
	public static final int DEFAULT_GRAVITY = Gravity.CENTER;

	/**
	 * Shows text at gravity over the anchor's window, in size sp and the typeface, for duration ms.
	 */
	public static void show(Activity activity, View anchor, String text, int gravity, int size, int duration, Typeface typeface) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(Color.YELLOW);
		view.setGravity(Gravity.CENTER);
		view.setTypeface(typeface);
		final Toast toast = new Toast(activity);
		toast.setView(view);
		toast.setGravity(gravity, 0, DEFAULT_OFFSET);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
		new Handler().postDelayed(toast::cancel, duration);
	}
}
