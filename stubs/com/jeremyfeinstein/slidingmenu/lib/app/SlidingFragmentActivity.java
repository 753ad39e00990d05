// Stand-in for the SlidingMenu library (FragmentActivity with a side menu): puts the content view into a SlidingMenu and exposes the behind view, toggle() and a home-button action bar.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;
	private ActionBar mActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mSlidingMenu = new SlidingMenu(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mSlidingMenu.setContent(view);
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public ActionBar getSupportActionBar() {
		if (mActionBar == null) {
			mActionBar = new ActionBar(this);
		}
		return mActionBar;
	}

	/** Menu items in the ActionBarSherlock form; subclasses override this one. */
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(final android.view.MenuItem item) {
		com.actionbarsherlock.view.MenuItem wrapped = new com.actionbarsherlock.view.MenuItem() {
			@Override
			public int getItemId() {
				return item.getItemId();
			}
		};
		if (onOptionsItemSelected(wrapped)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
