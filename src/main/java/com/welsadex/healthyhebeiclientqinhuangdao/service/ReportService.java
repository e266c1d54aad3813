/*
 * Asks for a patient's reports by name and card number through HttpPost, so the caller's named
 * callback gets the answer and must dismiss the wait dialog.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.app.Activity;

import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

/**
 * A patient's examination reports.
 */
public class ReportService {

	public void getReport(Activity activity, String callback, String patientName, String cardNo) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("patientName", patientName);
		params.put("cardNo", cardNo);
		HttpPost.sendHttpPost(activity, callback, "/front/reportAction_getReport.do", params);
	}
}
