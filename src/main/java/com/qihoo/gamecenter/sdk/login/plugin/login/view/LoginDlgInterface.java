/*
 * Declares a single hide() method for a login dialog controller.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

public interface LoginDlgInterface {

	public void hide();

}
