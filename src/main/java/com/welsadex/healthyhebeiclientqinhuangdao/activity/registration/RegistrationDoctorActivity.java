/*
 * Posts the chosen department's id and expert flag, then getDoctorCallback lists the doctors by
 * name. A tap opens the schedule screen with the doctor's row map and the same "section" extra
 * passed on unchanged. That screen therefore always gets a non-null section from here.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the doctors of the department ("section"), experts or not as "isExpert" asks; tapping one
 * opens its free slots.
 */
public class RegistrationDoctorActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration__sections_activity);
		setTitleBar(R.string.title_activity_registration__doctor_list);
		// Kept local: onItemClickDoctor reads the extra again from the intent.
		Map<String, Object> sectionMap = (Map<String, Object>) getIntent().getSerializableExtra("section");
		// "isExpert" counts as true when the caller passes no flag.
		new RegistrationService().getDoctorReg(this, "getDoctorCallback", sectionMap.get("id").toString(),
				getIntent().getBooleanExtra("isExpert", true));
	}

	public void getDoctorCallback(String url, JSONObject json, AjaxStatus status) {
		// Dismissed first, so the dialog also closes when the answer fails.
		Reminder.wait.dismiss();
		if (JSONParser.isNormal(this, json)) {
			// A "data" value that is not an array of objects gives an empty or partial list.
			List<Map<String, Object>> listItem = JSONParser.parseJSONArray(JSONParser.getString(json, "data"));
			aq.id(R.id.listView_registration_section).adapter(new SimpleAdapter(this, listItem,
					R.layout.common__listview_item, new String[] { "doctorName" },
					new int[] { R.id.textView_common_listview_item_text }));
			// Bound by name, so onItemClickDoctor must stay public with this signature.
			aq.id(R.id.listView_registration_section).itemClicked(this, "onItemClickDoctor");
		}
	}

	public void onItemClickDoctor(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, RegistrationDetailActivity.class);
		intent.putExtra("section", getIntent().getSerializableExtra("section"));
		// SimpleAdapter returns the row that parseJSONArray built as a HashMap, which is why the
		// Serializable cast holds.
		intent.putExtra("doctor", (Serializable) parent.getAdapter().getItem(position));
		startActivity(intent);
	}
}
