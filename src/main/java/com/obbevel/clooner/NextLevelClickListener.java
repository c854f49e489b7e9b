package com.obbevel.clooner;

import android.content.DialogInterface;

/**
 * OnClick listener for next level start button.
 *
 */
final class NextLevelClickListener implements DialogInterface.OnClickListener {
	/**
	 * Parent class reference.
	 */
	final Clooner game;

	/**
	 * @param game Parent class reference.
	 */
	NextLevelClickListener(Clooner game) {
		this.game = game;
	}

	/**
	 * At level 5, with fewer than 3 growths, the board widens by one and the level resets.
	 * Otherwise the level advances at the same width.
	 */
	@Override
	public final void onClick(DialogInterface dialog,
	        int which) {
		if (game.game.getLevel() != 5
		        || game.game.getRound() >= 3) {
		    game.game.nextLevel();
		    game.setBoardSize(game.board.getWidth());
		} else {
		    game.game.nextRound();
		    game.game.resetLevel();
		    game.setBoardSize(game.board.getWidth() + 1);
		}
	}
}
