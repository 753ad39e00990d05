/*
 * Shows the recently used open Wi-Fi networks stored in DbHandler in a list, under three tab
 * buttons. One touch listener handles all tabs: on press it highlights the touched tab, and on
 * release it navigates. The hotspot tab opens PlacesMapActivity. The policy tab opens
 * app.com.superwifi.OpenNet only while Wi-Fi is on or turning on; otherwise it offers to enable
 * Wi-Fi. Both of these close this screen. The map layout stays hidden, and the class extends
 * MapActivity, so it must implement isRouteDisplayed. Lifecycle hooks record
 * AddManager.activityState, start ads on resume and pair Flurry sessions with start and stop.
 */
package mig.opennet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.engine.AddManager;
import com.fenririx.Engine.UpdateApplication;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.com.superwifi.CustomPrompt;
import app.com.superwifi.CustomPrompt.OnMyDialogResult;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.maps.MapActivity;

import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.OpenNetData;
import mig.Route.map.PlacesMapActivity;
import mig.slider.MainMenu;

public class OpenNet extends MapActivity {
	private Button hotspot, recent_used, policy;
	private WifiManager wifiManager;
	private Resources resources;

	private LinearLayout listlayout;
	private ListView listView;
	private LinearLayout maplayout;
	private DbHandler db;
	private List<OpenNetData> datalist;
    /**
     * Created in onCreate and initialised with init(6) on every resume.
     */
    AddManager addManager;

	/**
	 * for listview
	 */
	private UsedOpenWifiAdopter mAdopter;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The layout must be set before any findViewById call below, or those calls return null.
		setContentView(R.layout.recentused_wifi);
		addManager = new AddManager(this);
		resources = getResources();
		wifiManager = (WifiManager) OpenNet.this
				.getSystemService(Context.WIFI_SERVICE);
		db = DbHandler.getInstanse(OpenNet.this);
		mAdopter = new UsedOpenWifiAdopter(OpenNet.this);
		maplayout = (LinearLayout) findViewById(R.id.mapviewlayout);
		listlayout = (LinearLayout) findViewById(R.id.listdata);
		// Only the list is shown on this screen; the map container is hidden from the start.
		listlayout.setVisibility(View.VISIBLE);
		maplayout.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listViewRecentlyUsedWifi);
		// This call depends on db, mAdopter and listView, which are all assigned above it.
		getDataRecent();
		hotspot = (Button) findViewById(R.id.textViewForHotspots);
		recent_used = (Button) findViewById(R.id.textViewForUsedWifi);
		policy = (Button) findViewById(R.id.textViewForPolicies);
		// The recently used tab starts highlighted, to match the list that is visible.
		recent_used.setBackgroundResource(R.drawable.selected_options_menu);
		recent_used.setTextColor(resources.getColor(R.color.green));
		policy.setBackgroundResource(R.drawable.check_speed_middle_tab);
		hotspot.setBackgroundResource(R.drawable.check_speed_middle_tab);
		hotspot.setOnTouchListener(onTouchListener);
		recent_used.setOnTouchListener(onTouchListener);
		policy.setOnTouchListener(onTouchListener);
	}

	/**
	 * Returning true on ACTION_DOWN is what lets the same view receive the later ACTION_UP. The
	 * buttons therefore act through this listener, not through click handlers.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Only press and release are handled; move and cancel events change nothing.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (v.getId() == hotspot.getId()) {
					hotspot.setBackgroundResource(R.drawable.selected_options_menu);
					recent_used
							.setBackgroundResource(R.drawable.check_speed_middle_tab);
					policy.setBackgroundResource(R.drawable.check_speed_middle_tab);
					hotspot.setTextColor(resources.getColor(R.color.green));
					recent_used.setTextColor(resources.getColor(R.color.black));
					policy.setTextColor(resources.getColor(R.color.black));
				} else if (v.getId() == recent_used.getId()) {
					recent_used.setBackgroundResource(R.drawable.selected_options_menu);
					hotspot.setBackgroundResource(R.drawable.check_speed_middle_tab);
					policy.setBackgroundResource(R.drawable.check_speed_middle_tab);
					recent_used.setTextColor(resources.getColor(R.color.green));
					hotspot.setTextColor(resources.getColor(R.color.black));
					policy.setTextColor(resources.getColor(R.color.black));
				} else if (v.getId() == policy.getId()) {
					// Policy tab is only highlighted while wifi is on or turning on
					if (!wifiManager.isWifiEnabled()
							&& wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
						return true;
					}
					policy.setBackgroundResource(R.drawable.selected_options_menu);
					recent_used
							.setBackgroundResource(R.drawable.check_speed_middle_tab);
					hotspot.setBackgroundResource(R.drawable.check_speed_middle_tab);
					policy.setTextColor(resources.getColor(R.color.green));
					hotspot.setTextColor(resources.getColor(R.color.black));
					recent_used.setTextColor(resources.getColor(R.color.black));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (v.getId() == hotspot.getId()) {
					Intent intent = new Intent(OpenNet.this, PlacesMapActivity.class);
					startActivity(intent);
					// finishing takes this screen off the back stack, so Back from the map does
					// not return here.
					OpenNet.this.finish();
				} else if (v.getId() == recent_used.getId()) {

				} else if (v.getId() == policy.getId()) {
					// This is the same Wi-Fi check as on press, so highlighting and navigation
					// always agree.
					if (!wifiManager.isWifiEnabled()
							&& wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
						wifiEnableDialog();
						return true;
					}
					Intent in = new Intent(OpenNet.this,
							app.com.superwifi.OpenNet.class);
					in.putExtra("Notification", false);
					startActivity(in);
					OpenNet.this.finish();
				}
				break;
			}
			return true;
		}

	};

	/**
	 * Dialog for enabling the wifi if its not enabled.
	 */
	private void wifiEnableDialog() {
		// The prompt's text comes from LanguageDB. Its result is compared with "yes" and "no"
		// ignoring case, and any other result leaves the dialog open.
		final CustomPrompt customMenu = new CustomPrompt(OpenNet.this, R.style.Transparent, CustomPrompt.WIFI_ENABLE_PROMPT,
				LanguageDB.strWiFiEnablePrompt);
		customMenu.show();
		customMenu.setDialogResult(new OnMyDialogResult() {
			@Override
			public void finish(String result) {
				if (result.equalsIgnoreCase("yes")) {
					// This only asks the system to turn Wi-Fi on; the user must tap the policy tab
					// again to move on.
					wifiManager.setWifiEnabled(true);
					customMenu.dismiss();
				} else if (result.equalsIgnoreCase("no")) {
					customMenu.dismiss();
				}
			}
		});
	}

	private void getDataRecent() {
		// The list loads once in onCreate and is not reloaded on resume, so new entries appear
		// only when the activity is recreated.
		datalist = db.getOpenWIfiData();
		mAdopter.setList(datalist);
		listView.setAdapter(mAdopter);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn, and MapActivity requires this override.
		return false;
	}

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, resources.getString(R.string.app_id));
	    AddManager.activityState = "Resumed";
	    // When either update flag is set the activity finishes, but init(6) below still runs
	    // because there is no return.
	    if (UpdateApplication.exitApp || UpdateApplication.installUpdate){
		    finish();
	    }
        addManager.init(6);
    }

    @Override
    protected void onPause() {
        super.onPause();
	    AddManager.activityState = "Paused";
    }
	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here is closed in onStop, and the "Used WiFi" event is ended there
		// too.
		FlurryAgent.onStartSession(this, MainMenu.FLURY_ID);
		FlurryAgent.logEvent("Used WiFi");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		FlurryAgent.endTimedEvent("Used WiFi");
	}
}
