/*
 * Main menu activity: menu buttons write the chosen gameMode into the default shared preferences
 * and finish with R.id.btnClassic as the result. Timed mode first asks for a board size in a list
 * dialog, and picking one writes boardSize and commits both values. Help opens dialog 200, and
 * Back or Exit finish without setting that result.
 */
package com.obbevel.clooner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.obbevel.common.sound.MusicPlayer;

/**
 * Startup activity
 */
public class Startup extends Activity implements DialogInterface.OnClickListener,
		View.OnClickListener {

	/**
	 * Created in onCreate; both onClick methods depend on it.
	 */
	private SharedPreferences.Editor prefsEditor = null;
	@Override
	protected void onStart() {
		super.onStart();
		// Called on every start, while onStop only calls super.
		MusicPlayer.getInstance().play(0);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes list_time_field_val, so its entries must line up with the labels in
		// list_time_field.
		String[] boardSizeOptions = getApplicationContext().getResources().getStringArray(R.array.list_time_field_val);
		prefsEditor.putString("boardSize", boardSizeOptions[which]);
		prefsEditor.commit();

		// Timed mode reuses the classic result code; the chosen mode is read from the gameMode
		// preference.
		this.setResult(R.id.btnClassic);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnClassic:
			prefsEditor
					.putString("gameMode", String.valueOf(100));
			prefsEditor.commit();
			this.setResult(R.id.btnClassic);
		// Classic has no break and falls through into finish().
		case R.id.btnExit:
			finish();
			break;
		case R.id.btnTimeMode:
			// This value is committed only when a size is picked in the dialog, by the commit in
			// onClick(DialogInterface, int).
			prefsEditor.putString("gameMode",
					String.valueOf(101));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.field_size);
			builder.setItems(R.array.list_time_field, this);

			builder.create().show();
			break;
		case R.id.btnHelp:
			// Builds the help dialog through onCreateDialog on first use.
			this.showDialog(200);
			break;
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.startup);

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.startup_anim);
		RelativeLayout menuLayout = (RelativeLayout) findViewById(R.id.mainMenu);

		// Every menu child shares one animation instance, which is started once below.
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			menuLayout.getChildAt(i).setAnimation(anim);
		}
		anim.start();
		
		findViewById(R.id.textClooner).startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip));
		findViewById(R.id.linkClooner).startAnimation(AnimationUtils.loadAnimation(this,  R.anim.flip));

		this.prefsEditor = PreferenceManager
				.getDefaultSharedPreferences(this.getBaseContext()).edit();

		View.OnClickListener menuListener = this;

		findViewById(R.id.btnClassic)
				.setOnClickListener(menuListener);
		findViewById(R.id.btnTimeMode)
				.setOnClickListener(menuListener);
		findViewById(R.id.btnHelp).setOnClickListener(menuListener);
		findViewById(R.id.btnExit).setOnClickListener(menuListener);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 200:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.help);
			dialog.setTitle(R.string.help);
			dialog.setCanceledOnTouchOutside(true);
			break;

		default:
			// Any other id produces no dialog.
			return null;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with RESULT_CANCELED instead of a menu result.
			this.setResult(Activity.RESULT_CANCELED);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
