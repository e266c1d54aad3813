/*
 * Shows one doctor's photo, name and description from the "doctor" map in the launching intent,
 * and lets the user start a registration for that doctor. The "section" and "doctor" maps received
 * here go unchanged to RegistrationDetailActivity. When User.my is null the login screen opens
 * first, and its result code decides what happens next.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationDetailActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader.ImageLoader;

import java.io.Serializable;
import java.util.Map;

public class DoctorDetailActivity extends BaseActivity {

	/**
	 * Both maps are filled from intent extras in init and are forwarded as they are by startRegi,
	 * so registration sees the same section and doctor this screen was opened with.
	 */
	private Map<String, Object> sectionMap;

	private Map<String, Object> doctorMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_doctor__doctor_detail_activity);

		setTitleBar(R.string.title_activity_section_doctor__doctor_detail);
		init();
	}

	private void init() {

		Intent intent = getIntent();
		doctorMap = (Map<String, Object>) intent.getSerializableExtra("doctor");
		sectionMap = (Map<String, Object>) intent
				.getSerializableExtra("section");
		// The photo is only requested when a "url" entry exists. Its address is the trimmed myurl
		// string resource, then "/picture/", then that value; for example, "x.jpg" becomes base +
		// "/picture/x.jpg".
		if (doctorMap.get("url") != null) {
			ImageView imageView = aq.id(
					R.id.id_ImageView_section_doctor__doctor_detail_image)
					.getImageView();
			ImageLoader imageLoader = new ImageLoader(this);
			String baseURL = this.getString(R.string.myurl).trim();
			String url = baseURL + "/picture/"
					+ doctorMap.get("url").toString();
			imageLoader.DisplayImage(url, imageView);
		}
		aq.id(R.id.id_textView_section_doctor__doctor_detail_name).text(
				doctorMap.get("doctorName").toString());
		// A missing description falls back to a fixed placeholder text instead of leaving the view
		// empty.
		if (doctorMap.get("description") != null) {
			aq.id(R.id.id_textView_section_doctor__doctor_detail_description)
					.text(doctorMap.get("description").toString());
		} else {
			aq.id(R.id.id_textView_section_doctor__doctor_detail_description)
					.text("暂无介绍");
		}

		// The handler is bound by its method name, so btnClicked must stay public and keep this
		// exact name.
		aq.id(R.id.btn_section_doctor_detail_regi).clicked(this,
				"btnClicked");

	}

	public void btnClicked(View view) {
		if (User.my != null) {
			startRegi();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			this.startActivityForResult(intent, 1);
		}
	}

	public void startRegi() {
		Intent intent = new Intent();
		intent.setClass(this, RegistrationDetailActivity.class);
		intent.putExtra("section", (Serializable) sectionMap);
		intent.putExtra("doctor", (Serializable) doctorMap);
		this.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 1 from the login screen goes straight on to registration, and code 100 opens
		// PersonalCenterStartActivity instead. Any other result code, including a cancelled login,
		// leaves this screen as it is.
		if (resultCode == 1) {
			startRegi();
		}
		if (resultCode == 100) {
			Intent intent = new Intent();
			intent.setClass(this, PersonalCenterStartActivity.class);
			this.startActivity(intent);
		}
	}
}
