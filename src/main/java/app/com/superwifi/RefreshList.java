package app.com.superwifi;

/**
 * RefreshList is the interface, implemented by those activities which
 * has list and need to be refreshable.
 */
public interface RefreshList {
	/**
	 * this method works as callback mechanism. The adapter which implements
	 * this interface through activity instance, can call this method.
	 */
	public void refreshList();
}
