/*
 * Shared messages to the user: showMessage shows a short toast, and wait holds the progress dialog
 * of the running request, which HttpPost and the callbacks share.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Messages to the user: short toasts, and the wait dialog shown while a request runs.
 */
public class Reminder {

	/** Shown by HttpPost.sendHttpPost; each request's callback dismisses it. */
	public static ProgressDialog wait;

	/**
	 * Shows a short toast; the callbacks use it for server messages and for the connection message
	 * when no answer arrives.
	 */
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
