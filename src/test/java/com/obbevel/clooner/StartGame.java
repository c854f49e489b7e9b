/*
 * Builds Clooner, then the Startup screen it asks for, prints each visible text of that screen to
 * standard output with buttons tagged, and checks that the request names Startup.
 */
package com.obbevel.clooner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: creates Clooner as Android would, hands it the Startup screen it asks for
 * and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void showsTheStartupMenu() {
		Clooner clooner = Robolectric.buildActivity(Clooner.class).setup().get();
		Intent asked = shadowOf(clooner).getNextStartedActivityForResult().intent;
		Startup startup = Robolectric.buildActivity(Startup.class, asked).setup().get();
		StringBuilder shown = new StringBuilder();
		print(startup.findViewById(R.id.mainMenu).getRootView(), shown);
		System.out.print(shown);
		assertEquals(Startup.class.getName(), asked.getComponent().getClassName());
	}

	/**
	 * Walks the view tree depth first; visibility is checked only on TextViews, so children of a
	 * hidden group are still visited, and Buttons are marked because they are TextViews too.
	 */
	private static void print(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			String kind = view instanceof android.widget.Button ? "[button] " : "";
			out.append(kind).append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
