package com.obbevel.clooner;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The tile images, each loaded once by Clooner.getTileDrawable.
 */
final class DrawableCache {

	final Context context;
	Drawable ball0, ball1, ball2, ball3, ball4, ball5;
	Drawable bonus0, bonus1, bonus2, bonus3, bonus4;
	Drawable selection, shadow, trans, lock;

	DrawableCache(Context context) {
		this.context = context;
	}
}
