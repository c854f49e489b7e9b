package com.obbevel.common;

import android.view.animation.Animation;

import com.obbevel.common.board.EmptyTile;
import com.obbevel.common.board.Tile;

import java.util.ArrayList;

/**
 * Fade of one tile that a bonus removes; the last fade of the batch hands the board to the host.
 */
final class FadeOutAnimationListener implements Animation.AnimationListener {

	final GridEngine engine;
	private final Tile tile;
	private final ArrayList tiles;

	FadeOutAnimationListener(GridEngine engine, Tile tile, ArrayList tiles, int size) {
		this.engine = engine;
		this.tile = tile;
		this.tiles = tiles;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		engine.finishedFades++;
		engine.grid.setCell(tile.getRow(), tile.getColumn(), new EmptyTile(engine.context, engine, tile.getRow(), tile.getColumn()));
		if (engine.finishedFades == tiles.size()) {
			engine.stopAnimating();
			engine.redraw();
			engine.host.checkBoard();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
