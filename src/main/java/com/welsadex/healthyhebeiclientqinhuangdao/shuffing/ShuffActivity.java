/*
 * Shows a tapped ad: the "image" URL extra is loaded into the picture, and the "text" extra is
 * shown under the title bar.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.shuffing;

import android.os.Bundle;

import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

/**
 * Shows the tapped ad: its picture ("image") and its text ("text").
 */
public class ShuffActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuffing__shuff_activity);
		setTitleBar(R.string.title_activity_shuff);
		// The two booleans turn on AQuery's memory and file caches, so an ad already shown in the
		// gallery can load from cache.
		aq.id(R.id.imageView_shuff_image).image(getIntent().getStringExtra("image"), true, true);
		aq.id(R.id.textView_shuff_text).text(getIntent().getStringExtra("text"));
	}
}
