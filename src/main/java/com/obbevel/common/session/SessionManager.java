package com.obbevel.common.session;

import android.content.Context;

/**
 * The analytics session of a game: no analytics service is reached here.
 */
public final class SessionManager {

	private static final SessionManager instance = new SessionManager();

	public static SessionManager getInstance() {
		return instance;
	}

	public void start(Context ctx) {
	}

	public void close() {
	}
}
