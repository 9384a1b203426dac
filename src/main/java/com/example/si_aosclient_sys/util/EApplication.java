/*
 * Keeps a static handle to the running Application, set in onCreate, and a static list of open
 * activities. Screens add and remove themselves from the list, so finishAll can close each listed
 * activity and then empty the list.
 */
package com.example.si_aosclient_sys.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class EApplication extends Application {
	private static EApplication instance;
	public static List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static EApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// Duplicates are skipped, so an activity added twice is finished once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
