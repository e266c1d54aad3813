/*
 * Loads the list of sections through SectionDoctorService and shows each one's "sectionName".
 * Tapping a section opens DoctorListActivity with that section's map. The search box instead opens
 * DoctorListActivity with only a "doctorName" extra, so that screen searches by name with no
 * section set.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.SectionDoctorService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SectionListActivity extends BaseActivity {

	SectionDoctorService sectionDoctorService = new SectionDoctorService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_doctor__sections_activity);

		setTitleBar(R.string.title_activity_section_doctor__section_list);
		init();
	}

	private void init() {
		((EditText) this.findViewById(android.R.id.edit)).setHint("医生查询");
		aq.id(R.id.searchButton).clicked(this, "searchDoctorClicked");
		sectionDoctorService.getSection(this, "getSectionCallback");
	}

	public void searchDoctorClicked(View view) {
		String doctorName = aq.id(android.R.id.edit).getText().toString()
				.trim();
		// If the text is empty after trimming, a reminder is shown instead of opening the doctor
		// list.
		if (doctorName != null && doctorName.length() > 0) {
			Intent intent = new Intent();
			intent.putExtra("doctorName", doctorName);
			intent.setClass(this, DoctorListActivity.class);
			startActivity(intent);
		} else {
			Reminder.showMessage(this, "请输入医生姓名");
		}

	}

	public void getSectionCallback(String url, JSONObject json, AjaxStatus status) {
		// Reminder.wait is closed first, whatever the outcome. A network error only shows a
		// message, and any other status hands the reply to showDepartmentList.
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "无法连接到服务器请确定网络连接正常");
		} else {
			showDepartmentList(json);
		}
	}

	private void showDepartmentList(JSONObject json) {
		// When JSONParser.isNormal rejects the reply, no adapter is set and the list stays as it
		// was.
		if (JSONParser.isNormal(this, json)) {
			String jsonTemp = JSONParser.getString(json, "data");
			List<Map<String, Object>> listItem = JSONParser
					.parseJSONArray(jsonTemp);

			// SimpleAdapter copies only the "sectionName" value of each map into the row's text
			// view. Other entries, such as "id", stay in the map for the click handler.
			String[] from = { "sectionName" };
			int[] to = { R.id.textView_common_listview_item_text };
			SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
					R.layout.common__listview_item, from, to);

			aq.id(R.id.id_section_doctor__sections_listview).adapter(
					listItemAdapter);
			aq.id(R.id.id_section_doctor__sections_listview).itemClicked(this,
					"onItemClickDepartment");
		}
	}

	public void onItemClickDepartment(AdapterView<?> parent, View view,
			int position, long id) {
		// The whole row map is passed on because DoctorListActivity reads its "id" to load that
		// section's doctors and forwards the map to the detail screen.
		Map<String, Object> sectionMap = (Map<String, Object>) parent
				.getAdapter().getItem(position);
		Intent intent = new Intent();
		intent.putExtra("section", (Serializable) sectionMap);
		intent.setClass(this, DoctorListActivity.class);
		startActivity(intent);
	}

}
