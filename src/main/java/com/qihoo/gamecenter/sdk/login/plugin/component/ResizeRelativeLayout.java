package com.qihoo.gamecenter.sdk.login.plugin.component;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The login screen's root layout. The window resizes it when the soft keyboard opens
 * (SOFT_INPUT_ADJUST_RESIZE), and its centred column of dialogs moves with it.
 */
public class ResizeRelativeLayout extends RelativeLayout {

	/**
	 * There is no AttributeSet constructor, so this layout can only be built in code, not inflated
	 * from XML.
	 */
	public ResizeRelativeLayout(Context context) {
		super(context);
	}
}
