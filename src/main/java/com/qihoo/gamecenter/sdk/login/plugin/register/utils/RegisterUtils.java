package com.qihoo.gamecenter.sdk.login.plugin.register.utils;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.utils.GarvoTorMd5Util;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;

public class RegisterUtils {

	/**
	 * Registers the phone with the SMS code the user centre sent it; the password travels as its
	 * MD5, as in a login.
	 */
	public static String getRegisterWithSmsCodeUrl(Context context, String phone, String pwd, String smsCode,
			String inSdkVer) {
		// A null password stays null through md5LowerCase. Any other password is sent as 32
		// lowercase hex characters.
		return QucIntfUtil.getUserCenterUrl(context, "UserIntf.regByMobile", "mobile", phone,
				"password", GarvoTorMd5Util.md5LowerCase(pwd), "smscode", smsCode, "insdkver", inSdkVer);
	}
}
