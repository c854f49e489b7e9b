/*
 * Runs the score-submit flow end to end against a RecordServer on a free local port, reached by
 * pointing the JVM's HTTP proxy properties at it. Before each test a saved score of 1234, a player
 * name and the "arcade" tab are stored in the "test" prefs. submitVia opens the submit dialog with
 * item 301, clicks its second button and keeps the progress dialog that appears. The reply is
 * handled off the main thread, so await polls while idling the main looper until a result shows or
 * 5 s pass.
 */
package com.obbevel.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevel.clooner.R;
import com.obbevel.common.PlayActivityTest.Game;
import com.obbevel.common.activity.base.ScoresTotalTab;
import com.obbevel.common.prefs.ScorePrefs;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import recordserver.RecordServer;

@RunWith(RobolectricTestRunner.class)
public class SubmitFlowTest {

	/**
	 * Read when the test object is built, before submitVia overwrites them, so restore can put
	 * them back.
	 */
	final String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
	/**
	 * Port 0 binds a free port; each test object gets its own server.
	 */
	RecordServer server = RecordServer.start(0);
	Game game;
	ScorePrefs prefs;
	Dialog progress;

	@Before
	public void scoreToSubmit() {
		game = PlayActivityTest.start();
		prefs = new ScorePrefs(game, "test");
		prefs.putInt("obbevel.test.savedScore", 1234);
		prefs.setScoreName("Ann Lee");
		prefs.setScoreTab("arcade");
	}

	@After
	public void restore() {
		server.stop();
		restore("http.proxyHost", host);
		restore("http.proxyPort", port);
	}

	static void restore(String key, String value) {
		// System.setProperty rejects a null value, so a property that was unset beforehand is
		// cleared instead.
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}

	void submitVia(int proxyPort) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + proxyPort);
		shadowOf(game).clickMenuItem(301);
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
		progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
	}

	static <T> T await(Supplier<T> shown) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		// A null from the supplier means not yet; the first non-null value is returned.
		for (T t = shown.get();; t = shown.get()) {
			if (t != null)
				return t;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
			// Runs the main-thread work posted when the reply arrives, such as dismissing the
			// progress dialog.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void submittedScoreOpensTheScoresOfTheStoredTab() throws Exception {
		submitVia(server.port());
		IntentForResult opened = await(() -> shadowOf(game).getNextStartedActivityForResult());
		assertFalse(progress.isShowing());
		assertEquals(ScoresTotalTab.class.getName(), opened.intent.getComponent().getClassName());
		// Request code 2; once it returns RESULT_OK a new game starts and 1234 is counted into the
		// total.
		assertEquals(2, opened.requestCode);
		assertEquals("arcade", prefs.getScoreTab());
		assertEquals(1234, prefs.getGlobalSavedScore());
		shadowOf(game).receiveResult(opened.intent, Activity.RESULT_OK, null);
		assertEquals(1, game.newGames);
		assertEquals(1234, prefs.getTotalGlobalSavedScore());
	}

	@Test
	public void failedSubmitShowsTheErrorDialogWhoseOkStartsANewGame() throws Exception {
		// Stopped before submitting, so the connection fails; the error dialog is the first dialog
		// shown after the progress one, and the saved score reads -1.
		server.stop();
		submitVia(server.port());
		Dialog error = await(() -> ShadowDialog.getLatestDialog() == progress ? null : ShadowDialog.getLatestDialog());
		assertFalse(progress.isShowing());
		assertEquals(game.getString(R.string.submit_score_error), ((TextView) error.findViewById(ViewIds.titleText)).getText().toString());
		assertEquals(-1, prefs.getGlobalSavedScore());
		assertEquals(0, game.newGames);
		error.findViewById(ViewIds.okButton).performClick();
		assertFalse(error.isShowing());
		assertEquals(1, game.newGames);
	}
}
