/*
 * Wraps a single AQuery instance bound to the given context, and DisplayImage hands a URL and
 * target view straight to it.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.androidquery.AQuery;

/**
 * Loads pictures from the server into image views, cached in memory and on file.
 */
public class ImageLoader {

	private AQuery aq;

	public ImageLoader(Context context) {
		aq = new AQuery(context);
	}

	public void DisplayImage(String url, ImageView imageView) {
		aq.id(imageView).image(url, true, true);
	}
}
