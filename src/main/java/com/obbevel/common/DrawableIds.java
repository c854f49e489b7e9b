/*
 * Maps each library icon name to a drawable id, so the library code refers to icons by these
 * fields rather than by resource ids; MenuBuilder pairs each menu icon here with the StringIds
 * field of the same name.
 */
package com.obbevel.common;

import com.obbevel.clooner.R;

/** Drawable resource ids for the library's menu icons and quit dialog. */
public final class DrawableIds {
	public static final int menuNewGame = android.R.drawable.ic_menu_add;
	public static final int menuGlobalScores = android.R.drawable.ic_menu_mapmode;
	public static final int menuHelp = android.R.drawable.ic_menu_help;
	public static final int menuSettings = android.R.drawable.ic_menu_preferences;
	public static final int menuQuit = android.R.drawable.ic_menu_close_clear_cancel;
	public static final int menuMore = android.R.drawable.ic_menu_more;
	public static final int menuAbout = android.R.drawable.ic_menu_info_details;
	public static final int menuMoreGames = android.R.drawable.ic_menu_view;
	public static final int menuHighscores = android.R.drawable.ic_menu_gallery;
	/**
	 * Unlike the menu icons above, which are platform drawables, the quit dialog images come from
	 * the app's own resources.
	 */
	public static final int quitConfirm = R.drawable.quit_confirm;
	public static final int quitCancel = R.drawable.quit_cancel;
	public static final int quitDialogBackground = R.drawable.quit_dialog_background;
}
