/*
 * Serves pages to a FragmentPagerAdapter from a list of ready fragment instances supplied by the
 * caller.
 */
package app.com.opennet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PageAdapter extends FragmentPagerAdapter {
	/**
	 * Holds the caller's list itself, so later changes to that list change what the pager reports.
	 */
	public ArrayList<Fragment> listFragment;

	/************* CONSTRUCTOR *****************/

	public PageAdapter(FragmentManager fm,
			ArrayList<Fragment> arrayList) {
		super(fm);

		this.listFragment = arrayList;
	}

	/*********** Return Size Of Total List **************/

	public int getCount() {

		return listFragment.size();
	}

	/************* Create Fragment According To Integer Position ************/
	@Override
	public Fragment getItem(int location) {

		// Returns the stored instance at that index, and an index outside the list throws from
		// ArrayList.get.
		return listFragment.get(location);
	}

}
