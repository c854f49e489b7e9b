package com.obbevel.common;

/**
 * Opens the options menu again, now on the other page.
 */
final class MenuSwitchRunnable implements Runnable {

	final ObbevelPlayActivity activity;

	MenuSwitchRunnable(ObbevelPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.openOptionsMenu();
	}
}
