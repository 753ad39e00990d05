package app.com.superwifi;

/**
 * RemoveListener is the interface, implemented by those adapters whose
 * items can be removed.
 */
public interface RemoveListener {
	/**
	 * this method works as callback mechanism. The list which implements this
	 * interface through an adapter, can call this method.
	 */
	public void onRemove(int which);
}
