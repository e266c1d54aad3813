/*
 * Requests for the logged-in user's bookings: listing them and cancelling one. Both go through
 * HttpPost, so the caller's named callback gets the answer and must dismiss the wait dialog.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.app.Activity;

import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's bookings.
 */
public class PersonalCenterService {

	public void getRegInfo(Activity activity, String callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Needs a successful login first, since it reads User.my.
		params.put("userId", User.my.getId());
		HttpPost.sendHttpPost(activity, callback, "/front/registrationAction_getRegInfo.do", params);
	}

	public void cancelReg(Activity activity, String callback, int appointmentId, String orderCode,
			String cardNo, String cid) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The appointment id is sent as a number and the rest as text; the map holds them as
		// given.
		params.put("appointmentId", appointmentId);
		params.put("orderCode", orderCode);
		params.put("cardNo", cardNo);
		params.put("cid", cid);
		HttpPost.sendHttpPost(activity, callback, "/front/registrationAction_cancelReg.do", params);
	}
}
