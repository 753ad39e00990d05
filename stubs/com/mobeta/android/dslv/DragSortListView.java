// Stand-in for DragSortListView (drag-and-drop sortable ListView library): a ListView whose rows are moved by dragging their handle view; the move is reported to the DropListener.
package com.mobeta.android.dslv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A row is picked up when a touch goes down on its drag handle (the view named by the layout
 * attribute drag_handle_id, or the whole row when none is given) and is visible. The row follows
 * the finger; on release the row under the finger is the target and drop(from, to) is called,
 * where "to" is the row's index after it has been taken out of the list. Removing by gesture is
 * not offered; the RemoveListener is only kept.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener dropListener;
	private RemoveListener removeListener;
	private boolean dragEnabled = true;
	private int dragHandleId;

	private int dragFrom = INVALID_POSITION;
	private View dragView;
	private float downY;
	private final Rect handleRect = new Rect();

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			int attr = context.getResources().getIdentifier("drag_handle_id", "attr", context.getPackageName());
			if (attr != 0) {
				TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attr });
				dragHandleId = a.getResourceId(0, 0);
				a.recycle();
			}
		}
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
		if (!enabled)
			endDrag();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(ev.getX(), ev.getY()))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			// A direct touch (not passed through onInterceptTouchEvent) may also start a drag.
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(ev.getX(), ev.getY()))
				return true;
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (dragView != null)
				dragView.setTranslationY(ev.getY() - downY);
			break;
		case MotionEvent.ACTION_UP: {
			int from = dragFrom;
			endDrag();
			int to = targetPosition(ev.getX(), ev.getY());
			if (to != INVALID_POSITION && to != from && dropListener != null)
				dropListener.drop(from, to);
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private boolean startDrag(float x, float y) {
		if (!dragEnabled || dropListener == null || getAdapter() == null)
			return false;
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION || position < getHeaderViewsCount()
				|| position >= getCount() - getFooterViewsCount())
			return false;
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null)
			return false;
		View handle = (dragHandleId != 0) ? row.findViewById(dragHandleId) : row;
		if (handle == null || !handle.isShown())
			return false;
		handleRect.set(0, 0, handle.getWidth(), handle.getHeight());
		offsetDescendantRectToMyCoords(handle, handleRect);
		if (!handleRect.contains((int) x, (int) y))
			return false;
		dragFrom = position - getHeaderViewsCount();
		dragView = row;
		downY = y;
		row.setPressed(false);
		row.setAlpha(0.7f);
		return true;
	}

	private void endDrag() {
		if (dragView != null) {
			dragView.setTranslationY(0);
			dragView.setAlpha(1f);
		}
		dragView = null;
		dragFrom = INVALID_POSITION;
	}

	/** Row under the point; above the first row gives the first, below the last gives the last. */
	private int targetPosition(float x, float y) {
		int count = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		if (count <= 0)
			return INVALID_POSITION;
		// Only the height counts: a finger that strays sideways still drops on the row beside it.
		if (x < 0 || x >= getWidth())
			x = getWidth() / 2;
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			View first = getChildAt(0);
			if (first != null && y < first.getTop())
				position = getFirstVisiblePosition();
			else
				position = getLastVisiblePosition();
		}
		if (position < getHeaderViewsCount())
			position = getHeaderViewsCount();
		if (position > count - 1 + getHeaderViewsCount())
			position = count - 1 + getHeaderViewsCount();
		return position - getHeaderViewsCount();
	}
}
