package com.obbevel.common;

import com.obbevel.clooner.R;

/** Layout resource ids the library code inflates. */
public final class LayoutIds {
	public static final int scoreRow = R.layout.score_row;
	public static final int submitDialog = R.layout.submit_dialog;
	public static final int quitDialog = R.layout.quit_dialog;
}
