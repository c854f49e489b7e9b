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
	private final Tile board;
	
	/**
	 * List of animated views to check combinations.
	 */
	private final ArrayList animatedViews;
	
	/**
	 * Flag if it's the end of round of animations
	 */
	private final boolean endOfRound;
	
	/**
	 * Creates new instance of listener
	 * 
	 * @param game
	 * @param tileToCheck
	 * @param animatedObjects
	 * @param isLastIteration
	 */
	AnimationEndListener(Clooner game, Tile tileToCheck,
		ArrayList animatedObjects, boolean isLastIteration) {
		super();
		this.game = game;
		this.board = tileToCheck;
		this.animatedViews = animatedObjects;
		this.endOfRound = isLastIteration;
	}
	
	/**
	 * Runs once per animated tile, and sideMargin counts finished ones. Only the end that brings
	 * the count to the list size evaluates the board and resets the count.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		int row = board.getRow();
		int col = board.getColumn();
		
		game.sideMargin++;
		
		// Replace the animated tile with an empty one
		EmptyTile emptyTile = new EmptyTile(game, game.game, row, col);
		// The cell is emptied before the count check so the refresh sees the removal.
		game.board.setCell(row, col, emptyTile);
		
		// Time to check for possible combinations once all animations have finished
		if (game.sideMargin == animatedViews.size()) {
			// The next batch counts from 0 again.
			game.sideMargin = 0;
			boolean matchesMade = false;
			// Mode 101 only adds the removed count to progress. matchesMade then stays false, so
			// the last round resets the board.
			if (game.gameMode != 101) {
				matchesMade = game.updateProgress(animatedViews.size());
			} else {
				Clooner.changeTime(game, animatedViews.size());
			}

			game.game.stopAnimating();
			
			game.refreshBoard();
			if (!matchesMade && endOfRound) {
				game.resetBoard();
			} else {
				if (matchesMade) {
					Handler handler = new Handler();

					// After matches the delayed continuation runs instead of nextTurn.
					handler.postDelayed(new ContinueRunnable(
								AnimationEndListener.this),
							200L);
				}
				if (!matchesMade) {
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
