/*
 * onCreate restores the fields from the last successful login and, if auto login was chosen,
 * submits at once. loginClicked checks both fields and posts them. loginCallBack is found by name,
 * saves the choices and closes the screen with a result. When a login fails, the screen stays open
 * and shows the server's message.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Login screen. On success it sets User.my and finishes with the "requestCode" extra as its result
 * code, or 1 when none is given.
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Private preferences named after the package. onCreate sets it, and loginCallBack needs it,
	 * so it is always set before any login answer arrives.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitleBar(R.string.title_activity_login);
		// On this screen the bar's login button would open a second login screen, so it is hidden.
		aq.id(R.id.imageBtnLogin).visibility(View.GONE);
		aq.id(R.id.btn_login).clicked(this, "loginClicked");
		aq.id(R.id.btn_login_register).clicked(this, "registerClicked");
		sp = getSharedPreferences("com.welsadex.healthyhebeiclientqinhuangdao", MODE_PRIVATE);
		boolean isRememberPwd = sp.getBoolean("isRememberPwd", false);
		boolean isAutoLogin = sp.getBoolean("isAutoLogin", false);
		// The fields are filled only when one of the boxes was checked at the last successful
		// login.
		if (isRememberPwd || isAutoLogin) {
			aq.id(R.id.editText_login_account).text(sp.getString("userName", ""));
			aq.id(R.id.editText_login_pwd).text(sp.getString("password", ""));
			aq.id(R.id.checkBox_login_rememberPwd).checked(isRememberPwd);
			aq.id(R.id.checkBox_login_autoLogin).checked(isAutoLogin);
		}
		// This runs after the fields are filled, so loginClicked reads the restored values. Its
		// View argument is never used, so null is fine.
		if (isAutoLogin) {
			loginClicked(null);
		}
	}

	public void loginClicked(View view) {
		String account = aq.id(R.id.editText_login_account).getText().toString().trim();
		// The method returns before HttpPost, so no wait dialog is opened and none is left for
		// loginCallBack to dismiss.
		if (account.length() <= 0) {
			Reminder.showMessage(this, "请输入账号");
			return;
		}
		String pwd = aq.id(R.id.editText_login_pwd).getText().toString().trim();
		if (pwd.length() <= 0) {
			Reminder.showMessage(this, "请输入密码");
			return;
		}
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userName", account);
		param.put("password", pwd);
		HttpPost.sendHttpPost(this, "loginCallBack", "/front/loginAction_login.do", param);
	}

	public void loginCallBack(String url, JSONObject json, AjaxStatus status) {
		// The dialog is dismissed before the check, so it also closes on a failed answer or no
		// answer.
		Reminder.wait.dismiss();
		if (JSONParser.isNormal(this, json)) {
			User.my = new User(json.optJSONObject("data"));
			boolean isRememberPwd = aq.id(R.id.checkBox_login_rememberPwd).isChecked();
			boolean isAutoLogin = aq.id(R.id.checkBox_login_autoLogin).isChecked();
			// These are written only after a successful login. The states of the two boxes decide
			// what onCreate restores and whether it logs in by itself next time.
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isRememberPwd", isRememberPwd);
			edit.putBoolean("isAutoLogin", isAutoLogin);
			edit.putString("userName", aq.id(R.id.editText_login_account).getText().toString().trim());
			edit.putString("password", isRememberPwd || isAutoLogin
					? aq.id(R.id.editText_login_pwd).getText().toString().trim() : "");
			edit.commit();
			// When BaseActivity's title bar starts this screen there is no extra, so the result
			// code is 1.
			setResult(getIntent().getIntExtra("requestCode", 1));
			finish();
		}
	}

	public void registerClicked(View view) {
		startActivity(new Intent(this, RegisterActivity.class));
	}
}
