package com.obbevel.common.about;

import android.app.Activity;
import android.app.Dialog;

import com.obbevel.clooner.R;
import com.obbevel.common.activity.GameInfo;

/**
 * The about dialog: the game's name over the about text.
 */
public final class AboutDialog {

	public static void show(Activity activity) {
		Dialog dialog = new Dialog(activity);
		dialog.setTitle(GameInfo.getInstance().getGameName());
		dialog.setContentView(R.layout.about);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
