package com.obbevel.common.sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Loops the game's music.
 */
public final class SoundManager {

	private static final SoundManager instance = new SoundManager();

	private MediaPlayer player;

	public static SoundManager getInstance() {
		return instance;
	}

	/**
	 * Starts resId from the beginning. Music that can't be opened stays silent.
	 */
	public void start(Context ctx, int resId) {
		stop();
		player = MediaPlayer.create(ctx, resId);
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
	}

	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	public void pause() {
		if (player != null && player.isPlaying())
			player.pause();
	}

	/**
	 * Goes on with paused music, or starts resId when none is loaded.
	 */
	public void resume(Context ctx, int resId) {
		if (player == null)
			start(ctx, resId);
		else if (!player.isPlaying())
			player.start();
	}

	public void release() {
		stop();
	}
}
