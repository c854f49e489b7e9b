package com.obbevel.common;

import android.view.View;

/**
 * Applies the immersive fullscreen flags again when the system bars come back.
 */
@SuppressWarnings("deprecation")
final class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {

	final ObbevelPlayActivity activity;

	private final View decorView;

	ImmersiveModeListener(ObbevelPlayActivity activity, View decorView) {
		this.activity = activity;
		this.decorView = decorView;
	}

	@Override
	public final void onSystemUiVisibilityChange(int visibility) {
		if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
			decorView.setSystemUiVisibility(5894);
	}
}
