/*
 * Keeps its rows in its own list, only ever appends to it, and tells the list view to redraw after
 * each add. Subclasses supply getView using getContext() and getResId().
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over rows of type T; subclasses inflate the row layout given by getResId().
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	private Context context;
	private int resId;
	private List<T> list = new ArrayList<T>();

	public MyBaseAdapter(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}

	public Context getContext() {
		return context;
	}

	public int getResId() {
		return resId;
	}

	/**
	 * Adds the rows; a null list adds none.
	 */
	public void add(List<T> rows) {
		if (rows != null) {
			list.addAll(rows);
		}
		// Called even when rows is null, so the view still refreshes.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id. Rows are only appended, so existing positions and ids
		// never change.
		return position;
	}
}
