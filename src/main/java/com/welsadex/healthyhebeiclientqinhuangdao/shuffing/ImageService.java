/*
 * Supplies the pictures for MyAdGallery: a request for the hospital's ads and a fixed set of local
 * fallback pictures.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.shuffing;

import android.app.Activity;

import com.androidquery.AQuery;
import com.welsadex.healthyhebeiclientqinhuangdao.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pictures of the home screen's ad gallery: the server's ads, and the local placeholders.
 */
public class ImageService {

	/**
	 * Asks for the hospital's ads; the screen's callback gets the answer. No wait dialog is shown.
	 */
	public void getNetImage(Activity activity, String hospitalId, String callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("hospitalId", hospitalId);
		// AQuery calls the activity's method named callback with (url, json, status), as with
		// HttpPost, but here no wait dialog is opened for it to dismiss.
		new AQuery(activity).ajax(activity.getString(R.string.myurl) + "/front/imageAction_getImage.do",
				params, JSONObject.class, activity, callback);
	}

	/**
	 * There is one placeholder, and MyAdGallery takes the position modulo this length, so every ad
	 * falls back to it.
	 */
	public int[] localImage() {
		return new int[] { R.drawable.main__ad_default };
	}
}
