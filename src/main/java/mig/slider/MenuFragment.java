package mig.slider;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenririx.Engine.AboutCompany;
import com.fenririx.Engine.AboutProduct;
import com.fenririx.Engine.AppConstants;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.FeedBackForm;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import android.engine.MasterDetailSharedData;

import app.com.superwifi.HelpContent;
import app.com.superwifi.R;

/**
 * Side menu of the old main menu: the same options as its options prompt (About Company, About
 * Product, Update App, Free App, Help, Feedback), each doing what the prompt does; the menu
 * closes after a choice.
 */
public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static final String[] MENU_ITEMS = { "About Company", "About Product", "Update App",
			"Free App", "Help", "Feedback" };

	private ListView listViewForMenu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_list, container, false);
		listViewForMenu = (ListView) view.findViewById(R.id.listViewForMenu);
		listViewForMenu.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, MENU_ITEMS));
		listViewForMenu.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String command = MENU_ITEMS[position];
		if (command.equals("About Company")) {
			startActivity(new Intent(getActivity(), AboutCompany.class));
		} else if (command.equals("About Product")) {
			startActivity(new Intent(getActivity(), AboutProduct.class));
		} else if (command.equals("Update App")) {
			new EngineIO(getActivity()).handleUpdateButton(getActivity());
		} else if (command.equals("Free App")) {
			String fapps = new MasterDetailSharedData(getActivity()).getDownloadUrl();
			if (fapps != null)
				AppConstants.free_apps_url = fapps;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url)));
		} else if (command.equals("Help")) {
			startActivity(new Intent(getActivity(), HelpContent.class));
		} else if (command.equals("Feedback")) {
			startActivity(new Intent(getActivity(), FeedBackForm.class));
		}
		if (getActivity() instanceof SlidingFragmentActivity) {
			((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
		}
	}
}
