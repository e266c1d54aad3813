/*
 * Fetches the chosen doctor's schedule in onCreate, and getScheduleCallback, found by name, lists
 * each slot by date and time. A tap packs the slot, the doctor and the department into string
 * extras for the confirmation screen. Both maps arrive serialized from the doctor list or from a
 * search by name.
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

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the free slots of the doctor ("doctor"); tapping one opens the confirmation. "section" is
 * null after a search by name, and then the doctor's own department serves.
 */
public class RegistrationDetailActivity extends BaseActivity {

	/**
	 * Null when the screen is opened after a search by name; the doctor's map then supplies the
	 * department id and name.
	 */
	private Map<String, Object> sectionMap;
	private Map<String, Object> doctorMap;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration__sections_activity);
		setTitleBar(R.string.title_activity_registration__detail);
		sectionMap = (Map<String, Object>) getIntent().getSerializableExtra("section");
		doctorMap = (Map<String, Object>) getIntent().getSerializableExtra("doctor");
		// The request opens the wait dialog, which getScheduleCallback must dismiss whatever the
		// answer.
		new RegistrationService().getSchedule(this, "getScheduleCallback", doctorMap.get("id").toString());
	}

	public void getScheduleCallback(String url, JSONObject json, AjaxStatus status) {
		Reminder.wait.dismiss();
		if (JSONParser.isNormal(this, json)) {
			// "data" is read back as text and parsed again. If it is not an array of objects, the
			// list is empty or holds only the rows read so far, and no error is raised.
			List<Map<String, Object>> listItem = JSONParser.parseJSONArray(JSONParser.getString(json, "data"));
			aq.id(R.id.listView_registration_section).adapter(new SimpleAdapter(this, listItem,
					android.R.layout.simple_list_item_2, new String[] { "date", "time" },
					new int[] { android.R.id.text1, android.R.id.text2 }));
			// AQuery binds onItemClickSchedule by name, so it must stay public with the
			// AdapterView listener parameters.
			aq.id(R.id.listView_registration_section).itemClicked(this, "onItemClickSchedule");
		}
	}

	@SuppressWarnings("unchecked")
	public void onItemClickSchedule(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item is the row map that parseJSONArray built, so its keys are the
		// server's field names.
		Map<String, Object> schedule = (Map<String, Object>) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, RegistrationConfirmActivity.class);
		// String.valueOf turns a missing key into the text "null", never a null extra. For
		// example, a slot without "lockNo" sends "null".
		for (String key : new String[] { "date", "mornintOrAfternoon", "time", "weekDay", "ScheduleItemCode", "lockNo", "Fee" }) {
			intent.putExtra(key, String.valueOf(schedule.get(key)));
		}
		intent.putExtra("doctorId", doctorMap.get("id").toString());
		intent.putExtra("doctorName", doctorMap.get("doctorName").toString());
		// after a search by name there is no section: the doctor's own department serves
		intent.putExtra("sectionId", (sectionMap != null ? sectionMap.get("id") : doctorMap.get("sectionId")).toString());
		// The name comes from the same map as the id, so both belong to one department.
		intent.putExtra("sectionName", (sectionMap != null ? sectionMap : doctorMap).get("sectionName").toString());
		startActivity(intent);
	}
}
