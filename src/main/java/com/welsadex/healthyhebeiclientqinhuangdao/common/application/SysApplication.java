/*
 * The application object is a singleton. It remembers each screen as BaseActivity creates it, and
 * exit() finishes them all in the order they were opened, then forgets them.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application class: keeps every opened screen so that exit() can finish them all.
 */
public class SysApplication extends Application {

	/**
	 * Set in onCreate, which runs before any activity is created, so getInstance() is already set
	 * when BaseActivity calls it.
	 */
	private static SysApplication instance;

	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static SysApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Each screen gets finish(). The list is cleared only after the loop, so it is never changed
	 * while it is being iterated.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
