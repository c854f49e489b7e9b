package com.obbevel.clooner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obbevel.common.board.ItemTile;
import com.obbevel.common.board.EmptyTile;
import com.obbevel.common.board.StaticItemTile;
import com.obbevel.common.board.Tile;
import com.obbevel.common.board.TileType;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game as a user does: answers the Startup screen, lays out a board, drags balls.
 */
final class Play {

	/**
	 * Launches Clooner and answers its Startup screen by pressing the button; for the time trial,
	 * sizeIndex picks the board size. Clooner goes through what Android does while Startup covers
	 * it: paused and stopped, then restarted, handed Startup's result and resumed.
	 */
	static Clooner start(int button, int sizeIndex) {
		return answerStartup(Robolectric.buildActivity(Clooner.class).setup(), button, sizeIndex);
	}

	/**
	 * Answers the Startup screen that Clooner has asked for, in the order Android goes through.
	 */
	static Clooner answerStartup(ActivityController<Clooner> clooner, int button, int sizeIndex) {
		Intent asked = shadowOf(clooner.get()).getNextStartedActivityForResult().intent;
		clooner.pause().stop();
		int result = shadowOf(pressOnStartup(asked, button, sizeIndex)).getResultCode();
		clooner.restart();
		shadowOf(clooner.get()).receiveResult(asked, result, null);
		clooner.resume();
		idle(0);
		return clooner.get();
	}

	static Startup answerStartup(Clooner clooner, int button, int sizeIndex) {
		Intent asked = shadowOf(clooner).getNextStartedActivityForResult().intent;
		Startup startup = pressOnStartup(asked, button, sizeIndex);
		shadowOf(clooner).receiveResult(asked, shadowOf(startup).getResultCode(), null);
		idle(0);
		return startup;
	}

	private static Startup pressOnStartup(Intent asked, int button, int sizeIndex) {
		Startup startup = Robolectric.buildActivity(Startup.class, asked).setup().get();
		startup.findViewById(button).performClick();
		if (button == R.id.btnTimeMode) {
			shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(sizeIndex);
		}
		return startup;
	}

	static void press(android.app.AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle(0);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Lays out the board from rows of characters: '.' empty, a digit a ball of that colour, a
	 * letter a pending ball ('a' colour 0, ...). The pending balls are the game's own, moved.
	 */
	static void layout(Clooner c, String... rows) {
		ArrayList<StaticItemTile> pending = new ArrayList<StaticItemTile>();
		for (int x = 0; x < c.board.getWidth(); x++)
			for (int y = 0; y < c.board.getHeight(); y++) {
				Tile t = c.board.getCell(x, y);
				if (t instanceof StaticItemTile)
					pending.add((StaticItemTile) t);
				c.board.setCell(x, y, new EmptyTile(c, c.game, x, y));
			}
		for (int x = 0; x < rows.length; x++)
			for (int y = 0; y < rows[x].length(); y++) {
				char ch = rows[x].charAt(y);
				if (Character.isDigit(ch)) {
					c.board.setCell(x, y, new ItemTile(c, c.game, x, y, ball(ch - '0')));
				} else if (Character.isLetter(ch)) {
					StaticItemTile p = pending.remove(0);
					p.setRow(x);
					p.setColumn(y);
					p.type = ball(ch - 'a');
					c.board.setCell(x, y, p);
				}
			}
		c.refreshBoard();
		idle(0);
	}

	static TileType ball(int colour) {
		return TileType.valueOf("BALL_" + colour);
	}

	static View boardView(Clooner c) {
		return c.rootLayout.getChildAt(2);
	}

	/**
	 * Presses on cell (x, y) and drags onto (toX, toY), then lets the slide and fades run.
	 */
	static void drag(Clooner c, int x, int y, int toX, int toY) {
		View grid = boardView(c);
		touch(grid, MotionEvent.ACTION_DOWN, x, y);
		touch(grid, MotionEvent.ACTION_MOVE, toX, toY);
		touch(grid, MotionEvent.ACTION_UP, toX, toY);
		idle(1000);
	}

	private static void touch(View grid, int action, int x, int y) {
		int pad = grid.getPaddingTop();
		int width = ((Clooner) grid.getContext()).board.getWidth();
		float cellW = (grid.getWidth() - pad * 2f) / width;
		float cellH = (grid.getHeight() - pad * 2f) / width;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, pad + cellW * (y + 0.5f), pad + cellH * (x + 0.5f), 0);
		grid.dispatchTouchEvent(e);
		e.recycle();
	}

	static int count(Clooner c, Class<?> kind) {
		int n = 0;
		for (int x = 0; x < c.board.getWidth(); x++)
			for (int y = 0; y < c.board.getHeight(); y++)
				if (kind.isInstance(c.board.getCell(x, y)) && !(kind == ItemTile.class && c.board.getCell(x, y) instanceof StaticItemTile))
					n++;
		return n;
	}
}
