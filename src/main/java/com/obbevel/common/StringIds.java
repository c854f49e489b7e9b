/*
 * Gives the library code fixed names for the app's string resources, so it shows text without
 * depending on the app's own resource names.
 */
package com.obbevel.common;

import com.obbevel.clooner.R;

/** String resource ids the library code shows. */
public final class StringIds {
	public static final int loading = R.string.loading;
	public static final int noRecords = R.string.no_records;
	public static final int noConnection = R.string.no_connection;
	public static final int menuNewGame = R.string.menu_new;
	public static final int menuGlobalScores = R.string.menu_global_scores;
	public static final int menuHelp = R.string.menu_help;
	public static final int menuSettings = R.string.menu_settings;
	public static final int menuQuit = R.string.menu_quit;
	/**
	 * MenuBuilder uses this one title for both More items, ids 401 and 402, which end the first
	 * and second menu pages.
	 */
	public static final int menuMore = R.string.menu_more;
	public static final int menuAbout = R.string.menu_about;
	public static final int menuMoreGames = R.string.menu_more_games;
	public static final int menuHighscores = R.string.menu_highscores;
}
