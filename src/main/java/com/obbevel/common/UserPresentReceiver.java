package com.obbevel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbevel.common.sound.MusicPlayer;
import com.obbevel.common.sound.SoundManager;

/**
 * Resumes the music and sounds once the user unlocks, if the activity is resumed by then.
 */
final class UserPresentReceiver extends BroadcastReceiver {

	final ObbevelPlayActivity activity;

	UserPresentReceiver(ObbevelPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && activity.resumed) {
			SoundManager.getInstance().resume(activity, activity.getGameId());
			MusicPlayer.getInstance().load(activity);
		}
	}
}
