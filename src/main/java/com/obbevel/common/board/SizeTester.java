package com.obbevel.common.board;

import android.graphics.RectF;

/**
 * Tells whether a text size fits an area: negative if it fits, positive if too big, 0 if exact.
 */
public interface SizeTester {

	int testSize(int suggestedSize, RectF availableSpace);
}
