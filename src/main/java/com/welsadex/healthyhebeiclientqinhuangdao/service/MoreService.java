/*
 * Sends the installed versionCode to the server. If the answer's "data" carries a higher
 * versionCode, a dialog offers to open that data's "url". Unlike HttpPost, this shows no wait
 * dialog and uses an anonymous AjaxCallback, so the caller needs no named callback method.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Version check: offers the newest version when the server knows one above the app's own.
 */
public class MoreService {

	public void updateVersion(final Activity activity) {
		final int versionCode;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			// If the package info can't be read, no check is made.
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("versionCode", versionCode);
		new AQuery(activity).ajax(activity.getString(R.string.myurl) + "/front/versionAction_getVersion.do",
				params, JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						// With no answer or no "data" object, the check ends silently and no
						// message is shown.
						final JSONObject data = json != null ? json.optJSONObject("data") : null;
						// Example: installed 5 and server 6 shows the dialog. Server 5, or a
						// missing "versionCode" that optInt reads as 0, shows nothing.
						if (data == null || data.optInt("versionCode") <= versionCode) {
							return;
						}
						new AlertDialog.Builder(activity).setTitle("版本更新")
								.setMessage("发现新版本 " + data.optString("versionName") + "，是否更新？")
								.setPositiveButton("更新", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// ACTION_VIEW lets the system choose which app opens the
										// link.
										activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url"))));
									}
								}).setNegativeButton("取消", null).show();
					}
				});
	}
}
