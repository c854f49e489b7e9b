package com.obbevel.clooner;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

/**
 * Callback for ads being loaded / interacted with
 *
 */
final class ChartboostListener extends ChartboostDelegate {
	/**
	 * Parent class reference.
	 */
	final Clooner game;

	/**
	 * @param game Parent class reference.
	 */
	ChartboostListener(Clooner game) {
		super();
		this.game = game;
	}

	/**
	 * Defers to the default handling; nothing else is done on a failed load.
	 */
	@Override
	public final void didFailToLoadInterstitial(String location,
			CBError.CBImpressionError error) {
		super.didFailToLoadInterstitial(location, error);
	}
}
