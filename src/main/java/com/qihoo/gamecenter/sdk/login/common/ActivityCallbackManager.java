package com.qihoo.gamecenter.sdk.login.common;

import java.util.HashMap;

/**
 * Keeps the callbacks of started container activities; the id travels in the "callback_id" extra.
 */
public class ActivityCallbackManager {
	private static final HashMap<Long, IDispatcherCallback> sCallbacks = new HashMap<Long, IDispatcherCallback>();
	private static long sNextId = 1;

	/**
	 * Both methods hold the class lock, so id allocation and the map stay consistent across
	 * threads.
	 */
	public static synchronized long addCallback(IDispatcherCallback callback) {
		long id = sNextId++;
		sCallbacks.put(id, callback);
		return id;
	}

	/**
	 * Returns the callback of the id and forgets it, so a result is delivered once; null if none.
	 */
	public static synchronized IDispatcherCallback removeCallback(long id) {
		return sCallbacks.remove(id);
	}
}
