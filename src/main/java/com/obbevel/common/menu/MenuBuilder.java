package com.obbevel.common.menu;

import android.view.Menu;

import com.obbevel.common.DrawableIds;
import com.obbevel.common.StringIds;

/**
 * Fills one page of the two-page options menu, as ObbevelPlayActivity.onPrepareOptionsMenu does.
 */
public final class MenuBuilder {

	// Item id, title and icon; a row's index is its order. The first page is group 0, the rest
	// group 1.
	private static final int[][] ITEMS = {
		{ 300, StringIds.menuNewGame, DrawableIds.menuNewGame },
		{ 302, StringIds.menuGlobalScores, DrawableIds.menuGlobalScores },
		{ 304, StringIds.menuHelp, DrawableIds.menuHelp },
		{ 303, StringIds.menuSettings, DrawableIds.menuSettings },
		{ 307, StringIds.menuQuit, DrawableIds.menuQuit },
		{ 401, StringIds.menuMore, DrawableIds.menuMore },
		{ 305, StringIds.menuAbout, DrawableIds.menuAbout },
		{ 306, StringIds.menuMoreGames, DrawableIds.menuMoreGames },
		{ 301, StringIds.menuHighscores, DrawableIds.menuHighscores },
		{ 402, StringIds.menuMore, DrawableIds.menuMore },
	};
	private static final int FIRST_PAGE_SIZE = 6;

	public static void populate(Menu menu, boolean secondPage) {
		int group = secondPage ? 1 : 0;
		int end = secondPage ? ITEMS.length : FIRST_PAGE_SIZE;
		for (int order = secondPage ? FIRST_PAGE_SIZE : 0; order < end; order++)
			menu.add(group, ITEMS[order][0], order, ITEMS[order][1]).setIcon(ITEMS[order][2]);
	}
}
