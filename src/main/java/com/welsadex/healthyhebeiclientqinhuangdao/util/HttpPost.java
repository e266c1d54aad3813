/*
 * Every form request to the server goes through sendHttpPost. It opens a wait dialog, stores it in
 * Reminder.wait for the callback to dismiss, and posts the params to the server's base URL plus
 * the path.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.AQuery;
import com.welsadex.healthyhebeiclientqinhuangdao.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts form fields to the hospital server and hands the JSON answer to the screen's callback,
 * found by name: callback(String url, JSONObject json, AjaxStatus status).
 */
public class HttpPost {

	public static void sendHttpPost(Context context, String callback, String path,
			Map<String, Object> params) {
		// The request itself never closes the dialog; only the callback's Reminder.wait.dismiss()
		// does.
		Reminder.wait = ProgressDialog.show(context, null, "正在加载，请稍候...");
		// The base URL comes from the "myurl" string and each path starts with "/", so the two are
		// joined directly. Because params are given, AQuery sends them as a POST.
		new AQuery(context).ajax(context.getString(R.string.myurl) + path, params,
				JSONObject.class, context, callback);
	}
}
