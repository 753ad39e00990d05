// Stand-in for ActionBarSherlock (action bar compatibility library): passes the home-as-up setting to the platform action bar when the window has one.
package com.actionbarsherlock.app;

import android.app.Activity;

public class ActionBar {

	private final Activity mActivity;

	public ActionBar(Activity activity) {
		mActivity = activity;
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		android.app.ActionBar bar = mActivity.getActionBar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
		}
	}
}
