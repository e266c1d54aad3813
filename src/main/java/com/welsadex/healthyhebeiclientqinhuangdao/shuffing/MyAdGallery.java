/*
 * start() builds one dot per URL and sets an adapter that loads each URL into a full-size
 * ImageView with a local fallback. With more than one picture, it posts a runnable that moves the
 * selection on every switchMillis and reposts itself. Selection changes repaint the dots, and
 * clicks are passed on as positions to the listener. start() must run before anything is selected,
 * because onItemSelected uses dotLayout.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.shuffing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;

/**
 * Ad gallery: shows the pictures, moves on by itself, and keeps one dot per picture with the
 * current one focused.
 */
public class MyAdGallery extends Gallery implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private MyOnItemClickListener myOnItemClickListener;
	private LinearLayout dotLayout;
	/**
	 * Drawable ids for the current dot and for the other dots.
	 */
	private int focusedDot;
	private int normalDot;

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows imageUrls, each with a local picture while it can't be loaded, and moves to the next
	 * one every switchMillis.
	 */
	public void start(final Context context, final String[] imageUrls, final int[] localImages,
			final int switchMillis, LinearLayout dotLayout, int focusedDot, int normalDot) {
		this.dotLayout = dotLayout;
		this.focusedDot = focusedDot;
		this.normalDot = normalDot;
		// Old dots are removed, so calling start again doesn't add a second row of dots.
		dotLayout.removeAllViews();
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding(4, 0, 4, 0);
			// The first dot starts focused, matching the gallery's first selected position, 0.
			dot.setImageResource(i == 0 ? focusedDot : normalDot);
			dotLayout.addView(dot);
		}
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imageUrls.length;
			}

			@Override
			public Object getItem(int position) {
				return imageUrls[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new view is built on every call; convertView is not reused.
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// The two booleans turn on AQuery's memory and file caches, and width 0 keeps the
				// full size. The fallback wraps by modulo: with 3 URLs and 1 local picture,
				// positions 0, 1 and 2 all use localImages[0].
				new AQuery(context).id(imageView).image(imageUrls[position], true, true, 0,
						localImages[position % localImages.length]);
				return imageView;
			}
		});
		setOnItemSelectedListener(this);
		setOnItemClickListener(this);
		// With one picture there is nothing to cycle through. With zero, the modulo below would
		// divide by zero, so no runnable is posted.
		if (imageUrls.length > 1) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// Example: 3 pictures at position 2 gives (2+1)%3 = 0, back to the first one.
					// setSelection triggers onItemSelected, which moves the focused dot.
					setSelection((getSelectedItemPosition() + 1) % imageUrls.length);
					postDelayed(this, switchMillis);
				}
			}, switchMillis);
		}
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		myOnItemClickListener = listener;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Dots and pictures match by index; start adds exactly one dot per URL.
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? focusedDot : normalDot);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored until a listener is set.
		if (myOnItemClickListener != null) {
			myOnItemClickListener.onItemClick(position);
		}
	}
}
