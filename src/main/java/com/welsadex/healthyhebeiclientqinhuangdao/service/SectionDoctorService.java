/*
 * Queries for departments and doctors through HttpPost. The three doctor lookups post to one path
 * and differ only in which of sectionId and doctorName they send. Each caller names its callback,
 * which must dismiss the wait dialog.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.app.Activity;

import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

/**
 * Departments and doctors of the hospital.
 */
public class SectionDoctorService {

	public void getSection(Activity activity, String callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The hospital id comes from a string resource, so one build always asks for one hospital.
		params.put("hospitalId", activity.getString(R.string.hospitalId));
		HttpPost.sendHttpPost(activity, callback, "/front/sectionAction_getSection.do", params);
	}

	public void getDoctor(Activity activity, String callback, String sectionId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sectionId", sectionId);
		HttpPost.sendHttpPost(activity, callback, "/front/doctorAction_getDoctor.do", params);
	}

	public void getDoctorByName(Activity activity, String callback, String doctorName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("doctorName", doctorName);
		HttpPost.sendHttpPost(activity, callback, "/front/doctorAction_getDoctor.do", params);
	}

	/**
	 * Mind the parameter order: the name comes first, then the section id.
	 */
	public void getDoctorBySectionAndName(Activity activity, String callback, String doctorName,
			String sectionId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("doctorName", doctorName);
		params.put("sectionId", sectionId);
		HttpPost.sendHttpPost(activity, callback, "/front/doctorAction_getDoctor.do", params);
	}
}
