/*
 * Account registration form. The card-type dialog sets a code and shows its label. The commit
 * handler checks the fields in order and stops with a message at the first bad one. Only when
 * every check passes does `register` post the form, with `registerCallBack` named as the handler.
 * On success the login screen opens for a result, and whatever it returns leads on to
 * `MainActivity`.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	/**
	 * Stays "" until a card type is chosen. The commit path refuses to send it empty.
	 */
	String cardType = ""; // 卡类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitleBar(R.string.title_activity_register__start);
		aq.id(R.id.imageBtnLogin).visibility(View.GONE);
		// Handlers are given by method name, so these strings must match the public methods below.
		aq.id(R.id.btn_register_commit).clicked(this, "commitBtnClicked");
		aq.id(R.id.btn_cardType).clicked(this, "cardTypeBtnClicked");
	}

	/**
	 * 弹出选择证件框事件
	 * 
	 * @param view
	 */
	public void cardTypeBtnClicked(View view) {
		// 设置布局
		final View cardTypeView = LayoutInflater.from(RegisterActivity.this)
				.inflate(R.layout.activity_register_cardtype, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				RegisterActivity.this);
		builder.setView(cardTypeView);// 自定义类型
		builder.setTitle("卡类型");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The label and button are looked up in the activity's layout, while the radio
				// buttons are looked up in the dialog's own inflated view.
				TextView tvCardType = (TextView) findViewById(R.id.textView_cardType);
				tvCardType.setVisibility(View.VISIBLE);

				RadioButton rb1 = (RadioButton) cardTypeView
						.findViewById(R.id.radioButton_register_card1);
				RadioButton rb2 = (RadioButton) cardTypeView
						.findViewById(R.id.radioButton_register_card2);
				RadioButton rb3 = (RadioButton) cardTypeView
						.findViewById(R.id.radioButton_register_card3);

				// If no radio button is checked, the label is set to "" and `cardType` keeps its
				// old value, which is "" on first use, so the commit check still catches it.
				String cardName = "";

				// Card codes: 01, 03 and 04 for the three choices.
				if (rb1.isChecked()) {
					cardType = "01";
					cardName = "就诊卡";
				} else if (rb2.isChecked()) {
					cardType = "03";
					cardName = "健康卡";
				} else if (rb3.isChecked()) {
					cardType = "04";
					cardName = "社保卡";
				}

				tvCardType.setText(cardName);
				((Button) findViewById(R.id.btn_cardType)).setText("更改");
			}
		});

		AlertDialog alertDialog = builder.create(); // 创建AlertDialog对象
		alertDialog.show(); // 显示对话框
	}

	/**
	 * 提交注册事件
	 * 
	 * @param view
	 */
	public void commitBtnClicked(View view) {
		String account = aq.id(R.id.editText_register_account).getText()
				.toString().trim();
		// Input is trimmed first, so a field of only spaces counts as empty.
		if (account.length() <= 0) {
			Reminder.showMessage(this, "请输入账号");
			return;
		}

		String pwd = aq.id(R.id.editText_register_pwd).getText().toString()
				.trim();
		if (pwd.length() <= 0) {
			Reminder.showMessage(this, "请输入密码");
			return;
		} else if (pwd.length() <= 5) {
			Reminder.showMessage(this, "请至少输入6位密码");
			return;
		}

		String pwd2 = aq.id(R.id.editText_register_pwd2).getText().toString()
				.trim();
		if (pwd2.length() <= 0) {
			Reminder.showMessage(this, "请输入确认密码");
			return;
		} else if (!pwd.equals(pwd2)) {
			Reminder.showMessage(this, "两次密码输入不一致，请重新输入");
			return;
		}

		String realName = aq.id(R.id.editText_register_realName).getText()
				.toString().trim();
		if (realName.length() <= 0) {
			Reminder.showMessage(this, "请输入真实姓名");
			return;
		}

		// Sex is 0 unless the male button is checked.
		int sex=0;
		// 性别：1 男，0 女
		if (aq.id(R.id.radioButton_register_male).isChecked()) {
			sex = 1;
		} else {
			sex = 0;
		}

		String phone = aq.id(R.id.editText_register_phone).getText().toString()
				.trim();
		if (phone.length() <= 0) {
			Reminder.showMessage(this, "请输入手机号码");
			return;
		} else if (phone.length() != 11) {
			Reminder.showMessage(this, "请输入11位手机号码");
			return;
		}

		String idCard = aq.id(R.id.editText_register_idCard).getText()
				.toString().trim();
		if (idCard.length() <= 0) {
			Reminder.showMessage(this, "请输入身份证号码");
			return;
		}

		String cardNo = aq.id(R.id.editText_register_cardNo).getText()
				.toString().trim();
		if (cardNo.length() <= 0) {
			Reminder.showMessage(this, "请输入对应类型的卡号");
			return;
		}
		// The card type is checked last, so field errors are reported before a missing card type.
		if (cardType.length() <= 0) {
			Reminder.showMessage(this, "请选择卡类型");
			return;
		}

		register(this, "registerCallBack", account, pwd, realName, sex, phone,
				idCard, cardNo, cardType);
	}

	public void registerCallBack(String url, JSONObject json, AjaxStatus status) {
		// The shared `Reminder.wait` dialog is dismissed before the status is examined, so it
		// closes on network errors too.
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "无法连接到服务器，请稍后再试！");
		} else if (JSONParser.isNormal(this, json)) {
			Reminder.showMessage(this, "注册成功");
			Intent in = new Intent(this, LoginActivity.class);
			this.startActivityForResult(in, 1);
		}
	}

	/**
	 * 该方法用于ActiivtyAct接收登陆页面的关闭信号 然后跳转到主页页面上
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the login screen, including a cancel, opens `MainActivity`; request and
		// result codes are ignored.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * 注册
	 */
	public void register(Context context, String methodCallBack, String account,
			String password, String realName, int sex, String mobile,
			String identityCard, String cardNo, String cardType) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userName", account);
		param.put("password", password);
		param.put("realName", realName);
		// Sex is sent as an int, 1 or 0.
		param.put("sex", sex);
		param.put("phone", mobile);
		param.put("identityCard", identityCard);
		param.put("cardNo", cardNo);
		param.put("cardType", cardType);
		// The hospital id comes from the same resource `MainActivity` uses to fetch its images.
		param.put("hospitalId", getString(R.string.hospitalId));
		HttpPost.sendHttpPost(context, methodCallBack,
				"/front/registerAction_register.do", param);
	}
}
