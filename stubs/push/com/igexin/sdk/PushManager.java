/*
 * Stand-in for the push SDK's PushManager: the push service can't be had here. It holds only what
 * the app calls, getInstance() and initialize(Context), and registers with nothing.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}
}
