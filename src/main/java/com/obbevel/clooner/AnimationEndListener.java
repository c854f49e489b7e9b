package com.obbevel.clooner;

import android.os.Handler;
import android.view.animation.Animation;

import com.obbevel.common.board.Tile;
import com.obbevel.common.board.EmptyTile;

import java.util.ArrayList;

/**
 * Animation end listener to check board and combinations after
 * animation of tiles ends.
 *
 */
final class AnimationEndListener implements Animation.AnimationListener {
	/**
	 * Parent class reference.
	 */
	final Clooner game;
	
	/**
	 * Tile to check for animation end
	 */
	private final Tile tile;
	
	/**
	 * List of animated views to check combinations.
	 */
	private final ArrayList animatedViews;
	
	/**
	 * Flag to refill the board when the cleared tiles bring no level up
	 */
	private final boolean refill;
	
	/**
	 * Creates new instance of listener
	 * 
	 * @param game
	 * @param tileToCheck
	 * @param animatedObjects
	 * @param refill
	 */
	AnimationEndListener(Clooner game, Tile tileToCheck,
		ArrayList animatedObjects, boolean refill) {
		super();
		this.game = game;
		this.tile = tileToCheck;
		this.animatedViews = animatedObjects;
		this.refill = refill;
	}
	
	/**
	 * Runs once per animated tile, and sideMargin counts finished ones. Only the end that brings
	 * the count to the list size evaluates the board and resets the count.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		int row = tile.getRow();
		int col = tile.getColumn();
		
		game.sideMargin++;
		
		// Replace the animated tile with an empty one
		EmptyTile emptyTile = new EmptyTile(game, game.game, row, col);
		// The cell is emptied before the count check so the refresh sees the removal.
		game.board.setCell(row, col, emptyTile);
		
		// Time to check for possible combinations once all animations have finished
		if (game.sideMargin == animatedViews.size()) {
			// The next batch counts from 0 again.
			game.sideMargin = 0;
			boolean levelUp = false;
			// Mode 101 only adds the removed count to progress. levelUp then stays false, so a refill
			// resets the board.
			if (game.gameMode != 101) {
				levelUp = game.updateProgress(animatedViews.size());
			} else {
				Clooner.changeTime(game, animatedViews.size());
			}

			game.game.stopAnimating();
			
			game.refreshBoard();
			if (!levelUp && refill) {
				game.resetBoard();
			} else {
				if (levelUp) {
					// After a level up the delayed continuation runs instead of nextTurn.
					new Handler().postDelayed(new ContinueRunnable(
								AnimationEndListener.this),
							200L);
				}
				if (!levelUp) {
					game.game.incTurns();
				}
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
