/*
 * Keeps a process-wide list of every FyBaseActivity created, so the payment screens can be
 * finished by class or all at once. Activities are added in onCreate and leave the list only when
 * finishAll or clearAll empties it.
 */
package com.talvatia.pay.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity集合处理类
 * */
final class ActivityStack {

	private static List<FyBaseActivity> activities = new ArrayList<FyBaseActivity>();

	/** 推送一个Activity */
	static void push(FyBaseActivity activity) {
		activities.add(activity);
	}

	/**
	 * 结束指定类的Activity
	 * */
	static void finishByClass(Class<?> actiCls) {
		for (int i = 0; i < activities.size(); i++) {
			// Classes are compared by name, so only instances of exactly that class match, not
			// subclasses.
			if (activities.get(i).getClass().getName()
					.equals(actiCls.getName())) {
				Activity act = activities.get(i);
				if (act != null && !act.isFinishing())
					activities.get(i).finish();
			}
		}
	}

	/**
	 * 移除所有Activity,并结束它
	 * */
	static void finishAll() {
		int size = activities.size();
		for (int i = 0; i < size; i++) {
			if (activities.get(i) != null)
				activities.get(i).finish();
		}
		activities.clear();
	}

	/**
	 * 得到全部activity
	 * 
	 * @return activity列表
	 * */
	static List<FyBaseActivity> getActivities() {
		return activities;
	}

	/**
	 * 结束并清空所有Activity
	 * */
	static void clearAll() {
		for (Activity act : activities) {
			if (act != null && !act.isFinishing()) {
				act.finish();
			}
		}
		activities.clear();
	}

}
