package com.qihoo.gamecenter.sdk.login.plugin.component;

import android.content.Context;
import android.widget.RelativeLayout;

// placeholder, filled by the screens work
public class ResizeRelativeLayout extends RelativeLayout {

	public ResizeRelativeLayout(Context context) {
		super(context);
	}
}
