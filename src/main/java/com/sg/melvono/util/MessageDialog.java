/*
 * Shows an alert on the activity from ContextConfigure.getActivity, where the caller's type
 * decides what confirm does and cancel just closes. Dialogs need a looper thread, so callers must
 * be on the UI thread.
 */
package com.sg.melvono.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sg.melvono.sdk360.SdkUserBaseActivity;

/**
 * 游戏中的提示框，按类型决定确定键做什么。
 */
public class MessageDialog {
	/** 更新提示：确定打开新版本的下载地址 */
	public static final int TYPE_UPDATE = 6;
	/** 短信支付失败：确定改用游戏中心支付 */
	private static final int TYPE_OTHER_PAY = 22;

	public static void showDialog(String title, String message, final int type) {
		final Activity activity = ContextConfigure.getActivity();
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Any other type only closes the dialog on confirm.
						switch (type) {
						case TYPE_UPDATE:
							// Uses UpdateGame_Url as it stands when confirm is pressed; the system
							// picks the app that handles the URL.
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(ContextConfigure.UpdateGame_Url)));
							break;
						case TYPE_OTHER_PAY:
							SdkUserBaseActivity.to360SdkPay();
							break;
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
