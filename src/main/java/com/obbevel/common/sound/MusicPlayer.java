package com.obbevel.common.sound;

import android.media.MediaPlayer;

import com.obbevel.common.ObbevelActivity;

/**
 * Plays the short sound effects of the current game.
 */
public final class MusicPlayer {

	private static final MusicPlayer instance = new MusicPlayer();

	private ObbevelActivity activity;

	public static MusicPlayer getInstance() {
		return instance;
	}

	public void init(ObbevelActivity activity) {
		this.activity = activity;
	}

	public void load(ObbevelActivity activity) {
		init(activity);
	}

	/**
	 * Plays SoundEffect number effect through the game's getSoundResource. A sound that can't be
	 * opened is skipped.
	 */
	public void play(int effect) {
		if (activity == null)
			return;
		int resId = activity.getSoundResource(SoundEffect.values()[effect]);
		MediaPlayer player = resId == 0 ? null : MediaPlayer.create(activity, resId);
		if (player != null) {
			player.setOnCompletionListener(MediaPlayer::release);
			player.start();
		}
	}

	public void release() {
		activity = null;
	}
}
