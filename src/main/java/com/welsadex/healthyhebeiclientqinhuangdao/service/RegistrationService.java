/*
 * Builds the form fields for each booking step and posts them through HttpPost. Every method
 * therefore opens the wait dialog and answers through the activity method named by the caller. The
 * steps run in order: departments, doctors, schedule, confirmation, payment. Values are sent as
 * received, with no checks here.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.app.Activity;

import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

/**
 * Booking an appointment: departments, doctors, free slots, the booking itself and its payment.
 */
public class RegistrationService {

	public void getSectionReg(Activity activity, String callback) {
		// Departments come from the same request as in SectionDoctorService.
		new SectionDoctorService().getSection(activity, callback);
	}

	/**
	 * Uses the same path as SectionDoctorService.getDoctor, with "isExpert" added and sent as a
	 * boolean.
	 */
	public void getDoctorReg(Activity activity, String callback, String sectionId, boolean isExpert) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sectionId", sectionId);
		params.put("isExpert", isExpert);
		HttpPost.sendHttpPost(activity, callback, "/front/doctorAction_getDoctor.do", params);
	}

	public void getSchedule(Activity activity, String callback, String doctorId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("doctorId", doctorId);
		HttpPost.sendHttpPost(activity, callback, "/front/scheduleAction_getSchedule.do", params);
	}

	/**
	 * Each field is sent under its parameter's name, including the capital in "ScheduleItemCode",
	 * so renaming a parameter here changes nothing but renaming a key does.
	 */
	public void confirmReg(Activity activity, String callback, String patientName, String sex,
			String cardNo, String identityCard, String phone, String ScheduleItemCode, String lockNo,
			String hospitalId, String doctorId, String userId, String date, String beginTime,
			String endTime, String fee, String sectionId, String cid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("patientName", patientName);
		params.put("sex", sex);
		params.put("cardNo", cardNo);
		params.put("identityCard", identityCard);
		params.put("phone", phone);
		params.put("ScheduleItemCode", ScheduleItemCode);
		params.put("lockNo", lockNo);
		params.put("hospitalId", hospitalId);
		params.put("doctorId", doctorId);
		params.put("userId", userId);
		params.put("date", date);
		params.put("beginTime", beginTime);
		params.put("endTime", endTime);
		params.put("fee", fee);
		params.put("sectionId", sectionId);
		params.put("cid", cid);
		HttpPost.sendHttpPost(activity, callback, "/front/registrationAction_confirmReg.do", params);
	}

	/**
	 * regNo is the order number that RegistrationPayActivity received as an extra.
	 */
	public void pay(Activity activity, String callback, String regNo, String fee) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("regNo", regNo);
		params.put("fee", fee);
		HttpPost.sendHttpPost(activity, callback, "/front/payAction_pay.do", params);
	}
}
