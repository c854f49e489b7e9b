/*
 * Holds the running game's name in one process-wide instance, set by init.
 */
package com.obbevel.common.activity;

import android.app.Activity;

/**
 * The name of the running game.
 */
public final class GameInfo {

	private static GameInfo instance;

	private final String gameName;

	private GameInfo(String gameName) {
		this.gameName = gameName;
	}

	public static void init(Activity activity, String gameName) {
		instance = new GameInfo(gameName);
	}

	/**
	 * Returns null until init has run; each init call replaces the previous instance.
	 */
	public static GameInfo getInstance() {
		return instance;
	}

	public String getGameName() {
		return gameName;
	}
}
