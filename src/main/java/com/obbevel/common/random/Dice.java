package com.obbevel.common.random;

/**
 * A coin toss.
 */
public final class Dice {

	/**
	 * 0 or 1, each half of the time.
	 */
	public static int roll() {
		return (int) (Math.random() * 2);
	}
}
