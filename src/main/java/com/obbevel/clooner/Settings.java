package com.obbevel.clooner;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the preference screen defined in the settings_view XML resource.
 */
public class Settings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_view);
	}
}
