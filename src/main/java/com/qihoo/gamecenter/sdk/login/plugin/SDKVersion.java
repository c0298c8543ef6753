/*
 * Compile-time version markers for the login library: an edition flag, a numeric code and a
 * display name.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

public class SDKVersion {
    public static final boolean IS_ENTERPRISE = true;	// 是否为企业版
    public static final int VERSION_CODE = 9000;		// 用于标记登陆SDK的版本号
    public static final String VERSION_NAME = "DJ0.1.0";	// 用于标记登陆SDK的版本号
}
