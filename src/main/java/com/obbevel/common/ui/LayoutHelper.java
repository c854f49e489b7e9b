package com.obbevel.common.ui;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Layout parameters shared by the library's dialogs.
 */
public final class LayoutHelper {

	/**
	 * A button half the screen wide, centered horizontally.
	 */
	public static LinearLayout.LayoutParams buttonParams(DisplayMetrics metrics) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels / 2,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		return params;
	}
}
