/*
 * Checks the single rules under the game on a Clooner: which runs of balls score and how much, a
 * move onto a ball, the level goal and its bar, clamping of the time bar, the board size per mode,
 * and touch positions to cells. scoreOf lays out a board and calls removeMatches directly, so
 * points are measured without a drag or any dealing of new balls.
 */
package com.obbevel.clooner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

import com.obbevel.common.board.BoardGrid;
import com.obbevel.common.board.ItemTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rules the jobs rest on: runs, points, the level goal, the time bar, settings and touches.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/**
	 * Returns only the points this layout earns: the score after removeMatches(false) minus the
	 * score before.
	 */
	private static int scoreOf(Clooner c, String... rows) {
		int before = c.game.getScore();
		// Each case is a new move, no chain.
		c.comboCount = 0;
		Play.layout(c, rows);
		c.removeMatches(false);
		return c.game.getScore() - before;
	}

	@Test
	public void runsOfThreeInRowsAndColumnsScoreByLength() {
		Clooner c = Play.start(R.id.btnClassic, 0);
		// No run of three: row 0 has a gap, row 1 mixes colours, and column 5 holds two 0s and
		// then a pending 'b'.
		assertEquals(0, scoreOf(c, "00.0..", "010...", ".....0", ".....0", "a....b", "c....1"));
		assertEquals(3, scoreOf(c, "...000", "......", "......", "......", "a.....", "b....c"));
		assertEquals(3, scoreOf(c, "1.....", "1.....", "1.....", "2.....", "a.....", "b....c"));
		// A run of four scores 9 where three score 3, so points grow faster than the number of
		// balls.
		assertEquals(9, scoreOf(c, "......", "......", "..2222", "......", "a.....", "b....c"));
		// A ball in a row run and a column run counts once: five balls.
		assertEquals(17, scoreOf(c, "333...", "3.....", "3.....", "......", "a.....", "b....c"));
		// A pending ball is no part of a run.
		assertEquals(0, scoreOf(c, "4a44..", "......", "......", "......", "......", "b....c"));
	}

	@Test
	public void aMoveOntoABallDoesNothing() {
		// Dragging the ball at row 0, column 0 onto the ball beside it leaves both colours in
		// place and starts no animation.
		Clooner c = Play.start(R.id.btnClassic, 0);
		Play.layout(c, "01....", "......", "......", "a.....", "......", "b....c");
		Play.drag(c, 0, 0, 0, 1);
		assertEquals(Play.ball(0), c.board.getCell(0, 0).getType());
		assertEquals(Play.ball(1), c.board.getCell(0, 1).getType());
		assertFalse(c.game.isAnimating());
	}

	@Test
	public void levelGoalGrowsWithLevelAndWidthAndTheLastRoundKeepsItsSize() {
		Clooner c = Play.start(R.id.btnClassic, 0);
		// Level 2 on 6x6: the goal is 3 * 2 * 5 = 30.
		c.game.nextLevel();
		// 15 of the goal of 30 fills half the bar; updateProgress returns false until the goal is
		// reached.
		assertFalse(c.updateProgress(15));
		assertEquals(50, c.progressBar.getProgress());
		// The second 15 reaches 30: the bar is full and updateProgress returns true.
		assertTrue(c.updateProgress(15));
		assertEquals(100, c.progressBar.getProgress());

		c.game.nextRound();
		c.game.nextRound();
		c.game.nextLevel();
		c.game.nextLevel();
		c.game.nextLevel();
		c.showLevelComplete();
		Play.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		// After continuing from level complete, the level is 6 and the board is still 6 wide.
		assertEquals(6, c.game.getLevel());
		assertEquals(6, c.board.getWidth());
	}

	@Test
	public void timeBarIsClampedAndEndsOnlyATimeTrial() {
		Clooner c = Play.start(R.id.btnClassic, 0);
		// In classic mode the bar is clamped at 100 and at 0, and reaching 0 opens no dialog.
		Clooner.changeTime(c, 60);
		assertEquals(100, c.progressBar.getProgress());
		Clooner.changeTime(c, -60);
		assertEquals(0, c.progressBar.getProgress());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Play.answerStartup(c, R.id.btnTimeMode, 0);
		Clooner.changeTime(c, 1);
		assertEquals(100, c.progressBar.getProgress());
		// From a full bar, -51 empties it, and in a time trial that opens the game-over dialog.
		Clooner.changeTime(c, -51);
		assertEquals(c.getString(R.string.game_over), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void classicPlaysSixBySixWhateverSizeTheTimeTrialStored() {
		// The time trial with size index 1 plays 7 wide, but the classic game that follows uses 6
		// for both the board and boardSize.
		Clooner c = Play.start(R.id.btnTimeMode, 1);
		assertEquals(7, c.board.getWidth());
		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Play.answerStartup(c, R.id.btnClassic, 0);
		assertEquals(6, c.board.getWidth());
		assertEquals(6, c.boardSize);
	}

	@Test
	public void touchesMapToCellsInsideThePadding() {
		Clooner c = Play.start(R.id.btnClassic, 0);
		GridView view = new GridView(c);
		// With 10 px padding on a 720 px view, each cell is 700 / 6, about 116.7 px.
		view.layout(0, 0, 720, 720);
		BoardGrid grid = new BoardGrid(6, 6);
		// Cells are 700 / 6 px inside a padding of 10.
		assertEquals(-1, Clooner.getTouchRow(at(100, 9), view, grid, 10));
		assertEquals(0, Clooner.getTouchRow(at(100, 10), view, grid, 10));
		assertEquals(2, Clooner.getTouchRow(at(100, 250), view, grid, 10));
		assertEquals(-1, Clooner.getColumnIndex(at(9, 100), view, grid, 10));
		// x 127 gives 117 / 116.7, just over 1, so column 1; x 709 gives 699 / 116.7, about 5.99,
		// so column 5.
		assertEquals(1, Clooner.getColumnIndex(at(127, 100), view, grid, 10));
		assertEquals(5, Clooner.getColumnIndex(at(709, 100), view, grid, 10));
	}

	/**
	 * Builds a down event at (x, y) stamped with the current uptime.
	 */
	private static MotionEvent at(float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
	}
}
