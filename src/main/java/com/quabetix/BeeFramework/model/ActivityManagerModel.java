/*
 * Three static registries of activities, one per lifecycle stage. Each add must be paired with the
 * matching remove, or the list keeps its reference to the activity. The lists are plain
 * unsynchronized ArrayLists.
 */
package com.quabetix.BeeFramework.model;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Activities that are alive (created), visible (started) and in the foreground (resumed).
 */
public class ActivityManagerModel {
	public static final ArrayList<Activity> liveActivityList = new ArrayList<Activity>();
	public static final ArrayList<Activity> visibleActivityList = new ArrayList<Activity>();
	public static final ArrayList<Activity> foregroundActivityList = new ArrayList<Activity>();

	/**
	 * Duplicates are kept, so an activity added twice needs two removes.
	 */
	public static void addLiveActivity(Activity activity) {
		liveActivityList.add(activity);
	}

	public static void removeLiveActivity(Activity activity) {
		liveActivityList.remove(activity);
	}

	public static void addVisibleActivity(Activity activity) {
		visibleActivityList.add(activity);
	}

	public static void removeVisibleActivity(Activity activity) {
		visibleActivityList.remove(activity);
	}

	public static void addForegroundActivity(Activity activity) {
		foregroundActivityList.add(activity);
	}

	public static void removeForegroundActivity(Activity activity) {
		foregroundActivityList.remove(activity);
	}
}
