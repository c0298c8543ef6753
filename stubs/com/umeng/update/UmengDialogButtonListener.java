/*
 * Stand-in for the Umeng update SDK's dialog listener (service SDK not available here).
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
