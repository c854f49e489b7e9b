package com.obbevel.common.registry;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The game's running activities, held weakly so a finished one can still be collected.
 */
public final class ActivityRegistry {

	private static final ActivityRegistry instance = new ActivityRegistry();

	private final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

	public static ActivityRegistry getInstance() {
		return instance;
	}

	/**
	 * Adds activity and drops the entries whose activity is gone.
	 */
	public synchronized void register(Activity activity) {
		for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext();) {
			if (it.next().get() == null)
				it.remove();
		}
		activities.add(new WeakReference<>(activity));
	}
}
