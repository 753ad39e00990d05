// Stand-in for ActionBarSherlock (action bar compatibility library): the menu item type, with only its id.
package com.actionbarsherlock.view;

public interface MenuItem {

	int getItemId();
}
