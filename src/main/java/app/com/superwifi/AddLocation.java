package app.com.superwifi;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiPriorityAttribute;
import mig.setting.SettingWifiPriorityDb;

/**
 * Saves the priority list handed over in the "Priority_WiFi_List" extra (ScanResults in priority
 * order) as a named location: each SSID is stored with its index as priority, 0 first. A name that
 * is already saved is replaced. The field starts with the next default name ("Location" plus the
 * counter of SettingWifiPriorityDb), and using that name moves the counter on. The saved locations
 * are listed below with a delete icon each.
 */
public class AddLocation extends Activity implements View.OnClickListener {

	private EditText editTextForLocationName;
	private Button btnSaveLocation, btnCancelLocation;
	private ListView listViewForLocations;
	private ArrayList<ScanResult> priorityList;
	private DbHandler sqLiteDB;
	private AddLocationListAdapter addLocationListAdapter;
	private String defaultName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.add_location);

		sqLiteDB = DbHandler.getInstanse(this);
		priorityList = getIntent().getParcelableArrayListExtra("Priority_WiFi_List");
		if (priorityList == null) {
			priorityList = new ArrayList<ScanResult>();
		}

		TextView headername = (TextView) findViewById(R.id.txt_headername);
		headername.setText(getResources().getString(R.string.strLocation));
		ImageView imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);

		editTextForLocationName = (EditText) findViewById(R.id.editTextForLocationName);
		btnSaveLocation = (Button) findViewById(R.id.btnSaveLocation);
		btnCancelLocation = (Button) findViewById(R.id.btnCancelLocation);
		listViewForLocations = (ListView) findViewById(R.id.listViewForLocations);
		btnSaveLocation.setOnClickListener(this);
		btnCancelLocation.setOnClickListener(this);

		defaultName = "Location" + SettingWifiPriorityDb.getDefaultLocationNumber(this);
		editTextForLocationName.setText(defaultName);

		addLocationListAdapter = new AddLocationListAdapter(this, sqLiteDB);
		addLocationListAdapter.setList(sqLiteDB.getAllLocation());
		listViewForLocations.setAdapter(addLocationListAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btnSaveLocation.getId()) {
			saveLocation();
		} else {
			finish();
		}
	}

	private void saveLocation() {
		String location = editTextForLocationName.getText().toString().trim();
		if (location.equals("")) {
			Toast.makeText(this, LanguageDB.strEnterLocation, Toast.LENGTH_SHORT).show();
			return;
		}
		if (priorityList.size() == 0) {
			Toast.makeText(this, LanguageDB.strSavePriorityWiFi, Toast.LENGTH_SHORT).show();
			return;
		}
		boolean exists = false;
		List<WiFiPriorityAttribute> locations = sqLiteDB.getAllLocation();
		for (int i = 0; i < locations.size(); i++) {
			if (location.equals(locations.get(i).location)) {
				exists = true;
				break;
			}
		}
		if (exists) {
			sqLiteDB.deletePriorityData(location);
		}
		// A network belongs to one location only: free these from the one holding them first.
		for (int i = 0; i < locations.size(); i++) {
			List<String> kept = new ArrayList<String>();
			int total = 0;
			for (WiFiPriorityAttribute row : sqLiteDB.getCurrentWiFiData(locations.get(i).location)) {
				total++;
				boolean shared = false;
				for (int j = 0; j < priorityList.size(); j++) {
					if (priorityList.get(j).SSID.equals(row.ssid))
						shared = true;
				}
				if (!shared)
					kept.add(row.ssid);
			}
			if (kept.size() < total) {
				sqLiteDB.deletePriorityData(locations.get(i).location);
				for (int j = 0; j < kept.size(); j++) {
					sqLiteDB.insertPriorityData(locations.get(i).location, kept.get(j), j);
				}
			}
		}
		for (int i = 0; i < priorityList.size(); i++) {
			sqLiteDB.insertPriorityData(location, priorityList.get(i).SSID, i);
		}
		if (location.equals(defaultName)) {
			SettingWifiPriorityDb.setDefaultLocation(this, SettingWifiPriorityDb.getDefaultLocationNumber(this) + 1);
		}
		Toast.makeText(this, exists ? LanguageDB.strUpdatePriority : LanguageDB.strSavePriority, Toast.LENGTH_SHORT).show();
		finish();
	}
}
