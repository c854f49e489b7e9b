/*
 * A base game activity built on BasePlayGameActivity. In onCreate it sets up a full-screen window,
 * a bold font, display metrics and immersive-mode handling. Its options menu shows one of two item
 * groups, chosen by showGameMenu, and chosen items lead to a new game, score screens, settings,
 * help, about, an external page or quitting. Lifecycle hooks pause and resume sound, music and
 * ads. finish and onDestroy both go through shutdown. Subclasses supply the game id and
 * description resource. Results for request codes 0 and 2 call newGame.
 */
package com.obbevel.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.obbevel.clooner.Settings;
import com.obbevel.clooner.SettingsTab;
import com.google.android.gms.ads.f;
import com.obbevel.common.about.AboutDialog;
import com.obbevel.common.activity.GameInfo;
import com.obbevel.common.activity.base.ScoresTotalTab;
import com.obbevel.common.ads.AdManager;
import com.obbevel.common.ads.ExitAdTask;
import com.obbevel.common.ads.ResumeAdTask;
import com.obbevel.common.menu.MenuBuilder;
import com.obbevel.common.playservices.BasePlayGameActivity;
import com.obbevel.common.prefs.ScorePrefs;
import com.obbevel.common.registry.ActivityRegistry;
import com.obbevel.common.session.SessionManager;
import com.obbevel.common.sound.MusicPlayer;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.submit.HighScoresManager;
import com.obbevel.common.submit.ScoreSaver;
import com.obbevel.common.tracking.TrackingManager;

import java.lang.reflect.Constructor;

public abstract class ObbevelPlayActivity extends BasePlayGameActivity implements GameIdentity {

	static Class cachedClass = null;
	static Constructor cachedConstructor = null;
	/**
	 * These are the parameter types of the standard view inflation constructor.
	 */
	static final Class constructorSignature[] = { Context.class, AttributeSet.class };
	/**
	 * onPrepareOptionsMenu reads it: true builds group 0, the game items, and false builds group
	 * 1. It starts true, and items 401 and 402 switch it.
	 */
	public boolean showGameMenu;
	public static boolean verbose = false;
	public Typeface boldFont;
	protected ScorePrefs gameData;
	protected HighScoresManager highscoreTab;
	protected AdManager adManager;
	protected DisplayMetrics displayMetrics = null;
	protected boolean initialized = false;
	protected int screenWidth = 0;
	protected int screenHeight = 0;
	Handler handler = new Handler();
	final int largeStep = 3;
	final int smallStep = 1;
	f ad = null;
	SparseArray primaryCache = new SparseArray<>();
	SparseArray secondaryCache = new SparseArray<>();
	private int sdkLevel;

	/**
	 * Tries getDrawable up to three times and calls System.gc() before each retry. The third
	 * attempt is not caught, so a third failure reaches the caller.
	 */
	private Drawable loadDrawable(int resId) {
		Drawable dr = null;
		try {
			dr = getResources().getDrawable(resId);
		} catch (Throwable err) {
			System.gc();
			try {
				dr = getResources().getDrawable(resId);
			} catch (Throwable err2) {
				System.gc();
				dr = getResources().getDrawable(resId);
			}
		}
		return dr;
	}

	/**
	 * Depth first: each background drops its callback, and children are handled before their
	 * parent removes them. AdapterView is skipped because its removeAllViews throws
	 * UnsupportedOperationException.
	 */
	private static void releaseViews(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				releaseViews(((ViewGroup) view).getChildAt(i));
			}
			if (!(view instanceof AdapterView<?>)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	// Releases views, sounds and ads, then always kills the process
	private void shutdown() {
		try {
			releaseViews(getWindow().getDecorView());
			MusicPlayer.getInstance().release();
			SoundManager.getInstance().release();
			if (adManager != null)
				adManager.destroy();

		} catch (Exception x) {
			// do nothing
		} finally {
			Process.killProcess(Process.myPid());
		}
	}

	/**
	 * The chosen tab is stored in gameData before the screen opens. The description text is added
	 * only for a nonzero resource id. With forResult, request code 2 is used, and onActivityResult
	 * answers it with newGame and ScoreSaver.save.
	 */
	@Override
	public final void openScores(String scoringType, boolean forResult) {
		gameData.setScoreTab(scoringType);
		Intent intent = new Intent(getBaseContext(), ScoresTotalTab.class);
		Bundle extras = new Bundle();
		extras.putString("gameName", GameInfo.getInstance().getGameName());
		if (getDescriptionResId() != 0) {
			extras.putString("descMain", getResources().getString(getDescriptionResId()));
		}
		intent.putExtras(extras);
		if (forResult)
			startActivityForResult(intent, 2);
		else
			startActivity(intent);
	}

	protected abstract int getGameId();

	/**
	 * The exit ad task starts before the activity finishes. The shutdown call that follows ends
	 * the process.
	 */
	@Override
	public void finish() {
		new ExitAdTask(gameData, this).start();
		super.finish();
		shutdown();

	}

	protected abstract int getDescriptionResId();

	/**
	 * For code 0, a cancelled result finishes the activity and any other result starts a new game.
	 * Code 2 starts a new game and then saves scores. Code 3 from settings and every other code do
	 * nothing here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_CANCELED:
				this.finish();
				break;
			default:
				newGame();
			}
			break;
		case 2:
			newGame();
			ScoreSaver.save(gameData);
			break;
		}
	}

	public ObbevelPlayActivity() {
		super();
		showGameMenu = true;
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// Loads the AsyncTask class early, on the thread running onCreate, and ignores any
		// failure.
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable t) {
		}
		// requestFeature must come before any content is added, so it runs ahead of
		// super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		Chartboost.onCreate(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A new UserPresentReceiver, tied to this activity, is registered on each onCreate and is
		// not kept in a field.
		registerReceiver(new UserPresentReceiver(this), new IntentFilter(Intent.ACTION_USER_PRESENT));
		try {
			boldFont = Typeface.createFromAsset(getAssets(), "data/fonts/europe_bold.ttf");
		} catch (Exception x) {
			// If the asset font can't be loaded, the default typeface of a plain TextView is used.
			boldFont = new TextView(this).getTypeface();
		}
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		ActivityRegistry.getInstance().register(this);

		initialized = true;
		sdkLevel = Build.VERSION.SDK_INT;
		// On KitKat and later the same visibility value is set here and again in
		// onWindowFocusChanged. ImmersiveModeListener gets the decor view it observes.
		if (sdkLevel >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(5894);

			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener(this, decorView));
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean onCreateOptionsMenu(Menu menu) {
		getLayoutInflater().setFactory(new MenuViewFactory(this));

		MenuBuilder.populate(menu, false);

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shutdown();
	}

	/**
	 * Back and menu both open the options menu, so back leaves the activity only if opening the
	 * menu throws and the default handling takes over.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean done = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:

			try {
				openOptionsMenu();
				done = true;
			} catch (Exception x) {
				done = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			done = super.onKeyDown(keyCode, event);
		}
		return done;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean done = false;
		// 401 and 402 switch groups: the menu closes, showGameMenu flips, and after 300 ms
		// MenuSwitchRunnable runs. onPrepareOptionsMenu then rebuilds the menu from the new flag.
		if (item.getItemId() == 401 || item.getItemId() == 402) {
			closeOptionsMenu();
			if (item.getItemId() == 401)
				showGameMenu = false;
			if (item.getItemId() == 402)
				showGameMenu = true;

			new Handler().postDelayed(new MenuSwitchRunnable(this), 300);
			done = true;
		} else {
			switch (item.getItemId()) {

			case 300:
				TrackingManager.getInstance().trackEvent("NewGame");
				newGame();
				done = true;
				break;
			case 301:
				TrackingManager.getInstance().trackEvent("Highscores");
				highscoreTab.show();
				done = true;
				break;
			case 302:
				TrackingManager.getInstance().trackEvent("GlobalScores");
				openScores("classic", false);
				done = true;
				break;
			case 303:
				TrackingManager.getInstance().trackEvent("Settings");
				// Screens up to 320 pixels high get SettingsTab and taller ones get Settings. Both
				// use request code 3, which onActivityResult ignores.
				if (displayMetrics.heightPixels <= 320)
					startActivityForResult(new Intent(getBaseContext(), SettingsTab.class), 3);
				else
					startActivityForResult(new Intent(getBaseContext(), Settings.class), 3);
				done = true;
				break;

			case 304:
				TrackingManager.getInstance().trackEvent("Help");
				showDialog(200);
				done = true;

				break;
			case 305:
				TrackingManager.getInstance().trackEvent("About");
				AboutDialog.show(this);
				done = true;
				break;
			case 306:
				TrackingManager.getInstance().trackEvent("MoreGames");
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://moregames.example/adforwarder.php?target=more")));
				done = true;
				break;
			case 307:
				TrackingManager.getInstance().trackEvent("Quit");
				// A custom quit dialog is shown only when an ad is loaded. Otherwise the session
				// is closed, sound is stopped and the activity finishes at once.
				if (adManager != null && adManager.isLoaded()) {
					final Dialog dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(LayoutIds.quitDialog);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					final LinearLayout container = (LinearLayout) dialog.findViewById(ViewIds.quitDialogContainer);
					container.setGravity(Gravity.CENTER);
					ImageView imageYes = new ImageView(this);
					LinearLayout buttonRow = new LinearLayout(this);
					buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
					imageYes.setImageDrawable(loadDrawable(DrawableIds.quitConfirm));

					imageYes.setOnClickListener(new QuitConfirmListener(this, dialog));

					ImageView imageNo = new ImageView(this);
					imageNo.setImageDrawable(loadDrawable(DrawableIds.quitCancel));
					imageNo.setOnClickListener(new QuitCancelListener(this, dialog));
					buttonRow.addView(imageYes);
					buttonRow.addView(imageNo);

					if (adManager != null && adManager.getAdView() != null) {
						container.setBackgroundDrawable(loadDrawable(DrawableIds.quitDialogBackground));

						final float scale = getResources().getDisplayMetrics().density;

						container.addView(buttonRow);
						// A view can have only one parent, so the ad view is taken out of any
						// earlier container before it is added here. removeAllViews also drops
						// that container's other children.
						if (adManager.getAdView().getParent() != null)
							((ViewGroup) adManager.getAdView().getParent()).removeAllViews();
						LinearLayout adContainer = new LinearLayout(this);
						adContainer.setGravity(Gravity.CENTER_HORIZONTAL);

						// Converts 220 by 258 dp to pixels, rounding to nearest. At density 2.0
						// that gives 440 by 516 px.
						adContainer.addView(adManager.getAdView(), (int) (220 * scale + 0.5f), (int) (258 * scale + 0.5f));
						container.addView(adContainer);
					} else {
						container.addView(buttonRow);
					}

					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				} else {
					SessionManager.getInstance().close();
					SoundManager.getInstance().stop();
					finish();
				}
				done = true;
				break;
			default:
				break;

			}

		}

		return done;
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.getInstance().pause();
		// resumed is false from here until the next onResume.
		resumed = false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Both groups are removed first, so each time the menu opens it holds exactly one group,
		// with order values 0–5 or 6–9.
		menu.removeGroup(0);
		menu.removeGroup(1);
		if (showGameMenu) {

			MenuItem item = menu.add(0, 300, 0, StringIds.menuNewGame);
			item.setIcon(DrawableIds.menuNewGame);
			item = menu.add(0, 302, 1, StringIds.menuGlobalScores);
			item.setIcon(DrawableIds.menuGlobalScores);
			item = menu.add(0, 304, 2, StringIds.menuHelp);
			item.setIcon(DrawableIds.menuHelp);
			item = menu.add(0, 303, 3, StringIds.menuSettings);
			item.setIcon(DrawableIds.menuSettings);
			item = menu.add(0, 307, 4, StringIds.menuQuit);
			item.setIcon(DrawableIds.menuQuit);

			item = menu.add(0, 401, 5, StringIds.menuMore);
			item.setIcon(DrawableIds.menuMore);

		} else {
			MenuItem item = menu.add(1, 305, 6, StringIds.menuAbout);
			item.setIcon(DrawableIds.menuAbout);
			item = menu.add(1, 306, 7, StringIds.menuMoreGames);
			item.setIcon(DrawableIds.menuMoreGames);
			item = menu.add(1, 301, 8, StringIds.menuHighscores);
			item.setIcon(DrawableIds.menuHighscores);
			item = menu.add(1, 402, 9, StringIds.menuMore);
			item.setIcon(DrawableIds.menuMore);
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		new ResumeAdTask(gameData, this).start();
		if (adManager != null)
			adManager.resume();
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		boolean locked = keyguardManager.inKeyguardRestrictedInputMode();
		System.err.println("locked=" + locked);
		// Sound and music are restored only when the keyguard is not in restricted input mode, so
		// a resume under the lock screen stays silent.
		if (!locked) // phone is unlocked
		{
			System.err.println("onResume resume");

			SoundManager.getInstance().resume(this, getGameId());
			MusicPlayer.getInstance().load(this);
		}
		resumed = true;
	}

	boolean resumed;

	/**
	 * The body is empty and the superclass method is not called, so nothing is written to
	 * outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// adsDisabled is inherited, and while it is set no default interstitial is cached.
		if (!adsDisabled)
			Chartboost.cacheInterstitial("Default");
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (sdkLevel >= Build.VERSION_CODES.KITKAT && hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(5894);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void openOptionsMenu() {

		// Screen size is capped at large while the menu opens
		Configuration config = getResources().getConfiguration();
		// The change is made on the live Configuration. screenLayout is replaced whole, which also
		// clears its other bits, and the original value is put back right after the call. For
		// example, SCREENLAYOUT_SIZE_XLARGE (4) is above SCREENLAYOUT_SIZE_LARGE (3), so it takes
		// this path.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
			int originalScreenLayout = config.screenLayout;
			config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
			super.openOptionsMenu();
			config.screenLayout = originalScreenLayout;
		} else {
			super.openOptionsMenu();
		}
	}
}
