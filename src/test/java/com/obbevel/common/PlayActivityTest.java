/*
 * Drives the game's play activity under Robolectric through a minimal subclass, Game, which
 * records what the base activity calls: the last prepared options menu, the help dialog it builds
 * and how many new games were started. Each test starts a fresh resumed activity with start(),
 * clicks options-menu item ids and checks the dialog, started intent or finishing state that
 * follows. idle advances the main looper's clock so delayed menu work runs at a chosen moment. The
 * ad tests depend on the static e_2.inventory switch, which noAds resets after every test so one
 * test's ads never reach the next.
 */
package com.obbevel.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.e_2;
import com.obbevel.clooner.R;
import com.obbevel.clooner.Settings;
import com.obbevel.clooner.SettingsTab;
import com.obbevel.common.activity.GameInfo;
import com.obbevel.common.activity.base.ScoresTotalTab;
import com.obbevel.common.ads.AdManager;
import com.obbevel.common.board.TileType;
import com.obbevel.common.prefs.ScorePrefs;
import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.submit.HighScoresManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	/**
	 * Fills every abstract hook with a fixed value or an empty body, so only the base activity's
	 * own behaviour is exercised.
	 */
	public static class Game extends ObbevelPlayActivity {
		/**
		 * desc starts at the about string, whose text the scores test expects as the "descMain"
		 * extra; a test sets it to 0 to drop that extra. newGames counts calls to newGame.
		 */
		int desc = R.string.about, newGames;
		/**
		 * Last menu passed to onPrepareOptionsMenu; tests set it to null to see exactly when the
		 * menu is prepared again.
		 */
		Menu prepared;
		Dialog help;

		@Override
		public void onCreate(Bundle state) {
			super.onCreate(state);
			// Set after super.onCreate and keyed "test", so a ScorePrefs(game, "test") made by a
			// test reads what the activity writes, as the scores test shows when the tab changes
			// to "classic".
			gameData = new ScorePrefs(this, "test");
			highscoreTab = new HighScoresManager(this, gameData);
			GameInfo.init(this, "test");
		}

		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
			prepared = menu;
			return super.onPrepareOptionsMenu(menu);
		}

		@Override
		protected Dialog onCreateDialog(int id) {
			// Only id 200 yields a dialog, kept in help so the help test can compare it with the
			// dialog shown; any other id gives null.
			return id == 200 ? help = new Dialog(this) : null;
		}

		@Override protected int getGameId() { return R.raw.music; }
		@Override protected int getDescriptionResId() { return desc; }
		@Override public void newGame() { newGames++; }
		@Override public Context getContext() { return this; }
		@Override public int getSoundResource(SoundEffect effect) { return 0; }
		@Override public String getPackageId() { return "test"; }
		/**
		 * The unlock test checks that the started player's source is this resource.
		 */
		@Override protected int getMusicResource() { return R.raw.music; }
		@Override public void restart() { }
		@Override public Drawable getTileDrawable(TileType type) { return null; }
		@Override public TileType randomTileType() { return null; }
		@Override public void refreshBoard() { }
		@Override public boolean removeMatches(boolean refill) { return false; }
		@Override public void checkBoard() { }
	}

	@After
	public void noAds() {
		// inventory is static, so without this reset a test that sets it would make later tests
		// see loaded ads.
		e_2.inventory = false;
	}

	static Game start() {
		// setup runs the lifecycle through resume, so the returned activity is resumed with its
		// options menu ready to click.
		return Robolectric.buildActivity(Game.class).setup().get();
	}

	static void idle(int ms) {
		// Advances the paused main looper's clock by ms and runs every task due by then, which
		// lets the menu test stop one millisecond short of the 300 ms delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Keeps item ids in menu order, so assertions check order as well as content.
	 */
	static List<Integer> ids(Menu menu) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++)
			ids.add(menu.getItem(i).getItemId());
		return ids;
	}

	/**
	 * Item 401 switches to a second menu page and 402 switches back, each only 300 ms after the
	 * click: at 299 ms prepared is still null, and one more millisecond brings the new page.
	 */
	@Test
	public void menuSwitchesPagesAfter300ms() {
		Game game = start();
		game.openOptionsMenu();
		assertEquals(List.of(300, 302, 304, 303, 307, 401), ids(game.prepared));
		// Cleared so the null check after 299 ms proves the menu has not been prepared again yet.
		game.prepared = null;
		shadowOf(game).clickMenuItem(401);
		idle(299);
		assertNull(game.prepared);
		idle(1);
		assertEquals(List.of(305, 306, 301, 402), ids(game.prepared));
		shadowOf(game).clickMenuItem(402);
		idle(300);
		assertEquals(List.of(300, 302, 304, 303, 307, 401), ids(game.prepared));
	}

	@Test
	public void newGame() {
		Game game = start();
		shadowOf(game).clickMenuItem(300);
		assertEquals(1, game.newGames);
	}

	@Test
	public void globalScoresOpenTheClassicTabWithTheGivenExtras() {
		Game game = start();
		ScorePrefs prefs = new ScorePrefs(game, "test");
		// Preset to "arcade" so the test can see item 302 replace it with "classic".
		prefs.setScoreTab("arcade");
		shadowOf(game).clickMenuItem(302);
		Intent shown = shadowOf(game).getNextStartedActivity();
		assertEquals(ScoresTotalTab.class.getName(), shown.getComponent().getClassName());
		assertEquals("test", shown.getStringExtra("gameName"));
		assertEquals("About", shown.getStringExtra("descMain"));
		assertEquals("classic", prefs.getScoreTab());
		// With a description resource of 0 the started intent carries no "descMain" extra at all.
		game.desc = 0;
		shadowOf(game).clickMenuItem(302);
		assertFalse(shadowOf(game).getNextStartedActivity().hasExtra("descMain"));
	}

	@Test
	public void helpShowsDialog200() {
		Game game = start();
		shadowOf(game).clickMenuItem(304);
		assertSame(game.help, ShadowDialog.getLatestDialog());
		assertTrue(game.help.isShowing());
	}

	@Test
	public void settingsOnATallScreen() {
		Game game = start();
		shadowOf(game).clickMenuItem(303);
		assertEquals(Settings.class.getName(), shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/**
	 * On a screen only 320 dp high the same item opens SettingsTab instead.
	 */
	@Test
	@Config(qualifiers = "w320dp-h320dp")
	public void settingsTabOnAScreen320pxTall() {
		Game game = start();
		shadowOf(game).clickMenuItem(303);
		assertEquals(SettingsTab.class.getName(), shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheGameName() {
		Game game = start();
		shadowOf(game).clickMenuItem(305);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("test", shadowOf(about).getTitle());
	}

	@Test
	public void moreGamesOpensTheBrowser() {
		Game game = start();
		shadowOf(game).clickMenuItem(306);
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://moregames.example/adforwarder.php?target=more", view.getDataString());
	}

	@Test
	public void quitWithoutALoadedAdFinishes() {
		Game game = start();
		// Made after start with inventory off, so the quit item finds no loaded ad and finishes at
		// once, showing no dialog.
		game.adManager = new AdManager(game, "unit");
		shadowOf(game).clickMenuItem(307);
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(game.isFinishing());
	}

	@Test
	public void quitWithALoadedAdAsksFirst() {
		// Set before start so every ad view reports a loaded ad; the quit item then asks before
		// finishing.
		e_2.inventory = true;
		Game game = start();
		game.adManager = new AdManager(game, "unit");
		ImageView[] images = quitDialog(game);
		assertEquals(R.drawable.quit_confirm, shadowOf(images[0].getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.quit_cancel, shadowOf(images[1].getDrawable()).getCreatedFromResId());
		// Cancel closes the dialog and leaves the activity running; a second dialog's confirm
		// image closes it and finishes.
		images[1].performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(game.isFinishing());
		images = quitDialog(game);
		images[0].performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(game.isFinishing());
	}

	/**
	 * Opens the quit dialog with item 307 and returns its confirm and cancel images, after
	 * checking that the ad view's parent's parent is the dialog's container.
	 */
	static ImageView[] quitDialog(Game game) {
		shadowOf(game).clickMenuItem(307);
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		ViewGroup container = quit.findViewById(ViewIds.quitDialogContainer);
		assertSame(container, game.adManager.getAdView().getParent().getParent());
		// The container's first child holds the two images, confirm first and cancel second.
		ViewGroup images = (ViewGroup) container.getChildAt(0);
		return new ImageView[] { (ImageView) images.getChildAt(0), (ImageView) images.getChildAt(1) };
	}

	@Test
	public void unlockResumesTheMusicOfAResumedGame() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Media info of 1000 ms lets every source prepare, and the create listener collects each
		// player so the test can count them.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The SoundManager instance is shared, so it is stopped before the lifecycle steps are
		// counted.
		SoundManager.getInstance().stop();
		KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode makes the keyguard report the screen locked, so setup starts no
		// music.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		controller.pause();
		shadowOf(keyguard).setinRestrictedInputMode(false);
		controller.get().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// idle(0) runs the queued broadcast delivery before players is checked; unlocking while
		// paused starts nothing.
		idle(0);
		assertTrue(players.isEmpty());
		shadowOf(keyguard).setinRestrictedInputMode(true);
		// Resuming while still locked starts no player either.
		controller.resume();
		assertTrue(players.isEmpty());
		shadowOf(keyguard).setinRestrictedInputMode(false);
		controller.get().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle(0);
		// Only unlocking a resumed game starts one player, for the music resource, in the STARTED
		// state.
		assertEquals(1, players.size());
		assertEquals(R.raw.music, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}
}
