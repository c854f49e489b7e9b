package com.obbevel.common.ads;

/**
 * Whether ads are switched off for every game; no remote switch is asked here.
 */
public final class AdStatus {

	public static boolean isDisabled() {
		return false;
	}
}
