/*
 * Lists the open Wi-Fi networks stored in the local database and lets the user delete one with a
 * long press. getDataRecent loads the rows from DbHandler and switches between the list and a "no
 * Wi-Fi" text. The delete prompt maps the pressed position into the last loaded datalist, removes
 * that row by its id, then reloads the list.
 */
package app.com.opennet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.superwifi.CustomPrompt;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;

import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.OpenNetData;
import mig.opennet.UsedOpenWifiAdopter;

public class UsedWifiFragment extends Fragment {

	private ListView listView;
	private Context opennetContext;
	private DbHandler db;
	/**
	 * The list last loaded by getDataRecent; positions from the ListView index into it.
	 */
	private List<OpenNetData> datalist;
	private UsedOpenWifiAdopter mAdopter;
	private LinearLayout listlayout;
	private TextView txtNoWifi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.usedwifi_opennet, container, false);

		opennetContext = getActivity();

		db = DbHandler.getInstanse(opennetContext);
		mAdopter = new UsedOpenWifiAdopter(opennetContext);

		listlayout = (LinearLayout) v.findViewById(R.id.listdata);
		txtNoWifi = (TextView) v.findViewById(R.id.txtNoWifi);

		listlayout.setVisibility(View.VISIBLE);
		listView = (ListView) v.findViewById(R.id.listViewRecentlyUsedWifi_new);
		getDataRecent();

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				deleteScheduleDialog(position);

				// Returning false means the long press is not marked as handled.
				return false;
			}
		});

		return v;
	}

	public void getDataRecent() {

		datalist = db.getOpenWIfiData();

		// A null or empty result hides the list and shows the no-Wi-Fi text instead.
		if (datalist != null && datalist.size() > 0) {

			mAdopter.setList(datalist);
			listView.setAdapter(mAdopter);
			mAdopter.notifyDataSetChanged();
			listlayout.setVisibility(View.VISIBLE);
			txtNoWifi.setVisibility(View.GONE);
		}

		else {

			listlayout.setVisibility(View.GONE);
			txtNoWifi.setVisibility(View.VISIBLE);
		}

	}

	protected void deleteScheduleDialog(final int position) {

		final CustomPrompt customMenu = new CustomPrompt(opennetContext,
				R.style.Transparent, CustomPrompt.DELETE_PROMPT, LanguageDB.strDeletePrompt);
		customMenu.show();

		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {

			public void finish(String result) {

				if (result.equalsIgnoreCase("yes")) {

					final OpenNetData openNetData;
					// The position is valid for datalist because getDataRecent reloads both the
					// list and the adapter after every delete.
					openNetData = datalist.get(position);

					Toast.makeText(getActivity(),
							"Item Deleted Successfully", Toast.LENGTH_LONG)
							.show();
					// Rows are deleted by their id, passed as a string.
					db.deleteOpenNetUsedWifi("" + openNetData.id);
					customMenu.dismiss();
					getDataRecent();
				}

				else if (result.equalsIgnoreCase("no")) {

					customMenu.dismiss();
				}
			}

		});

	}

}
