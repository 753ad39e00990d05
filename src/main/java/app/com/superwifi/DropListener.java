/*
 * Single callback reporting a drop with its from and to positions.
 */
package app.com.superwifi;

public interface DropListener {
    public void onDrop(int from, int to);
}
