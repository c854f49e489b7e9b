/*
 * Plays whole user journeys on the Clooner activity under Robolectric: choosing a mode on Startup,
 * moving balls, clearing levels, running out of time, game over, the menu, settings, sound,
 * vibration and ads. Each test gets a Clooner through Play, which answers the Startup request,
 * lays out a board and drags a ball. The test then checks the board, score, progress bar and the
 * latest dialog or started activity. Time is simulated: the main looper moves only when Play.idle
 * runs, so every timed check counts in looper milliseconds. Dialog checks read whichever dialog
 * was shown last, so the order of steps matters.
 */
package com.obbevel.clooner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.e_2;
import com.obbevel.common.board.ItemTile;
import com.obbevel.common.board.StaticItemTile;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job of the game as a user plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	/**
	 * Reads a dialog's message through its shadow; getMessage gives a CharSequence, so it is
	 * turned into a String before comparing.
	 */
	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void startupStartsClassicTimeTrialHelpAndExit() {
		// Play uses the size index only for the time-trial button, so the 0 here has no effect;
		// classic is expected as mode 100 on a 6-wide board.
		Clooner c = Play.start(R.id.btnClassic, 0);
		assertEquals(100, c.gameMode);
		assertEquals(6, c.board.getWidth());

		// Back makes Clooner ask for Startup again, and answerStartup answers that pending
		// request; without it there would be no request to read.
		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Size index 2 gives an 8-wide board, where index 0 gives 6 and index 1 gives 7 in other
		// tests.
		Play.answerStartup(c, R.id.btnTimeMode, 2);
		assertEquals(101, c.gameMode);
		assertEquals(8, c.board.getWidth());

		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Help shows a dialog over Startup instead of returning, so Startup keeps running and is
		// not finishing.
		Startup startup = Play.answerStartup(c, R.id.btnHelp, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(startup.isFinishing());

		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Exit's result makes Clooner finish itself.
		Play.answerStartup(c, R.id.btnExit, 0);
		assertTrue(c.isFinishing());
	}

	@Test
	public void classicMovesRemovesLinesAndGoesOn() {
		Clooner c = Play.start(R.id.btnClassic, 0);
		// Play.count leaves pending StaticItemTile cells out of the ItemTile count, so a fresh
		// game has five balls and three pending ones.
		assertEquals(5, Play.count(c, ItemTile.class));
		assertEquals(3, Play.count(c, StaticItemTile.class));

		// A move that makes no line: the pending balls settle and three new ones are dealt.
		Play.layout(c, "0.....", "......", "......", "a.....", "......", "b....c");
		// The drag moves the single ball from row 0, column 0 to column 1; the three pending balls
		// become balls, giving 1 + 3 = 4, and three new pending ones are dealt.
		Play.drag(c, 0, 0, 0, 1);
		assertTrue(c.board.getCell(0, 1) instanceof ItemTile);
		assertFalse(c.board.isOccupied(0, 0));
		assertEquals(4, Play.count(c, ItemTile.class));
		assertEquals(3, Play.count(c, StaticItemTile.class));

		// Two lines in a row: the second removal must not freeze the board.
		for (int round = 1; round <= 2; round++) {
			// Balls sit at row 0, columns 0 and 1, and at row 1, column 2; dragging row 1, column
			// 2 up to row 0 makes a run of three in row 0.
			Play.layout(c, "00....", "..0...", "......", "a.....", "......", "b....c");
			Play.drag(c, 1, 2, 0, 2);
			// A run of three scores 3 against a level-1 goal of 15 on a 6-wide board, so after
			// round r the score is 3r and the bar 20r percent.
			assertEquals(3 * round, c.game.getScore());
			assertEquals(20 * round, c.progressBar.getProgress());
			// Play.drag idles 1000 ms; animation must be over by then, or the board would stay
			// frozen after the second removal.
			assertFalse(c.game.isAnimating());
		}
	}

	@Test
	public void fullLevelBarOpensTheNextLevelAndGrowsTheBoard() {
		Clooner c = Play.start(R.id.btnClassic, 0);
		// 12 bonus points plus the run's 3 make 15, the level-1 goal, so the bar fills and the
		// level-complete dialog opens.
		c.game.addBonusPoints(12);
		Play.layout(c, "00....", "..0...", "......", "a.....", "......", "b....c");
		Play.drag(c, 1, 2, 0, 2);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Level 1-1 complete!", message(done));
		// The neutral button carries on into level 2, still on a 6-wide board.
		Play.press(done, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(2, c.game.getLevel());
		assertEquals(6, c.board.getWidth());

		// Three more levels on, continuing from level-complete starts round 2 at level 1 on a
		// board one column wider.
		for (int i = 0; i < 3; i++) {
			c.game.nextLevel();
		}
		c.showLevelComplete();
		Play.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(7, c.board.getWidth());
		assertEquals(2, c.game.getRound());
		assertEquals(1, c.game.getLevel());
	}

	@Test
	public void timeTrialBarDrainsFillsAndEnds() {
		// A controller is kept so that Clooner can be paused, stopped and resumed later, as the
		// return after game over needs.
		ActivityController<Clooner> controller = Robolectric.buildActivity(Clooner.class).setup();
		Clooner c = Play.answerStartup(controller, R.id.btnTimeMode, 0);
		// Time-trial size index 0 gives a 6-wide board, and the time bar starts full.
		assertEquals(6, c.board.getWidth());
		assertEquals(100, c.progressBar.getProgress());
		// 2 % a second, from one tick at a time.
		Play.idle(5000);
		// 5 s at 2 % a second drains 10: 100 becomes 90.
		assertEquals(90, c.progressBar.getProgress());
		Play.idle(10000);
		// 10 s more takes 20: 90 becomes 70.
		assertEquals(70, c.progressBar.getProgress());

		Play.layout(c, "00....", "..0...", "......", "a.....", "......", "b....c");
		Play.drag(c, 1, 2, 0, 2);
		// The drag's 1000 ms idle drains 2 and the run of three adds 6, so 70 becomes 74.
		assertEquals(70 - 2 + 6, c.progressBar.getProgress());

		// 50 s would drain 100, more than the 74 left, so the bar stops at 0 and game over is the
		// latest dialog.
		Play.idle(50000);
		assertEquals(0, c.progressBar.getProgress());
		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.getString(R.string.game_over), shadowOf(over).getTitle().toString());

		// Leaving and coming back after the game is over ticks no more: no second game over.
		controller.pause().stop().restart().resume();
		Play.idle(3000);
		// The same dialog object is still the latest, so no further tick fired after the return.
		assertEquals(over, ShadowAlertDialog.getLatestAlertDialog());

		// In a classic game after a time trial, the level bar does not drain after a return either.
		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// The controller overload is used because Clooner gets paused and resumed again below.
		Play.answerStartup(controller, R.id.btnClassic, 0);
		Play.layout(c, "00....", "..0...", "......", "a.....", "......", "b....c");
		Play.drag(c, 1, 2, 0, 2);
		controller.pause().stop().restart().resume();
		Play.idle(3000);
		// The run of three leaves the bar at 20; any draining during the 3 s idle would have
		// lowered it.
		assertEquals(20, c.progressBar.getProgress());
	}

	@Test
	public void gameOverKeepsTheBestOfEachMode() {
		Clooner c = Play.start(R.id.btnClassic, 0);
		// The high scores seen before any game ends; opened again below, they show the new bests.
		shadowOf(c).clickMenuItem(301);
		// Closes the scores dialog so that the next dialog checked is the game-over one.
		Play.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		c.game.addScore(50);
		c.showGameOver();
		AlertDialog best = ShadowAlertDialog.getLatestAlertDialog();
		// 50 beats no earlier best, so game over announces a new high score and offers to submit
		// it.
		assertEquals("New highscore: 50!", message(best));
		assertEquals(c.getString(R.string.submit_high_score), best.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// The negative button starts a new game, which resets the score to 0.
		Play.press(best, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, c.game.getScore());

		c.game.addScore(10);
		c.showGameOver();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// A lower score of 10 keeps the best of 50, and the dialog names both numbers.
		assertTrue(message(again).contains("10") && message(again).contains("50"));
		Play.press(again, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, c.game.getScore());

		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// The time trial with size index 1 keeps its own best, apart from classic.
		Play.answerStartup(c, R.id.btnTimeMode, 1);
		c.game.addScore(30);
		c.showGameOver();
		Play.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);

		shadowOf(c).clickMenuItem(301);
		String bests = message(ShadowAlertDialog.getLatestAlertDialog());
		// The scores dialog now lists the best of each mode: 50 for classic and 30 for the time
		// trial.
		assertTrue(bests, bests.contains("50") && bests.contains("30"));
	}

	@Test
	public void menuOpensEachScreen() {
		ActivityController<Clooner> controller = Robolectric.buildActivity(Clooner.class).setup();
		Clooner c = Play.answerStartup(controller, R.id.btnClassic, 0);
		c.game.addScore(5);
		// The item clicked here resets the score to 0, as a new game does.
		shadowOf(c).clickMenuItem(300);
		assertEquals(0, c.game.getScore());

		shadowOf(c).clickMenuItem(304);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(c).clickMenuItem(305);
		assertEquals(c.getString(R.string.about), shadowOf(ShadowDialog.getLatestDialog()).getTitle());

		shadowOf(c).clickMenuItem(303);
		// Settings is only requested, not run; it is built by hand below while Clooner is paused
		// and stopped, as it would be under Settings.
		assertEquals(Settings.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		((CheckBoxPreference) settings.findPreference("obbevel.game.canVibrate")).setChecked(false);
		// Clooner restarts and resumes after the setting changes, and the new game that follows
		// must read it.
		controller.restart().resume();
		// The next new game from the menu plays with the changed setting: a line, no vibration.
		shadowOf(c).clickMenuItem(300);
		Play.layout(c, "00....", "..0...", "......", "a.....", "......", "b....c");
		Play.drag(c, 1, 2, 0, 2);
		assertEquals(3, c.game.getScore());
		// The shadow vibrator reports 0 ms in total, so the line caused no vibration.
		assertEquals(0, shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		shadowOf(c).clickMenuItem(302);
		assertEquals(ScoresTab.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Back asks for the Startup screen for a result.
		assertEquals(Startup.class.getName(), shadowOf(c).getNextStartedActivityForResult().intent.getComponent().getClassName());

		shadowOf(c).clickMenuItem(306);
		// The item clicked here finishes Clooner.
		assertTrue(c.isFinishing());
	}

	/**
	 * On a 320 x 320 dp screen, the settings item starts SettingsTab, whose current tab holds an
	 * intent for Settings.
	 */
	@Test
	@Config(qualifiers = "w320dp-h320dp")
	public void shortScreensGetTheSettingsInATab() {
		Clooner c = Play.start(R.id.btnClassic, 0);
		shadowOf(c).clickMenuItem(303);
		assertEquals(SettingsTab.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		SettingsTab tab = Robolectric.buildActivity(SettingsTab.class).setup().get();
		TabHost.TabSpec spec = shadowOf(tab.getTabHost()).getCurrentTabSpec();
		assertEquals(Settings.class.getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void feedbackPlaysVibratesAndShowsCombos() {
		final ArrayList<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Gives every data source media info (100 ms long, no preparation delay) so that any raw
		// sound can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Keeps the shadow of each player created, in order, for played.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Clooner c = Robolectric.buildActivity(Clooner.class).setup().get();
		// The music starts once Clooner is set up, before any mode is chosen.
		assertTrue(played(players).contains(R.raw.music));
		Vibrator vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
		// commit writes the preference before the game below is started, so vibration is already
		// off for it.
		PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("obbevel.game.canVibrate", false).commit();
		Play.answerStartup(c, R.id.btnClassic, 0);
		Play.layout(c, "00....", "..0...", "......", "a.....", "......", "b....c");
		Play.drag(c, 1, 2, 0, 2);
		assertEquals(3, c.game.getScore());
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		// The removal and the dealing of new balls each play their sound.
		assertTrue(played(players).contains(R.raw.blow) && played(players).contains(R.raw.appear_new));

		PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("obbevel.game.canVibrate", true).commit();
		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Play.answerStartup(c, R.id.btnClassic, 0);
		// The settled pending ball 'a' makes a second line: a chain of two, its points doubled.
		Play.layout(c, "00....", "..0...", "......", "a00...", "......", "b....c");
		// The first run scores 3; the settled pending ball 'a' then completes row 3, whose 3
		// points are doubled for the chain, making 9 in all.
		Play.drag(c, 1, 2, 0, 2);
		assertEquals(3 + 3 * 2, c.game.getScore());
		// With vibration on, this move vibrates for 40 ms in all.
		assertEquals(40, shadowOf(vibrator).getMilliseconds());
		TextView combo = (TextView) ShadowToast.getLatestToast().getView();
		// The chain count shows in a toast as "Combo", a line break and "x 2".
		assertEquals("Combo\nx 2", combo.getText().toString());
		assertTrue(played(players).contains(R.raw.first_one2));
	}

	/**
	 * Lists the source resource of each player in creation order; a sound played more than once
	 * appears more than once.
	 */
	private static ArrayList<Integer> played(ArrayList<ShadowMediaPlayer> players) {
		ArrayList<Integer> sounds = new ArrayList<Integer>();
		for (ShadowMediaPlayer player : players) {
			sounds.add(player.getSourceResId());
		}
		return sounds;
	}

	@Test
	public void adsAtEachGameStartAndTheBanner() {
		Clooner c = Robolectric.buildActivity(Clooner.class).setup().get();
		final ArrayList<String> asked = new ArrayList<String>();
		// Each interstitial that fails to load adds its location, so the count tells how many were
		// asked for.
		Chartboost.setDelegate(new ChartboostDelegate() {
			@Override
			public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
				asked.add(location);
			}
		});
		Play.answerStartup(c, R.id.btnClassic, 0);
		shadowOf(c).clickMenuItem(300);
		// Answering Startup with classic and starting a new game from the menu ask for one
		// interstitial each: 2.
		assertEquals(2, asked.size());

		RelativeLayout adLayout = (RelativeLayout) c.findViewById(R.id.adLayout);
		assertEquals(View.VISIBLE, adLayout.getVisibility());
		// The ad layout is visible and holds an e_2 view as its first child.
		assertTrue(adLayout.getChildAt(0) instanceof e_2);
		// The stand-in has no ad to give: the banner hides.
		assertEquals(View.GONE, adLayout.getChildAt(0).getVisibility());
	}
}
