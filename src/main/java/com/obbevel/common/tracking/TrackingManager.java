package com.obbevel.common.tracking;

/**
 * Analytics events of a game: no analytics service is reached here, and nothing is kept.
 */
public final class TrackingManager {

	private static final TrackingManager instance = new TrackingManager();

	public static TrackingManager getInstance() {
		return instance;
	}

	public void trackEvent(String name) {
	}
}
