package com.obbevel.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.board.TileType;

/**
 * The game that hosts a GridEngine: it draws the tiles, deals new ones and scans the board.
 */
public interface GameIdentity {

	Context getContext();

	Drawable getTileDrawable(TileType type);

	TileType randomTileType();

	void refreshBoard();

	/**
	 * Removes the runs on the board; true when any was found.
	 */
	boolean removeMatches(boolean refill);

	/**
	 * Called once the faded tiles of a bonus have left the board.
	 */
	void checkBoard();

	void openScores(String scoreType, boolean forResult);
}
