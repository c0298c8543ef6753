package com.qihoo.gamecenter.sdk.login.plugin.utils;

import org.json.JSONObject;

/**
 * A user centre answer: its text and, when that is JSON, the parsed object (else null).
 */
public class ServerRetParseRes {
	/**
	 * Set even when errno is non-zero, so callers must still check errno themselves.
	 */
	public JSONObject jsono;
	public String decoded;
}
