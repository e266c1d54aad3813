/*
 * Every subclass must call super.onCreate before anything else, because that call creates aq and
 * registers the screen with SysApplication. setTitleBar needs a content view whose layout includes
 * the title bar ids, so call it after setContentView.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.common.application.SysApplication;

/**
 * Base of every screen: holds the AQuery of the screen, registers the screen with SysApplication
 * and fills the title bar that every layout includes.
 */
public class BaseActivity extends Activity {

	protected AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
		SysApplication.getInstance().addActivity(this);
	}

	/**
	 * Shows the title and binds the title bar's login button.
	 */
	protected void setTitleBar(int titleResId) {
		aq.id(R.id.textView_title).text(titleResId);
		// AQuery looks up titleLoginClicked by name on this activity, so the method must stay
		// public and take one View.
		aq.id(R.id.imageBtnLogin).clicked(this, "titleLoginClicked");
	}

	public void titleLoginClicked(View view) {
		// Request code 1; this intent has no "requestCode" extra, so LoginActivity also answers
		// with result code 1.
		startActivityForResult(new Intent(this, LoginActivity.class), 1);
	}
}
