/*
 * Lists the doctors returned by SectionDoctorService and opens DoctorDetailActivity for the one
 * tapped. The first query comes from the launching intent: a "section" map loads that section's
 * doctors by its "id", and a "doctorName" string searches by name. Searches typed into the text
 * box use the same callback and are narrowed to the current section when one was passed in. Every
 * reply goes through getDoctorCallback, which rebuilds the list adapter from the reply's "data"
 * array.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.service.SectionDoctorService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;
import com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader.ImageLoader;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DoctorListActivity extends BaseActivity {

	/**
	 * This is null when the screen was opened by a name search only. It decides which query
	 * searchDoctorClicked sends, and it is forwarded to the detail screen.
	 */
	Map<String, Object> sectionMap;
	SectionDoctorService sectionDoctorService = new SectionDoctorService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_doctor__doctors_activity);

		setTitleBar(R.string.title_activity_section_doctor__doctor_list);
		init();
	}

	private void init() {
		Intent intent = getIntent();
		sectionMap = (Map<String, Object>) intent
				.getSerializableExtra("section");
		String doctorName = intent.getStringExtra("doctorName");
		aq.id(R.id.searchButton).clicked(this, "searchDoctorClicked");
		// If the intent carries both extras, two requests go out with the same callback, and the
		// list shows whichever reply is handled last.
		if (sectionMap != null) {
			sectionDoctorService.getDoctor(this, "getDoctorCallback",
					sectionMap.get("id").toString());
		}
		if (doctorName != null) {
			sectionDoctorService.getDoctorByName(this, "getDoctorCallback",
					doctorName);
		}

	}

	public void searchDoctorClicked(View view) {
		String doctorName = aq.id(android.R.id.edit).getText().toString()
				.trim();
		// If the box is empty after trimming, a reminder is shown and no request is sent.
		if (doctorName != null && doctorName.length() > 0) {
			if (sectionMap != null) {
				String sectionId = sectionMap.get("id").toString();
				sectionDoctorService.getDoctorBySectionAndName(this,
						"getDoctorCallback", doctorName, sectionId);
			} else {
				sectionDoctorService.getDoctorByName(this,
						"getDoctorCallback", doctorName);
			}
		} else {
			Reminder.showMessage(this, "请输入医生姓名");
		}

	}

	public void getDoctorCallback(String url, JSONObject json, AjaxStatus status) {
		// Reminder.wait is dismissed before the status is checked, so it closes on network errors
		// as well as on normal replies.
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "无法连接到服务器请确定网络连接正常");
		} else {
			showDoctorList(json);
		}
	}

	private void showDoctorList(JSONObject json) {
		// This stays null when JSONParser.isNormal rejects the reply. Otherwise it holds one map
		// per doctor, parsed from the "data" field.
		List<Map<String, Object>> listItem = null;
		if (JSONParser.isNormal(this, json)) {
			String jsonTemp = JSONParser.getString(json, "data");
			listItem = JSONParser.parseJSONArray(jsonTemp);
		}

		// A new adapter is built for every reply, so each search replaces the previous list
		// instead of adding to it.
		MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(
				this, R.layout.section_doctor__doctors_activity_item) {

			ImageLoader imageLoader = new ImageLoader(DoctorListActivity.this);
			String baseURL = DoctorListActivity.this.getString(R.string.myurl)
					.trim();

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				// Rows are reused. A row is inflated and its three views are looked up only once,
				// then cached in a ViewHolder tag so recycled rows skip findViewById.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							getResId(), null);
					viewHolder = new ViewHolder();
					viewHolder.doctorImage = (ImageView) convertView
							.findViewById(R.id.imageView_section_doctor__doctor_listview_item_image);
					viewHolder.doctorName = (TextView) convertView
							.findViewById(R.id.textView_section_doctor__doctor_listview_item_name);
					viewHolder.doctorDescription = (TextView) convertView
							.findViewById(R.id.textView_section_doctor__doctor_listview_item_description);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				Map<String, Object> map = (Map<String, Object>) getItem(position);
				viewHolder.doctorName.setText(map.get("doctorName").toString());
				String doctorDescription;
				if (map.get("description") != null) {
					doctorDescription = map.get("description").toString()
							.trim();
				} else {
					doctorDescription = "暂无介绍";
				}
				viewHolder.doctorDescription.setText(doctorDescription);

				String doctorImageURL;
				// Without a "url" entry the row shows the shared doctor logo file. With one, a
				// value such as "a.jpg" is trimmed and becomes base + "/picture/a.jpg".
				if (map.get("url") != null) {
					doctorImageURL = map.get("url").toString().trim();
					doctorImageURL = baseURL + "/picture/" + doctorImageURL;
				} else {
					doctorImageURL = baseURL
							+ "/picture/common__doctor_logo.jpg";
				}
				imageLoader.DisplayImage(doctorImageURL,
						viewHolder.doctorImage);
				return convertView;
			}

			class ViewHolder {
				public TextView doctorName;
				public TextView doctorDescription;
				public ImageView doctorImage;

			}
		};
		adapter.add(listItem);

		aq.id(R.id.id_section_doctor__doctors_listview).adapter(adapter);
		// The click handler is bound by its method name, so onItemClickDoctor must stay public
		// with this signature.
		aq.id(R.id.id_section_doctor__doctors_listview).itemClicked(this,
				"onItemClickDoctor");
	}

	public void onItemClickDoctor(AdapterView<?> parent, View view,
			int position, long id) {
		// The tapped row's doctor map and this screen's section map, which may be null, become the
		// "doctor" and "section" extras that DoctorDetailActivity reads.
		Map<String, Object> doctorMap = (Map<String, Object>) parent
				.getAdapter().getItem(position);
		Intent intent = new Intent();
		intent.putExtra("doctor", (Serializable) doctorMap);
		intent.putExtra("section", (Serializable) sectionMap);
		intent.setClass(this, DoctorDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the options menu has no entries.
		return true;
	}

}
