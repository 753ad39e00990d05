package mig.Route.map;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.engine.AddManager;
import com.fenririx.Engine.UpdateApplication;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.com.superwifi.CustomPrompt;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import mig.opennet.OpenNet;
import mig.slider.MainMenu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map of hotspots around gp, fetched again on every resume and on each search.
 */
public class PlacesMapActivity extends MapActivity {

	private Resources resources;
	private Button hotspot, recent_used, policy, searchbutton;
	private WifiManager wifiManager;
	private LinearLayout maplayout, listlayout;
	private EditText search;
	private MapView mapView;
	GeoPoint gp;
	private List<Overlay> mapOverlays;
	private Drawable drawable;
	private SimpleItemizedOverlay itemizedOverlay;
	private OverlayItem overlayitem;
	private MapController mc;
	private GeoPoint geoPoint;
	private double latitude, longitude;
	private FatchHotSpot fatchHotSpot;
	private ProgressDialog mDialog;
	private static final int DIALOG_PROCESS = 1;
	private String ParentCLass;

	protected boolean isRouteDisplayed() {
		return false;
	}

	AddManager addManager;

	/**
	 * ACTION_DOWN only highlights a tab; ACTION_UP navigates. Returning true consumes every event.
	 * Attached to recent_used and policy only.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:

				if (view.getId() == hotspot.getId()) {
					hotspot.setBackgroundResource(R.drawable.selected_options_menu);
					recent_used
							.setBackgroundResource(R.drawable.check_speed_middle_tab);
					policy.setBackgroundResource(R.drawable.check_speed_middle_tab);
					hotspot.setTextColor(resources.getColor(R.color.green));
					recent_used.setTextColor(resources.getColor(R.color.black));
					policy.setTextColor(resources.getColor(R.color.black));
				} else if (view.getId() == recent_used.getId()) {
					recent_used
							.setBackgroundResource(R.drawable.selected_options_menu);
					hotspot.setBackgroundResource(R.drawable.check_speed_middle_tab);
					policy.setBackgroundResource(R.drawable.check_speed_middle_tab);
					recent_used.setTextColor(resources.getColor(R.color.green));
					hotspot.setTextColor(resources.getColor(R.color.black));
					policy.setTextColor(resources.getColor(R.color.black));
				} else if (view.getId() == policy.getId()) {
					// Wi-Fi that is still turning on counts as on.
					if (wifiManager.isWifiEnabled()
							|| wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
						policy.setBackgroundResource(R.drawable.selected_options_menu);
						recent_used
								.setBackgroundResource(R.drawable.check_speed_middle_tab);
						hotspot.setBackgroundResource(R.drawable.check_speed_middle_tab);
						policy.setTextColor(resources.getColor(R.color.green));
						hotspot.setTextColor(resources.getColor(R.color.black));
						recent_used.setTextColor(resources.getColor(R.color.black));

					}

				}

				break;
			case MotionEvent.ACTION_UP:
				if (view.getId() == hotspot.getId()) {

				} else if (view.getId() == recent_used.getId()) {

					Intent intent = new Intent(PlacesMapActivity.this,
							OpenNet.class);
					startActivity(intent);
					finish();
				} else if (view.getId() == policy.getId()) {

					// With Wi-Fi off, stay on this screen and offer to enable it.
					if (!(wifiManager.isWifiEnabled())
							&& !(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING)) {
						wifiEnableDialog();
					} else {
						Intent intent = new Intent(PlacesMapActivity.this,
								app.com.superwifi.OpenNet.class);
						intent.putExtra("Notification", false);
						startActivity(intent);
						finish();

					}

				}
				break;

			default:
				break;
			}

			return true;
		}
	};
	List<Place> nearPlaces;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.recentused_wifi);
		addManager = new AddManager(this);
		resources = getResources();
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		maplayout = (LinearLayout) findViewById(R.id.mapviewlayout);
		listlayout = (LinearLayout) findViewById(R.id.listdata);
		listlayout.setVisibility(View.GONE);
		maplayout.setVisibility(View.VISIBLE);
		hotspot = (Button) findViewById(R.id.textViewForHotspots);
		recent_used = (Button) findViewById(R.id.textViewForUsedWifi);
		policy = (Button) findViewById(R.id.textViewForPolicies);
		hotspot.setBackgroundResource(R.drawable.selected_options_menu);
		hotspot.setTextColor(resources.getColor(R.color.green));
		recent_used
				.setBackgroundResource(R.drawable.check_speed_middle_tab);
		policy.setBackgroundResource(R.drawable.check_speed_middle_tab);
		recent_used.setOnTouchListener(onTouchListener);
		policy.setOnTouchListener(onTouchListener);
		search = (EditText) findViewById(R.id.searchdata);
		searchbutton = (Button) findViewById(R.id.search_button);

		fatchHotSpot = new FatchHotSpot(this);
		// Starting centre; a search replaces gp.
		Location location = fatchHotSpot.getLocation();
		gp = location == null ? null : new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);
		mapOverlays = mapView.getOverlays();
		mc = mapView.getController();
		drawable = resources.getDrawable(R.drawable.bubble);
		searchbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String location = search.getText().toString();
				ArrayList<Double> latLong = SearchData.getLatLong(SearchData.getLocationInfo(location));
				if (latLong != null && latLong.size() > 1) {
					gp = new GeoPoint((int) (latLong.get(0) * 1E6), (int) (latLong.get(1) * 1E6));
				}
				if (gp == null)
					return;
				// Integer division prints whole degrees only, e.g. 28613939 / 1000000 prints 28.
				System.out.println("<<<latitude=" + gp.getLatitudeE6() / 1000000);
				System.out
						.println("<<<longitude=" + gp.getLongitudeE6() / 1000000);
				new FetchHotSoptValue().execute("");
			}
		});
	}

	private void wifiEnableDialog() {
		final CustomPrompt customMenu = new CustomPrompt(PlacesMapActivity.this,
				R.style.Transparent, CustomPrompt.WIFI_ENABLE_PROMPT, LanguageDB.strWiFiEnablePrompt);
		customMenu.show();
		customMenu
				.setDialogResult(new CustomPrompt.OnMyDialogResult() {
					public void finish(String result) {
						if (result.equalsIgnoreCase("yes")) {
							wifiManager.setWifiEnabled(true);
							customMenu.dismiss();

						} else if (result.equalsIgnoreCase("no")) {
							customMenu.dismiss();
						}
					}
				});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_PROCESS:
			mDialog = new ProgressDialog(this);
			mDialog.setCancelable(false);
			mDialog.setProgress(1);
			mDialog.show();
			dialog = mDialog;
			break;
		}
		return dialog;
	}

	class FetchHotSoptValue extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_PROCESS);
		}

		@Override
		protected String doInBackground(String... params) {
			// E6 integers back to degree strings, e.g. 28613939 / 1E6 gives "28.613939".
			String jsonresponse = fatchHotSpot.fetchHotSpot(""
					+ (gp.getLatitudeE6() / 1E6), ""
					+ (gp.getLongitudeE6() / 1E6));
			System.out.println("999 responseAnkur=" + jsonresponse);
			// Written on the background thread and read in onPostExecute after the task ends.
			nearPlaces = getPlaceData(jsonresponse, ""
					+ (gp.getLatitudeE6() / 1E6), ""
					+ (gp.getLongitudeE6() / 1E6));
			return jsonresponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDialog(DIALOG_PROCESS);
			mapOverlays.clear();
			// Bounding box in E6 units. The sentinels are replaced by the first point.
			int minLat = Integer.MAX_VALUE;
			int maxLat = Integer.MIN_VALUE;
			int minLong = Integer.MAX_VALUE;
			int maxLong = Integer.MIN_VALUE;
			if (nearPlaces != null && !nearPlaces.isEmpty()) {

				for (int j = 0; j < nearPlaces.size(); j++) {

					latitude = Double.parseDouble(nearPlaces.get(j)
							.getLatitude());
					longitude = Double.parseDouble(nearPlaces.get(j)
							.getLongitude());
					ParentCLass = nearPlaces.get(j).getParent();
					// Degrees to E6, truncating toward zero, e.g. 28.6139391 gives 28613939.
					geoPoint = new GeoPoint((int) (latitude * 1E6),
							(int) (longitude * 1E6));
					overlayitem = new OverlayItem(geoPoint,
							nearPlaces.get(j).getPlaceName(), nearPlaces.get(j)
									.getDistance() + " Km");
					itemizedOverlay = new SimpleItemizedOverlay(drawable,
							mapView, nearPlaces.get(j).getId(), nearPlaces
									.get(j).getPlaceName(), nearPlaces.get(j)
									.getDistance(), nearPlaces.get(j)
									.getReferenceId(), ParentCLass);
					itemizedOverlay.addOverlay(overlayitem);
					minLat = Math.min(geoPoint.getLatitudeE6(), minLat);
					minLong = Math.min(geoPoint.getLongitudeE6(), minLong);
					maxLat = Math.max(geoPoint.getLatitudeE6(), maxLat);
					maxLong = Math.max(geoPoint.getLongitudeE6(), maxLong);
					mapOverlays.add(itemizedOverlay);
					// Zoom and centre are recomputed after each place, so the last pass fits all
					// of them. Example: latitudes 28600000 and 28700000 give a span of 100000 and
					// a centre of 28650000.
					mapView.getController().zoomToSpan(
							Math.abs(minLat - maxLat),
							Math.abs(minLong - maxLong));
					mc.animateTo(new GeoPoint((maxLat + minLat) / 2,
							(maxLong + minLong) / 2));
				}

			} else {

				// No places (empty reply or parse failure): centre on gp.
				mc.animateTo(gp);
			}
			mapView.postInvalidate();
		}

	}

	/**
	 * Output buffer for distanceBetween. Index 0 holds the distance in metres.
	 */
	float[] distance = new float[1];

	/**
	 * Expects a JSON array whose objects carry id, hotspotname, latitude and longitude. On a
	 * JSONException the places parsed so far are returned. Parent and reference id are not set
	 * here.
	 */
	private List<Place> getPlaceData(String response, String lati, String longi) {
		ArrayList<Place> placedata = new ArrayList<Place>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject oneObject = jsonArray.getJSONObject(i);

				Place place = new Place();
				place.setId(oneObject.getString("id"));

				place.setPlaceName(oneObject.getString("hotspotname"));
				place.setLatitude(oneObject.getString("latitude"));
				place.setLongitude(oneObject.getString("longitude"));
				Location.distanceBetween(
						Double.valueOf(lati),
						Double.valueOf(longi),
						Double.valueOf(oneObject.getString("latitude")),
						Double.valueOf(oneObject.getString("longitude")),
						distance);
				System.out.println("<<distance=" + distance[0]);
				// Metres to kilometres as text, e.g. 1500 gives "1.5".
				place.setDistance("" + (distance[0] / 1000));
				placedata.add(place);
			}
			return placedata;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return placedata;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches each time the screen returns, once there is a position to fetch around.
		if (gp != null)
			new FetchHotSoptValue().execute("");
		AppEventsLogger.activateApp(this, resources.getString(R.string.app_id));
		AddManager.activityState = "Resumed";
		// These flags finish the screen, but the fetch started above is already running.
		if (UpdateApplication.exitApp) {
			finish();
		} else if (UpdateApplication.installUpdate) {
			finish();
		}
		addManager.init(27);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, MainMenu.FLURY_ID);
		FlurryAgent.logEvent("Hotspots");

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		FlurryAgent.endTimedEvent("Hotspots");
	}
}
