/*
 * Shows only the shared title bar with the online chat title; its login button works through
 * BaseActivity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.chatOnline;

import android.os.Bundle;

import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

/**
 * Experts online: a screen of the app with its title bar and title.
 */
public class ChatStartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar layout is the whole content view, so setTitleBar finds its ids there.
		setContentView(R.layout.common__title_bar);
		setTitleBar(R.string.title_activity_chat_online);
	}
}
