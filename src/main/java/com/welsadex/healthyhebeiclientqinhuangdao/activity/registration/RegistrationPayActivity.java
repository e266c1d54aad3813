/*
 * Shows the doctor, the time, the fee and the order number from the extras. The pay button posts
 * the order number and fee. A successful answer shows a toast and closes the screen; a failed one
 * leaves it open, so the user can press pay again.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import org.json.JSONObject;

/**
 * Shows the booked order handed over by RegistrationConfirmActivity and pays it.
 */
public class RegistrationPayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration__pay_activity);
		setTitleBar(R.string.title_activity_registration__pay);
		Intent intent = getIntent();
		// Any missing extra is shown as the text "null", because concatenating a null String gives
		// "null".
		aq.id(R.id.textView_regi_pay_order).text("医生：" + intent.getStringExtra("doctorName")
				+ "\n时间：" + intent.getStringExtra("date") + " " + intent.getStringExtra("mornintOrAfternoon")
				+ " " + intent.getStringExtra("time") + "\n费用：" + intent.getStringExtra("fee")
				+ "元\n订单号：" + intent.getStringExtra("regNo"));
		aq.id(R.id.btn_regi_pay).clicked(this, "payBtnClicked");
	}

	public void payBtnClicked(View view) {
		// The order number and fee are read from the same extras shown on screen, so the payment
		// matches the text above.
		new RegistrationService().pay(this, "payCallback", getIntent().getStringExtra("regNo"),
				getIntent().getStringExtra("fee"));
	}

	public void payCallback(String url, JSONObject json, AjaxStatus status) {
		// Dismissed before the check, so the dialog closes even without an answer.
		Reminder.wait.dismiss();
		if (JSONParser.isNormal(this, json)) {
			Reminder.showMessage(this, "支付成功");
			finish();
		}
	}
}
