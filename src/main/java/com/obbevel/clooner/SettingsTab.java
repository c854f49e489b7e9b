package com.obbevel.clooner;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The settings in a tab, for screens too short for the plain Settings screen.
 */
public class SettingsTab extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost th = getTabHost();
		th.addTab(th.newTabSpec("settings").setIndicator(getResources().getString(R.string.menu_settings)).setContent(new Intent(this, Settings.class)));
	}
}
