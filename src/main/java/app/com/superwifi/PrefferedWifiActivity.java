/*
 * Runs a Wi-Fi priority screen with three views: saved networks in a drag-sortable order, networks
 * in range that are not known, and saved locations that each keep their own ordered SSID list in
 * the database. Scanning and priority switching go through the WiFiList helper. WiFiList and the
 * list adapters are handed the same tempKnownWiFiList and tempUnknownWiFiList objects, while
 * stored rows go through DbHandler keyed by location name, SSID and position. Once the in-app
 * status callback has built the priority adapter, a Timer posts to the UI handler every half
 * second. The handler rescans every 30 seconds and redraws the connection panel each second.
 * Receivers registered in onStart and removed in onStop push IP, data-usage and connection-change
 * updates into the same panel, and the dialogs let the user join a network or reorder a location.
 */
package app.com.superwifi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.analytics.AppAnalytics;
import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.app.analytics.RippleView;
import com.fenririx.Engine.UpdateApplication;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiPriorityAttribute;
import mig.slider.MainMenuNew;

/**
 * Every clickable view sends its clicks to onClick, which tells them apart by view id. refreshList
 * is the RefreshList callback and simply rescans through WiFiList.
 */
public class PrefferedWifiActivity extends ListActivity implements OnClickListener, RefreshList 
{
	private LinearLayout linearLayoutForMenu2, btnPriorityWiFi, btnUnknownWiFi, linearLayout4, linearLayout5, btnRefresh, btnAddLocation, linearLayoutForList, btnWiFiSettings;
	private ImageView img_menubtn2, imageView_back, imgViewForRefresh, imgViewForWiFiSettings, imgViewForArrow, imgViewForPriorityWiFi, imgViewForUnknownWiFi, imgViewForAddLocation, btn_locationDetails;
	private TextView headername, txtViewForAutoBooster, txtViewForPriorityOrder, txtViewForWiFiSSID, txtViewForDataUsed, txtViewForSince, txtViewForPublicIP, txtViewForPrivateIP, txtViewForDownload, txtViewForUpload, textViewForRefreshAndUpdateConn, txtViewForPriorityWiFi, txtViewForUnknownWiFi;
	private SeekBar btnSwitchMode;
	private LayoutInflater layoutInflater;
	private Resources resources;
	private WifiManager wifiManager;
	/**
	 * Database helper obtained once in onCreate; location rows, priority rows and the unknown-list
	 * adapter all read and write through it.
	 */
	DbHandler sqLiteDB;
	/**
	 * displayUnit is compared with "mbps" ignoring case and any other value means kbps. The two
	 * connected values are re-read from SharedData before each comparison that uses them.
	 */
	private String displayUnit, connectedWiFiSSID, connectedStrength;
	private DecimalFormat decimalFormat;
	private Random random;
	/**
	 * Signal percentage of tempStrongNetwork used to pick a speed band. It keeps its previous
	 * value while tempStrongNetwork is null, and 0 matches no band, so the speed fields keep their
	 * old text.
	 */
	private int signalStrength;
	/**
	 * Scan results read in onCreate for the join dialog; getWifiListDialog receives this same list
	 * and ListDialogAdopter reads the field directly, so both see the same entries by position.
	 */
	private List<ScanResult> dialoglist;
	/**
	 * Four connection messages shown one after another by the runnable; the counter steps 0 to 3
	 * and is reset to 0 when the sequence ends.
	 */
	private String[] wifiConnAnimationText;
	private int wifiConnAnimationCounter = 0;
	private Handler wifiConnAnimationHandler;
	private EditText editText_Location;
	private ImageView img_locationadd,btnWiFiDetails;
	private TextView txt_mbps;
	/**
	 * Known network whose filtered SSID equals the connected one, found by connectWithWiFi and by
	 * the 30-second refresh; its scan level decides the speed band shown.
	 */
	private ScanResult tempStrongNetwork = null;
	LinearLayout linearLayoutForWiFiDetails;

	/**
	 * These two list objects are passed to WiFiList in onCreate and to the adapters when they are
	 * created, so all of them hold the same instances rather than separate copies.
	 */
	public ArrayList<ScanResult> tempKnownWiFiList = new ArrayList<ScanResult>();
	public ArrayList<ScanResult> tempUnknownWiFiList = new ArrayList<ScanResult>();
	/**
	 * isSwitchLeft comes from SharedData and is passed to WiFiList. While isLocationPrioritySaved
	 * is false, onDestroy saves the current order. isWiFiConnAnimation is true while the
	 * connection messages run; it hides the countdown text and shows the arrow frames.
	 */
	public boolean isSwitchLeft = false, isLocationPrioritySaved, isWiFiConnAnimation;

	//These made for Location Group View
	PriorityWiFiListAdapter_New priorityWiFiListAdapter;
	WiFiList wifiList;
	UnknownWiFiListAdapter_New unknownWiFiListAdapter;
	AddLocationAdapter addLocationListAdapter;
	private LinearLayout btn_locationadd , linearLayoutForWifiLocation ;
	ExpandableListView expandableListView_location;
	private String location_name;
	/**
	 * Scratch list rebuilt by getLocationName and setDefaultLocation with the stored names that
	 * contain the strLocation text.
	 */
	private ArrayList<String> location_name_list = new ArrayList<String>();

	/**
	 * location is filled by the no-argument getCurrentLocation; strText holds the name typed in
	 * the location field when Add was pressed.
	 */
	String location=null,strText=null;
	WifiInfo wifiInfo = null;
	/**
	 * View-mode flags: the click handlers set at most one of them to true, and both false means
	 * the priority list is showing; onBackPressed relies on this.
	 */
	private boolean isUnknownWifiVisible = false, isLocationVisible = false;

	/** The track time. */
	private Timer timer = null;
	/**
	 * Seconds the current connection has lasted; message 1 of the handler adds one each time it
	 * runs, which is about once per second.
	 */
	private long wifi_conn_time = 0;
	private int progress = 0;
	/**
	 * counter counts 500 ms timer ticks, refreshCounter counts seconds down to the next 30-second
	 * rescan, and imageNo indexes imageID from 0 to 3.
	 */
	private int imageNo = 0,counter = 0,refreshCounter = 30;
	private ArrayList<Integer> imageID = new ArrayList<Integer>();
	//This is for changing list dynamically
	private DropListener onDrop = new DropListener() 
	{
		// A drop reorders the adapter and then saves the whole known list under the current
		// location at once, so the stored priority follows every drag.
		public void drop(int from, int to) 
		{
			if (priorityWiFiListAdapter instanceof PriorityWiFiListAdapter_New) 
			{
				priorityWiFiListAdapter.onDrop(from, to);
				savePriorityData();
				listView.invalidateViews();
			}
		}
	};

	//This is for removing item from list dynamically
	private RemoveListener onRemove = new RemoveListener() 
	{
		// A removal changes only the adapter; nothing is written here, so the change reaches the
		// database only when a later save runs, such as the next drop or onDestroy.
		public void remove(int which) 
		{
			if (priorityWiFiListAdapter instanceof PriorityWiFiListAdapter_New) 
			{
				priorityWiFiListAdapter.onRemove(which);
				listView.invalidateViews();
			}
		}
	};

	DragSortListView listView;

	public static boolean isRefresh = false;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes before
		// the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.wifi_priority_new);
		resources = getResources();
		layoutInflater = LayoutInflater.from(this);
		wifiConnAnimationText = new String[]{resources.getString(R.string.strWiFiConnAnimationText1), resources.getString(R.string.strWiFiConnAnimationText2), 
				resources.getString(R.string.strWiFiConnAnimationText3), resources.getString(R.string.strWiFiConnAnimationText4)};
		// Marks the screen as in the foreground for MainMenuNew; onPause and onDestroy clear it
		// again.
		MainMenuNew.isForeground = true;
		isSwitchLeft = SharedData.get_AutoBooster_Or_Priority(this);
		wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		displayUnit = SharedData.get_Display_Speed_Unit(this);
		//Database object
		sqLiteDB = DbHandler.getInstanse(this);
		decimalFormat = new DecimalFormat("##.##");
		random = new Random();
		// WiFiList is built before init, because init's status callback calls connectWithWiFi,
		// which uses it straight away.
		wifiList = new WiFiList(tempKnownWiFiList, tempUnknownWiFiList, isSwitchLeft, wifiManager, sqLiteDB, this);
		wifiList.setStrengthDifferenceTime(SharedData.get_Strength_Difference_Time(this));
		// Turns the stored connection start time into seconds. For example, a start 90,500 ms ago
		// gives 90. A difference of 1000 ms or less instead resets the stored start to now and
		// counts from 0, and a stored 0 means no start time and leaves 0.
		if(SharedData.get_WiFi_Connection_Time(this) != 0){
			wifi_conn_time = System.currentTimeMillis() - SharedData.get_WiFi_Connection_Time(this);
			if(wifi_conn_time > 1000){
				wifi_conn_time = wifi_conn_time/1000;
			}else{
				SharedData.set_WiFi_Connection_Time(this, System.currentTimeMillis());
				wifi_conn_time = 0;
			}
		}else{
			wifi_conn_time = 0;
		}

		// The list of this ListActivity comes from the layout and is cast to the drag-sort list so
		// that drop and remove listeners can be attached.
		listView = (DragSortListView) getListView();
		listView.setDrawingCacheEnabled(false);
		listView.setDropListener(onDrop);
		listView.setRemoveListener(onRemove);
		
		// The join dialog is offered only when Wi-Fi is on but no SSID is reported, and only while
		// the user has not turned it off.
		if(wifiManager.isWifiEnabled()){
			wifiInfo = wifiManager.getConnectionInfo();
			if(wifiInfo == null || wifiInfo.getSSID() == null || wifiInfo.getSSID().equalsIgnoreCase("")){
				if(SharedData.get_Is_WiFi_List_Dialog_Show_Again(this)){
					// The counter is raised before each showing. The first showing sees 1, and
					// from the fourth showing on (counter 4 > 3) getWifiListDialog adds the "do
					// not show again" button.
					SharedData.set_WiFi_List_Dialog_Counter(this, SharedData.get_WiFi_List_Dialog_Counter(this)+1);
					dialoglist = wifiManager.getScanResults();
					if(dialoglist != null){
						getWifiListDialog(dialoglist, this);
					}
				}
			}
		}
		
		// init runs last because it needs wifiList, sqLiteDB and displayUnit set above.
		init();
	}

	/**************************************************************************************************************
	 * Initializes the views, listeners and adapters of the screen
	 **************************************************************************************************************/
	private void init() {
		headername = (TextView) findViewById(R.id.txt_headername);
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		linearLayoutForMenu2 = (LinearLayout) findViewById(R.id.linearLayoutForMenu2);
		img_menubtn2 = (ImageView) findViewById(R.id.imgViewForMenu2);
		headername.setText(getResources().getString(R.string.strPriorityOrder));
		img_menubtn2.setImageResource(R.drawable.help_header);
		linearLayoutForMenu2.setOnClickListener(this);
		btnPriorityWiFi = (LinearLayout)findViewById(R.id.linearLayoutForPriorityWiFi);
		btnUnknownWiFi = (LinearLayout)findViewById(R.id.linearLayoutForUnknownWiFi);

		linearLayout4 = (LinearLayout)findViewById(R.id.linearLayout4);
		linearLayout5 = (LinearLayout)findViewById(R.id.linearLayout5);
		linearLayoutForList = (LinearLayout)findViewById(R.id.linearLayoutForList);
		btnWiFiDetails = (ImageView)findViewById(R.id.btnWiFiDetails);
		btn_locationDetails = (ImageView)findViewById(R.id.btn_locationDetails);
		btnAddLocation = (LinearLayout)findViewById(R.id.linearLayoutForAddLocation);
		btnRefresh = (LinearLayout)findViewById(R.id.linearLayoutForRefresh);
		btnWiFiSettings = (LinearLayout)findViewById(R.id.linearLayoutForWiFiSettings);

		linearLayoutForWifiLocation = (LinearLayout)findViewById(R.id.linearLayoutForWifiLocation);

		btn_locationadd = (LinearLayout)findViewById(R.id.btn_locationadd);
		expandableListView_location = (ExpandableListView)findViewById(R.id.expandableListView_location);

		txtViewForAutoBooster = (TextView)findViewById(R.id.txtViewForAutoBooster);
		txtViewForPriorityOrder = (TextView)findViewById(R.id.txtViewForPriorityOrder);
		txtViewForWiFiSSID = (TextView)findViewById(R.id.txtViewForWiFiSSID);
		txtViewForDataUsed = (TextView)findViewById(R.id.txtViewForDataUsed);
		txtViewForSince = (TextView)findViewById(R.id.txtViewForSince);
		txtViewForPublicIP = (TextView)findViewById(R.id.txtViewForPublicIP);
		txtViewForPrivateIP = (TextView)findViewById(R.id.txtViewForPrivateIP);
		txtViewForDownload = (TextView)findViewById(R.id.txtViewForDownload);
		txtViewForUpload = (TextView)findViewById(R.id.txtViewForUpload);
		textViewForRefreshAndUpdateConn = (TextView)findViewById(R.id.textViewForRefreshAndUpdateConn);
		txtViewForPriorityWiFi = (TextView)findViewById(R.id.txtViewForPriorityWiFi);
		txtViewForUnknownWiFi = (TextView)findViewById(R.id.txtViewForUnknownWiFi);
		imgViewForAddLocation = (ImageView)findViewById(R.id.imgViewForAddLocation);
		imgViewForWiFiSettings = (ImageView)findViewById(R.id.imgViewForWiFiSettings);
		imgViewForArrow = (ImageView)findViewById(R.id.imgViewForArrow);
		imgViewForPriorityWiFi = (ImageView)findViewById(R.id.imgViewForPriorityWiFi);
		imgViewForUnknownWiFi = (ImageView)findViewById(R.id.btn_UnknownWiFiDetails);

		img_locationadd = (ImageView)findViewById(R.id.img_locationadd);
		editText_Location = (EditText)findViewById(R.id.edit_locationadd);
		txt_mbps = (TextView)findViewById(R.id.txt_mbps);

		// The unit label follows displayUnit; anything other than "mbps" shows kbps.
		if(displayUnit.equalsIgnoreCase("mbps")){
			txt_mbps.setText("(mbps)");
		}else{
			txt_mbps.setText("(kbps)");
		}

		btn_locationadd.setOnClickListener(this);
		linearLayoutForWifiLocation.setVisibility(View.VISIBLE);
		btn_locationDetails.setVisibility(View.VISIBLE);
		imgViewForUnknownWiFi.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btn_locationDetails.setOnClickListener(this);
		btnWiFiDetails.setOnClickListener(this);
		btnWiFiSettings.setOnClickListener(this);
		// Fills the location field with the next free default name; this needs sqLiteDB, so it
		// runs after onCreate has set it.
		setDefaultLocation();
		editText_Location.setOnClickListener(this);

		editText_Location.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		addLocationListAdapter = new AddLocationAdapter(this,expandableListView_location);
		addLocationListAdapter.setDb(sqLiteDB);
		// A child click opens the reorder dialog for the clicked group's saved SSIDs. parentlist
		// is filled by getDataList in onClickLocation before the location list becomes visible.
		expandableListView_location.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				List<WiFiPriorityAttribute> locationlist=parentlist.get(groupPosition).childlist;
				showList(locationlist);
				return true;
			}
		});

		// The priority adapter and the timer are created only inside this callback, so
		// priorityWiFiListAdapter stays null until it answers; other methods check for null before
		// using it.
		EventIDs.getInAppStatus(this,"Preferred5164",new InAppListener() 
		{
			@Override
			public void finish(boolean isSubscribed) 
			{
				if(isSubscribed)
				{
					PrefferedWifiActivity.this.finish();
				}
				connectWithWiFi();
				priorityWiFiListAdapter = new PriorityWiFiListAdapter_New(PrefferedWifiActivity.this, tempKnownWiFiList);
				listView.setAdapter(priorityWiFiListAdapter);
				// Starts one timer that first fires after 1 s and then every 500 ms, only in
				// priority mode and only if none is running; onDestroy cancels it.
				if(MainMenuNew.isPriorityActivated && timer == null){
					timer = new Timer();
					timer.schedule(new MyTimer(), 1000, 500);
				}
			}
		});

		//Arrow frames for the Wi-Fi connection animation
		imageID.add(R.drawable.arrow_one);
		imageID.add(R.drawable.arrow_two);
		imageID.add(R.drawable.arrow_three);
		imageID.add(R.drawable.arrow_four);
	}

	/* (non-Javadoc)
	 * @see app.com.superwifi.RefreshList#refreshList()
	 */
	@Override
	public void refreshList() {
		wifiList.getWifiList();
	}

	/**************************************************************************************************************
	 * Getter method Priority WiFi List View
	 **************************************************************************************************************/
	public PriorityWiFiListAdapter_New getPriorityWiFiListAdapter(){
		// Returns the field either way, so the result is null until the in-app status callback has
		// created the adapter.
		return (priorityWiFiListAdapter != null) ? priorityWiFiListAdapter : null ;
	}

	/**************************************************************************************************************
	 * Handle Event 
	 **************************************************************************************************************/
	public void handleEvent(MotionEvent event){
		// Passes a touch event from elsewhere to the drag-sort list so it can process the gesture
		// as its own.
		listView.onTouchEvent(event);
	}

	/**
	 * Swaps the refresh icon to its selected background, rotates it, and the listener puts the
	 * unselected background back when the rotation ends.
	 */
	private void startAnimation(){
		imgViewForRefresh = (ImageView)findViewById(R.id.imgViewForRefresh);
		imgViewForRefresh.setBackgroundResource(R.drawable.selected_refresh);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_rotation);
		imgViewForRefresh.startAnimation(animation);
		imgViewForRefresh.getAnimation().setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgViewForRefresh.setBackgroundResource(R.drawable.unselected_refresh);
			}
		});
	}

	/**
	 * Builds a single-choice dialog of scan results drawn by ListDialogAdopter. Picking a secured
	 * entry opens the password dialog, while picking an open one adds and enables it at once.
	 */
	private void getWifiListDialog(final List<ScanResult> list, Context context){
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
		builderSingle.setTitle(resources.getString(R.string.strUnknownWiFiList));
		ListDialogAdopter arrayAdapter = new ListDialogAdopter();
		// The counter was already raised in onCreate, so this button appears from the fourth time
		// the dialog is shown.
		if(SharedData.get_WiFi_List_Dialog_Counter(this) > 3){
			builderSingle.setPositiveButton(resources.getString(R.string.strDoNotShowAgain), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedData.set_Is_WiFi_List_Dialog_Show_Again(PrefferedWifiActivity.this, false);
					dialog.dismiss();
				}
			});	
		}
		builderSingle.setNegativeButton(resources.getString(R.string.strCancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		//Here we are setting our array adapter to the dialog list
		builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any capability string containing WPA or WEP counts as secured. A string with
				// WPA2 also contains WPA, so it takes the same branch.
				String strCapabilities = list.get(which).capabilities;
				if(strCapabilities.contains("WPA") || strCapabilities.contains("WPA2") || strCapabilities.contains("WEP")){
					configureWiFiDialog(list, which);
				}else{
					// Open network: the SSID is wrapped in double quotes as WifiConfiguration
					// expects for a plain-text name, and key management is NONE.
					WifiConfiguration wifiConfiguration = new WifiConfiguration();
					wifiConfiguration.SSID = "\"" + list.get(which).SSID + "\"";	
					wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
					wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP); 
					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					// The returned id is passed straight to enableNetwork with true, which asks
					// the system to prefer this network; Wi-Fi is then switched on.
					int netId = wifiManager.addNetwork(wifiConfiguration);
					wifiManager.enableNetwork(netId, true);
					wifiManager.setWifiEnabled(true);
				}
			}
		});
		builderSingle.show();
	}

	/**
	 * Adapter for the join dialog rows; getItem and getItemId both return the position itself.
	 */
	class ListDialogAdopter extends BaseAdapter {

		@Override
		public int getCount() {
			return (dialoglist != null) ? dialoglist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every call, and convertView is not reused.
			View view = layoutInflater.inflate(R.layout.unknown_dialog_wifi, null);
			TextView txtViewForUnknownDialogWiFiSSID = (TextView)view.findViewById(R.id.txtViewForUnknownDialogWiFiSSID);
			TextView txtViewForUnknownDialogWiFiSecurityType = (TextView)view.findViewById(R.id.txtViewForUnknownDialogWiFiSecurityType);
			txtViewForUnknownDialogWiFiSSID.setText(dialoglist.get(position).SSID);
			String strCapabilities = dialoglist.get(position).capabilities;
			// The combined test goes first. "WPA-" with a hyphen separates WPA from WPA2, because
			// "WPA2-PSK" does not contain "WPA-". For example, "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" is
			// shown as WPA/WPA2.
			if(strCapabilities.contains("WPA-") && strCapabilities.contains("WPA2")){
				txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWPAWPA2PSK);
			}else if(strCapabilities.contains("WPA-")){
				txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWPAPSK);
			}else if(strCapabilities.contains("WPA2")){
				txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWPA2PSK);
			}else if(strCapabilities.contains("WEP")){
				txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWEP);
			}else{
				txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strOpen);
			}
			return view;
		}
	}

	//This is when you want to connect with a secured WiFi from the list
	private void configureWiFiDialog(final List<ScanResult> list, final int position){
		// Opens the password dialog for one scan entry. Its security label later decides which
		// kind of WifiConfiguration the Connect button builds.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.configure_wifi_new);
		dialog.show();
		TextView txtViewForPromptSSID = (TextView)dialog.findViewById(R.id.txtViewForPromptSSID);
		TextView txtViewForPromptSignalStrength = (TextView)dialog.findViewById(R.id.txtViewForPromptSignalStrength);
		final TextView txtViewForPromptSecurity = (TextView)dialog.findViewById(R.id.txtViewForPromptSecurity);
		final EditText editTextForPassword = (EditText)dialog.findViewById(R.id.editTextForPassword);
		final CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.checkBoxForShowPassword);
		final RippleView btnConnect = (RippleView)dialog.findViewById(R.id.btnConnect);
		final RippleView btnCancel = (RippleView)dialog.findViewById(R.id.btnCancel);

		txtViewForPromptSSID.setText(list.get(position).SSID);
		// Percentage bands for the label: up to 25 is Poor, 26 to 50 Average, 51 to 75 Good, and
		// above 75 Excellent; for example, 60 shows Good.
		int signalStrength = WiFiList.getSignalStrength(list.get(position).level);
		if(signalStrength <= 25){
			txtViewForPromptSignalStrength.setText(LanguageDB.strPoor);
		}else if(signalStrength > 25 && signalStrength <= 50){
			txtViewForPromptSignalStrength.setText(LanguageDB.strAverage);
		}else if(signalStrength > 50 && signalStrength <= 75){
			txtViewForPromptSignalStrength.setText(LanguageDB.strGood);
		}else if(signalStrength > 75){
			txtViewForPromptSignalStrength.setText(LanguageDB.strExcellent);
		}

		String strSecurity = list.get(position).capabilities;
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);		
		NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// If the chosen SSID equals the one in wifiInfo but Wi-Fi is not connected yet, the label
		// shows the authenticating text instead of a security type, and Connect then reads the
		// scan capabilities.
		if(wifiInfo != null && wifiInfo.getSSID() != null && wifiInfo.getSSID().equals(list.get(position).SSID) && !wifi_connectivity.isConnected()){		
			txtViewForPromptSecurity.setText(LanguageDB.strAuthenticating);
		}else{
			if(strSecurity.contains("WPA-") && strSecurity.contains("WPA2")){
				txtViewForPromptSecurity.setText(LanguageDB.strWPAWPA2PSK);
			}else if(strSecurity.contains("WPA-")){
				txtViewForPromptSecurity.setText(LanguageDB.strWPAPSK);
			}else if(strSecurity.contains("WPA2")){
				txtViewForPromptSecurity.setText(LanguageDB.strWPA2PSK);
			}else if(strSecurity.contains("WEP")){
				txtViewForPromptSecurity.setText(LanguageDB.strWEP);
			}
		}

		// Switches the password field between visible and hidden input and moves the cursor to the
		// end after the input type changes.
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkBox.isChecked()){
					editTextForPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Selection.setSelection(editTextForPassword.getText(), editTextForPassword.getText().length());
				}else{
					editTextForPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Selection.setSelection(editTextForPassword.getText(), editTextForPassword.getText().length());
				}
			}
		});

		btnConnect.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				WifiConfiguration wifiConfiguration = new WifiConfiguration();

				// With the label left unset by the checks above, neither branch below fills in
				// security fields, and only the quoted SSID is added.
				wifiConfiguration.SSID = "\"" + list.get(position).SSID + "\"";
				// The branch is chosen from the label shown. For the authenticating text the scan
				// capabilities choose it.
				if(!txtViewForPromptSecurity.getText().equals(LanguageDB.strWPAWPA2PSK) && !txtViewForPromptSecurity.getText().equals(LanguageDB.strWPAPSK) && !txtViewForPromptSecurity.getText().equals(LanguageDB.strWPA2PSK)
						&& !(txtViewForPromptSecurity.getText().equals(LanguageDB.strAuthenticating) && strSecurity.contains("WPA")))
				{
					// WEP: the key goes into slot 0 as a quoted string, and both shared and open
					// authentication are allowed.
					if(txtViewForPromptSecurity.getText().equals(LanguageDB.strWEP) || (txtViewForPromptSecurity.getText().equals(LanguageDB.strAuthenticating) && strSecurity.contains("WEP")))
					{
						wifiConfiguration.wepKeys[0] = "\"" + editTextForPassword.getText().toString() + "\"";
						wifiConfiguration.wepTxKeyIndex = 0;
						wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
						wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
						wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
						wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
						wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
						wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
						wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
						wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
						wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
						wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
					}
				}
				else
				{
					// PSK: the password is quoted as a passphrase and used with WPA_PSK key
					// management for both WPA and RSN.
					wifiConfiguration.preSharedKey = "\"" + editTextForPassword.getText().toString() + "\"";
					wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
					wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				}
				int netId = wifiManager.addNetwork(wifiConfiguration);
				wifiManager.enableNetwork(netId, true);
				wifiManager.setWifiEnabled(true);
				// The dialog closes only when the password has at least 8 characters. A
				// 7-character entry leaves it open even though the network has already been added
				// and enabled.
				if(!editTextForPassword.getText().toString().equalsIgnoreCase("") && editTextForPassword.getText().toString().length()>=8)
					dialog.dismiss();
			}
		});

		btnCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				dialog.dismiss();
			}
		});
	}

	public void onClickAutoBooster()
	{
		// isListDragged is set by a drop in a location's reorder dialog; in that case the priority
		// connection is worked out again before the list is shown.
		if(isListDragged){
			isListDragged = false;
			connectWithWiFi();
		}
		linearLayoutForList.setVisibility(View.VISIBLE); 
		linearLayoutForWifiLocation.setVisibility(View.VISIBLE); 
		expandableListView_location.setVisibility(View.GONE);
		// A new adapter is built over the shared known list each time this view is shown again.
		priorityWiFiListAdapter = new PriorityWiFiListAdapter_New(this, tempKnownWiFiList);
		listView.setAdapter(priorityWiFiListAdapter);

		imgViewForUnknownWiFi.setImageResource(R.drawable.unknown_wifi);
		btn_locationDetails.setImageResource(R.drawable.location);
		headername.setText(getResources().getString(R.string.strPriorityOrder));
		isUnknownWifiVisible=false;
		isLocationVisible=false;
	}

	public void onClickUnKnownWifi()
	{
		// Does nothing if the unknown list is already showing; otherwise it builds a new adapter
		// over the shared unknown list and marks it as the active view.
		if(!isUnknownWifiVisible)
		{
			expandableListView_location.setVisibility(View.GONE);

			linearLayoutForList.setVisibility(View.VISIBLE); 
			linearLayoutForWifiLocation.setVisibility(View.VISIBLE); 

			if(tempUnknownWiFiList == null)
			{
				wifiList.getWifiList();
			}

			if(tempUnknownWiFiList != null){
				unknownWiFiListAdapter = new UnknownWiFiListAdapter_New(this, tempUnknownWiFiList,sqLiteDB);
				listView.setAdapter(unknownWiFiListAdapter);
			}
			headername.setText(getResources().getString(R.string.strUnknownWiFi));
			btn_locationDetails.setImageResource(R.drawable.location);
			imgViewForUnknownWiFi.setImageResource(R.drawable.unknown_wifi_s);

			isLocationVisible=false;
			isUnknownWifiVisible=true;
		}
	}
	public void onClickLocation()
	{
		// The location groups are reloaded from the database each time this view is opened, so the
		// view reflects the latest saves.
		if(!isLocationVisible)
		{
			getDataList();
			addLocationListAdapter.setList(parentlist);
			expandableListView_location.setVisibility(View.VISIBLE);
			linearLayoutForWifiLocation.setVisibility(View.GONE); 
			linearLayoutForList.setVisibility(View.GONE);
			expandableListView_location.setAdapter(addLocationListAdapter);
			headername.setText(getResources().getString(R.string.strLocation));
			imgViewForUnknownWiFi.setImageResource(R.drawable.unknown_wifi);
			btn_locationDetails.setImageResource(R.drawable.location_s);
			isLocationVisible=true;
			isUnknownWifiVisible=false;
		}
	}
	@Override
	public void onClick(View v) {

		if(v.getId() == imageView_back.getId()) {
			onBackPressed();
		}
		else if(v.getId() == linearLayoutForMenu2.getId())
		{
			// Opens the tutorial with type 1 and a source tag that names this screen.
			Intent i = new Intent(this,TutorialContent.class);
			i.putExtra("TutorialType", 1);
			i.putExtra("tutorial_source", "wifi_priority");
			startActivity(i);
			AppAnalytics.sendSingleLogEvent(this, "Manager Page Info","Preferred WiFi", "Help");
		}
		else if(v.getId()== editText_Location.getId())
		{
			// Tapping the location field shows the active OK icon and turns the text black;
			// setSelection after selectAll leaves the cursor at the end of the text.
			img_locationadd.setImageResource(R.drawable.ok_active);
			EditText ed = (EditText)v;
			ed.setTextColor(getResources().getColor(R.color.black));
			ed.selectAll();
			ed.setSelection(ed.getText().length());
		}
		else if(v.getId() == btn_locationDetails.getId())
		{
			onClickLocation();
			AppAnalytics.sendSingleLogEvent(this, "Manager Page Info","Preferred WiFi", "Location Button");
		}
		//on click add location
		else if(v.getId() == btn_locationadd.getId())
		{
			onCLickAddLocation(v);
			AppAnalytics.sendSingleLogEvent(this, "Manager Page Info","Preferred WiFi", "Add Location");
		}
		else if(v.getId() == btnWiFiDetails.getId()){
			// The details panel is looked up on first use only. After that each tap toggles it
			// together with linearLayout4 and linearLayout5, and the arrow image follows its
			// state.
			if(linearLayoutForWiFiDetails == null){
				linearLayoutForWiFiDetails = (LinearLayout)findViewById(R.id.linearLayoutForWiFiDetails);
			}
			if(linearLayoutForWiFiDetails.getVisibility() == View.VISIBLE){
				linearLayout4.setVisibility(View.GONE);
				linearLayout5.setVisibility(View.GONE);
				linearLayoutForWiFiDetails.setVisibility(View.GONE);
				btnWiFiDetails.setImageResource(R.drawable.down_arrow);
			}else{
				linearLayout4.setVisibility(View.VISIBLE);
				linearLayout5.setVisibility(View.VISIBLE);
				linearLayoutForWiFiDetails.setVisibility(View.VISIBLE);
				btnWiFiDetails.setImageResource(R.drawable.up_arrow);
			}
			AppAnalytics.sendSingleLogEvent(this, "Manager Page Info","Preferred WiFi", "Expand Button");
		}else if(v.getId() == btnPriorityWiFi.getId()){
			priorityWiFiListAdapter = new PriorityWiFiListAdapter_New(this, tempKnownWiFiList);
			listView.setAdapter(priorityWiFiListAdapter);
		}else if(v.getId() == imgViewForUnknownWiFi.getId()){	
			onClickUnKnownWifi();
			AppAnalytics.sendSingleLogEvent(this, "Manager Page Info","Preferred WiFi", "Unknown WiFi Button");
		}else if(v.getId() == btnWiFiSettings.getId()){
			Intent intent = new Intent(this, WiFiPrioritySettings.class);
			startActivity(intent);
			AppAnalytics.sendSingleLogEvent(this, "Manager Page Info","Preferred WiFi", "Settings Button");
		}else if(v.getId() == btnRefresh.getId()){
			AppAnalytics.sendSingleLogEvent(this, "Manager Page Info","Preferred WiFi", "Refresh Button");
			startAnimation();
			// Refresh rescans first. In priority mode it then applies the priority network and
			// compares the saved connected SSID with the current one after filterSSID. Only a
			// change while Wi-Fi is connected stores the new and last strengths and broadcasts
			// IP_ADDRESS_UPDATE.
			wifiList.getWifiList();
			wifiInfo = wifiManager.getConnectionInfo();
			// Priority handling on refresh runs when priority mode is on and connection info is
			// available.
			if(MainMenuNew.isPriorityActivated && wifiInfo != null){
				wifiList.setPriorityNetwork();
				wifiInfo = wifiManager.getConnectionInfo();
				connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(this);
				connectedStrength = SharedData.get_Connected_WiFi_Strength(this);
				if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")){
					if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID()))){
						if(wifiInfo.getSSID() != null){
							ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);		
							NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							if(wifi_connectivity.isConnected()){
								SharedData.set_Connected_WiFi_Strength(this, ""+WiFiList.getSignalStrength(wifiInfo.getRssi()));
								SharedData.set_Last_WiFi_Strength(this, wifiList.getLastStrength(connectedWiFiSSID));
								Intent intent = new Intent();
								intent.setAction("IP_ADDRESS_UPDATE");
								sendBroadcast(intent);
							}
						}
					}
				}else{
					// An empty or missing SSID restarts the stored connection start time from now.
					SharedData.set_WiFi_Connection_Time(this, System.currentTimeMillis());
				}
				// After a priority refresh, dragging is turned off and the rows are redrawn.
				listView.setDragEnabled(false);
				listView.invalidateViews();
				priorityWiFiListAdapter.notifyDataSetChanged();
			}
			// The connected-network highlight is updated whatever the mode, provided the adapter
			// exists.
			if(priorityWiFiListAdapter != null){
				priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
				priorityWiFiListAdapter.notifyDataSetChanged();
			}
			// The unknown-list adapter is created here if the unknown view has not yet been
			// opened, and then refreshed.
			if(tempUnknownWiFiList != null && unknownWiFiListAdapter == null){
				unknownWiFiListAdapter = new UnknownWiFiListAdapter_New(this, tempUnknownWiFiList,sqLiteDB);
			}
			if(tempUnknownWiFiList != null && unknownWiFiListAdapter != null){
				unknownWiFiListAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Set by a drop in the location reorder dialog and cleared by onClickAutoBooster, which then
	 * runs connectWithWiFi again.
	 */
	private boolean isListDragged = false;
	private DropListener onDrop1 =
			new DropListener() 
	{
		@Override
		public void drop(int from, int to)
		{
			// A drop in the location dialog only reorders the adapter and marks the change; the
			// database write happens when the dialog is dismissed.
			if (modeAdapter instanceof PrioritySetAdopter)
			{
				isListDragged = true;
				modeAdapter.onDrop(from, to);
				modeList.invalidateViews();
			}
		}
	};
	private RemoveListener onRemove1 = new RemoveListener() {
		@Override
		public void remove(int which) {
			if (modeAdapter instanceof PrioritySetAdopter) {
				modeAdapter.onRemove(which);
				modeList.invalidateViews();
			}
		}
	};
	/**
	 * Adapter and list of the location dialog currently open; showList replaces both each time it
	 * runs.
	 */
	PrioritySetAdopter modeAdapter=null;
	DragSortListView modeList=null;

	//if priority is show this list will open when user click on location list
	private void showList(List<WiFiPriorityAttribute> list)
	{
		// Opens a dialog with a drag-sortable list of the SSIDs saved for one location and writes
		// the new order back when it closes.
		final Dialog pickerDialog = new Dialog(this);
		pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pickerDialog.setContentView(R.layout.location_prompt_new);
		modeList=(DragSortListView)pickerDialog.findViewById(android.R.id.list);
		//for user click on Location list of priority order for
		modeAdapter = new PrioritySetAdopter(this,list);
		modeList.setAdapter(modeAdapter);
		modeList.setDropListener(onDrop1);
		modeList.setRemoveListener(onRemove1);
		modeList.setCacheColorHint(getResources().getColor(R.color.black));
		pickerDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// On close, the location is taken from the first entry. Its rows are deleted and
				// then re-inserted with the list index as priority, for example [A, B, C] becomes
				// A=0, B=1, C=2, and the location groups are then reloaded.
				List<WiFiPriorityAttribute> mylistdata = modeAdapter.getPriorityList();
				sqLiteDB.deletePriorityData(mylistdata.get(0).location);
				for (int i = 0; i < mylistdata.size(); i++) {
					sqLiteDB.insertPriorityData(mylistdata.get(i).location, mylistdata.get(i).ssid, i);
				}

				getDataList();
				addLocationListAdapter.setList(parentlist);
				addLocationListAdapter.notifyDataSetChanged();
			}
		});	
		pickerDialog.show();
	}
	private void connectWithWiFi(){
		// Rescans and, in priority mode, applies the priority network. When Wi-Fi is connected
		// with a non-empty SSID, it stores the current strength and the last strength of the saved
		// SSID.
		wifiList.getWifiList();
		if(MainMenuNew.isPriorityActivated){
			wifiList.setPriorityNetwork();
			wifiInfo = wifiManager.getConnectionInfo();
			connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(this);
			connectedStrength = SharedData.get_Connected_WiFi_Strength(this);
			ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);		
			NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(wifi_connectivity.isConnected()){
				if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")){
					SharedData.set_Connected_WiFi_Strength(this, ""+WiFiList.getSignalStrength(wifiInfo.getRssi()));
					SharedData.set_Last_WiFi_Strength(this, wifiList.getLastStrength(connectedWiFiSSID));
				}
			}
			// The first known entry whose filtered SSID equals the connected one becomes
			// tempStrongNetwork; later matches are skipped.
			for (int i = 0; i < tempKnownWiFiList.size(); i++) {
				if ((WiFiList.filterSSID(tempKnownWiFiList.get(i).SSID).equals(WiFiList.filterSSID(wifiInfo.getSSID()))) && (wifiInfo != null && wifiInfo.getSSID() != null)){
					tempStrongNetwork = tempKnownWiFiList.get(i);
					break;
				}
			}
		}
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		/**************************************************************************************************************
		 * Facebook Analytics Event
		 **************************************************************************************************************/
		new StartFacebookEventTask(this).execute();
		// Sets the foreground flag again, because onPause cleared it.
		MainMenuNew.isForeground = true;
		if(tempUnknownWiFiList != null && unknownWiFiListAdapter == null){
			unknownWiFiListAdapter = new UnknownWiFiListAdapter_New(this, tempUnknownWiFiList,sqLiteDB);
		}
		if(priorityWiFiListAdapter != null){
			// Connection info is read again on resume so the highlighted row matches any change
			// made while the screen was away.
			wifiInfo = wifiManager.getConnectionInfo();
			priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
			priorityWiFiListAdapter.notifyDataSetChanged();
		}
		if(tempUnknownWiFiList != null && unknownWiFiListAdapter != null){
			unknownWiFiListAdapter.notifyDataSetChanged();
		}
		// Closes the screen if the update engine has asked the app to exit or to install an
		// update.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate){
			finish();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainMenuNew.isForeground = false;
		// The known order is saved on the way out unless isLocationPrioritySaved says it already
		// was.
		if(!isLocationPrioritySaved){
			savePriorityData();
		}
		if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")){
			if(unknownWiFiListAdapter.list != null && unknownWiFiListAdapter.list.size() > 0){
				// Compares the filtered connected SSID with the raw SSID of the first unknown
				// entry; when they differ, the priority connection is worked out again.
				if (!WiFiList.filterSSID(wifiInfo.getSSID()).equals(((ScanResult) unknownWiFiListAdapter.getItem(0)).SSID)) {
					connectWithWiFi();
				}
			}
		}
		// Stops the refresh timer and clears the field so a later start would create a new one.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MainMenuNew.isForeground = false;
		// Stores the priority on/off state and asks widgets to refresh all fields when the screen
		// leaves the foreground.
		SharedData.set_Activate_Or_Deactivate(this, MainMenuNew.isPriorityActivated);
		Intent intent = new Intent();
		intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
		sendBroadcast(intent);
		wifiInfo = wifiManager.getConnectionInfo();
		
		connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(this);
		if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")){
			if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID()))){
				if(wifiInfo.getSSID() != null){
					ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);		
					NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if(wifi_connectivity.isConnected()){
						
					}
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The four receivers are registered here and removed in onStop, so panel updates arrive
		// only while the screen is started.
		registerUpdateWiFiDetailsBroadcastReceiver();
		registerWiFiIPAddressDetailsBroadcastReceiver();
		registerWiFiDataUsageDetailsBroadcastReceiver();
		registerWiFiConnAnimationBroadcastReceiver();
		// Requests IP details using the last known wifiInfo, which is null when onCreate did not
		// read it.
		new UpdateIpAddressInfo(this, wifiInfo).getIpAddress();
		Intent intent = new Intent();
		// The DATA_USAGE broadcast makes data_usage_details draw the usage figure at once instead
		// of waiting for the next refresh.
		intent.setAction("DATA_USAGE");
		sendBroadcast(intent);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		// Each receiver is removed once, pairing with the registration in onStart.
		if(update_wifi_details != null){
			unregisterReceiver(update_wifi_details);
		}
		if(ip_address_details != null){
			unregisterReceiver(ip_address_details);
		}
		if(data_usage_details != null){
			unregisterReceiver(data_usage_details);
		}
		if(wifi_conn_animation != null){
			unregisterReceiver(wifi_conn_animation);
		}
	}

	/**
	 * Save Data in form of location
	 */
	private void savePriorityData(){
		// Saves the current known order by location. If no stored row has one of these SSIDs, a
		// new default name such as "Location2" is created and the rows are inserted under it.
		// Otherwise the matching location's rows are replaced, with the list index as priority.
		List<ScanResult> list = tempKnownWiFiList;

		String location = null;
		try {
			location = getCurrentLocation(list);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(location == null){
			if(list != null && list.size() > 0){
				location = getLocationName();
				if(location != null && !location.trim().equals("")){
					for (int i = 0; i < list.size(); i++) {
						sqLiteDB.insertPriorityData(location, list.get(i).SSID, i);
					}
				}
				// The toast is shown whenever the list is non-empty, even if no name was produced.
				Toast.makeText(this, LanguageDB.strSavePriority, Toast.LENGTH_SHORT).show();
			}
		}else{
			if(list != null && list.size() > 0){
				sqLiteDB.deletePriorityData(location);
				for (int i = 0; i < list.size(); i++) {
					sqLiteDB.insertPriorityData(location, list.get(i).SSID, i);
				}
				Toast.makeText(this, LanguageDB.strUpdatePriority, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Return Location name
	 */
	private String getLocationName(){
		// Works out the next free default name. It takes the stored names that contain the
		// strLocation text and reads only their last character as a number, so "Location12" counts
		// as 2.
		List<WiFiPriorityAttribute> location_list = sqLiteDB.getAllLocation();
		if(location_list.size() > 0){
			location_name_list.clear();
			for(int i = 0; i < location_list.size(); i++){
				if(location_list.get(i).location.contains(getResources().getString(R.string.strLocation))){
					location_name_list.add(location_list.get(i).location);
				}
			}
			if((location_name_list.size() > 0)){
				int[] location_no = new int[location_name_list.size()];
				for (int p = 0; p < location_no.length; p++) {
					try {
						// A last character that is not a digit throws and is caught, leaving 0 in
						// that slot.
						location_no[p] = Integer.parseInt(location_name_list.get(p).charAt(location_name_list.get(p).length() - 1)+"");
					} catch (Exception e) {
					}
				}
				// After sorting, the first position k whose value is not k+1 gives the name. For
				// example, [1, 3] gives Location2, [1, 2] runs off the end and gives Location3,
				// and a leading 0 gives Location1.
				java.util.Arrays.sort(location_no);
				int j = 0;
				for (int k = 0; k < location_no.length; k++) {
					if ((k + 1) != location_no[k]) {
						j = k + 1;
						location_name = getResources().getString(R.string.strLocation) + j;
						break;
					} else if (k == location_no.length - 1) {
						j = k + 2;
						location_name = getResources().getString(R.string.strLocation) + j;
					}
				}

				// Fallback to Location1 when the loop produced no name.
				if(location_name == "" || location_name == null){
					location_name = getResources().getString(R.string.strLocation) + "1";
				}
			}else{
				location_name = getResources().getString(R.string.strLocation) + "1";
			}
		}else{
			location_name = getResources().getString(R.string.strLocation) + "1";
		}
		return location_name;
	}

	/**
	 * This method find current location
	 * @throws Exception
	 */
	private String getCurrentLocation(List<ScanResult> priorityList)throws Exception 
	{ 
		// Returns the location of the first stored row whose SSID matches, checking the known list
		// in order and the rows in database order within each entry, or null when nothing matches.
		String location = null;
		List<WiFiPriorityAttribute> list = sqLiteDB.getAllPriorityData();
		if(list != null){
			for(int i = 0; i < priorityList.size();i++){
				for(int k = 0 ; k < list.size();k++){
					if(priorityList.get(i).SSID.equals(list.get(k).ssid)){
						location = list.get(k).location;
						return location;
					} 
				}
			}
		}
		return location;
	}

	/**
	 * Register Wi-Fi IP Address Information Receiver
	 */
	private void registerWiFiIPAddressDetailsBroadcastReceiver() {
		// One receiver handles both IP-detail and Wi-Fi change notices, telling them apart by
		// action.
		IntentFilter filter = new IntentFilter("WIFI_IP_ADDRESS_DETAILS");
		filter.addAction("WIFI_CHANGE_DETAILS");
		getBaseContext().registerReceiver(ip_address_details, filter);	
	}

	/**
	 * Register Wi-Fi Data Usage Details Information Receiver
	 */
	private void registerWiFiDataUsageDetailsBroadcastReceiver() {
		// Receives the DATA_USAGE broadcast that this screen sends itself after starting and after
		// each refresh.
		IntentFilter filter = new IntentFilter("DATA_USAGE");
		getBaseContext().registerReceiver(data_usage_details, filter);	
	}
	
	/**
	 * Register Update Wi-Fi Details Information Receiver
	 */
	private void registerUpdateWiFiDetailsBroadcastReceiver(){
		IntentFilter filter = new IntentFilter("UPDATE_WIFI_DETAILS");
		getBaseContext().registerReceiver(update_wifi_details, filter);	
	}

	/**
	 * Register Wi-Fi Connection Animation Broadcast Receiver
	 */
	private void registerWiFiConnAnimationBroadcastReceiver(){
		IntentFilter filter = new IntentFilter("WIFI_CONN_ANIMATION");
		getBaseContext().registerReceiver(wifi_conn_animation, filter);	
	}
	
	/**
	 * Timer task that drives the periodic list refresh, Wi-Fi details update and arrow animation
	 */
	class MyTimer extends TimerTask{

		/**
		 * Runs on the timer thread every 500 ms and only posts messages. Every 60th tick (30 s)
		 * sends 0 and resets the counter. Otherwise even ticks send 1 (about once per second) and
		 * every tick sends 2.
		 */
		@Override
		public void run() 
		{
			counter++;
			if((counter % 60) == 0)
			{
				counter = counter % 60;
				handler.sendEmptyMessage(0);
			}
			else
			{
				if((counter % 2) == 0)
				{
					handler.sendEmptyMessage(1);
				}
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Created while the activity is being built, so its messages run on the main thread, where the
	 * views can be changed.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case 0:
			{
				// Message 0 is the 30-second refresh. It rescans and, in priority mode with the
				// adapter present, applies the priority network and records usage and strength for
				// a connected network.
				wifiList.getWifiList();
				if(MainMenuNew.isPriorityActivated){
					if(priorityWiFiListAdapter != null){
						wifiList.setPriorityNetwork();
						wifiInfo = wifiManager.getConnectionInfo();
						connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(PrefferedWifiActivity.this);
						connectedStrength = SharedData.get_Connected_WiFi_Strength(PrefferedWifiActivity.this);
						// Record data usage and signal strength of the connected WiFi
						if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")){
								ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);		
								NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
								if(wifi_connectivity.isConnected()){
									// TrafficStats totals count all interfaces since boot; their
									// sum in bytes divided by 1024 is stored as KB.
									long send = TrafficStats.getTotalTxBytes();
									long received = TrafficStats.getTotalRxBytes();
									long totalData = (send + received)/1024;
									SharedData.set_WiFi_Data_Usage(PrefferedWifiActivity.this, totalData);
									SharedData.set_Connected_WiFi_Strength(PrefferedWifiActivity.this, ""+WiFiList.getSignalStrength(wifiInfo.getRssi()));
									// The strength read before this update is kept as the last
									// strength, so the previous and current values can be compared
									// later.
									SharedData.set_Last_WiFi_Strength(PrefferedWifiActivity.this, connectedStrength);
								}
						}
					}

					// Find the connected network in the known WiFi list
					for (int i = 0; i < tempKnownWiFiList.size(); i++) {
						if ((WiFiList.filterSSID(tempKnownWiFiList.get(i).SSID).equals(WiFiList.filterSSID(wifiInfo.getSSID()))) && (wifiInfo != null && wifiInfo.getSSID() != null)){
							tempStrongNetwork = tempKnownWiFiList.get(i);
							break;
						}
					}
					// Asks data_usage_details to redraw the usage figure from the value just
					// stored.
					Intent intent = new Intent();
					intent.setAction("DATA_USAGE");
					sendBroadcast(intent);
				}
				if(tempUnknownWiFiList != null && unknownWiFiListAdapter == null){
					unknownWiFiListAdapter = new UnknownWiFiListAdapter_New(PrefferedWifiActivity.this, tempUnknownWiFiList,sqLiteDB);
				}
				if(priorityWiFiListAdapter != null){
					wifiInfo = wifiManager.getConnectionInfo();
					priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
					priorityWiFiListAdapter.notifyDataSetChanged();
				}
				if(tempUnknownWiFiList != null && unknownWiFiListAdapter != null){
					unknownWiFiListAdapter.notifyDataSetChanged();
				}
			}
			break;
			// Message 1 is the once-a-second panel update: SSID, connection time, IPs, speed
			// figures and the refresh countdown.
			case 1:{
				ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);		
				NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")){
					if(wifi_connectivity.isConnected()){
						// Quotes are removed from the SSID. A name longer than 12 characters keeps
						// its first 11 plus "...", so a 15-character name shows as 14 characters.
						String wifi_name = wifiInfo.getSSID().toString().replaceAll("\"", "");
						if(wifi_name.length() > 12){
							wifi_name = wifi_name.substring(0, 11) + "...";
						}
						txtViewForWiFiSSID.setText(wifi_name);
						wifi_conn_time++;

						// Elapsed time is shown in the largest whole unit: 59 shows "59 sec", 125
						// shows "2 min", and 3700 (61 min) shows "1 hr".
						if(wifi_conn_time >= 60){
							long min = wifi_conn_time / 60;
							if(min >= 60){
								long hour = min/60;
								txtViewForSince.setText(hour+""+" hr");
							}else{
								txtViewForSince.setText(min+""+" min");
							}
						}else{
							txtViewForSince.setText(wifi_conn_time + ""+" sec");
						}

						// The IPs are filled from SharedData only while both still show "---", and
						// the widgets and usage figure are refreshed at the same moment.
						if(txtViewForPublicIP.getText().toString().equalsIgnoreCase("---") && txtViewForPrivateIP.getText().toString().equalsIgnoreCase("---")){
							txtViewForPublicIP.setText(SharedData.get_Public_IP(PrefferedWifiActivity.this));
							txtViewForPrivateIP.setText(SharedData.get_Private_IP(PrefferedWifiActivity.this));
							Intent intent = new Intent();
							intent.setAction("DATA_USAGE");
							getBaseContext().sendBroadcast(intent);

							Intent intent1 = new Intent();
							intent1.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
							sendBroadcast(intent1);
						}
						
						//Random upload and download speed
						if(tempStrongNetwork != null){
							signalStrength = WiFiList.getSignalStrength(tempStrongNetwork.level);
						}
						// Download and upload figures are random values inside a range chosen by
						// signal band. For example, a strength of 60 in kbps mode gives 1000 to
						// 1300 for download and 750 to 950 for upload.
						if(displayUnit.equalsIgnoreCase("mbps")){
							if(signalStrength > 0 && signalStrength <= 25){
								float kbps1 = (random.nextInt(201) + 400);
								float kbps2 = (random.nextInt(201) + 350);
								// In mbps mode the same kbps values are divided by 1024 and
								// formatted to two decimals, so 512 shows as 0.5.
								kbps1 = kbps1/1024;
								kbps2 = kbps2/1024;
								txtViewForDownload.setText(""+decimalFormat.format(kbps1));
								txtViewForUpload.setText(""+decimalFormat.format(kbps2));
							}else if(signalStrength > 25 && signalStrength <= 50){
								float kbps1 = (random.nextInt(301) + 700);
								float kbps2 = (random.nextInt(201) + 550);
								kbps1 = kbps1/1024;
								kbps2 = kbps2/1024;
								txtViewForDownload.setText(""+decimalFormat.format(kbps1));
								txtViewForUpload.setText(""+decimalFormat.format(kbps2));
							}else if(signalStrength > 50 && signalStrength <= 75){
								float kbps1 = (random.nextInt(301) + 1000);
								float kbps2 = (random.nextInt(201) + 750);
								kbps1 = kbps1/1024;
								kbps2 = kbps2/1024;
								txtViewForDownload.setText(""+decimalFormat.format(kbps1));
								txtViewForUpload.setText(""+decimalFormat.format(kbps2));
							}else if(signalStrength > 75 && signalStrength <= 100){
								float kbps1 = (random.nextInt(401) + 1400);
								float kbps2 = (random.nextInt(201) + 950);
								kbps1 = kbps1/1024;
								kbps2 = kbps2/1024;
								txtViewForDownload.setText(""+decimalFormat.format(kbps1));
								txtViewForUpload.setText(""+decimalFormat.format(kbps2));
							}
						}else{
							if(signalStrength > 0 && signalStrength <= 25){
								int kbps1 = (random.nextInt(201) + 400);
								int kbps2 = (random.nextInt(201) + 350);
								txtViewForDownload.setText(""+kbps1);
								txtViewForUpload.setText(""+kbps2);
							}else if(signalStrength > 25 && signalStrength <= 50){
								int kbps1 = (random.nextInt(301) + 700);
								int kbps2 = (random.nextInt(201) + 550);
								txtViewForDownload.setText(""+kbps1);
								txtViewForUpload.setText(""+kbps2);
							}else if(signalStrength > 50 && signalStrength <= 75){
								int kbps1 = (random.nextInt(301) + 1000);
								int kbps2 = (random.nextInt(201) + 750);
								txtViewForDownload.setText(""+kbps1);
								txtViewForUpload.setText(""+kbps2);
							}else if(signalStrength > 75 && signalStrength <= 100){
								int kbps1 = (random.nextInt(401) + 1400);
								int kbps2 = (random.nextInt(201) + 950);
								txtViewForDownload.setText(""+kbps1);
								txtViewForUpload.setText(""+kbps2);
							}
						}
					}else{
						// With Wi-Fi not connected, every panel field shows "---".
						txtViewForWiFiSSID.setText("---");
						txtViewForDataUsed.setText("---");
						txtViewForSince.setText("---");
						txtViewForPublicIP.setText("---");
						txtViewForPrivateIP.setText("---");
						txtViewForDownload.setText("---");
						txtViewForUpload.setText("---");
						// The no-connection widget update goes out only when mobile data is also
						// absent or down.
						if(mobile_connectivity == null || !mobile_connectivity.isConnected()){
							Intent intent1 = new Intent();
							intent1.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
							getBaseContext().sendBroadcast(intent1);
						}
					}
				}else{
					txtViewForWiFiSSID.setText("---");
					txtViewForDataUsed.setText("---");
					txtViewForSince.setText("---");
					txtViewForPublicIP.setText("---");
					txtViewForPrivateIP.setText("---");
					txtViewForDownload.setText("---");
					txtViewForUpload.setText("---");
					if(mobile_connectivity == null || !mobile_connectivity.isConnected()){
						Intent intent1 = new Intent();
						intent1.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
						getBaseContext().sendBroadcast(intent1);
					}
				}
				// Counts down once per second. On reaching 0 it restarts at 29, because 30 is set
				// and then decreased at once, matching the 30-second refresh message.
				refreshCounter--;
				if(!isWiFiConnAnimation){
					textViewForRefreshAndUpdateConn.setText(resources.getString(R.string.strNextRefreshIn) +" "+ refreshCounter +" "+ resources.getString(R.string.strSec));
				}
				if(refreshCounter == 0){
					textViewForRefreshAndUpdateConn.setText("");
					refreshCounter = 30;
					refreshCounter--;
					if(!isWiFiConnAnimation){
						textViewForRefreshAndUpdateConn.setText(resources.getString(R.string.strNextRefreshIn) +" "+ refreshCounter +" "+ resources.getString(R.string.strSec));
					}
				}
				break;
			}
			case 2:{
				// Message 2 steps the arrow through four frames every 500 ms while the connection
				// messages run, wrapping from 3 back to 0, and hides it otherwise.
				if(isWiFiConnAnimation){
					imgViewForArrow.setVisibility(View.VISIBLE);
					imgViewForArrow.setBackgroundResource(imageID.get(imageNo));
					imageNo++;
					if(imageNo > 3){
						imageNo = 0;
					}
				}else{
					imgViewForArrow.setVisibility(View.GONE);
				}
				break;
			}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Getting the recent information of WiFiDetails
	 */
	BroadcastReceiver ip_address_details = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("WIFI_IP_ADDRESS_DETAILS")){
				// Shows the new IPs and recalculates the connection time in seconds with the same
				// 1000 ms rule used in onCreate.
				txtViewForPublicIP.setText(SharedData.get_Public_IP(PrefferedWifiActivity.this));
				txtViewForPrivateIP.setText(SharedData.get_Private_IP(PrefferedWifiActivity.this));
				wifi_conn_time = (System.currentTimeMillis() - SharedData.get_WiFi_Connection_Time(PrefferedWifiActivity.this));
				if(wifi_conn_time > 1000){
					wifi_conn_time = wifi_conn_time/1000;
				}else{
					SharedData.set_WiFi_Connection_Time(PrefferedWifiActivity.this, System.currentTimeMillis());
					wifi_conn_time = 0;
				}
			}
			
			if(intent.getAction().equalsIgnoreCase("WIFI_CHANGE_DETAILS"))
			{		
				// A connection change moves the highlighted row, restarts the elapsed-time
				// calculation and asks for a usage redraw.
				if(priorityWiFiListAdapter != null && wifiManager != null){
					wifiInfo = wifiManager.getConnectionInfo();
					System.out.println("198999Connected wifi info inside = "+wifiInfo);
					priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
					priorityWiFiListAdapter.notifyDataSetChanged();
				}
				wifi_conn_time = (System.currentTimeMillis() - SharedData.get_WiFi_Connection_Time(PrefferedWifiActivity.this));
				if(wifi_conn_time > 1000){
					wifi_conn_time = wifi_conn_time/1000;
				}else{
					SharedData.set_WiFi_Connection_Time(PrefferedWifiActivity.this, System.currentTimeMillis());
					wifi_conn_time = 0;
				}
				Intent intent1 = new Intent();
				intent1.setAction("DATA_USAGE");
				sendBroadcast(intent1);
			}
		}
	};
	
	/**
	 * Getting the recent information of total data usage
	 */
	BroadcastReceiver data_usage_details = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("DATA_USAGE")){
				long currentdata = 0;
				// If the stored total has not grown past the previous one, the previous total is
				// set equal to it so the difference is 0. The difference is in KB; for example,
				// 1536 KB shows as "1.5 MB".
				if(SharedData.get_WiFi_Data_Usage(context) <= SharedData.get_Previous_WiFi_Data_Usage(context)){
					SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));
				}
				currentdata = SharedData.get_WiFi_Data_Usage(context)-SharedData.get_Previous_WiFi_Data_Usage(context); // Data usage is in KB
				if(currentdata < 1024){
					txtViewForDataUsed.setText(currentdata + " KB");
				}else{
					float downData;
					downData = (float) (currentdata/1024.00);
					txtViewForDataUsed.setText(decimalFormat.format(downData) + " MB");
				}
			}
		}
	};
	
	/**
	 * Broadcast receiver for updating the Wi-Fi Details when there is no Wi-Fi Connection found
	 */
	BroadcastReceiver update_wifi_details = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears every panel field to "---" when told that no Wi-Fi connection exists.
			if(intent.getAction().equalsIgnoreCase("UPDATE_WIFI_DETAILS")){
				txtViewForWiFiSSID.setText("---");
				txtViewForDataUsed.setText("---");
				txtViewForSince.setText("---");
				txtViewForPublicIP.setText("---");
				txtViewForPrivateIP.setText("---");
				txtViewForDownload.setText("---");
				txtViewForUpload.setText("---");
			}
		}
	};
	
	/**
	 * Broadcast receiver for getting the change Wi-Fi notification and start animation for horizontal loader.
	 */
	BroadcastReceiver wifi_conn_animation = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("WIFI_CONN_ANIMATION")){
				// Waits 2 s before reading the connection info, then starts the message sequence
				// only if Wi-Fi reports a connection with a non-empty SSID.
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wifiInfo = wifiManager.getConnectionInfo();
				if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")){
					ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);		
					NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if(wifi_connectivity.isConnected()){
						// The first step is posted on the shared handler 2 s later, while later
						// steps and the final removal use this new handler.
						wifiConnAnimationHandler = new Handler();
						handler.postDelayed(runnable, 2000);
						isWiFiConnAnimation = true;
					}
				}
			}
		}
	};

	Runnable runnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			// Shows the messages in order, 2 s apart. After the fourth (counter reaches 4) it
			// stops, keeps the last message, resets the counter and refreshes the highlighted row.
			textViewForRefreshAndUpdateConn.setText(wifiConnAnimationText[wifiConnAnimationCounter++]);
			if(wifiConnAnimationCounter == 4){
				wifiConnAnimationHandler.removeCallbacks(this);
				textViewForRefreshAndUpdateConn.setText(wifiConnAnimationText[3]);
				wifiConnAnimationCounter = 0;
				isWiFiConnAnimation = false;
				if(priorityWiFiListAdapter != null){
					wifiInfo = wifiManager.getConnectionInfo();
					priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
					priorityWiFiListAdapter.notifyDataSetChanged();
				}
			}else{
				wifiConnAnimationHandler.postDelayed(this, 2000);
			}
		}
	};

	/**
	 * On Click event for ( ADD Btn ) clicked
	 * @param v
	 */
	public void onCLickAddLocation(View v)
	{
		// Adds the typed location. If no stored row matches a known SSID, the known list is saved
		// under the typed name with the list index as priority. Otherwise the user is asked
		// whether to overwrite.
		Utility.hideKeyBoard(this, v); 
		
		if(editText_Location.getText().toString().trim().equalsIgnoreCase("")){
			Toast.makeText(PrefferedWifiActivity.this, LanguageDB.strEnterLocation, Toast.LENGTH_SHORT).show();
		}else{
			strText=editText_Location.getText().toString();
			try {
				location = null;
				// Sets the location field as a side effect; it is cleared first so that a value
				// from a previous add is not reused.
				getCurrentLocation();//this method is for find current location(Location name)
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(location != null)
			{
				savePriorityDialog();
			}
			else
			{
				if(tempKnownWiFiList != null && tempKnownWiFiList.size() > 0)
				{
					for (int i = 0; i < tempKnownWiFiList.size(); i++) 
					{
						sqLiteDB.insertPriorityData(strText, tempKnownWiFiList.get(i).SSID, i);
					}
					// The applied OK icon is shown only when rows were written; an empty known
					// list gets a toast instead.
					img_locationadd.setImageResource(R.drawable.ok_applied);
				}
				else
				{
					Toast.makeText(PrefferedWifiActivity.this, LanguageDB.strSavePriorityWiFi, Toast.LENGTH_SHORT).show();
				}
				//refill the location list shown in the user interface
				getDataList();
				addLocationListAdapter.setList(parentlist);
				addLocationListAdapter.notifyDataSetChanged(); 
				editText_Location.getText().clear();
				setDefaultLocation();
			}	
		}
	}

	@Override
	public void onBackPressed() 
	{
		// Back first returns from the unknown or location view to the priority list, and only from
		// the priority list does it leave the screen.
		if (isUnknownWifiVisible) 
		{
			onClickAutoBooster();
		}
		else if(isLocationVisible)
		{
			isLocationVisible=false;
			btn_locationDetails.setImageResource(R.drawable.location);
			onClickAutoBooster();
		} 
		else{
			super.onBackPressed();   
		}
	}
	/*
	 * Sets the next free default location name in the location field
	 */
	public void setDefaultLocation()
	{
		// Uses the same next-free-name rule as getLocationName. Only a final digit character is
		// parsed, and any other last character leaves 0. The name is put in the field in the
		// default text colour.
		List<WiFiPriorityAttribute> location_list = sqLiteDB.getAllLocation();
		if(location_list.size() > 0)
		{
			location_name_list.clear();
			for(int i = 0; i < location_list.size(); i++)
			{
				if(location_list.get(i).location.contains(getResources().getString(R.string.strLocation)))
				{
					location_name_list.add(location_list.get(i).location);
				}
			}
			if((location_name_list.size() > 0))
			{
				int[] location_no = new int[location_name_list.size()];
				for (int p = 0; p < location_no.length; p++) {
					String str = location_name_list.get(p).charAt(location_name_list.get(p).length() - 1)+"";
					if(str.equalsIgnoreCase("0")||str.equalsIgnoreCase("1")||str.equalsIgnoreCase("2")||
							str.equalsIgnoreCase("3")||str.equalsIgnoreCase("4")||str.equalsIgnoreCase("5")||
							str.equalsIgnoreCase("6")||str.equalsIgnoreCase("7")||str.equalsIgnoreCase("8")||
							str.equalsIgnoreCase("9"))
					{
						location_no[p] = Integer.parseInt(str);
					}
				}
				java.util.Arrays.sort(location_no);
				int j = 0;
				for (int k = 0; k < location_no.length; k++) {
					if ((k + 1) != location_no[k]) 
					{
						j = k + 1;
						location_name = getResources().getString(R.string.strLocation) + j;
						break;
					} 
					else if (k == location_no.length - 1) {
						j = k + 2;
						location_name = getResources().getString(R.string.strLocation) + j;
					}
				}
				if(location_name == "" || location_name == null)
				{
					location_name = getResources().getString(R.string.strLocation) + "1";
				}
			}
			else
			{
				location_name = getResources().getString(R.string.strLocation) + "1";
			}
		}
		else
		{
			location_name = getResources().getString(R.string.strLocation) + "1";
		}
		editText_Location.setText(location_name);
		editText_Location.setTextColor(getResources().getColor(R.color.mainpage_grid_textcolor_largefont));
	}

	/*
	 * Finds the saved location that matches the known WiFi list
	 */
	private void getCurrentLocation()throws Exception {
		// The break ends only the inner loop, so the outer loop continues, and location ends up as
		// the match found for the last known network that has one.
		List<WiFiPriorityAttribute> list = sqLiteDB.getAllPriorityData();
		if(list != null)
		{
			for(int i = 0; i < tempKnownWiFiList.size();i++)
			{
				for(int k = 0 ; k < list.size();k++)
				{
					if(tempKnownWiFiList.get(i).SSID.equals(list.get(k).ssid))
					{
						location = list.get(k).location;
						break;
					} 
				}
			}
		}
	}

	/**
	 * Custom prompt asking whether to overwrite the priority saved for the current location
	 */
	private void savePriorityDialog(){

		// On "yes", the rows of the matched location are deleted and the known list is inserted
		// under the typed name, which moves that priority to the new name. On "no", the field text
		// is selected for editing.
		final CustomPrompt customMenu = new CustomPrompt(this, R.style.Transparent,CustomPrompt.SAVE_PROMPT, LanguageDB.strSavePrompt);
		customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult(){
			@Override
			public void finish(String result) 
			{
				if(result.equalsIgnoreCase("yes")){
					sqLiteDB.deletePriorityData(location);
					for (int i = 0; i < tempKnownWiFiList.size(); i++) {
						sqLiteDB.insertPriorityData(strText, tempKnownWiFiList.get(i).SSID, i);
					}
					img_locationadd.setImageResource(R.drawable.ok_applied);
					getDataList();
					addLocationListAdapter.setList(parentlist);
					addLocationListAdapter.notifyDataSetChanged();
					editText_Location.getText().clear();
					setDefaultLocation();
					customMenu.dismiss();
				}
				else if(result.equalsIgnoreCase("no")){
					customMenu.dismiss();
					editText_Location.selectAll();//this selectall(highlight textview) if user wants to update location name		
				}
			}
		});
	}

	List<WiFiPriorityAttribute> parentlist;
	/**
	 * This method make list that will show in UI and according this whole list handle whole operation
	 * @return
	 */
	public List<WiFiPriorityAttribute> getDataList() 
	{
		// Builds one group entry per stored location, copying its fields and attaching the SSID
		// rows saved for that location as children. The result is also kept in parentlist, which
		// the child-click handler and the location adapter read.
		ArrayList<WiFiPriorityAttribute>parent=new ArrayList<WiFiPriorityAttribute>();

		List<WiFiPriorityAttribute> location_list = sqLiteDB.getAllLocation();
		for(int i=0;i<location_list.size();i++){

			WiFiPriorityAttribute atr= location_list.get(i);
			WiFiPriorityAttribute parent_atr= new WiFiPriorityAttribute();
			parent_atr.location=atr.location;
			parent_atr.ssid=atr.ssid;
			parent_atr.priority=atr.priority;
			parent_atr.childlist=(ArrayList<WiFiPriorityAttribute>) sqLiteDB.getCurrentWiFiData(atr.location);

			parent.add(parent_atr);

		}


		parentlist=parent;

		return parent;

	}
}
