package com.obbevel.common;

import android.app.Activity;
import android.app.KeyguardManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.obbevel.common.ads.AdManager;
import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.sound.SoundManager;

/**
 * Base activity of a game: its font, sounds, music and ads.
 */
public abstract class ObbevelActivity extends Activity implements GameIdentity {

	public static boolean adsDisabled = false;

	public Typeface font;
	public int sideMargin;
	protected AdManager adManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			font = Typeface.createFromAsset(getAssets(), "data/fonts/europe_bold.ttf");
		} catch (Exception x) {
			font = new TextView(this).getTypeface();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The music waits while the keyguard is up, as in ObbevelPlayActivity.
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		if (!keyguardManager.inKeyguardRestrictedInputMode())
			SoundManager.getInstance().resume(this, getMusicResource());
		if (adManager != null)
			adManager.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.getInstance().pause();
	}

	/**
	 * The raw resource of the sound effect, or 0 for none.
	 */
	public abstract int getSoundResource(SoundEffect effect);

	public abstract String getPackageId();

	/**
	 * The raw resource of the music.
	 */
	protected abstract int getMusicResource();

	public abstract void restart();
}
