/*
 * Shows the current and previous WiFi network, how long the current one has been connected, data
 * used and signal strengths, and lets the user pick between an auto-booster mode and a
 * preferred-WiFi mode while a seek bar switches the feature on or off. onCreateView sets up the
 * WiFi, connectivity and database handles and a WiFiList, and init binds the views; one second
 * after a fresh creation setIsWifiEnabledDisabled loads the state. When the feature is on,
 * ConnectWithWifi runs connectWithWiFi on a worker thread to record SSID changes in SharedData and
 * the log database, then refreshes the labels through setWifiData. Mode and on/off state are
 * shared through SharedData, the isAutoBooster field and the static
 * MainMenuNew.isPriorityActivated flag, which the UI methods read to choose drawables.
 */
package mig.slider;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.com.superwifi.AutoBoosterActivity;
import app.com.superwifi.AutoBoosterPromptInside;
import app.com.superwifi.CustomPrompt;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.PrefferedWifiActivity;
import app.com.superwifi.R;
import app.com.superwifi.SharedData;
import app.com.superwifi.TutorialContent;
import app.com.superwifi.WiFiList;

import com.app.analytics.AppAnalytics;
import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.brirovex.TileViewBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

import mig.DbHandler.DbHandler;

public class ManagerFragment extends Fragment implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Mirrors the stored mode: true for auto booster, false for preferred WiFi. setWifiStatusUI,
	 * setToggleButton and connectWithWiFi branch on it, so it must be changed together with
	 * SharedData.set_AutoBooster_Or_Priority.
	 */
	private boolean isAutoBooster;
	private TextView txtViewForWiFiSSID, txtViewForDataUsed, txtViewForSince,
			txtViewForWifiStrngth, txtViewForLastWifiStrngth,
			txtViewForLastWifi;
	private SeekBar toggleSeekbar;
	private CompoundButton toggleSeekbar1;
	private ImageView img_seekView;
	/**
	 * Last seek bar position reported by onProgressChanged; onStopTrackingTouch reads it on
	 * release to snap the bar to 0 or 100.
	 */
	private int progress;
	// WiFi Connect Related Variables
	private WifiManager wifiManager;
	/**
	 * Re-read from wifiManager before each use, because the connection can change between calls.
	 */
	private WifiInfo wifiInfo = null;
	/**
	 * Connected SSID as stored in SharedData, compared in connectWithWiFi with the live SSID to
	 * detect a network change.
	 */
	private String connectedWiFiSSID;
	/**
	 * Stored strength of the connected network; in preferred mode it becomes the "last" strength
	 * when the SSID changes.
	 */
	private String connectedStrength;
	/**
	 * Handed to the WiFiList constructor together with the unknown list; this class only passes
	 * them on.
	 */
	public ArrayList<ScanResult> tempKnownWiFiList = new ArrayList<>();
	public ArrayList<ScanResult> tempUnknownWiFiList = new ArrayList<>();
	/**
	 * Static and rebuilt in each onCreateView, so it refers to the list of the most recently
	 * created view.
	 */
	public static WiFiList wifiList;
	private DbHandler dbHandler;
	ConnectivityManager connectivityManager;
	/**
	 * Pattern "##.##" keeps at most two decimals, so 1536 KB shows as "1.5 MB".
	 */
	private DecimalFormat decimalFormat;
	/**
	 * Last active network read in onResume to decide how traffic counters are stored.
	 */
	NetworkInfo networkInfo;

	/**
	 * Set to true once the WiFi state has been loaded for this page.
	 */
	public static boolean isPageLoaded=false;

	/**
	 * Package name of the tile ad, taken from the part after ';' in its app name.
	 */
	public static  String Tile_PKG1 = "";
	/**
	 * Host activity captured in onCreateView and used for preferences, system services and
	 * broadcasts.
	 */
	private Context context;
	/**
	 * Default display; its width chooses how many SSID characters setWifiData shows.
	 */
	private Display display;
	/**
	 * Alternative grid and list layouts of the same page; onClick keeps exactly one of them
	 * visible.
	 */
	private LinearLayout  gridviewfragment, listviewfragment;
	private ImageView listgridBtn;
	private LinearLayout  linear_largefrid_scheduler;
	/**
	 * Ad tile containers, hidden in onResume when purchases remove them.
	 */
	private LinearLayout linear_tileads,linear_listtilsads;
	private ImageView tileads_gridimg,tileads_listimg ;
	private TextView tileads_gridtext,tileads_listtxt ;
	
	/**
	 * Grid and list versions of the two mode tiles; setWifiStatusUI gives each pair the same
	 * background so both layouts agree.
	 */
	private LinearLayout linear_prefferedwifi_list, linear_autobooster_list, linear_prefferedwifi,
	linear_autobooster;

	/**
	 * Mode toggles and icons, each in a grid and a list version, updated together by
	 * setWifiStatusUI and setToggleButton.
	 */
	private ImageView toggle_autobooster_grid,toggle_autobooster_list,img_autobooster_grid,status_image_selectedwifi,img_preffered_grid,toggle_preffered_grid,toggle_preffered_list;
	private TextView txt_selectedWifiType;
	/**
	 * Order matters here: wifiManager, dbHandler and isAutoBooster must exist before WiFiList is
	 * built, and display and the priority flag must be set before init, because init calls
	 * setWifiStatusUI and places the seek bar from that flag.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		System.out.println("getActivity = " + getActivity());
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_manager_mainpage,
				container, false);
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();

		decimalFormat = new DecimalFormat("##.##");
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		dbHandler = DbHandler.getInstanse(getActivity());
		isAutoBooster = SharedData.get_AutoBooster_Or_Priority(context);
		// A new WiFiList replaces the static one each time the view is created, taking the stored
		// mode and the stored strength difference time.
		wifiList = new WiFiList(tempKnownWiFiList, tempUnknownWiFiList,
				isAutoBooster, wifiManager, dbHandler, context);

		wifiList.setStrengthDifferenceTime(SharedData
				.get_Strength_Difference_Time(context));

		// The context is cast to Activity, so the fragment must be attached to one when the view
		// is created.
		display = ((Activity) context).getWindowManager().getDefaultDisplay();

		// The static on/off flag is reloaded from preferences on each view creation, so other
		// screens that read it see the stored value.
		MainMenuNew.isPriorityActivated = SharedData
				.get_Activate_Or_Deactivate(context);

		init(view);

		return view;
	}

	/**
	 * Binds every view and listener; setWifiStatusUI is called only after all the views it touches
	 * are found, or it would fail on unbound fields.
	 */
	private void init(View view) {
		System.out.println("12345init called");
		
		listviewfragment = (LinearLayout) view.findViewById(R.id.listviewfragmentlayout);
		gridviewfragment = (LinearLayout) view.findViewById(R.id.gridviewfragmentlayout);
		listgridBtn = (ImageView) view.findViewById(R.id.gridlisticon);
		listgridBtn.setOnClickListener(this);
		
		linear_prefferedwifi_list=(LinearLayout)view.findViewById(R.id.linearpreffered_list);
		linear_autobooster_list=(LinearLayout)view.findViewById(R.id.linearautobooster_list);
		
		linear_prefferedwifi=(LinearLayout)view.findViewById(R.id.linear_prefferedwifi);
		linear_autobooster=(LinearLayout)view.findViewById(R.id.linear_autobooster);
		
		toggle_autobooster_list=(ImageView)view.findViewById(R.id.toggle_autobooster);
		toggle_autobooster_grid=(ImageView)view.findViewById(R.id.togglebtn_autobooster);
		toggle_preffered_grid=(ImageView)view.findViewById(R.id.togglebtn_prefferedwifi);
		toggle_preffered_list=(ImageView)view.findViewById(R.id.toggle_preffered_list);

		txtViewForWiFiSSID = (TextView) view
				.findViewById(R.id.txtViewForWiFiSSID);
		txtViewForDataUsed = (TextView) view
				.findViewById(R.id.txtViewForDataUsed);
		txtViewForSince = (TextView) view.findViewById(R.id.txtViewForSince);
		txtViewForLastWifi = (TextView) view
				.findViewById(R.id.txtViewForLastWifi);
		txtViewForWifiStrngth = (TextView) view
				.findViewById(R.id.txtViewForWifiStrngth);
		txtViewForLastWifiStrngth = (TextView) view
				.findViewById(R.id.txtViewForLastWifiStrngth);
		txt_selectedWifiType=(TextView)view.findViewById(R.id.txt_selectedWifiType);
		img_autobooster_grid=(ImageView)view.findViewById(R.id.img_autobooster_grid);
		img_preffered_grid=(ImageView)view.findViewById(R.id.img_preffered_grid);
		status_image_selectedwifi=(ImageView)view.findViewById(R.id.status_image_selectedwifi);
		toggleSeekbar = (SeekBar) view.findViewById(R.id.btnSwitchMode);
		img_seekView = (ImageView) view.findViewById(R.id.img_SwitchMode);
		tileads_gridimg=(ImageView) view.findViewById(R.id.tile_gridicon_manager);
		tileads_listimg=(ImageView) view.findViewById(R.id.tile_listimg_manager);
		tileads_gridtext=(TextView) view.findViewById(R.id.tile_gridtext_manager);
		tileads_listtxt=(TextView) view.findViewById(R.id.tile_listtext_manager);
		linear_largefrid_scheduler=(LinearLayout) view.findViewById(R.id.linear_largefrid_scheduler);
		linear_tileads=(LinearLayout) view.findViewById(R.id.linear_tileads);
		linear_listtilsads=(LinearLayout) view.findViewById(R.id.linear_listtilsads);
		// The change listener is set before setProgress below, so the initial position also
		// reaches onProgressChanged and the progress field.
		toggleSeekbar.setOnSeekBarChangeListener(this);
		toggleSeekbar.setOnClickListener(this);
		// Bar placed fully right (100) when the feature is on and fully left (0) when off,
		// matching the snapping in onStopTrackingTouch.
		if (MainMenuNew.isPriorityActivated) {
			toggleSeekbar.setProgress(100);
		} else {
			toggleSeekbar.setProgress(0);
		}

		setWifiStatusUI();
		toggle_autobooster_grid.setOnClickListener(this);
		toggle_autobooster_list.setOnClickListener(this);

		toggle_preffered_grid.setOnClickListener(this);
		toggle_preffered_list.setOnClickListener(this);
		
		linear_autobooster.setOnClickListener(this);
		linear_autobooster_list.setOnClickListener(this);
		linear_prefferedwifi.setOnClickListener(this);
		linear_prefferedwifi_list.setOnClickListener(this);
	}

	/**
	 * The delayed load runs only on a fresh creation, not when state is being restored.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		if(savedInstanceState == null)
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Passing false marks this as the first load, so preferred mode does not call
					// setPriorityNetwork from here.
					setIsWifiEnabledDisabled(false);	
				
				}
			}, 1000);
		}
	}

	/**
	 * Entry for the Auto Booster tile. WiFi must be enabled or enabling; otherwise the user is asked
	 * to turn WiFi on. The mode is stored as Auto Booster whatever the purchase check returns.
	 */
	public void onCLickAutoBooster() {
		// EventIDs.getInAppStatus_service reports through this listener; finish true scans and
		// compares networks, finish false leads to the tutorial or AutoBoosterActivity.
		if (wifiManager.isWifiEnabled() || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			InAppListener listener = new InAppListener() {

					@Override
					public void finish(boolean finish) {
						System.out.println(">>1989Finish = " + finish);
						SharedData.set_AutoBooster_Or_Priority(context, true);
						isAutoBooster = true;
						if (finish) {
							// The scan list is refreshed before asking WiFiList for the strongest
							// candidate, which may return null.
							wifiList.getWifiList();
							ScanResult scanResult = wifiList
									.getAutoStrongNetworkCheck(false, false);
							wifiInfo = wifiManager.getConnectionInfo();
							System.out.println(">>1989 Connected with wifi = "
									+ wifiInfo);
							connectedWiFiSSID = SharedData
									.get_Connected_WiFi_SSID(getActivity());
							// A null candidate or an empty live SSID falls through to the plain
							// alert prompt at the end of this block.
							if (scanResult != null
									&& wifiInfo != null
									&& wifiInfo.getSSID() != null
									&& !wifiInfo.getSSID()
											.equalsIgnoreCase("")) {
								// A live SSID that is wrapped in quotes and is not "0x" is
								// compared by name; any other value shows the alternate yes/no
								// prompt instead.
								if (wifiInfo.getSSID().startsWith("\"")
										&& !wifiInfo.getSSID()
												.equalsIgnoreCase("0x")) {
									System.out
											.println("1989On Wifi not null");
									// Names are compared after WiFiList.filterSSID on both sides;
									// if the strongest network is already the connected one, only
									// an alert is shown.
									if (WiFiList.filterSSID(scanResult.SSID)
											.equalsIgnoreCase(
													WiFiList.filterSSID(wifiInfo
															.getSSID()
															.toString()))) {
										CustomPrompt prompt = new CustomPrompt(
												getActivity(),
												R.style.Transparent,
												CustomPrompt.ALERT_PROMPT,
												getResources()
														.getString(
																R.string.strPromptAutoBooster),
												getResources().getString(
														R.string.strAutoBooster));
										prompt.show();
										final CustomPrompt customMenu = prompt;
										prompt.setDialogResult(new CustomPrompt.OnMyDialogResult() {
											@Override
											public void finish(String result) {
												if (result
														.equalsIgnoreCase("ok")) {
													customMenu.dismiss();
												}
											}
										});
										prompt.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(
													DialogInterface dialog) {
												setWifiStatusUI();
												setWifiData();

											}
										});
									} else {
										Intent intent = new Intent(
												getActivity(),
												AutoBoosterPromptInside.class);
										// The "cur_" extras describe the strongest scanned
										// network, the "pre_" extras the network connected now and
										// its stored last strength.
										intent.putExtra(
												"cur_strength",
												""
														+ WiFiList
																.getSignalStrength(scanResult.level));
										intent.putExtra(
												"pre_strength",
												wifiList.getLastStrength(connectedWiFiSSID));
										intent.putExtra("cur_wifi",
												"" + scanResult.SSID);
										intent.putExtra("pre_wifi", wifiInfo
												.getSSID().toString());

										startActivity(intent);
										// The labels are refreshed right after startActivity,
										// without waiting for the launched screen to finish.
										setWifiStatusUI();
										setWifiData();
									}
								} else {
									CustomPrompt prompt = new CustomPrompt(
											getActivity(), R.style.Transparent,
											CustomPrompt.CLEAR_HISTORY_PROMPT,
											getResources()
													.getString(
															R.string.strPromptAutoBooster_0xCase),
											getResources().getString(
													R.string.strAutoBooster));
									prompt.show();
									final CustomPrompt customMenu = prompt;
									prompt.setDialogResult(new CustomPrompt.OnMyDialogResult() {
										@Override
										public void finish(String result) {
											// Yes runs this whole click again, including the
											// purchase check; No keeps the connected SSID as the
											// selected network and refreshes the labels after 2.5
											// s. The prompt is dismissed in both cases, which also
											// triggers the refresh in the dismiss listener.
											if (result
													.equalsIgnoreCase(getResources()
															.getString(
																	R.string.strYes))) {
												onCLickAutoBooster();
											} else if (result
													.equalsIgnoreCase(getResources()
															.getString(
																	R.string.strNo))) {
												System.out
														.println("1989Connected Wifi"
																+ SharedData
																		.get_Last_WiFi_SSID(context)
																+ SharedData
																		.get_Connected_WiFi_SSID(context));
												wifiList.setAutoStrongSelectedNetwork(SharedData
														.get_Connected_WiFi_SSID(context));
												Handler handler = new Handler();
												handler.postDelayed(
														new Runnable() {

															@Override
															public void run() {
																setWifiStatusUI();
																setWifiData();
															}
														}, 2500);
											}
											customMenu.dismiss();
										}
									});
									prompt.setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(
												DialogInterface dialog) {
											setWifiStatusUI();
											setWifiData();

										}
									});
								}
							} else {
								CustomPrompt prompt = new CustomPrompt(
										getActivity(), R.style.Transparent, CustomPrompt.ALERT_PROMPT,
										getResources().getString(
												R.string.strPromptAutoBooster),
										getResources().getString(
												R.string.strAutoBooster));
								prompt.show();
								final CustomPrompt customMenu = prompt;
								prompt.setDialogResult(new CustomPrompt.OnMyDialogResult() {
									@Override
									public void finish(String result) {
										if (result.equalsIgnoreCase("ok")) {
											customMenu.dismiss();
										}
									}
								});

								prompt.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(
											DialogInterface dialog) {
										setWifiStatusUI();
										setWifiData();
									}
								});
							}

						} else {
							// The tutorial shows only once: its flag is committed before the
							// activity starts, so later clicks open AutoBoosterActivity instead.
							SharedPreferences preferences = getActivity()
									.getSharedPreferences(
											TutorialContent.TUOTORIAL_PREFRENCE,
											getActivity().MODE_PRIVATE);
							if (!preferences.getBoolean(
									TutorialContent.TUOTORIAL_AUTO, false)) {
								Intent intent = new Intent(getActivity(),
										TutorialContent.class);
								intent.putExtra("TutorialType", 0);
								intent.putExtra("tutorial_source", "main_menu");
								SharedPreferences.Editor editor = preferences
										.edit();
								editor.putBoolean(
										TutorialContent.TUOTORIAL_AUTO, true);
								editor.commit();
								startActivity(intent);
							} else {
								setWifiStatusUI();
								Intent intent = new Intent(getActivity(),
										AutoBoosterActivity.class);
								startActivity(intent);
							}

						}
					}
				};
				// The purchase check is keyed by this product string; the listener above may run
				// after this method returns.
				EventIDs.getInAppStatus_service(getActivity(), "Auto0486",
						listener);
		} else {

			// With WiFi off, the mode is not changed; the user is only asked to enable WiFi.
			wifiEnableDialog();
		}
		AppAnalytics.sendSingleLogEvent(getActivity(), "Manager Page Info", "Click", "Auto Booster");
	}

	/**
	 * "yes" turns WiFi on and waits 5 s for it to come up before running ConnectWithWifi with
	 * true; "no" only closes the prompt. Results are matched against the literals "yes" and "no".
	 */
	private void wifiEnableDialog() {
		final CustomPrompt customMenu = new CustomPrompt(getActivity(),
				R.style.Transparent, CustomPrompt.WIFI_ENABLE_PROMPT, LanguageDB.strWiFiEnablePrompt);
		customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {
			@Override
			public void finish(String result) {
				if (result.equalsIgnoreCase("yes")) {
					wifiManager.setWifiEnabled(true);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							new ConnectWithWifi(getActivity(), true)
									.execute();
						}
					}, 5000);
					customMenu.dismiss();
				} else if (result.equalsIgnoreCase("no")) {
					customMenu.dismiss();
				}
			}
		});
	}

	/**
	 * Needs WiFi enabled or enabling. The mode is stored as preferred and the tiles are updated
	 * before anything is launched, so returning from either screen shows the new mode. The first
	 * visit shows tutorial type 1 and marks it shown.
	 */
	public void onCLickPrefferedWifi() {
		if (wifiManager.isWifiEnabled() || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			SharedPreferences preferences = getActivity()
					.getSharedPreferences(
							TutorialContent.TUOTORIAL_PREFRENCE,
							getActivity().MODE_PRIVATE);
			SharedData.set_AutoBooster_Or_Priority(context, false);
			isAutoBooster = false;
			setWifiStatusUI();
			if (!preferences.getBoolean(TutorialContent.TUOTORIAL_PREF, false)) {
				Intent intent = new Intent(getActivity(),
						TutorialContent.class);
				intent.putExtra("TutorialType", 1);
				intent.putExtra("tutorial_source", "main_menu");
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(TutorialContent.TUOTORIAL_PREF, true);
				editor.commit();
				startActivity(intent);
			} else {
				isAutoBooster = false;
				Intent intent = new Intent(getActivity(),
						PrefferedWifiActivity.class);
				startActivity(intent);
			}
		} else {
			wifiEnableDialog();
		}
		AppAnalytics.sendSingleLogEvent(getActivity(), "Manager Page Info", "Click", "Preferred WiFi");
	}

	/**
	 * Marks the page as loaded. When the feature is on, the toggle image turns on and
	 * ConnectWithWifi runs, ending in setWifiData; when off, setWifiData runs at once and shows
	 * dashes. isNotFirstTIme is passed on so that preferred mode calls setPriorityNetwork only on
	 * later loads.
	 */
	public void setIsWifiEnabledDisabled(boolean isNotFirstTIme) {
		isPageLoaded = true;
		if (MainMenuNew.isPriorityActivated) {
			img_seekView.setImageResource(R.drawable.toggle_bg_on);
			new ConnectWithWifi(getActivity(), isNotFirstTIme)
					.execute();
		} else {
			img_seekView.setImageResource(R.drawable.toggle_bg_off);
			setWifiData();
		}
	}

    /**
     * Highlights the selected mode tile in both layouts and sets the mode label and status icon,
     * then refreshes the toggles, which also depend on the on/off flag.
     */
    private void setWifiStatusUI()
    {
        if (isAutoBooster)
        {
        	txt_selectedWifiType.setText(context.getResources().getString(R.string.strAutoBooster));
        	status_image_selectedwifi.setImageResource(R.drawable.wifi_main_status);
        	linear_autobooster.setBackgroundResource(R.drawable.managergrid_button_appboosterselected);
        	linear_autobooster_list.setBackgroundResource(R.drawable.managergrid_button_appboosterselected);
        	linear_prefferedwifi.setBackgroundResource(R.drawable.managergrid_button);
        	linear_prefferedwifi_list.setBackgroundResource(R.drawable.managergrid_button);
        	img_autobooster_grid.setImageResource(R.drawable.auto_booster_active);
        	img_preffered_grid.setImageResource(R.drawable.preferred_wifi_deactive);
        }
        else
        {
        	txt_selectedWifiType.setText(context.getResources().getString(R.string.strPriorityOrder));
        	status_image_selectedwifi.setImageResource(R.drawable.preferred_wifi_status);
        	linear_autobooster.setBackgroundResource(R.drawable.managergrid_button);
        	linear_autobooster_list.setBackgroundResource(R.drawable.managergrid_button);
        	linear_prefferedwifi.setBackgroundResource(R.drawable.managergrid_button_appboosterselected);
        	linear_prefferedwifi_list.setBackgroundResource(R.drawable.managergrid_button_appboosterselected);
        	img_autobooster_grid.setImageResource(R.drawable.auto_booster_deactive);
        	img_preffered_grid.setImageResource(R.drawable.preferred_wifi_active);
        }
        
        
		setToggleButton();

	}

	/**
	 * With the feature off, all four toggles show inactive; with it on, only the two toggles of
	 * the selected mode show active.
	 */
	public void setToggleButton() {
		if (MainMenuNew.isPriorityActivated) {
			if (isAutoBooster) {
				toggle_autobooster_grid.setImageResource(R.drawable.active_toggle_btn);
				toggle_autobooster_list.setImageResource(R.drawable.active_toggle_btn);
				
				toggle_preffered_grid.setImageResource(R.drawable.deactive_toggle_btn);
				toggle_preffered_list.setImageResource(R.drawable.deactive_toggle_btn);
				

			} else {
				toggle_autobooster_grid.setImageResource(R.drawable.deactive_toggle_btn);
				toggle_autobooster_list.setImageResource(R.drawable.deactive_toggle_btn);
				
				toggle_preffered_grid.setImageResource(R.drawable.active_toggle_btn);
				toggle_preffered_list.setImageResource(R.drawable.active_toggle_btn);
				
			}
		} else {
			toggle_autobooster_grid.setImageResource(R.drawable.deactive_toggle_btn);
			toggle_autobooster_list.setImageResource(R.drawable.deactive_toggle_btn);
			
			toggle_preffered_grid.setImageResource(R.drawable.deactive_toggle_btn);
			toggle_preffered_list.setImageResource(R.drawable.deactive_toggle_btn);
			
		}

	}

	/**
	 * Ignored while the feature is off. Stores auto booster as the mode and reconnects; the true
	 * flag only matters in preferred mode.
	 */
	public void onClickToggleButtonAuto(View view) {
		if (MainMenuNew.isPriorityActivated) {
			SharedData.set_AutoBooster_Or_Priority(context, true);
			isAutoBooster = true;
			setWifiStatusUI();
			new ConnectWithWifi(getActivity(), true)
					.execute();
		}
	}

	/**
	 * Ignored while the feature is off. Stores preferred WiFi as the mode and reconnects with
	 * true, so connectWithWiFi calls setPriorityNetwork.
	 */
	public void onClickToggleButtonPreffered(View view) {

		if (MainMenuNew.isPriorityActivated) {
			SharedData.set_AutoBooster_Or_Priority(context, false);
			isAutoBooster = false;
			setWifiStatusUI();
			new ConnectWithWifi(getActivity(), true)
					.execute();
		}
	}
	/**
	 * Dispatches on view id: layout switch, mode toggles, then mode tiles; each branch also sends
	 * an analytics event.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() ==listgridBtn.getId())
		{
			// Swaps which layout is visible; the button icon is set to the layout the user can
			// switch to next.
			if(gridviewfragment.getVisibility() == View.VISIBLE)
			{
				listgridBtn.setImageResource(R.drawable.grid_view_manager);
				listviewfragment.setVisibility(View.VISIBLE);
				gridviewfragment.setVisibility(View.GONE);
				AppAnalytics.sendSingleLogEvent(getActivity(), "Manager Page Info", "View", "Grid View");
			}
			else
			{
				listgridBtn.setImageResource(R.drawable.list_view_manager);
				listviewfragment.setVisibility(View.GONE);
				gridviewfragment.setVisibility(View.VISIBLE);
				AppAnalytics.sendSingleLogEvent(getActivity(), "Manager Page Info", "View", "List View");
			}
		}
		else if(v.getId() == toggle_autobooster_grid.getId()|| v.getId() ==toggle_autobooster_list.getId() )
		{
			onClickToggleButtonAuto(v);
			AppAnalytics.sendSingleLogEvent(getActivity(), "Manager Page Info", "Click", "Auto Booster");
		}
		else if(v.getId() == toggle_preffered_grid.getId()|| v.getId() ==toggle_preffered_list.getId() )
		{
			onClickToggleButtonPreffered(v);
			AppAnalytics.sendSingleLogEvent(getActivity(), "Manager Page Info", "Click", "Preferred WiFi");
		}
		else if(v.getId() == linear_autobooster.getId() || v.getId() == linear_autobooster_list.getId())
		{
			onCLickAutoBooster();
			AppAnalytics.sendSingleLogEvent(getActivity(), "Manager Page Info", "Click", "Auto Booster");
		}
		else if(v.getId() == linear_prefferedwifi.getId()|| v.getId() == linear_prefferedwifi_list.getId())
		{
			onCLickPrefferedWifi();
			AppAnalytics.sendSingleLogEvent(getActivity(), "Manager Page Info", "Click", "Preferred WiFi");
		}
	}

	/**
	 * Usage is the current total minus a stored baseline, both in KB as written by onResume. When
	 * the total is not above the baseline, the baseline is moved to it, so the result is 0 rather
	 * than negative. Example: total 3584, baseline 1024 gives 2560 KB, which is at least 1024, so
	 * 2560 / 1024.0 = 2.5 shows as "2.5 MB"; a difference of 900 shows "900 KB".
	 */
	public void setWifiDataUsage() {
		if (SharedData.get_WiFi_Data_Usage(context) <= SharedData
				.get_Previous_WiFi_Data_Usage(context)) {
			SharedData.set_Previous_WiFi_Data_Usage(context,
					SharedData.get_WiFi_Data_Usage(context));
		}
		long data_usage = SharedData.get_WiFi_Data_Usage(context)
				- SharedData.get_Previous_WiFi_Data_Usage(context);
		if (data_usage < 1024) {
			txtViewForDataUsed.setText("" + data_usage + " KB");
		} else {
			float downData = (float) (data_usage / 1024.0);
			txtViewForDataUsed.setText(decimalFormat.format(downData) + " MB");
		}
	}

	/**
	 * Fills the labels only when the feature is on and WiFi is connected with a non-empty SSID; in
	 * every other case the labels show dashes. When the feature is on but not connected, the
	 * stored connection time is reset to now, so the timer counts from the next connection.
	 */
	public void setWifiData() {
		if (MainMenuNew.isPriorityActivated) {
			
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Names are cut to 10 characters, or 8 on displays at most 480 px wide, after quotes
			// are removed. Example: a 13-character name with limit 10 shows its first 10
			// characters followed by "...".
			int limit=10;
			String wifi_name = SharedData.get_Last_WiFi_SSID(context);
			wifi_name = wifi_name.replaceAll("\"", "");
			if(display.getWidth() <=480)
			{
				limit=8;
			}
			if(wifi_name.length()>limit)
			{
				wifi_name = wifi_name.substring(0, limit);
				wifi_name = wifi_name+"...";
			}
			txtViewForLastWifi.setText(wifi_name);
			wifiInfo=wifiManager.getConnectionInfo();
			if (wifiInfo != null
					&& wifiInfo.getSSID() != null
					&& !wifiInfo.getSSID().equalsIgnoreCase(
							"") && wifi_connectivity.isConnected()) {
				wifi_name = wifiInfo.getSSID().toString();
				wifi_name = wifi_name.replaceAll("\"", "");
				if(wifi_name.length()>limit)
				{
					wifi_name = wifi_name.substring(0, limit);
					wifi_name = wifi_name+"...";
				}
				txtViewForWiFiSSID.setText(wifi_name);
				// Elapsed milliseconds since the stored connection time; 1000 ms or less resets
				// the stored time to now and shows 0 secs.
				long wifi_conn_time = System.currentTimeMillis()
						- SharedData.get_WiFi_Connection_Time(context);
				if (wifi_conn_time > 1000) {
					wifi_conn_time = wifi_conn_time / 1000;
				} else {
					SharedData.set_WiFi_Connection_Time(context,
							System.currentTimeMillis());
					wifi_conn_time = 0;
				}
				// Example: 4,000,000 ms is 4000 s, 66 min, shown as "1 hr 6 mins"; 1500 s shows
				// "25 mins"; 45 s shows "45 secs".
				if (wifi_conn_time >= 60) {
					long time = wifi_conn_time;
					wifi_conn_time = wifi_conn_time / 60;
					if (wifi_conn_time >= 60) {
						long hour = wifi_conn_time / 60;
						long mins = wifi_conn_time % 60;
						txtViewForSince.setText("" + hour + " hr " + mins
								+ " mins");
					} else {
						wifi_conn_time = time / 60;
						txtViewForSince.setText("" + wifi_conn_time + " mins");
					}
				} else {
					txtViewForSince.setText("" + wifi_conn_time + " secs");
				}
				setWifiDataUsage();

				// Index 0 is shown as the connected network's strength and index 1 as the previous
				// one's; 0 at index 1 is shown as "---".
				int[] speed = wifiList.getLastandConnectedStrength(
						SharedData.get_Last_WiFi_SSID(context),
						wifiInfo.getSSID());
				txtViewForWifiStrngth.setText(speed[0] + "%");
				if (speed[1] != 0) {
					txtViewForLastWifiStrngth.setText(speed[1] + "%");
				} else {
					txtViewForLastWifiStrngth.setText("---");
				}
				// Returning here skips the dash fallback below.
				return;
			} else {
				SharedData.set_WiFi_Connection_Time(context,
						System.currentTimeMillis());
			}
		}
		txtViewForWiFiSSID.setText("------");
		txtViewForDataUsed.setText("------");
		txtViewForSince.setText("------");
		txtViewForWifiStrngth.setText("---");
		txtViewForLastWifiStrngth.setText("---");
		txtViewForLastWifi.setText("------");
	}

	/**
	 * Runs on the worker thread of ConnectWithWifi and touches no views. With the feature on, it
	 * refreshes the scan list; when the live SSID differs from the stored one and WiFi is
	 * connected, it stores the new strength and a previous strength, and writes one log row if the
	 * change was flagged as made by the current mode, clearing the flag so the row is not written
	 * again.
	 */
	private void connectWithWiFi(boolean isNotFirstTime) {
		wifiList.getWifiList();
		if (MainMenuNew.isPriorityActivated ) {
			if (isAutoBooster) {
				wifiInfo = wifiManager.getConnectionInfo();
				connectedWiFiSSID = SharedData
						.get_Connected_WiFi_SSID(context);
				connectedStrength = SharedData
						.get_Connected_WiFi_Strength(context);
				if (wifiInfo != null && wifiInfo.getSSID() != null
						&& !wifiInfo.getSSID().equalsIgnoreCase("")) {
					// Check if SSID has been changed
					if (!WiFiList.filterSSID(connectedWiFiSSID)
							.equalsIgnoreCase(
									WiFiList.filterSSID(wifiInfo.getSSID()
											.toString()))) {
						// Check if connected fine
						ConnectivityManager connectivityManager = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo wifi_connectivity = connectivityManager
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if (wifi_connectivity.isConnected()) {
							SharedData.set_Connected_WiFi_Strength(
									context,
									""
											+ WiFiList.getSignalStrength(wifiInfo
													.getRssi()));
							// In auto mode the previous strength comes from WiFiList for the
							// previously stored SSID; preferred mode below uses the stored
							// connected strength instead.
							SharedData.set_Last_WiFi_Strength(context,
									wifiList.getLastStrength(connectedWiFiSSID));
							// "---" as last SSID is treated as no previous network, so no log row
							// is written.
							if (!SharedData
									.get_Last_WiFi_SSID(context)
									.equalsIgnoreCase("---")
									&& SharedData
											.get_Is_WiFi_Connected_Via_Auto_Booster(context)) {
								dbHandler.insertLogDatail("",
										"Auto Boosted WiFi",
										connectedWiFiSSID,
										wifiInfo.getSSID(), "", "", "", "", "",
										"", "", "", "",
										System.currentTimeMillis());
								SharedData
										.set_Is_WiFi_Connected_Via_Auto_Booster(
												context, false);
							}
						}

					}
				}
			} else if (!isAutoBooster) {

				// The priority network is applied only on later calls, never on the first load
				// from onViewCreated.
				if (isNotFirstTime) {
					wifiList.setPriorityNetwork();
				}
				wifiInfo = wifiManager.getConnectionInfo();
				connectedWiFiSSID = SharedData
						.get_Connected_WiFi_SSID(context);
				connectedStrength = SharedData
						.get_Connected_WiFi_Strength(context);
				if (wifiInfo != null && wifiInfo.getSSID() != null
						&& !wifiInfo.getSSID().equalsIgnoreCase("")) {
					// Check if SSID has been changed
					if (!WiFiList.filterSSID(connectedWiFiSSID)
							.equalsIgnoreCase(
									WiFiList.filterSSID(wifiInfo.getSSID()
											.toString()))) {
						// Check if connected fine
						ConnectivityManager connectivityManager = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo wifi_connectivity = connectivityManager
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

						if (wifi_connectivity.isConnected()) {
							SharedData.set_Connected_WiFi_Strength(
									context,
									""
											+ WiFiList.getSignalStrength(wifiInfo
													.getRssi()));
							SharedData.set_Last_WiFi_Strength(context,
									connectedStrength);
							// Other receivers are told through this broadcast action that the
							// network changed.
							Intent intentIP = new Intent();
							intentIP.setAction("IP_ADDRESS_UPDATE");
							context.sendBroadcast(intentIP);
							if (!SharedData
									.get_Last_WiFi_SSID(context)
									.equalsIgnoreCase("---")
									&& SharedData
											.get_Is_WiFi_Connected_Via_Location_Priority(context)) {
								dbHandler.insertLogDatail("",
										"Wifi Priority Value", "", "",
										connectedWiFiSSID, wifiInfo.getSSID(),
										"", "", "", "", "", "", "",
										System.currentTimeMillis());
								SharedData
										.set_Is_WiFi_Connected_Via_Location_Priority(
												context, false);
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Only records the position; all work is done when the finger lifts.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.progress = progress;

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Snaps the bar: 50 or less turns the feature off at 0, above 50 turns it on at 100 (release
	 * at 50 is off, at 51 on). The state is stored, logged with the localized activated or
	 * deactivated text and sent to analytics; the toggles update, widgets are told through a
	 * broadcast, and the page reloads as a non-first call.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar pseekBar) {

		if (progress <= 50) {
			toggleSeekbar.setProgress(0);
			MainMenuNew.isPriorityActivated = false;
			SharedData.set_Activate_Or_Deactivate(context, false);
			dbHandler.insertLogDatail(
					"",
					"Wifi Priority",
					"",
					"",
					"",
					"",
					getActivity().getResources().getString(
							R.string.strDeactivated), "", "", "", "", "", "",
					System.currentTimeMillis());
			AppAnalytics.sendSingleLogEvent(getActivity(),
					"Manager Page Info", "Toggle Button", "OFF");
		} else {
			toggleSeekbar.setProgress(100);
			MainMenuNew.isPriorityActivated = true;
			SharedData.set_Activate_Or_Deactivate(context, true);
			dbHandler
					.insertLogDatail("", "Wifi Priority", "", "", "", "",
							getActivity().getResources().getString(
									R.string.strActivated), "", "", "", "", "",
							"", System.currentTimeMillis());
			AppAnalytics.sendSingleLogEvent(getActivity(),
					"Manager Page Info", "Toggle Button", "ON");
		}
		setToggleButton();
		Intent intent = new Intent();
		intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
		getActivity().sendBroadcast(intent);

		setIsWifiEnabledDisabled(true);
		
	}
	
	
	/**
	 * The app name may hold "name;package": the part before ';' replaces appName in the bean and
	 * is shown, the part after is kept in Tile_PKG1. A name without ';' leaves both as they are.
	 * The image is replaced only when a bitmap is present, and one drawable is shared by the grid
	 * and list tiles.
	 */
	public  void updateIcon(TileViewBean tileViewBean) {
		System.out.println("update icon called = Manager fragment");
		
		String [] name = tileViewBean.appName.split(";");
		
		if(name != null && name.length >0)
		{
			 tileViewBean.appName = name[0];
		}
		if(name != null && name.length >1)
		{
			Tile_PKG1 = name[1];// final store pkg name
		}
		if(tileViewBean.tileadgridimg !=null){
			BitmapDrawable bitmapDrawable = new BitmapDrawable(tileViewBean.tileadgridimg);
		tileads_gridimg.setImageDrawable(bitmapDrawable);
		tileads_listimg.setImageDrawable(bitmapDrawable);}
		
		tileads_gridtext.setText(""+tileViewBean.appName);
		tileads_listtxt.setText(""+tileViewBean.appName);
		
	}
	/**
	 * Ad tiles are hidden and the scheduler tile shown when everything is purchased, or when the
	 * status check for the product string reports false. Traffic totals are then stored before
	 * setWifiData reads them.
	 */
	@Override
	public void onResume() {
		
		
		  
		   

			super.onResume();
			
			 if(EventIDs.getIsAllPurchased(getActivity()))
			   {
				   
				   linear_tileads.setVisibility(View.GONE);
				   linear_listtilsads.setVisibility(View.GONE);
				   linear_largefrid_scheduler.setVisibility(View.VISIBLE);
			   }
			   else
			   {
				   EventIDs.getInAppStatus(getActivity(),"Remove0714", new InAppListener() {
						
						@Override
						public void finish(boolean finish) {
							
							if(!finish)
							{
								linear_tileads.setVisibility(View.GONE);
								linear_listtilsads.setVisibility(View.GONE);
							   linear_largefrid_scheduler.setVisibility(View.VISIBLE);
							}
						}
					});
				   
			   }
			
			networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()
					&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				// TrafficStats totals count all interfaces since boot; dividing by 1024 stores KB,
				// so 3,145,728 bytes is stored as 3072.
				long send = TrafficStats.getTotalTxBytes();
				long received = TrafficStats.getTotalRxBytes();
				long totalData = (send + received) / 1024;
				SharedData.set_WiFi_Data_Usage(getActivity(),
						totalData);
				Intent widgetIntent = new Intent();
				widgetIntent
						.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
				context.sendBroadcast(widgetIntent);
			} else if (networkInfo != null && networkInfo.isConnected()
					&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// On mobile data the baseline is also moved to the new total, so traffic used off
				// WiFi is not shown as WiFi usage later.
				long send = TrafficStats.getTotalTxBytes();
				long received = TrafficStats.getTotalRxBytes();
				long totalData = (send + received) / 1024;
				SharedData.set_WiFi_Data_Usage(getActivity(),
						totalData);
				SharedData.set_Previous_WiFi_Data_Usage(
						getActivity(),
						SharedData
								.get_WiFi_Data_Usage(getActivity()));
			}

		// Runs after the counters are stored, so the data label uses the fresh total.
		setWifiData();
		
		System.out.println("<<<<<12On Resume = starts Manger fragment");
	}

	/**
	 * Inner task so it can call the fragment's methods: connectWithWiFi runs on a worker thread,
	 * then setWifiData refreshes the labels on the UI thread. The result is always true.
	 */
	public class ConnectWithWifi extends AsyncTask<Void, Integer, Boolean> {
		

		Context context;
		boolean isNotFirstTime = false;

		public ConnectWithWifi(Context context,boolean isNotFirstTIme) {
			this.context = context;
			this.isNotFirstTime = isNotFirstTIme;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			connectWithWiFi(isNotFirstTime);
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			
					setWifiData();
		}

	}
	
	
	
}
