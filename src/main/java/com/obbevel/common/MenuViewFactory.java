package com.obbevel.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/** Creates no views itself: the menu's inflation is left to the platform. */
final class MenuViewFactory implements LayoutInflater.Factory {

	final ObbevelPlayActivity activity;

	MenuViewFactory(ObbevelPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final View onCreateView(String name, Context context, AttributeSet attrs) {
		return null;
	}
}
