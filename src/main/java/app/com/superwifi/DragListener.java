/*
 * Callbacks for a dragged list row: start, stop, and each move with x, y and its ListView.
 */
package app.com.superwifi;

import android.view.View;
import android.widget.ListView;

public interface DragListener {
    public void onDrag(int x, int y, ListView listView);
    public void onStartDrag(View itemView);
    public void onStopDrag(View itemView);
}
