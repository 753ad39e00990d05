/*
 * Screen for choosing which WiFi network the device joins. It shows known networks, which can be
 * reordered by dragging, and unknown networks, and it applies one of two modes: auto booster,
 * where isSwitchLeft is true and WiFiList.setAutoStrongNetwork orders by signal, or priority
 * order, where setPriorityNetwork is used. State is shared through instance fields, the static
 * MainMenu.isPriorityActivated flag and SharedData preferences, which hold the current SSID, the
 * previous SSID and the connection start time. If priority is activated when the screen is
 * created, a Timer posts messages to the main-thread handler: 0 reorders the lists, 1 updates the
 * details panel, and 2 animates the arrow. Four receivers are registered in onCreate and
 * unregistered in onDestroy; in priority order mode, onDestroy also saves the known-list order
 * under a location.
 */
package app.com.superwifi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.engine.AddManager;
import com.fenririx.Engine.UpdateApplication;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.mobeta.android.dslv.DragSortListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiPriorityAttribute;
import mig.setting.SettingWifiPriorityDb;
import mig.slider.MainMenu;

/**
 * The activity is its own click listener for every button and layout wired in onCreate, and its
 * own seek bar listener for the mode switch, so onClick dispatches by comparing view ids.
 */
public class WiFiPriority extends ListActivity implements OnClickListener, OnSeekBarChangeListener{
	
	private WifiManager wifiManager;
	/**
	 * Known-list entry whose filtered SSID matches the current connection. Message 1 reads its
	 * level for the signal band that picks the speed range; it stays null until a match is found.
	 */
	private ScanResult tempStrongNetwork=null;
	private LinearLayout linearLayoutForActivateDeactivate, linearLayoutForWiFiDetails, btnRefresh; 
	private Button btnTutorial,btnPriorityWiFi, btnUnknownWiFi, btnAddLocation, btnWiFiDetails, btnWiFiSettings;
	private ImageView imgViewForArrow, imgViewForPriorityMode, imgViewForRefresh;
	 /**
	  * Passed to WiFiList, which fills it on each getWifiList call, and to the priority adapter.
	  * savePriorityData stores SSIDs in this list's current order, and AddLocation receives it as
	  * a parcelable extra.
	  */
	 public ArrayList<ScanResult> tempKnownWiFiList = new ArrayList<ScanResult>();
	 /**
	  * Passed to WiFiList for filling and to UnknownWiFiListAdapter when the unknown tab is
	  * opened.
	  */
	 public ArrayList<ScanResult> tempUnknownWiFiList = new ArrayList<ScanResult>(); 
	/**
	 * The pattern keeps at most two decimals, e.g. 0.8301 is shown as "0.83" and 2.5 as "2.5".
	 */
	private DecimalFormat decimalFormat;
	private SeekBar btnSwitchMode;
	private TextView txtViewForPriorityMode, txtViewForRefreshAndUpdateConn;
	private TextView txtViewForAuto, txtViewForBooster, txtViewForPriority, txtViewForOrder;
	private TextView txtViewForWiFiSSID, txtViewForDataUsed, txtViewForSince, txtViewForPublicIP, txtViewForPrivateIP, 
					txtViewForDownload, txtViewForUpload;
	private LayoutInflater layoutInflater;
	private Resources resources;
	private Handler wifiConnAnimationHandler;
	WifiInfo wifiInfo=null;
	private Timer timer =null;
	private Random random;
	private List<ScanResult> dialoglist;
	/**
	 * Seconds since the current connection began. Message 1 adds one on each run, about once per
	 * second, and onCreate and the IP receiver recompute it from the stored start time.
	 */
	private long wifi_conn_time=0;
	/**
	 * displayUnit is read once in onCreate, so a unit changed in settings takes effect only when
	 * the screen is created again. It is compared with "mbps" ignoring case.
	 */
	private String displayUnit, connectedWiFiSSID; 
	/**
	 * isSwitchLeft true means auto booster with the seek bar at 0, false means priority order at
	 * 100. isLocationPrioritySaved stops onDestroy from saving after a hand-off to AddLocation.
	 * isWiFiConnAnimation hides the countdown text and shows the arrow frames.
	 */
	public boolean isSwitchLeft=true, isLocationPrioritySaved, isWiFiConnAnimation;
	/**
	 * counter counts timer ticks in 0..59, refreshCounter is the countdown in seconds shown to the
	 * user, imageNo indexes imageID in 0..3, and wifiConnAnimationCounter indexes
	 * wifiConnAnimationText.
	 */
	private int progress=0, signalStrength=0, imageNo=0, counter=0, wifiConnAnimationCounter=0, refreshCounter=30;
	/**
	 * Four arrow frames, added at the end of onCreate in display order and cycled by message 2.
	 */
	private ArrayList<Integer> imageID = new ArrayList<Integer>();
	AddManager addManager;
	DragSortListView listView;
	DbHandler sqLiteDB;
	/**
	 * When set, message 1 also passes the connection to the priority adapter and redraws it about
	 * once per second, not only on the 30-second refresh.
	 */
	public static boolean isRefresh=false;
	PriorityWiFiListAdapter priorityWiFiListAdapter;
	UnknownWiFiListAdapter unknownWiFiListAdapter;
	WiFiList wifiList;
	/**
	 * The runnable shows these texts in order, one every two seconds; index 3 is also the text
	 * that is left showing when the animation ends.
	 */
	private String[] wifiConnAnimationText={"Stronger WiFi Reported...", "Connecting to New WiFi...", "Dropping previous Weaker WiFi ...", "Connected..."};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.wifi_priority);
		addManager=new AddManager(this);
		resources = getResources();
		layoutInflater = LayoutInflater.from(this);
		MainMenu.isForeground=true;
		// Restores the saved mode; this decides the seek bar position and text colours below and
		// which ordering method is used.
		isSwitchLeft=SharedData.get_AutoBooster_Or_Priority(this);
		wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		displayUnit=SharedData.get_Display_Speed_Unit(this);
		// Database handle used for priority rows per location and for the log entries written when
		// the connection switches.
		sqLiteDB = DbHandler.getInstanse(WiFiPriority.this);
		decimalFormat = new DecimalFormat("##.##");
		random = new Random();
		// WiFiList works on the same two list objects and the manager, so each of its getWifiList
		// calls changes what both adapters show.
		wifiList = new WiFiList(tempKnownWiFiList, tempUnknownWiFiList, isSwitchLeft, wifiManager, sqLiteDB,this);
		wifiList.setStrengthDifferenceTime(SharedData.get_Strength_Difference_Time(WiFiPriority.this)); // retrieving saved time from shared preference
		if(SharedData.get_WiFi_Connection_Time(this)!=0) // if WiFi is connected then it will be there connection time
		{
			// The stored start time is epoch milliseconds; a positive difference is turned into
			// seconds, e.g. a start 90,000 ms ago gives 90, which message 1 shows as "1 min".
			wifi_conn_time=System.currentTimeMillis()-SharedData.get_WiFi_Connection_Time(this);
			if(wifi_conn_time>0)
				wifi_conn_time=wifi_conn_time/1000;
		}
		else wifi_conn_time=0;// otherwise time will be 0 i.e. ---
		
		/* Setting Up the ListView */
		listView = (DragSortListView)getListView();
	    // onDrop and onRemove are field initializers, which run before onCreate, so they are
	    // already set when passed to the list here.
	    listView.setDrawingCacheEnabled(false);
	    listView.setDropListener(onDrop);
	    listView.setRemoveListener(onRemove);
		
		// With WiFi enabled but no SSID, nothing is connected, so the scan results are offered in
		// a dialog.
		wifiInfo = wifiManager.getConnectionInfo();
		if(wifiManager.isWifiEnabled() && (wifiInfo==null || wifiInfo.getSSID()==null || wifiInfo.getSSID().equalsIgnoreCase("")))
		{
			/*	if WiFi is opened and it is not connected to any WiFi
			 *  then it will show a dialog of unknown WiFi list */
			dialoglist=wifiManager.getScanResults();
			// dialoglist must be assigned before this call because ListDialogAdopter reads the
			// field, not the list parameter, for its count and rows.
			getWifiListDialog(dialoglist,WiFiPriority.this);
		}
		
		btnSwitchMode=(SeekBar)findViewById(R.id.btnSwitchMode);
		linearLayoutForActivateDeactivate=(LinearLayout)findViewById(R.id.linearLayoutForActivateDeactivate);
		linearLayoutForWiFiDetails=(LinearLayout)findViewById(R.id.linearLayoutForWiFiDetails);
		btnTutorial=(Button)findViewById(R.id.btnTutorial);
		btnPriorityWiFi=(Button)findViewById(R.id.btnPriorityWiFi);
		btnUnknownWiFi=(Button)findViewById(R.id.btnUnknownWiFi);
		btnAddLocation=(Button)findViewById(R.id.btnAddLocation);
		btnRefresh=(LinearLayout)findViewById(R.id.linearLayoutForRefresh);
		btnWiFiDetails=(Button)findViewById(R.id.btnWiFiDetails);
		btnWiFiSettings=(Button)findViewById(R.id.btnWiFiSettings);
		txtViewForAuto=(TextView)findViewById(R.id.txtViewForAuto);
		txtViewForBooster=(TextView)findViewById(R.id.txtViewForBooster);
		txtViewForPriority=(TextView)findViewById(R.id.txtViewForPriority);
		txtViewForOrder=(TextView)findViewById(R.id.txtViewForOrder);
		txtViewForWiFiSSID=(TextView)findViewById(R.id.txtViewForWiFiSSID);
		txtViewForDataUsed=(TextView)findViewById(R.id.txtViewForDataUsed);
		txtViewForSince=(TextView)findViewById(R.id.txtViewForSince);
		txtViewForPublicIP=(TextView)findViewById(R.id.txtViewForPublicIP);
		txtViewForPrivateIP=(TextView)findViewById(R.id.txtViewForPrivateIP);
		txtViewForDownload=(TextView)findViewById(R.id.txtViewForDownload);
		txtViewForUpload=(TextView)findViewById(R.id.txtViewForUpload);
		txtViewForRefreshAndUpdateConn=(TextView)findViewById(R.id.textViewForRefreshAndUpdateConn);
		txtViewForPriorityMode=(TextView)findViewById(R.id.textViewForPriorityMode);
		imgViewForArrow=(ImageView)findViewById(R.id.imgViewForArrow);
		imgViewForPriorityMode=(ImageView)findViewById(R.id.imgViewForPriorityMode);
		
		// Every listener points at this activity; onClick tells the views apart by id.
		btnSwitchMode.setOnSeekBarChangeListener(this);
		linearLayoutForActivateDeactivate.setOnClickListener(this);
		btnTutorial.setOnClickListener(this);
		btnPriorityWiFi.setOnClickListener(this);
		btnUnknownWiFi.setOnClickListener(this);
		btnAddLocation.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btnWiFiDetails.setOnClickListener(this);
		btnWiFiSettings.setOnClickListener(this);
		
		// Both branches fetch the list; they differ only in the seek bar position (0 for auto
		// booster, 100 for priority order), the highlighted labels and the tab title.
		if(isSwitchLeft)
		{
			btnSwitchMode.setProgress(0);
			txtViewForAuto.setTextColor(resources.getColor(R.color.blue));
			txtViewForBooster.setTextColor(resources.getColor(R.color.blue));
			txtViewForPriority.setTextColor(resources.getColor(R.color.light_black));
			txtViewForOrder.setTextColor(resources.getColor(R.color.light_black));
			btnPriorityWiFi.setText(LanguageDB.strAutoBooster);
			wifiList.getWifiList(); // getting wifi list
		}
		else
		{
			btnSwitchMode.setProgress(100);
			txtViewForAuto.setTextColor(resources.getColor(R.color.light_black));
			txtViewForBooster.setTextColor(resources.getColor(R.color.light_black));
			txtViewForPriority.setTextColor(resources.getColor(R.color.blue));
			txtViewForOrder.setTextColor(resources.getColor(R.color.blue));
			btnPriorityWiFi.setText(LanguageDB.strPriorityOrder);
			wifiList.getWifiList(); // getting wifi list
		}
		
		// Runs before the adapter exists; it only reorders through WiFiList and updates
		// SharedData, so it does not need an adapter.
		connectWithWiFi(); // Connecting with WiFi
			
		
		// The activation flag is static in MainMenu and is shared with that screen; here it only
		// chooses the icon and label.
		if(MainMenu.isPriorityActivated)
		{
			imgViewForPriorityMode.setBackgroundResource(R.drawable.activate);
			txtViewForPriorityMode.setText(LanguageDB.strActivated);
		}
		else if (!MainMenu.isPriorityActivated)
		{
			imgViewForPriorityMode.setBackgroundResource(R.drawable.deactivate);
			txtViewForPriorityMode.setText(LanguageDB.strDeactivated);
		}
		
		// The known-network tab is the one shown first; tab buttons in onClick create fresh
		// adapters later.
		priorityWiFiListAdapter = new PriorityWiFiListAdapter(this, tempKnownWiFiList); 
		listView.setAdapter(priorityWiFiListAdapter);
		
		/* If WiFi Priority is activated, then start the timer */
		if(MainMenu.isPriorityActivated && timer==null)
		{
			// This is the only place a timer is created, so toggling activation in onClick does
			// not start or stop it. The first run comes after 1000 ms and then one every 500 ms on
			// the Timer thread, which is why MyTimer only posts messages and the handler does the
			// UI work.
			timer = new Timer();
			timer.schedule(new MyTimer(), 1000, 500 );
		}
		
		wifiList.getWifiList(); // refreshing list again
		wifiInfo = wifiManager.getConnectionInfo(); // checking whether wifi is connected or not
		/* Finds the connected WiFi in the known list */
		for (int i = 0; i < tempKnownWiFiList.size(); i++) 
		{
			// filterSSID removes the quotes that the connection SSID can carry while scan result
			// SSIDs do not, e.g. the string with quotes around Home matches the scan entry Home.
			if ((filterSSID(tempKnownWiFiList.get(i).SSID).equals(filterSSID(wifiInfo.getSSID()))) && 
					wifiInfo != null && wifiInfo.getSSID() != null) 
			{
				tempStrongNetwork = tempKnownWiFiList.get(i); // storing the connected wifi in tempStrongNetwork
				break;
			}
									
		}
		// Message 2 shows these frames in this order, wrapping from the fourth frame back to the
		// first.
		imageID.add(R.drawable.arrow_one);
		imageID.add(R.drawable.arrow_two);
		imageID.add(R.drawable.arrow_three);
		imageID.add(R.drawable.arrow_four);
		// All four receivers are registered on the base context and removed from it in onDestroy;
		// the context must be the same in both places.
		registerUpdateWiFiDetailsBroadcastReceiver();
		registerWiFiIPAddressDetailsBroadcastReceiver();
		registerWiFiDataUsageDetailsBroadcastReceiver();
		registerWiFiConnAnimationBroadcastReceiver();
	}

	private void startAnimation()
	{
		// The view is looked up on each call; the selected background is shown while the rotation
		// runs and the end listener restores the unselected one.
		imgViewForRefresh=(ImageView)findViewById(R.id.imgViewForRefresh);
		imgViewForRefresh.setBackgroundResource(R.drawable.selected_refresh);
		// The rotation is loaded from resources on each call, so tapping refresh again restarts
		// the animation.
		Animation animation = AnimationUtils.loadAnimation(WiFiPriority.this, R.anim.right_rotation);
		imgViewForRefresh.startAnimation(animation);
		imgViewForRefresh.getAnimation().setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs when the animation finishes, so the selected look lasts exactly as long as
				// the rotation.
				imgViewForRefresh.setBackgroundResource(R.drawable.unselected_refresh);
			}
		});
	}
	
	/**
	 * This dialog will be displayed when WiFi is on but not connected.
	 * @param list
	 * @param context
	 */
	private void getWifiListDialog(final List<ScanResult> list,final Context context)
	{
		// Lists dialoglist through ListDialogAdopter. Tapping an encrypted entry opens the
		// password prompt; tapping an open entry adds and enables a configuration at once.
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Unknown WiFi List");

        // The adapter takes no list argument and reads the dialoglist field set by the caller.
        ListDialogAdopter arrayAdapter = new ListDialogAdopter();

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// The capabilities string lists the security schemes of the access point, e.g.
            	// "[WPA2-PSK-CCMP][ESS]", and substring tests sort it as encrypted or open.
            	String strCapabilities=list.get(which).capabilities;
            	/* if encrypted */
        		if (strCapabilities.contains("WPA") || strCapabilities.contains("WPA2") || strCapabilities.contains("WEP"))
				{
        			configureWiFiDialog(list,which); // Showing the conifgure wifi prompt
				}
        		else /* if unencrypted */
        		{
        			WifiConfiguration wifiConfiguration = new WifiConfiguration();
        			// The platform expects a plain SSID in WifiConfiguration wrapped in double
        			// quotes; without them it is read as a hex string.
        			wifiConfiguration.SSID = "\"" + list.get(which).SSID + "\""; 	// Please note the quotes
        			wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        			wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP); 
        			wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        			wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE); 
        			wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP); 
        			wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP); 
        			wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        			// addNetwork returns the new network id, or -1 if it fails; enableNetwork with
        			// true also disables the other saved networks so this one is tried.
        			int netId = wifiManager.addNetwork(wifiConfiguration);
        			wifiManager.enableNetwork(netId, true); 
        			wifiManager.setWifiEnabled(true); // connecting unencrypted WiFi 
        		}
            }
        });
        builderSingle.show(); // finally showing the dialog
	}
	
	/**
	 * this prompt is used for the configuration of WiFi	
	 * @param list
	 * @param position
	 */
	private void configureWiFiDialog(final List<ScanResult> list,final int position)
	{
		// The dialog is shown before its views are looked up; its layout is inflated by
		// setContentView, so findViewById works at this point.
		final Dialog dialog = new Dialog(WiFiPriority.this, R.style.Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.configure_wifi);
		dialog.show();
		TextView txtViewForPromptSSID = (TextView)dialog.findViewById(R.id.txtViewForPromptSSID);
		final TextView txtViewForPromptSignalStrength = (TextView)dialog.findViewById(R.id.txtViewForPromptSignalStrength);
		final TextView txtViewForPromptSecurity = (TextView)dialog.findViewById(R.id.txtViewForPromptSecurity);
		final EditText editTextForPassword = (EditText)dialog.findViewById(R.id.editTextForPassword);
		final CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.checkBoxForShowPassword);
		Button btnConnect = (Button)dialog.findViewById(R.id.btnConnect);
		Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);
		
		txtViewForPromptSSID.setText(list.get(position).SSID);
		// Turns the scan level into 0..100 and then a label: up to 25 Poor, up to 50 Average, up
		// to 75 Good, above 75 Excellent; e.g. a level of -60 gives 40, which is Average.
		int signalStrength = getSignalStrength(list.get(position).level);
		if(signalStrength<=25)
			txtViewForPromptSignalStrength.setText(LanguageDB.strPoor);
		else if(signalStrength>25 && signalStrength<=50)
			txtViewForPromptSignalStrength.setText(LanguageDB.strAverage);
		else if(signalStrength>50 && signalStrength<=75)
			txtViewForPromptSignalStrength.setText(LanguageDB.strGood);
		else if(signalStrength>75)
			txtViewForPromptSignalStrength.setText(LanguageDB.strExcellent);
		// strSecurity is captured by the connect listener below, where it picks the key fields
		// when the label reads Authenticating.
		String strSecurity = list.get(position).capabilities;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		final NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Authenticating is shown when the last read connection has this SSID but WiFi is not yet
		// connected; otherwise the label comes from the scanned capabilities.
		if(wifiInfo!=null && wifiInfo.getSSID()!=null && wifiInfo.getSSID().equals(list.get(position).SSID) && !wifi_connectivity.isConnected())
		{
			txtViewForPromptSecurity.setText(LanguageDB.strAuthenticating);
		}
		else
		{
			// "WPA-" matches only first-generation WPA, because "WPA2-" has a digit before the
			// dash, e.g. "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" gets the combined WPA/WPA2 label.
			if(strSecurity.contains("WPA-") && strSecurity.contains("WPA2"))
				txtViewForPromptSecurity.setText(LanguageDB.strWPAWPA2PSK);
			else if(strSecurity.contains("WPA-"))
				txtViewForPromptSecurity.setText(LanguageDB.strWPAPSK);
			else if(strSecurity.contains("WPA2"))
				txtViewForPromptSecurity.setText(LanguageDB.strWPA2PSK);
			else if(strSecurity.contains("WEP"))
				txtViewForPromptSecurity.setText(LanguageDB.strWEP);
		}
		
		checkBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox.isChecked())
				{
					// After each input-type change the cursor is put back at the end of the text,
					// so typing goes on where it left off.
					editTextForPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Selection.setSelection(editTextForPassword.getText(), editTextForPassword.getText().length());
				}
				else
				{
					editTextForPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Selection.setSelection(editTextForPassword.getText(), editTextForPassword.getText().length());
				}
			}
		});
		
		/* Connecting with the WiFi */
		btnConnect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WifiConfiguration wifiConfiguration = new WifiConfiguration();
				// A new configuration is built on every tap, so a retry after a wrong password
				// adds another network entry.
				wifiConfiguration.SSID = "\"" + list.get(position).SSID + "\""; // Please note the quotes, String should contain ssid in quotes
				
				// The key fields are chosen by comparing the label text. For the Authenticating
				// label the scanned capabilities choose them.
				if(txtViewForPromptSecurity.getText().equals(LanguageDB.strWPAWPA2PSK) || 
						txtViewForPromptSecurity.getText().equals(LanguageDB.strWPAPSK) || txtViewForPromptSecurity.getText().equals(LanguageDB.strWPA2PSK) ||
						(txtViewForPromptSecurity.getText().equals(LanguageDB.strAuthenticating) && strSecurity.contains("WPA")))
				{
					// A preSharedKey in quotes is taken by the platform as an ASCII passphrase and
					// not as a 64-digit hex key.
					wifiConfiguration.preSharedKey ="\""+editTextForPassword.getText().toString()+"\"";
					wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
					wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				}
				else if(txtViewForPromptSecurity.getText().equals(LanguageDB.strWEP) ||
						(txtViewForPromptSecurity.getText().equals(LanguageDB.strAuthenticating) && strSecurity.contains("WEP")))
				{
					// The WEP key goes in slot 0 and is quoted as ASCII; wepTxKeyIndex 0 selects
					// that slot for sending.
					wifiConfiguration.wepKeys[0] = "\""+editTextForPassword.getText().toString()+"\""; 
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
				// If neither branch matched, the configuration holds only the quoted SSID and is
				// added and enabled as it is.
				int netId=wifiManager.addNetwork(wifiConfiguration);
				wifiManager.enableNetwork(netId, true);
				wifiManager.setWifiEnabled(true);
				// The prompt closes for a non-empty WEP key, or for passwords of at least 8
				// characters, the WPA passphrase minimum; e.g. a 7 character WPA entry leaves it open.
				if(!editTextForPassword.getText().toString().equalsIgnoreCase("") && (editTextForPassword.getText().toString().length()>=8 ||
						wifiConfiguration.wepKeys[0] != null))
				{
					dialog.dismiss();
				}
			}
		});
		
		// This button used to cancel the WiFi Connection 
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * List for dialog
	 */
	class ListDialogAdopter extends BaseAdapter
	{

		@Override
		public int getCount() {
			// The count comes from the dialoglist field, so that field must hold the scan results
			// before the dialog is built.
			return dialoglist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; the dialog's click listener reads the entry from its
			// own list by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every call, without reusing convertView.
			View view = layoutInflater.inflate(R.layout.unknown_dialog_wifi, null);
			TextView txtViewForUnknownDialogWiFiSSID = (TextView)view.findViewById(R.id.txtViewForUnknownDialogWiFiSSID);
			TextView txtViewForUnknownDialogWiFiSecurityType = (TextView)view.findViewById(R.id.txtViewForUnknownDialogWiFiSecurityType);
			txtViewForUnknownDialogWiFiSSID.setText(dialoglist.get(position).SSID);
			String strCapabilities = dialoglist.get(position).capabilities;
			// Same label rules as the password prompt, with the Open label when no WPA or WEP tag
			// is present.
			if(strCapabilities.contains("WPA-") && strCapabilities.contains("WPA2"))
				txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWPAWPA2PSK);
			else if(strCapabilities.contains("WPA-"))
				txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWPAPSK);
			else if(strCapabilities.contains("WPA2"))
				txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWPA2PSK);
			else if(strCapabilities.contains("WEP"))
				txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWEP);
			else txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strOpen);
			return view;
		}
	}
    /** This timer task drives the periodic list refresh, details update and arrow animation */
  	class MyTimer extends TimerTask 
  	{ 
  		@Override
  		public void run() 
  		{
  			// Ticks come every 500 ms, so 60 ticks are 30 seconds. For ticks 1 to 59, message 2 is
  			// sent each tick and message 1 on even ticks, which is once per second. On tick 60
  			// only message 0 is sent and the counter goes back to 0.
  			counter=counter+1;
  			if(counter%60==0)
  			{
  				/* it will update the list every 30 seconds */
  				counter=counter%60;
  				handler.sendEmptyMessage(0); // updating wifi list
  			}
  			else
  			{
  				// Even ticks send message 1, so the one-second details update is skipped on the
  				// tick that sends message 0.
  				if(counter%2==0)
  					handler.sendEmptyMessage(1);  
  				
  				handler.sendEmptyMessage(2);
  			}
  		}
  	}
  	
  	/*  Handler is used to handle the message communication between a background thread and the main UI thread. */
  	Handler handler = new Handler() 
  	{ 
  		@Override
  		public void handleMessage(Message msg) 
  		{ 
  			// The cases run on the main thread, since the handler is created during activity
  			// construction on the main thread and binds to its looper.
  			switch(msg.what)
  			{
  				// Message 0: refreshes the lists and, when priority is activated, reorders them by
  				// mode and records a connection switch; the adapters are then redrawn.
  				case 0:
  					wifiList.getWifiList(); // getting current wifi list
  					if(MainMenu.isPriorityActivated) // if Priority is ON 
  					{
  						// Reordering also needs the priority adapter, which onCreate sets, so this
  						// check passes once onCreate has run.
  						if(isSwitchLeft && priorityWiFiListAdapter!=null)	// auto booster mode 
  						{
	  						// Reorders by signal strength through WiFiList; the connection check
	  						// that follows uses the freshly read connection.
	  						wifiList.setAutoStrongNetwork(); // arranging list on the behalf of wifi signal strength
	  						wifiInfo = wifiManager.getConnectionInfo();
	  						// The SSID saved at the last recorded switch; a difference from the
	  						// live SSID means the device moved to another network.
	  						connectedWiFiSSID=SharedData.get_Connected_WiFi_SSID(WiFiPriority.this);
	  						if(wifiInfo!=null && wifiInfo.getSSID()!=null && !wifiInfo.getSSID().equalsIgnoreCase(""))
		  					{
	  							// Both sides are unquoted before the case-insensitive compare, so
	  							// "Home" with quotes and Home without them count as the same
	  							// network.
	  							if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
	  							{
	  								if(wifiInfo.getSSID()!=null)
	  	  							{
	  	  								ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
	  	  								final NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	  	  								// The switch is recorded only once the WiFi network is
	  	  								// connected, not while it is still associating.
	  	  								if(wifi_connectivity.isConnected())
	  	  								{
		  	  								// Saves the new SSID as current, the old one as
		  	  								// previous and now as the connection start; the
		  	  								// "since" display counts from this value.
		  	  								SharedData.set_Connected_WiFi_SSID(WiFiPriority.this,WiFiList.filterSSID(wifiInfo.getSSID()));
		  	  								SharedData.set_Last_WiFi_SSID(WiFiPriority.this,connectedWiFiSSID);
		  	  								SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
		  	  								Intent intent = new Intent();
		  	  								// None of the four receivers registered by this
		  	  								// activity listens for this action.
		  	  								intent.setAction("IP_ADDRESS_UPDATE");
		  	  								sendBroadcast(intent);
		  	  								// A log row is written only when there was a previous
		  	  								// network (not the "---" placeholder) and the switch
		  	  								// was flagged as an auto booster connection; the flag
		  	  								// is cleared so one switch is logged once.
		  	  								if(!SharedData.get_Last_WiFi_SSID(getBaseContext()).equalsIgnoreCase("---") && 
		  	  										SharedData.get_Is_WiFi_Connected_Via_Auto_Booster(getBaseContext()))
		  	  								{
		  	  									sqLiteDB.insertLogDatail("", "Auto Boosted WiFi", connectedWiFiSSID, wifiInfo.getSSID(), "", "", "", "", "", "", "", "", "", System.currentTimeMillis());
		  	  									SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(getBaseContext(), false);
		  	  								}
	  	  								}
	  	  							}
	  							}
		  					}
	  						else SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
  						}
  						else if (!isSwitchLeft && priorityWiFiListAdapter!=null) 	// Priority mode
  						{
  							// Priority order mode works like the auto branch above, except for the
  							// reordering call and the log fields, and it checks and clears the
  							// location-priority flag.
  							wifiList.setPriorityNetwork(); // arranging list on the behalf of priority position 
  							wifiInfo = wifiManager.getConnectionInfo();
  							connectedWiFiSSID=SharedData.get_Connected_WiFi_SSID(WiFiPriority.this);
  							if(wifiInfo!=null && wifiInfo.getSSID()!=null && !wifiInfo.getSSID().equalsIgnoreCase(""))
  		  					{
  								if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
  								{
  									if(wifiInfo.getSSID()!=null)
  	  								{
  										ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
  	  		  							NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
  	  		  							if(wifi_connectivity.isConnected())
  	  		  							{
	  	  									SharedData.set_Connected_WiFi_SSID(WiFiPriority.this,WiFiList.filterSSID(wifiInfo.getSSID()));
	  	  									SharedData.set_Last_WiFi_SSID(WiFiPriority.this,connectedWiFiSSID);
	  	  									SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
	  	  									Intent intent = new Intent();
	  	  									intent.setAction("IP_ADDRESS_UPDATE");
	  	  									sendBroadcast(intent);
	  	  									if(!SharedData.get_Last_WiFi_SSID(getBaseContext()).equalsIgnoreCase("---") && 
	  	  											SharedData.get_Is_WiFi_Connected_Via_Location_Priority(getBaseContext()))
	  	  									{
	  	  										// Old and new SSIDs go in different column positions
	  	  										// than the auto booster row, so the two kinds of log
	  	  										// entry can be told apart.
	  	  										sqLiteDB.insertLogDatail("", "Wifi Priority Value", "", "", connectedWiFiSSID, wifiInfo.getSSID(), "", "", "", "", "", "", "", System.currentTimeMillis());
	  	  										SharedData.set_Is_WiFi_Connected_Via_Location_Priority(getBaseContext(), false);
	  	  									}
  	  		  							}
  	  								}
  								}
  		  					}
  							else SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
  						}
  						// Updates tempStrongNetwork so the next details updates take the signal of
  						// the network now in use.
  						for (int i = 0; i < tempKnownWiFiList.size(); i++) 
  						{
  							if ((filterSSID(tempKnownWiFiList.get(i).SSID).equals(filterSSID(wifiInfo.getSSID()))) && 
  									wifiInfo != null && wifiInfo.getSSID() != null) 
  							{
  								tempStrongNetwork = tempKnownWiFiList.get(i); // Storing the value of WiFi that is connected now
  								break;
  								
  							}
  							
  						}
  					}
  					// The known list is refreshed when its adapter exists, and the unknown list
  					// when its adapter exists.
  					if(priorityWiFiListAdapter!=null) // Current WiFi list 
  					{
  						wifiInfo = wifiManager.getConnectionInfo();
  						priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
  						priorityWiFiListAdapter.notifyDataSetChanged(); // Updating the list
  					}
  					if(unknownWiFiListAdapter!=null) 	// unknown WiFi List 
  					{
  						unknownWiFiListAdapter.notifyDataSetChanged();
  					}
  					break;
  					
  				case 1: /* Updating WiFi Details */	
  					// Message 1: fills the details panel from the wifiInfo field, which this case
  					// does not read again; it holds whatever connection was last read elsewhere.
  					ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
  					NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
  					NetworkInfo mobile_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
  					// A non-empty SSID alone is not enough; the WiFi NetworkInfo must also report
  					// connected before details are shown.
  					if(wifiInfo!=null && wifiInfo.getSSID()!=null && !wifiInfo.getSSID().equalsIgnoreCase("")) // if wifi is connected then its information 
  					{
  						if(wifi_connectivity.isConnected())
  						{
  							// Names longer than 12 characters are cut to their first 10 plus
  							// "...", so quotes in the SSID count as characters; e.g. a
  							// 17-character quoted name shows a quote, nine letters and "...".
  							char[] wifi_name = wifiInfo.getSSID().toString().toCharArray();
  							if(wifi_name.length>12)
  							{
  								String shortName="";
  								for(int i=0;i<10;i++)
  									shortName = shortName+wifi_name[i];
  								shortName = shortName + "...";
  								txtViewForWiFiSSID.setText(shortName.trim());
  							}
  							else txtViewForWiFiSSID.setText(wifiInfo.getSSID());
  							// Adds one second per update; message 1 runs on every second tick of
  							// 500 ms.
  							wifi_conn_time=wifi_conn_time+1;
  							// Uses whole units by integer division: 45 shows "45 sec", 150 shows
  							// "2 min", and 3725 gives 62 minutes, which shows "1 hr".
  							if(wifi_conn_time>=60)
  							{
  								long min=wifi_conn_time/60;
  								if(min>=60)
  								{
  									long hour=min/60;
  									txtViewForSince.setText(hour+" hr");
  								}
  								else txtViewForSince.setText(min+" min");
  							}
  							else txtViewForSince.setText(wifi_conn_time+" sec");
  							// Fills the IP fields only while both still show "---", so the fill
  							// and the two broadcasts happen once after each reset and not every
  							// second.
  							if(txtViewForPublicIP.getText().toString().equalsIgnoreCase("---") &&
  									txtViewForPrivateIP.getText().toString().equalsIgnoreCase("---"))
  							{
  								txtViewForPublicIP.setText(SharedData.get_Public_IP(WiFiPriority.this));
  								txtViewForPrivateIP.setText(SharedData.get_Private_IP(WiFiPriority.this));
  								// The DATA_USAGE broadcast is picked up by this activity's own
  								// data_usage_details receiver, which fills the data used field.
  								Intent intent = new Intent();
								intent.setAction("DATA_USAGE");
								getBaseContext().sendBroadcast(intent);
								Intent widgetIntent = new Intent();
	  							widgetIntent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
	  							getBaseContext().sendBroadcast(widgetIntent);
  							}
  							
  							// If no known entry matches, the previous strength stays in use; its
  							// first value is 0, which matches no band below, so the speeds keep
  							// their last text.
  							if(tempStrongNetwork!=null) // if wifi is connected then it will get its signal strength 
  							{
  								signalStrength=getSignalStrength(tempStrongNetwork.level);
  							}
  							// The speeds are a random value inside a range picked by signal band,
  							// not a measurement; a higher band gives a higher range.
  							if(displayUnit.equalsIgnoreCase("mbps")) // If MBPS unit is selected in settings 
  							{
  								// Bands: above 0 to 25, 26 to 50, 51 to 75 and 76 to 100; each
  								// sets its own base and random spread for download and upload.
  								if(signalStrength>0 && signalStrength<=25)
  	  							{
  	  								float download,upload;
  	  								// nextInt(201) gives 0..200, so download falls in 400..600 and
  	  								// upload in 350..550.
  	  								download=400+random.nextInt(201);
  	  								upload=350+random.nextInt(201);
  	  								// In the mbps branch the values are divided by 1024, e.g. a
  	  								// draw of 850 in the second band shows "0.83".
  	  								download=download/1024;
  	  								upload=upload/1024;
  	  								txtViewForDownload.setText(""+decimalFormat.format(download));
  	  								txtViewForUpload.setText(""+decimalFormat.format(upload));
  	  							}
  	  							else if(signalStrength>25 && signalStrength<=50)
  	  							{
  	  								float download,upload;
  	  								download=700+random.nextInt(301);
  	  								upload=550+random.nextInt(201);
  	  								download=download/1024;
  	  								upload=upload/1024;
  	  								txtViewForDownload.setText(""+decimalFormat.format(download));
  	  								txtViewForUpload.setText(""+decimalFormat.format(upload));
  	  							}
  	  							else if(signalStrength>50 && signalStrength<=75)
  	  							{
  	  								float download,upload;
  	  								download=1000+random.nextInt(301);
  	  								upload=750+random.nextInt(201);
  	  								download=download/1024;
  	  								upload=upload/1024;
  	  								txtViewForDownload.setText(""+decimalFormat.format(download));
  	  								txtViewForUpload.setText(""+decimalFormat.format(upload));
  	  							}
  	  							else if(signalStrength>75 && signalStrength<=100)
  	  							{
  	  								float download,upload;
  	  								download=1400+random.nextInt(401);
  	  								upload=950+random.nextInt(201);
  	  								download=download/1024;
  	  								upload=upload/1024;
  	  								txtViewForDownload.setText(""+decimalFormat.format(download));
  	  								txtViewForUpload.setText(""+decimalFormat.format(upload));
  	  							}
  							}
  							else // if KBPS unit is selected
  							{
  								// The kbps branch uses the same ranges but shows the whole numbers
  								// without dividing.
  								if(signalStrength>0 && signalStrength<=25)
  	  							{
  	  								int download,upload;
  	  								download=400+random.nextInt(201);
  	  								upload=350+random.nextInt(201);
  	  								
  	  								txtViewForDownload.setText(""+download);
  	  								txtViewForUpload.setText(""+upload);
  	  							}
  	  							else if(signalStrength>25 && signalStrength<=50)
  	  							{
  	  								int download,upload;
  	  								download=700+random.nextInt(301);
  	  								upload=550+random.nextInt(201);
  	  								
  	  								txtViewForDownload.setText(""+download);
  	  								txtViewForUpload.setText(""+upload);
  	  							}
  	  							else if(signalStrength>50 && signalStrength<=75)
  	  							{
  	  								int download,upload;
  	  								download=1000+random.nextInt(301);
  	  								upload=750+random.nextInt(201);
  	  								
  	  								txtViewForDownload.setText(""+download);
  	  								txtViewForUpload.setText(""+upload);
  	  							}
  	  							else if(signalStrength>75 && signalStrength<=100)
  	  							{
  	  								int download,upload;
  	  								download=1400+random.nextInt(401);
  	  								upload=950+random.nextInt(201);
  	  								
  	  								txtViewForDownload.setText(""+download);
  	  								txtViewForUpload.setText(""+upload);
  	  							}
  							}
  						}
  						else  	// if WiFi is not connected
  						{
  							// WiFi reports an SSID but is not connected, so every detail goes back
  							// to the "---" placeholder, which also lets the IP fill run again
  							// later.
  							txtViewForWiFiSSID.setText("---");
  							txtViewForDataUsed.setText("---");
  							txtViewForSince.setText("---");
  							txtViewForPublicIP.setText("---");
  							txtViewForPrivateIP.setText("---");
  							txtViewForDownload.setText("---");
  							txtViewForUpload.setText("---");
  							// The no-connection widget update is sent only when mobile data is
  							// missing or also down; getNetworkInfo can return null for TYPE_MOBILE
  							// on devices without it.
  							if(mobile_connectivity == null || !mobile_connectivity.isConnected())
  							{
  								Intent intent = new Intent();
  								intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
  								getBaseContext().sendBroadcast(intent);
  							}
  						}
  						
  					}
  					else 	// if nothing is connected 
  					{
  						txtViewForWiFiSSID.setText("---");
						txtViewForDataUsed.setText("---");
						txtViewForSince.setText("---");
						txtViewForPublicIP.setText("---");
						txtViewForPrivateIP.setText("---");
						txtViewForDownload.setText("---");
						txtViewForUpload.setText("---");
						if(mobile_connectivity == null || !mobile_connectivity.isConnected())
						{
							Intent intent = new Intent();
							intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
							getBaseContext().sendBroadcast(intent);
						}
  					}
  					
  					// Counts down once per message 1, about once per second; while the connection
  					// animation runs, the text is left to the runnable.
  					refreshCounter = refreshCounter - 1;
  					if(!isWiFiConnAnimation)	// this is display the countdown second for next refresh 
					txtViewForRefreshAndUpdateConn.setText("Next refresh in "+refreshCounter+" sec...");
  					
  					// When the countdown reaches 0 it restarts at 30 and is lowered at once, so
  					// the text goes from 0 straight to "29 sec".
  					if(refreshCounter==0)
  					{
  						txtViewForRefreshAndUpdateConn.setText("");
  						refreshCounter=30;
  						refreshCounter = refreshCounter - 1;
  						if(!isWiFiConnAnimation)
  						txtViewForRefreshAndUpdateConn.setText("Next refresh in "+refreshCounter+" sec...");
  					}
  					/* Whenever list is refreshed it will refresh the list view */
  					if(isRefresh && priorityWiFiListAdapter!=null)
					{
						// Rebinds the connected SSID on the priority adapter so the connected row
						// is redrawn each second while isRefresh is set.
						wifiInfo = wifiManager.getConnectionInfo();
						priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
						priorityWiFiListAdapter.notifyDataSetChanged();
					}
  					break;
  				case 2: /* Shows the arrow Image */
  					// Message 2 runs every tick, so during the animation the arrow frame changes
  					// every 500 ms.
  					if(isWiFiConnAnimation)
  					{
  						imgViewForArrow.setVisibility(View.VISIBLE);
  	  					imgViewForArrow.setBackgroundResource(imageID.get(imageNo));
  	  					imageNo=imageNo+1; // updating the image no for next iteration
  	  					// Keeps imageNo in 0..3 to match the four entries of imageID: 0, 1, 2, 3,
  	  					// then 0 again.
  	  					if(imageNo>3) imageNo=0;
  					}
  					else imgViewForArrow.setVisibility(View.GONE);
  					break;
  			}
  			super.handleMessage(msg); 
  		} 
  	}; 
	
	@Override
	public void onClick(View v) {
		// Activation only flips the static flag, changes the icon and label and writes a log row;
		// onPause saves it to preferences, and the timer is not touched here.
		if(v.getId()==linearLayoutForActivateDeactivate.getId())
		{
			if(MainMenu.isPriorityActivated)
			{
				MainMenu.isPriorityActivated=false;
				imgViewForPriorityMode.setBackgroundResource(R.drawable.deactivate);
				txtViewForPriorityMode.setText(LanguageDB.strDeactivated);
				sqLiteDB.insertLogDatail("", "Wifi Priority", "", "", "", "", "Deactivated", "", "", "", "", "", "", System.currentTimeMillis());
			}
			else if(!MainMenu.isPriorityActivated)
			{
				MainMenu.isPriorityActivated=true;
				imgViewForPriorityMode.setBackgroundResource(R.drawable.activate);
				txtViewForPriorityMode.setText(LanguageDB.strActivated);
				sqLiteDB.insertLogDatail("", "Wifi Priority", "", "", "", "", "Activated", "", "", "", "", "", "", System.currentTimeMillis());
			}
		}
		else if(v.getId()==btnTutorial.getId())
		{
			// The tutorial screen is told which screen opened it through the tutorial_source
			// extra.
			Intent intent = new Intent(WiFiPriority.this, TutorialContent.class);
			intent.putExtra("tutorial_source", "wifi_priority");
			startActivity(intent);
		}

		else if(v.getId()==btnPriorityWiFi.getId())
		{
			
			// Each tap creates a new adapter on the same known list, and the field points to it;
			// the refresh code then notifies this newest adapter.
			priorityWiFiListAdapter = new PriorityWiFiListAdapter(this, tempKnownWiFiList);
			listView.setAdapter(priorityWiFiListAdapter);
			btnPriorityWiFi.setBackgroundResource(R.drawable.selected_tap);
			btnPriorityWiFi.setTextColor(resources.getColor(R.color.deep_blue));
			btnUnknownWiFi.setBackgroundResource(R.drawable.unselected_tap);
			btnUnknownWiFi.setTextColor(resources.getColor(R.color.deep_white));
		}
		else if (v.getId()==btnUnknownWiFi.getId()) {
			// The unknown adapter exists only after this tab is opened; until then the refresh
			// code skips it because the field is null.
			unknownWiFiListAdapter = new UnknownWiFiListAdapter(this, tempUnknownWiFiList, sqLiteDB);
			listView.setAdapter(unknownWiFiListAdapter);
			btnPriorityWiFi.setBackgroundResource(R.drawable.unselected_tap);
			btnPriorityWiFi.setTextColor(resources.getColor(R.color.deep_white));
			btnUnknownWiFi.setBackgroundResource(R.drawable.selected_tap);
			btnUnknownWiFi.setTextColor(resources.getColor(R.color.deep_blue));
		}
		else if (v.getId()==btnAddLocation.getId()) {
			// In priority order mode the known list goes to AddLocation and this screen closes; in
			// auto booster mode the user is first asked to switch modes.
			if(!isSwitchLeft)
			{
				Intent intent = new Intent(WiFiPriority.this, AddLocation.class);
				// ScanResult is Parcelable, so the list can be sent as a parcelable ArrayList
				// extra.
				intent.putParcelableArrayListExtra("Priority_WiFi_List", tempKnownWiFiList);
				startActivity(intent);
				 //Saving Location with their WiFi SSIDs
				isLocationPrioritySaved=true;
				// finish leads to onDestroy, where isLocationPrioritySaved, set just above, skips
				// savePriorityData because AddLocation takes over the saving.
				finish();
			}
			else addLocationAlertDialog();
		}
		else if(v.getId()==btnRefresh.getId())
		{
			// Refresh restarts the icon rotation, refetches the lists and reads the connection
			// before any reordering.
			startAnimation();
			wifiList.getWifiList(); // getting WiFi List
			wifiInfo = wifiManager.getConnectionInfo();
			// Mode reordering runs when priority is activated and connection info is available; the
			// adapters are refreshed below in every case.
			if(MainMenu.isPriorityActivated && wifiInfo != null )
			{
				if(isSwitchLeft)	// if Auto will arrange the list on the behalf of WiFi strength 
  				{
  						// Same reorder and switch recording as message 0's auto branch; afterwards
  						// dragging is enabled and the list redrawn.
  						wifiList.setAutoStrongNetwork();
	  					wifiInfo = wifiManager.getConnectionInfo();
  						connectedWiFiSSID=SharedData.get_Connected_WiFi_SSID(WiFiPriority.this);
	  					if(wifiInfo!=null && wifiInfo.getSSID()!=null && !wifiInfo.getSSID().equalsIgnoreCase(""))
	  					{
	  						if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
	  						{
	  							if(wifiInfo.getSSID()!=null)
	  	  						{
	  								ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
	  		  						NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	  		  						if(wifi_connectivity.isConnected())
	  		  						{
			  	  						SharedData.set_Connected_WiFi_SSID(WiFiPriority.this,WiFiList.filterSSID(wifiInfo.getSSID()));
										SharedData.set_Last_WiFi_SSID(WiFiPriority.this,connectedWiFiSSID);
										SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
										Intent intent = new Intent();
		  		  						intent.setAction("IP_ADDRESS_UPDATE");
		  		  						sendBroadcast(intent);
		  		  						if(!SharedData.get_Last_WiFi_SSID(getBaseContext()).equalsIgnoreCase("---") && 
		  		  								SharedData.get_Is_WiFi_Connected_Via_Auto_Booster(getBaseContext()))
		  		  						{
		  		  							sqLiteDB.insertLogDatail("", "Auto Boosted WiFi", connectedWiFiSSID, wifiInfo.getSSID(), "", "", "", "", "", "", "", "", "", System.currentTimeMillis());
		  		  							SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(getBaseContext(), false);
		  		  						}
		  		  					}
		  						}
	  						}
	  						
	  					}
						else SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
						// In this handler, auto booster mode enables dragging and priority order
						// mode disables it.
						listView.setDragEnabled(true);
						listView.invalidateViews();
						priorityWiFiListAdapter.notifyDataSetChanged();
  				}
  				else // if Priority Order is chosen.
  				{
  					wifiList.setPriorityNetwork();
  					wifiInfo = wifiManager.getConnectionInfo();
  					connectedWiFiSSID=SharedData.get_Connected_WiFi_SSID(WiFiPriority.this);
	  					if(wifiInfo!=null && wifiInfo.getSSID()!=null && !wifiInfo.getSSID().equalsIgnoreCase(""))
	  					{
	  						if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
	  						{
	  							if(wifiInfo.getSSID()!=null)
	  	  						{
	  								ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
	  		  						NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	  		  						if(wifi_connectivity.isConnected())
	  		  						{
			  	  						SharedData.set_Connected_WiFi_SSID(WiFiPriority.this,WiFiList.filterSSID(wifiInfo.getSSID()));
			  	  						SharedData.set_Last_WiFi_SSID(WiFiPriority.this,connectedWiFiSSID);
			  	  						SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
			  	  						Intent intent = new Intent();
			  	  						intent.setAction("IP_ADDRESS_UPDATE");
			  	  						sendBroadcast(intent);
			  	  						if(!SharedData.get_Last_WiFi_SSID(getBaseContext()).equalsIgnoreCase("---") && 
			  	  								SharedData.get_Is_WiFi_Connected_Via_Location_Priority(getBaseContext()))
			  	  						{
			  	  							sqLiteDB.insertLogDatail("", "Wifi Priority Value", "", "", connectedWiFiSSID, wifiInfo.getSSID(), "", "", "", "", "", "", "", System.currentTimeMillis());
			  	  							SharedData.set_Is_WiFi_Connected_Via_Location_Priority(getBaseContext(), false);
			  	  						}
	  		  						}
	  	  						}
	  						}
	  					}
	  					else SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
	  					// Dragging is disabled after a priority order refresh, and the list is
	  					// then redrawn from the reordered data.
	  					listView.setDragEnabled(false);
	  					listView.invalidateViews();
  						priorityWiFiListAdapter.notifyDataSetChanged();
  				}
			}
			// Runs whether or not priority is activated, so a manual refresh always redraws any
			// adapter that exists.
			if (priorityWiFiListAdapter!=null) {
				priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
				priorityWiFiListAdapter.notifyDataSetChanged();
			}
			if (unknownWiFiListAdapter!=null) {
				unknownWiFiListAdapter.notifyDataSetChanged();
			}
		}
		else if (v.getId()==btnWiFiDetails.getId()) {
			// Shows or hides the details panel and swaps the arrow to match its new state.
			if(linearLayoutForWiFiDetails.getVisibility()==View.VISIBLE)
			{
				linearLayoutForWiFiDetails.setVisibility(View.GONE);
				btnWiFiDetails.setBackgroundResource(R.drawable.down_arrow);
			}
			else 
			{
				linearLayoutForWiFiDetails.setVisibility(View.VISIBLE);
				btnWiFiDetails.setBackgroundResource(R.drawable.up_arrow);
			}
		}
		else if (v.getId()==btnWiFiSettings.getId()) {
			// Opens the settings screen; any settings changes are read when this screen is created
			// again (displayUnit and strength difference time are read in onCreate).
			Intent intent = new Intent(WiFiPriority.this, WiFiPrioritySettings.class);
			startActivity(intent);
		}
	}

	private void addLocationAlertDialog()
	{
		// Asks the user to switch to priority order mode before adding a location; the answer
		// comes back through setDialogResult as a string.
		final CustomPrompt customMenu = new CustomPrompt(WiFiPriority.this,
				R.style.Transparent, CustomPrompt.ALERT_PROMPT,LanguageDB.strAutoBoosterAddLocation);
		customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {
			@Override
			public void finish(String result) {
				// "switch" moves to priority order mode like the seek bar does, but without the
				// reordering and switch recording; the user must tap Add Location again.
				if (result.equalsIgnoreCase("switch")) {
					isSwitchLeft=false;
					btnSwitchMode.setProgress(100);
					btnPriorityWiFi.setText(LanguageDB.strPriorityOrder);
					txtViewForAuto.setTextColor(resources.getColor(R.color.light_black));
					txtViewForBooster.setTextColor(resources.getColor(R.color.light_black));
					txtViewForPriority.setTextColor(resources.getColor(R.color.blue));
					txtViewForOrder.setTextColor(resources.getColor(R.color.blue));
					// The new mode is passed to WiFiList before the list is fetched again.
					wifiList.setAutoBooster(isSwitchLeft);
					wifiList.getWifiList();
					listView.setDragEnabled(true);
					listView.invalidateViews();
					priorityWiFiListAdapter.notifyDataSetChanged();
					customMenu.dismiss();
				} else if (result.equalsIgnoreCase("cancel")) {
					customMenu.dismiss();
				}
			}
		});
	}
	
	public void refreshList()
	{
		// Refetches both lists through WiFiList without notifying any adapter.
		wifiList.getWifiList();
	}
	
	/**
	 *  returns the priority wifi adapter
	 * @return
	 */
	public PriorityWiFiListAdapter getPriorityWiFiListAdapter()
	{
		// Returns the field as it is, so the result is null only before onCreate creates the first
		// adapter.
		if(priorityWiFiListAdapter!=null)
			return priorityWiFiListAdapter;
		else return null;
	}
	
	/**
	 * Used in drag and drop portion 
	 * @param event
	 */
	public  void handleEvent(MotionEvent event){
		// Passes an outside touch event to the drag-sort list so a drag can be driven from another
		// view.
		listView.onTouchEvent(event);
    }
	
	/**
	 *  Applies the selected mode (auto booster or priority order) and records a change of the connected WiFi
	 */
	private void connectWithWiFi()
	{  		
  					// Fetches the lists, then, when priority is activated, reorders by mode and
  					// records a connection switch, the same way as message 0; no adapter is
  					// redrawn here.
  					wifiList.getWifiList();
  					// When priority is deactivated only the list fetch runs, and tempStrongNetwork
  					// is left unchanged.
  					if(MainMenu.isPriorityActivated)
  					{
  						if(isSwitchLeft)	// if Auto will arrange the list on the behalf of WiFi strength 
  						{
  			  						wifiList.setAutoStrongNetwork();
  				  					wifiInfo = wifiManager.getConnectionInfo();
  				  					connectedWiFiSSID=SharedData.get_Connected_WiFi_SSID(WiFiPriority.this);
  				  					if(wifiInfo!=null && wifiInfo.getSSID()!=null && !wifiInfo.getSSID().equalsIgnoreCase(""))
  				  					{
  				  						if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
  				  						{
  				  							if(wifiInfo.getSSID()!=null)
  				  	  						{
  				  								ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
  				  		  						NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
  				  		  						if(wifi_connectivity.isConnected())
  				  		  						{
  						  	  						SharedData.set_Connected_WiFi_SSID(WiFiPriority.this,WiFiList.filterSSID(wifiInfo.getSSID()));
  														SharedData.set_Last_WiFi_SSID(WiFiPriority.this,connectedWiFiSSID);
  														SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
  														Intent intent = new Intent();
  				  		  								intent.setAction("IP_ADDRESS_UPDATE");
  				  		  								sendBroadcast(intent);
  				  		  								if(!SharedData.get_Last_WiFi_SSID(getBaseContext()).equalsIgnoreCase("---") && 
  				  		  										SharedData.get_Is_WiFi_Connected_Via_Auto_Booster(getBaseContext()))
  				  		  								{
  				  		  									sqLiteDB.insertLogDatail("", "Auto Boosted WiFi", connectedWiFiSSID, wifiInfo.getSSID(), "", "", "", "", "", "", "", "", "", System.currentTimeMillis());
  				  		  									SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(getBaseContext(), false);
  				  		  								}
  				  		  							}
  				  		  						}
  				  							}
  				  					}
  				  					else SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
  						}
  						else if(!isSwitchLeft)// if Priority Order is chosen.
  						{
  				  					// Priority order branch: reorders by saved priority and
  				  					// records the switch under the location-priority flag.
  				  					wifiList.setPriorityNetwork();
  				  					wifiInfo = wifiManager.getConnectionInfo();
  				  					connectedWiFiSSID=SharedData.get_Connected_WiFi_SSID(WiFiPriority.this);
  				  					if(wifiInfo!=null && wifiInfo.getSSID()!=null && !wifiInfo.getSSID().equalsIgnoreCase(""))
  				  					{
  				  						if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
  				  						{
  				  							if(wifiInfo.getSSID()!=null)
  				  	  						{
  				  								ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
  				  		  						NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
  				  		  						if(wifi_connectivity.isConnected())
  				  		  						{
  						  	  						SharedData.set_Connected_WiFi_SSID(WiFiPriority.this,WiFiList.filterSSID(wifiInfo.getSSID()));
  						  	  						SharedData.set_Last_WiFi_SSID(WiFiPriority.this,connectedWiFiSSID);
  						  	  						SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
  						  	  						Intent intent = new Intent();
  				  		  								intent.setAction("IP_ADDRESS_UPDATE");
  				  		  								sendBroadcast(intent);
  				  		  								if(!SharedData.get_Last_WiFi_SSID(getBaseContext()).equalsIgnoreCase("---") && 
  				  		  										SharedData.get_Is_WiFi_Connected_Via_Location_Priority(getBaseContext()))
  				  		  								{
  				  		  									sqLiteDB.insertLogDatail("", "Wifi Priority Value", "", "", connectedWiFiSSID, wifiInfo.getSSID(), "", "", "", "", "", "", "", System.currentTimeMillis());
  				  		  									SharedData.set_Is_WiFi_Connected_Via_Location_Priority(getBaseContext(), false);
  				  		  								}
  				  		  							}
  				  		  						}
  				  							}
  				  					}
  				  					else SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
  							
  						}
  					
  							// Picks the current connection's entry from the reordered list so the
  							// details update reads its signal.
  							for (int i = 0; i < tempKnownWiFiList.size(); i++) 
  							{
  								if ((filterSSID(tempKnownWiFiList.get(i).SSID).equals(filterSSID(wifiInfo.getSSID()))) && 
  										wifiInfo != null && wifiInfo.getSSID() != null) 
  								{
  									tempStrongNetwork = tempKnownWiFiList.get(i);
  									break;
  								}
  							}
  					}
  	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records an app activation with the analytics library, keyed by the app_id string
		// resource.
		AppEventsLogger.activateApp(this, resources.getString(R.string.app_id));
		MainMenu.isForeground=true;
		// The lists are refetched each time the screen returns, so changes made on other screens
		// are shown.
		wifiList.getWifiList();
		// The unknown adapter is notified only when the priority adapter field is null.
		if (priorityWiFiListAdapter!=null) {
			wifiInfo = wifiManager.getConnectionInfo();
			priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
			priorityWiFiListAdapter.notifyDataSetChanged();
		}
		else if (unknownWiFiListAdapter!=null) {
			unknownWiFiListAdapter.notifyDataSetChanged();
		}
		// The static activityState and the init call below tell AddManager that this screen is
		// showing; onPause sets the state to Paused.
		AddManager.activityState="Resumed";
		// If an update flow asked the app to exit or install, the screen closes as soon as it
		// resumes.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();
		addManager.init(2);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		MainMenu.isForeground=false;
		// The known-list order is saved only when it was not already handed to AddLocation.
		if(isLocationPrioritySaved==false)
			savePriorityData();
		// Runs after the save; savePriorityData may already have called it when the location was
		// found, so it can run twice here.
		connectWithWiFi();
		// Cancelling stops further ticks; messages already posted to the handler can still be
		// delivered.
		if(timer!=null)
		{
			timer.cancel(); // Stoping the timer
			timer=null;
		}
		// Each receiver was registered once, in onCreate, on this same base context; unregistering
		// one that is not registered throws IllegalArgumentException.
		getBaseContext().unregisterReceiver(update_wifi_details);
		getBaseContext().unregisterReceiver(ip_address_details);
		getBaseContext().unregisterReceiver(data_usage_details);
		getBaseContext().unregisterReceiver(wifi_conn_animation);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MainMenu.isForeground=false;
		
		// The mode and activation flag are saved on every pause, so onCreate and MainMenu read the
		// latest state.
		SharedData.set_AutoBooster_Or_Priority(this, isSwitchLeft);
		SharedData.set_Activate_Or_Deactivate(this, MainMenu.isPriorityActivated);
		Intent intent = new Intent();
		intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
		sendBroadcast(intent);
		// Only the connection start time is updated here, when the SSID has changed and WiFi is
		// connected, or reset to now when there is no SSID; the stored SSIDs stay as they are.
		wifiInfo = wifiManager.getConnectionInfo();
		connectedWiFiSSID=SharedData.get_Connected_WiFi_SSID(WiFiPriority.this);
		if(wifiInfo!=null && wifiInfo.getSSID()!=null && !wifiInfo.getSSID().equalsIgnoreCase(""))
		{
			if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
			{
				if(wifiInfo.getSSID()!=null)
				{
					ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if(wifi_connectivity.isConnected())
						SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
				}
			}
		}
		else SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
		// Lets AddManager know this screen is no longer in front; onResume sets it back.
		AddManager.activityState="Paused";
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics session and logs the screen event; onStop ends both.
		FlurryAgent.onStartSession(this,MainMenu.FLURY_ID);
		FlurryAgent.logEvent("WiFi Priority");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Ends the session started in onStart, so the two calls stay paired over the activity's
		// visible lifetime.
		FlurryAgent.onEndSession(this);
		FlurryAgent.endTimedEvent("WiFi Priority");
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only stores the latest position; the decision is made when the touch ends.
		this.progress=progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Snaps the thumb to one end at the halfway mark, e.g. 49 goes to 0 and 51 to 100. The
		// mode then flips whatever the position, and the thumb is moved to the new mode's end, so
		// releasing at 30 in auto booster still switches to priority order.
		if(progress<=50)
			btnSwitchMode.setProgress(0);
		else btnSwitchMode.setProgress(100);
		// The mode toggles on every release, so a tap on the seek bar is enough to switch modes.
		if(isSwitchLeft)
		{
			isSwitchLeft=false;
			btnSwitchMode.setProgress(100);
			txtViewForAuto.setTextColor(resources.getColor(R.color.light_black));
			txtViewForBooster.setTextColor(resources.getColor(R.color.light_black));
			txtViewForPriority.setTextColor(resources.getColor(R.color.blue));
			txtViewForOrder.setTextColor(resources.getColor(R.color.blue));
			btnPriorityWiFi.setText(LanguageDB.strPriorityOrder);
			// WiFiList gets the new mode before the list is fetched again, and reordering follows
			// only when priority is activated.
			wifiList.setAutoBooster(isSwitchLeft);
			wifiList.getWifiList();
			// With priority deactivated the mode switch only updates labels and lists, with no
			// reordering or switch recording.
			if(MainMenu.isPriorityActivated)
			{
			wifiList.setPriorityNetwork();
			wifiInfo = wifiManager.getConnectionInfo();
			connectedWiFiSSID=SharedData.get_Connected_WiFi_SSID(WiFiPriority.this);
			if(wifiInfo!=null && wifiInfo.getSSID()!=null && !wifiInfo.getSSID().equalsIgnoreCase(""))
			{
				if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
				{
					if(wifiInfo.getSSID()!=null)
					{
						ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
						NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if(wifi_connectivity.isConnected())
						{
							SharedData.set_Connected_WiFi_SSID(WiFiPriority.this,WiFiList.filterSSID(wifiInfo.getSSID()));
							SharedData.set_Last_WiFi_SSID(WiFiPriority.this,connectedWiFiSSID);
							SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
							Intent intent = new Intent();
							intent.setAction("IP_ADDRESS_UPDATE");
							sendBroadcast(intent);
							if(!SharedData.get_Last_WiFi_SSID(getBaseContext()).equalsIgnoreCase("---") && 
									SharedData.get_Is_WiFi_Connected_Via_Location_Priority(getBaseContext()))
							{
								sqLiteDB.insertLogDatail("", "Wifi Priority Value", "", "", connectedWiFiSSID, wifiInfo.getSSID(), "", "", "", "", "", "", "", System.currentTimeMillis());
								SharedData.set_Is_WiFi_Connected_Via_Location_Priority(getBaseContext(), false);
							}
						}
					}
				}
			}
			else SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
			}
			// Dragging is enabled here in both modes, and the list is redrawn from the refetched
			// data.
			listView.setDragEnabled(true);
			listView.invalidateViews();
			priorityWiFiListAdapter.notifyDataSetChanged();
		}
		else
		{
			// Switching back to auto booster mirrors the branch above with the strength-based
			// reordering and the auto booster log flag.
			isSwitchLeft=true;
			btnSwitchMode.setProgress(0);
			txtViewForAuto.setTextColor(resources.getColor(R.color.blue));
			txtViewForBooster.setTextColor(resources.getColor(R.color.blue));
			txtViewForPriority.setTextColor(resources.getColor(R.color.light_black));
			txtViewForOrder.setTextColor(resources.getColor(R.color.light_black));
			btnPriorityWiFi.setText(LanguageDB.strAutoBooster);
			wifiList.setAutoBooster(isSwitchLeft);
			wifiList.getWifiList();
			if(MainMenu.isPriorityActivated)
			{
			wifiList.setAutoStrongNetwork();
			wifiInfo = wifiManager.getConnectionInfo();
			connectedWiFiSSID=SharedData.get_Connected_WiFi_SSID(WiFiPriority.this);
				if(wifiInfo!=null && wifiInfo.getSSID()!=null && !wifiInfo.getSSID().equalsIgnoreCase(""))
				{
					if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
					{
						if(wifiInfo.getSSID()!=null)
						{
							ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
							NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							if(wifi_connectivity.isConnected())
							{
								SharedData.set_Connected_WiFi_SSID(WiFiPriority.this,WiFiList.filterSSID(wifiInfo.getSSID()));
								SharedData.set_Last_WiFi_SSID(WiFiPriority.this,connectedWiFiSSID);
								SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
								Intent intent = new Intent();
								intent.setAction("IP_ADDRESS_UPDATE");
								sendBroadcast(intent);
								if(!SharedData.get_Last_WiFi_SSID(getBaseContext()).equalsIgnoreCase("---") && 
										SharedData.get_Is_WiFi_Connected_Via_Auto_Booster(getBaseContext()))
								{
									sqLiteDB.insertLogDatail("", "Auto Boosted WiFi", connectedWiFiSSID, wifiInfo.getSSID(), "", "", "", "", "", "", "", "", "", System.currentTimeMillis());
									SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(getBaseContext(), false);
								}
							}
						}
					}
				}
				else SharedData.set_WiFi_Connection_Time(WiFiPriority.this, System.currentTimeMillis());
			}
			listView.setDragEnabled(true);
			listView.invalidateViews();
			priorityWiFiListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Created as a field initializer, so it exists before onCreate passes it to the list.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) 
		{
			// instanceof is false for null, so this works as a null check on the adapter field.
			if (priorityWiFiListAdapter instanceof PriorityWiFiListAdapter) 
			{
				// The adapter moves the row from the old to the new index; savePriorityData later
				// stores the known list's order.
				priorityWiFiListAdapter.onDrop(from, to);
				listView.invalidateViews();
			}
        }
    };
    
    /**
     * Same pattern as onDrop, for the list's remove gesture.
     */
    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) 
        {
        	// instanceof rejects a null adapter, so a remove before the adapter exists does
        	// nothing.
        	if (priorityWiFiListAdapter instanceof PriorityWiFiListAdapter) 
			{
				priorityWiFiListAdapter.onRemove(which);
				listView.invalidateViews();
			}
        }
    };
    
    private void savePriorityData()
	{
		// Only priority order mode saves; in auto booster mode the order comes from signal
		// strength and nothing is stored.
		if(!isSwitchLeft)
		{
			List<ScanResult> list = tempKnownWiFiList;			
			String location=null;
			try
			{
				// Any exception in the lookup is printed and treated as not found, so a new
				// default location is created.
				location=getCurrentLocation(list); // Getting current location on the behalf of WiFi List	
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// An empty or null list saves nothing and shows no toast in either branch.
			if(location==null) // if location is not found.
			{
				if(list!=null && list.size()>0)
				{
						/*Then location will be saved as default.*/
						int num = SettingWifiPriorityDb.getDefaultLocationNumber(this);
						// Builds a new name from a stored counter and raises the counter, e.g.
						// with 3 stored the rows go under "Location3" and 4 is saved for the next
						// default.
						location = "Location"+num;
						SettingWifiPriorityDb.setDefaultLocation(this, ++num);
						for(int i=0;i<list.size();i++)
						{
							// The list index is stored as the order, e.g. [A, B, C] becomes rows
							// (A, 0), (B, 1), (C, 2).
							sqLiteDB.insertPriorityData(location, list.get(i).SSID, i); // subsequent order will be saved
						}
						Toast.makeText(this, LanguageDB.strSavePriority, Toast.LENGTH_SHORT).show();
				}	
			}
			else {//	Location is found.
				if(list!=null && list.size()>0) // then delete the previous list of Location and update it with the current list.
				{
					// The location's old rows are deleted before the new order is written, so
					// removed or moved networks do not keep stale positions.
					sqLiteDB.deletePriorityData(location);
					for(int i=0;i<list.size();i++)
					{
						sqLiteDB.insertPriorityData(location, list.get(i).SSID, i);
					}
					Toast.makeText(this, LanguageDB.strUpdatePriority, Toast.LENGTH_SHORT).show();
					// Applies the saved order at once by reordering and recording any switch.
					connectWithWiFi();
				}	
			}
		}
	}

	/** To get the corresponding location of the SSID 
	 * @param priorityList
	 * @return
	 * @throws Exception
	 */
	private String getCurrentLocation(List<ScanResult> priorityList) throws Exception 
	{
		// Returns the location of the first network in the current order that has any stored row,
		// or null if none match or the database returns null.
		String location=null;
		List<WiFiPriorityAttribute> list = sqLiteDB.getAllPriorityData();
		if(list!=null)
		{
			// The outer loop follows the current list order, so an earlier network decides the
			// location even if later ones belong to another location.
			for (int i = 0; i < priorityList.size(); i++) 
			{
	            for (int j = 0; j < list.size(); j++) 
	            {
	                // The compare is exact and case-sensitive, matching how savePriorityData
	                // stored the scan SSIDs.
	                if (priorityList.get(i).SSID.equals(list.get(j).ssid)) 
	                {
	                	location=list.get(j).location;
	                    return location;
	                }
	            }
	        }
		}
		return location;
	}
    
 // This broadcast is receiving the public and private IP address details
 	private void registerWiFiIPAddressDetailsBroadcastReceiver()
 	{
 		// The action name here must match both the filter and the check inside onReceive.
 		IntentFilter intentFilter = new IntentFilter("WIFI_IP_ADDRESS_DETAILS");
 		getBaseContext().registerReceiver(ip_address_details, intentFilter);
 	}
 	
 	/**
 	 * Fills the IP fields from preferences and recomputes the connection age from the stored
 	 * start.
 	 */
 	BroadcastReceiver ip_address_details = new BroadcastReceiver() {		
 		
 		@Override
 		public void onReceive(Context context, Intent intent) {
 			if (intent.getAction().equalsIgnoreCase("WIFI_IP_ADDRESS_DETAILS"))
 			{
 				txtViewForPublicIP.setText(SharedData.get_Public_IP(WiFiPriority.this));
				txtViewForPrivateIP.setText(SharedData.get_Private_IP(WiFiPriority.this));
				// Converts the stored start into seconds, e.g. a start 125,000 ms ago gives 125,
				// which the next details update shows as "2 min".
				wifi_conn_time=(System.currentTimeMillis())-(SharedData.get_WiFi_Connection_Time(WiFiPriority.this));
				if(wifi_conn_time>0)
					wifi_conn_time=wifi_conn_time/1000;
 			}
 		
 		}
 		
 	};
 	
 // This broadcast is receiving WiFi data usage details
 	private void registerWiFiDataUsageDetailsBroadcastReceiver()
 	{
 		// Receives the DATA_USAGE broadcast that message 1 sends after filling the IP fields.
 		IntentFilter intentFilter = new IntentFilter("DATA_USAGE");
 		getBaseContext().registerReceiver(data_usage_details, intentFilter);
 	}
 	
 	BroadcastReceiver data_usage_details = new BroadcastReceiver() {		
 		
 		@Override
 		public void onReceive(Context context, Intent intent) {
 			if (intent.getAction().equalsIgnoreCase("DATA_USAGE"))
 			{
 				// The value shown is the current usage minus the stored previous usage, both read
 				// from preferences.
 				long data_usage=SharedData.get_WiFi_Data_Usage(WiFiPriority.this)-
						SharedData.get_Previous_WiFi_Data_Usage(WiFiPriority.this);
 				// Below 1024 the difference is shown with a KB suffix; otherwise it is divided by
 				// 1024 with an MB suffix, e.g. 2560 shows "2.5 MB".
 				if(data_usage<1024) txtViewForDataUsed.setText((data_usage)+" KB");
				else {
					// Dividing by 1024.0 keeps the fraction that integer division would drop
					// before formatting.
					float downData = (float) (data_usage / 1024.0);
					txtViewForDataUsed.setText(decimalFormat.format(downData)+" MB");
				}
 			}
 		
 		}
 		
 	};
 	
 // This broadcast resets the displayed WiFi details
 		private void registerUpdateWiFiDetailsBroadcastReceiver()
 		{
 			// Registered first in onCreate, ahead of the other three receivers.
 			IntentFilter intentFilter = new IntentFilter("UPDATE_WIFI_DETAILS");
 			getBaseContext().registerReceiver(update_wifi_details, intentFilter);
 		}
 		
 		/**
 		 * Clears every detail to "---" and restarts the connection clock, so the next connected
 		 * update fills the IPs again.
 		 */
 		BroadcastReceiver update_wifi_details = new BroadcastReceiver() {		
 			
 			@Override
 			public void onReceive(Context context, Intent intent) {
 				if (intent.getAction().equalsIgnoreCase("UPDATE_WIFI_DETAILS"))
 				{
 					txtViewForWiFiSSID.setText("---");
 					txtViewForDataUsed.setText("---");
 					txtViewForSince.setText("---");
 					txtViewForPublicIP.setText("---");
 					txtViewForPrivateIP.setText("---");
 					txtViewForDownload.setText("---");
 					txtViewForUpload.setText("---");
 					// Zeroing the counter makes the next connected update show "1 sec", and the
 					// stored start time set just below keeps later recomputations consistent with
 					// it.
 					wifi_conn_time=0;
 					// Uses the receiver's context for the preference write, which stores the same
 					// value as the activity would.
 					SharedData.set_WiFi_Connection_Time(context, System.currentTimeMillis());
 				}
 			
 			}
 			
 		};
 		
 		// This broadcast is used to start connectivity animation
 		private void registerWiFiConnAnimationBroadcastReceiver()
 		{
 			// Last of the four registrations in onCreate; its receiver starts the connection text
 			// animation.
 			IntentFilter intentFilter = new IntentFilter("WIFI_CONN_ANIMATION");
 			getBaseContext().registerReceiver(wifi_conn_animation, intentFilter);
 		}
 	
 	
 	/**
 	 * On the broadcast, waits two seconds, confirms WiFi is connected, then starts the text steps.
 	 */
 	BroadcastReceiver wifi_conn_animation = new BroadcastReceiver() {		
 			
 			@Override
 			public void onReceive(Context context, Intent intent) {
 				if (intent.getAction().equalsIgnoreCase("WIFI_CONN_ANIMATION"))
 			 	{
 					// The connection is checked 2 seconds later on the main looper, without
 					// blocking the thread that delivers the broadcast.
 					handler.postDelayed(new Runnable() {
 						@Override
 						public void run() {
	 				// The connection is read again after the delay because the broadcast may
	 				// arrive before the new network is up.
	 				wifiInfo = wifiManager.getConnectionInfo();
 					/* If WiFi is connected then it will show the below connectivity steps through animation*/	 				
	 				if(wifiInfo!=null && wifiInfo.getSSID()!=null && !wifiInfo.getSSID().equalsIgnoreCase(""))
	 				{
	 						ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
	 						NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	 						if(wifi_connectivity.isConnected())
	 						{
 	 							// The handler is created inside a runnable on the main looper, so
 	 							// it binds to that looper; the runnable reposts itself through it.
 	 							wifiConnAnimationHandler = new Handler();
 	 							handler.postDelayed(runnable, 2000);
 	 							// Setting the flag hides the countdown text and lets message 2
 	 							// show the arrow while the steps run.
 	 							isWiFiConnAnimation=true;
	 						}
	 					
	 				}
 						}
 					}, 2000);
 			 	}
 			
 			}
 	};
 	
 	// This runnable steps through the connectivity animation texts and stops after the last one
 			Runnable runnable = new Runnable() {
 					
 					@Override
 					public void run() {
 						// Shows the text at the current index and then advances it; the first run
 						// shows index 0.
 						txtViewForRefreshAndUpdateConn.setText(wifiConnAnimationText[wifiConnAnimationCounter++]);
 						// After the fourth text the counter is 4, so the animation stops. Steps
 						// appear two seconds apart: about four seconds after the broadcast, then
 						// six, eight and ten.
 						if(wifiConnAnimationCounter==4)
 						{
 							wifiConnAnimationHandler.removeCallbacks(this);
 							txtViewForRefreshAndUpdateConn.setText(wifiConnAnimationText[3]);
 							wifiConnAnimationCounter=0;
 							isWiFiConnAnimation=false;
 							if(priorityWiFiListAdapter!=null)
 		 					{
 								wifiInfo = wifiManager.getConnectionInfo();
 								priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
 								priorityWiFiListAdapter.notifyDataSetChanged();
 		 					}
 						}
 						else wifiConnAnimationHandler.postDelayed(runnable, 2000);
 						
 					}
 		};
 	
 		/**
 		 * Removes one pair of surrounding double quotes and returns anything else unchanged,
 		 * including null; e.g. "Cafe" in quotes becomes Cafe.
 		 */
 		private String filterSSID(String ssid)
 		{
 			// Both ends must be quotes; a name with only a leading quote is returned as it is.
 			if(ssid!=null && ssid.startsWith("\"") && ssid.endsWith("\""))
 				return ssid.substring(1,ssid.length()-1);
 			else return ssid;
 		}
 		
 		/**
 		 * Maps a dBm level to a 0..100 style score by adding 100, e.g. -67 gives 33; -100 or below
 		 * gives 0.
 		 */
 		public int getSignalStrength(int level)
 		{
 			int strength=0;
 			// Levels at or below -100 are clamped to 0 so weak networks fall below every band,
 			// since each band starts above 0.
 			if(level<=-100)
 				strength=0;
 			else strength = 100 + level; 
 			return strength;
 		}
}
