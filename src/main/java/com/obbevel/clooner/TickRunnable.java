package com.obbevel.clooner;

/**
 * Ticker to call after every second passed
 *
 */
final class TickRunnable implements Runnable {

	/**
	 * Parent class reference
	 */
	final Clooner game;
	
	TickRunnable(Clooner game) {
		super();
		this.game = game;
	}

	@Override
	public final void run() {
		// Reposted before updating, so ticks repeat every second while timerTask stays queued.
		game.timerHandler.postDelayed(game.timerTask, 1000L);
		// update only the progress, no tiles were removed
		Clooner.changeTime(game, -1);
	}
}
