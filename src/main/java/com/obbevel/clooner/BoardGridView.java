package com.obbevel.clooner;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.GridView;

import com.obbevel.common.board.BlankTile;

/**
 * Grid view with board data
 */
final class BoardGridView extends GridView {
	/**
	 * Parent class reference.
	 */
	final Clooner game;

	/**
	 * @param game
	 * @param context
	 */
	BoardGridView(Clooner game, Context context) {
		super(context);
		this.game = game;
	}

	/**
	 * The padding scales with screen width at 10 px per 720, e.g. 1080 px gives 15 (integer
	 * division).
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		int padding = game.metrics.widthPixels
		        * 10
		        / 720;
		int row = Clooner.getTouchRow(ev, this, game.board,
		        padding);
		int col = game.getColumnIndex(ev, this,
		        game.board, padding);
		// Touches outside any cell (-1), on null or BlankTile cells, or during animation are not
		// consumed.
		if (col != -1 && row != -1) {
			Log.d("TestGame", "board.get(row, col)="
			        + game.board.getCell(row, col)
			        + " ev.getAction()="
			        + ev.getAction()
			        + " stored="
			        + game.selectedTile);
			if (game.board.getCell(row, col) != null
			    && !game.game.isAnimating()) {
				if (!(game.board.getCell(row, col) instanceof BlankTile)) {
					return game.onTileSelect(
					        game.board.getCell(row, col),
					        ev.getAction());
				}
			}
		}
		return false;
	}
}
