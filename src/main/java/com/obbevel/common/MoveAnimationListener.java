package com.obbevel.common;

import android.view.animation.Animation;

import com.obbevel.common.board.EmptyTile;
import com.obbevel.common.board.Tile;

/**
 * Slide of a moved ball: its origin is emptied as it leaves, and the host scans the board once it
 * has arrived.
 */
final class MoveAnimationListener implements Animation.AnimationListener {

	final GridEngine engine;
	private final Tile to;
	private final Tile from;

	MoveAnimationListener(GridEngine engine, Tile to, Tile from) {
		this.engine = engine;
		this.to = to;
		this.from = from;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		engine.grid.setCell(from.getRow(), from.getColumn(), new EmptyTile(engine.context, engine, from.getRow(), from.getColumn()));
		engine.redraw();
	}

	/**
	 * A move that makes no line lets the pending tiles settle and deals new ones.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		engine.host.removeMatches(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
