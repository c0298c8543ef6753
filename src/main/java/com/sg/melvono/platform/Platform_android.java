package com.sg.melvono.platform;

import android.content.Context;

/**
 * Java 与游戏引擎之间的桥。
 */
public class Platform_android {
	/**
	 * DBUtil, FirstTimeLoad and Connection.getImei read this directly, so it must be set before
	 * any of them is used.
	 */
	public static Context mContext;

	/** 调用引擎（C++）的接口，实现在 libgame 中。 */
	public static native void callCinterfaceFunc(String funcName, String param);
}
