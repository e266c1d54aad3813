/*
 * Shows only the shared title bar with the triage title; its login button works through
 * BaseActivity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.triage;

import android.os.Bundle;

import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

/**
 * Triage: a screen of the app with its title bar and title.
 */
public class TriageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar layout is the whole content view, so setTitleBar finds its ids there.
		setContentView(R.layout.common__title_bar);
		setTitleBar(R.string.title_activity_triage);
	}
}
