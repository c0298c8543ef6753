package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import java.util.Map;

/**
 * The login screen as its dialogs see it: they switch it between its states (0 hides all, 2 the
 * login form, 3 to 12 the other dialogs), with data for the dialog shown.
 */
public interface LoginUi {
	public void changeTo(int newUiState, Map<String, String> data);

	public void changeTo(int newUiState, int subUiState, Map<String, String> data);

	public int getState();

	/**
	 * Hides every dialog and remembers the state, which restoreUiState shows again.
	 */
	public void hideUi();

	/**
	 * Shows again the state that hideUi remembered; only meaningful after hideUi.
	 */
	public void restoreUiState();
}
