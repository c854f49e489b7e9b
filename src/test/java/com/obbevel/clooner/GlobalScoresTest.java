/*
 * Runs the global score board end to end against a RecordServer started for each test: submitting
 * from the game-over dialog under a typed name, the error when the server is down, and the
 * ScoresTab list for a mode. Each test points the JVM's HTTP proxy properties at the server's
 * port. await polls while running the main looper, so work done away from it can post its results
 * back before the checks.
 */
package com.obbevel.clooner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obbevel.common.GridEngine;
import com.obbevel.common.leaderboard.RecordClient;
import com.obbevel.common.prefs.ScorePrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.w3c.dom.Element;

import recordserver.RecordServer;

/**
 * Adds the three empty shadows below so that the real tab classes run in place of Robolectric's
 * own fakes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlobalScoresTest.RealTabActivity.class, GlobalScoresTest.RealTabHost.class,
		GlobalScoresTest.RealTabSpec.class})
public class GlobalScoresTest {

	// Robolectric's own TabActivity/TabHost shadows fake the tabs without a TabWidget; run the real ones.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {}

	// Having no methods, these shadows let the real TabHost and TabSpec code run.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	// A new server is started before each test and stopped after it.
	RecordServer server;

	@Before
	public void startServer() {
		// Started with port 0; the port it actually listens on is read back with port().
		server = RecordServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
		// Clears the proxy so that it does not outlast the test.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	// Polls for up to 5 s, sleeping 10 ms and then running the main looper's due tasks each time;
	// past the deadline it fails with "timed out".
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Clooner classicGame() {
		Clooner c = Robolectric.buildActivity(Clooner.class).setup().get();
		// Answers the Startup request with btnClassic's id as the result code, without building
		// Startup.
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, R.id.btnClassic, null);
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	// Adds the score, opens game over and presses its positive button; a different dialog must
	// follow, and its name field is returned.
	static EditText gameOverToNameDialog(Clooner c, int score) {
		c.game.addScore(score);
		c.showGameOver();
		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(over, name);
		return name.findViewById(R.id.username_edit);
	}

	// Types the name and presses the positive button of the latest dialog, which is the name
	// dialog.
	static void ok(EditText edit, String name) {
		edit.setText(name);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// A new game is a new GridEngine object with a score of 0.
	static void assertNewGame(Clooner c, GridEngine old) {
		assertNotSame(old, c.game);
		assertEquals(0, c.game.getScore());
	}

	@Test
	public void submitSendsRecordUnderTypedNameOpensClassicTabAndComesBackToNewGame() throws Exception {
		Clooner c = classicGame();
		// The stored tab starts at 8x8, so that the submit can be seen to set it to classic.
		new ScorePrefs(c, "clooner").setScoreTab("8x8");
		ok(gameOverToNameDialog(c, 70), "Ann");
		// The submit finishes away from the main thread, so the test waits until ScoresTab has
		// been requested.
		await(() -> shadowOf(c).peekNextStartedActivityForResult() != null);
		IntentForResult asked = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(2, asked.requestCode);
		assertEquals(ScoresTab.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals("classic", new ScorePrefs(c, "clooner").getScoreTab());

		// The device id ties the record to this install; the first record fetched for classic must
		// carry the typed name and the score.
		String me = new ScorePrefs(c, "clooner").getDeviceId();
		Element rec = (Element) new RecordClient(me, "clooner", "classic").fetchRecords()
				.getElementsByTagName("record").item(0);
		assertEquals("Ann", rec.getElementsByTagName("username").item(0).getTextContent());
		assertEquals("70", rec.getElementsByTagName("recordvalue").item(0).getTextContent());

		GridEngine old = c.game;
		// Returning RESULT_OK from ScoresTab starts a new game.
		shadowOf(c).receiveResult(asked.intent, android.app.Activity.RESULT_OK, null);
		assertNewGame(c, old);
		// The next name dialog is filled in with the name typed last time.
		assertEquals("Ann", gameOverToNameDialog(c, 90).getText().toString());
	}

	@Test
	public void submitWithServerDownShowsErrorWhoseButtonStartsNewGame() throws Exception {
		// With the server stopped before the game, the submit cannot connect.
		server.stop();
		Clooner c = classicGame();
		ok(gameOverToNameDialog(c, 70), "Ann");
		String failed = c.getString(R.string.conn_to_globalscores_failed);
		await(() -> failed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		// On failure no ScoresTab is requested.
		assertNull(shadowOf(c).getNextStartedActivityForResult());
		GridEngine old = c.game;
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNewGame(c, old);
	}

	// Stores the tab first, so that the ScoresTab built next opens on it.
	static ScoresTab scoresTab(String tab) {
		new ScorePrefs(RuntimeEnvironment.getApplication(), "clooner").setScoreTab(tab);
		return Robolectric.buildActivity(ScoresTab.class).setup().get();
	}

	// Waits until the current tab's adapter has rows, then builds each row's view to read its name
	// and value texts.
	static List<TextView[]> rows(ScoresTab t) throws InterruptedException {
		ListView list = (ListView) t.getTabHost().getCurrentView();
		ListAdapter a = list.getAdapter();
		await(() -> a.getCount() > 0);
		List<TextView[]> rows = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			android.view.View v = a.getView(i, null, list);
			rows.add(new TextView[] {v.findViewById(R.id.nameText), v.findViewById(R.id.valueText)});
		}
		return rows;
	}

	// The player's own row is yellow in both texts; every other row is not yellow.
	static void assertRow(TextView[] row, String name, String value, boolean own) {
		assertEquals(name, row[0].getText().toString());
		assertEquals(value, row[1].getText().toString());
		assertEquals(own, row[0].getCurrentTextColor() == Color.YELLOW);
		assertEquals(own, row[1].getCurrentTextColor() == Color.YELLOW);
	}

	@Test
	public void currentTabListsItsModeBestFirstWithOwnRowHighlighted() throws Exception {
		String me = new ScorePrefs(RuntimeEnvironment.getApplication(), "clooner").getDeviceId();
		assertTrue(new RecordClient("clooner", "7x7", "u1", "Bob", 40).submitRecord());
		assertTrue(new RecordClient("clooner", "7x7", me, "Ann", 95).submitRecord());
		assertTrue(new RecordClient("clooner", "7x7", "u2", "Cy", 60).submitRecord());
		assertTrue(new RecordClient("clooner", "classic", "u3", "Dee", 99).submitRecord());
		ScoresTab t = scoresTab("7x7");
		TabHost th = t.getTabHost();
		// The tab host has four tabs and opens on the stored 7x7.
		assertEquals(4, th.getTabWidget().getTabCount());
		assertEquals("7x7", th.getCurrentTabTag());
		List<TextView[]> rows = rows(t);
		// Only 7x7 records appear, highest value first, each name prefixed with its rank; the
		// classic record is left out.
		assertEquals(3, rows.size());
		assertRow(rows.get(0), "1.  Ann", "95", true);
		assertRow(rows.get(1), "2.  Cy", "60", false);
		assertRow(rows.get(2), "3.  Bob", "40", false);
	}

	@Test
	public void modeWithoutRecordsShowsNoRecordsRow() throws Exception {
		assertTrue(new RecordClient("clooner", "classic", "u3", "Dee", 99).submitRecord());
		List<TextView[]> rows = rows(scoresTab("6x6"));
		assertEquals(1, rows.size());
		// A mode with no records shows a single row with the no-records text and an empty value.
		assertRow(rows.get(0), RuntimeEnvironment.getApplication().getString(R.string.no_records), "", false);
	}

	@Test
	public void noNetworkShowsNoConnectionRow() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network, the tab shows the no-connection row even though the server holds
		// a record.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(new RecordClient("clooner", "classic", "u3", "Dee", 99).submitRecord());
		List<TextView[]> rows = rows(scoresTab("classic"));
		assertEquals(1, rows.size());
		assertRow(rows.get(0), app.getString(R.string.no_connection), "", false);
	}
}
