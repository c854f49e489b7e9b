package com.obbevel.common;

import com.obbevel.clooner.R;

/** View ids the library code looks up in its layouts. */
public final class ViewIds {
	public static final int nameText = R.id.nameText;
	public static final int valueText = R.id.valueText;
	public static final int titleText = R.id.titleText;
	public static final int messageText = R.id.messageText;
	public static final int okButton = R.id.okButton;
	public static final int quitDialogContainer = R.id.quitDialogContainer;
}
