// Stand-in for the SlidingMenu library (side-menu container widget): a frame that holds the content and, on top of it, a behind (menu) view that toggle() or a swipe shows or hides.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int LEFT = 0;

	private final FrameLayout mAbove;
	private final FrameLayout mBehind;

	private boolean mSlidingEnabled = true;
	private boolean mMenuShowing;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mMode = LEFT;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mBehindScrollScale;
	private float mFadeDegree;
	private float mDownX;

	public SlidingMenu(Context context) {
		super(context);
		mAbove = new FrameLayout(context);
		mBehind = new FrameLayout(context);
		// Taps on the open menu must not fall through to the content underneath.
		mBehind.setClickable(true);
		mBehind.setVisibility(View.GONE);
		addView(mAbove, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mBehind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The view shown above (the screen's content). */
	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The view behind (the menu). */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swiped(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		swiped(ev);
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN && mSlidingEnabled;
	}

	/** In full-screen touch mode a swipe past the touch slop to the right shows the menu, one to the left the content. */
	private boolean swiped(MotionEvent ev) {
		if (mTouchModeAbove != TOUCHMODE_FULLSCREEN || !mSlidingEnabled) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			return false;
		}
		float dx = ev.getX() - mDownX;
		if (Math.abs(dx) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			return false;
		}
		if (dx > 0) {
			showMenu();
		} else {
			showContent();
		}
		return true;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		if (!mSlidingEnabled) {
			return;
		}
		mMenuShowing = true;
		mBehind.setVisibility(View.VISIBLE);
		mBehind.bringToFront();
	}

	public void showContent() {
		mMenuShowing = false;
		mBehind.setVisibility(View.GONE);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	/** The part of the content that stays visible beside the open menu. */
	public void setBehindOffsetRes(int resID) {
		mBehindOffset = getResources().getDimensionPixelSize(resID);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBehind.getLayoutParams();
		params.rightMargin = mBehindOffset;
		mBehind.setLayoutParams(params);
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
	}

	public void setBehindScrollScale(float f) {
		mBehindScrollScale = f;
	}

	public void setFadeDegree(float f) {
		mFadeDegree = f;
	}
}
