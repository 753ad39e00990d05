package com.app.analytics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A container that draws a ripple from the touched point when it or its child is tapped, and
 * reports the completed tap once the ripple time has passed. The report runs on a timer, not from
 * the drawing, so it comes even where nothing is drawn.
 */
public class RippleView extends RelativeLayout {

	public interface OnRippleCompleteListener {
		void onComplete(RippleView rippleView);
	}

	private static final int RIPPLE_DURATION = 250;

	private OnRippleCompleteListener onCompletionListener;
	private boolean animationRunning = false;
	private long rippleStart;
	private float x, y;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable rippleEnd = new Runnable() {
		@Override
		public void run() {
			animationRunning = false;
			invalidate();
			if (onCompletionListener != null)
				onCompletionListener.onComplete(RippleView.this);
		}
	};

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
		paint.setColor(0x40FFFFFF);
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
		this.onCompletionListener = listener;
	}

	private void startRipple(float x, float y) {
		if (animationRunning || !isEnabled())
			return;
		animationRunning = true;
		this.x = x;
		this.y = y;
		rippleStart = SystemClock.uptimeMillis();
		invalidate();
		postDelayed(rippleEnd, RIPPLE_DURATION);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A tap that the child handles still makes the ripple.
		if (event.getAction() == MotionEvent.ACTION_UP)
			startRipple(event.getX(), event.getY());
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			x = event.getX();
			y = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		startRipple(x == 0 ? getWidth() / 2f : x, y == 0 ? getHeight() / 2f : y);
		return handled;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (animationRunning) {
			float progress = Math.min(1f, (SystemClock.uptimeMillis() - rippleStart) / (float) RIPPLE_DURATION);
			canvas.drawCircle(x, y, Math.max(getWidth(), getHeight()) * progress, paint);
			invalidate();
		}
	}
}
