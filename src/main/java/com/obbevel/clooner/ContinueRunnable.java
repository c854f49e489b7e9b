package com.obbevel.clooner;

/**
 * Runnable that continues after delay of check after tiles are removed from
 * board.
 */
final class ContinueRunnable implements Runnable {

	/**
	 * Parent animation end listener
	 */
	final AnimationEndListener parent;

	ContinueRunnable(AnimationEndListener parent) {
		this.parent = parent;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		parent.game.showLevelComplete();
	}
}
