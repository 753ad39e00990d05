/*
 * Shows the Auto Booster screen: a drag-sortable list of known Wi-Fi networks that can be swapped
 * for a list of unknown ones, a panel with the current connection's name, connected time, data
 * used, IP addresses and speed figures, and dialogs for joining a scanned network. onCreate reads
 * saved settings, builds a WiFiList over the two ScanResult lists the adapters also show, and
 * calls init, which wires the views, runs connectWithWiFi and, when priority mode is active,
 * starts MyTimer. MyTimer ticks every 500 ms on a timer thread and only posts message codes to
 * handler, which does all view work on the main thread. Four broadcast receivers, registered in
 * onStart and removed in onStop, update the panel from IP, data-usage, reset and
 * connection-animation broadcasts. Connected time is kept in wifi_conn_time as seconds and rebuilt
 * from the start time stored in SharedData.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.analytics.AppAnalytics;
import com.app.analytics.RippleView;
import com.app.analytics.RippleView.OnRippleCompleteListener;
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
import mig.slider.MainMenuNew;

/**
 * Also implements RefreshList, so other code holding this activity can ask for a rescan through
 * refreshList.
 */
public class AutoBoosterActivity extends ListActivity implements OnClickListener,RefreshList
{
	/**
	 * Panel labels; several are reset to "---" together whenever there is no usable Wi-Fi
	 * connection, and the IP labels holding "---" is also the signal for the panel to reload them
	 * from SharedData.
	 */
	private TextView txtViewForSince,txtViewForWiFiSSID,txtViewForDataUsed,textViewForRefreshAndUpdateConn,
	txtViewForPublicIP,txtViewForPrivateIP,txtViewForDownload,txtViewForUpload,txtViewForPriorityWiFi,txtViewForUnknownWiFi,txt_mbps;
	private ImageView btnWiFiDetails,imgViewForArrow,img_menubtn2,imageView_back;
	/**
	 * Public static flag that is not read or written anywhere in this class.
	 */
	public static boolean isRefresh = false;
	private ImageView imgViewForUnknownWiFi,imgViewForRefresh;
 	private LinearLayout btnRefresh,btnPriorityWiFi,btnUnknownWiFi,btnWiFiSettings;
 	private LinearLayout linearLayout4,linearLayout5,linearLayoutForMenu2;
 	private DecimalFormat decimalFormat;
 	private int progress = 0;
	/**
	 * Four arrow drawables filled at the end of init; handler code 2 steps through them by
	 * imageNo, so it relies on exactly four entries.
	 */
	private ArrayList<Integer> imageID = new ArrayList<Integer>();
	/**
	 * Scan results shown in the join dialog; ListDialogAdopter reads this field directly rather
	 * than the list handed to getWifiListDialog, and both are the same object here.
	 */
	private List<ScanResult>dialoglist;
	private TextView headername;
	/**
	 * counter counts 500 ms timer ticks and wraps every 60; imageNo indexes imageID;
	 * wifiConnAnimationCounter indexes wifiConnAnimationText; refreshCounter is the on-screen
	 * countdown in seconds, starting at 30.
	 */
	private int imageNo = 0,counter = 0,wifiConnAnimationCounter = 0,refreshCounter = 30;
	private WifiManager wifiManager;
	private String displayUnit;
	DbHandler sqLiteDB;
	private String connectedStrength;
	private String connectedWiFiSSID,location_name;
	private Handler wifiConnAnimationHandler;
	private ArrayList<String>location_name_list = new ArrayList<String>();
 	/**
 	 * The known network whose SSID matches the current connection, found by connectWithWiFi; its
 	 * scan level picks the speed range shown in the panel.
 	 */
 	private ScanResult tempStrongNetwork = null;
 	private LayoutInflater layoutInflater;
 	public boolean isLocationPrioritySaved;
	/**
	 * True while the four-step connection message sequence is running; it stops the countdown text
	 * from overwriting that message and makes handler code 2 animate the arrow.
	 */
	public boolean isWiFiConnAnimation;
	private Resources resources;
	/**
	 * Exactly four messages, indexed 0 to 3 by the connection animation runnable.
	 */
	private String wifiConnAnimationText[];
 	private LinearLayout btnAddLocation;
 	private ImageView imgViewForAddLocation;
	/**
	 * These two lists are handed to WiFiList in onCreate and are the same list objects given to
	 * both adapters, so the adapters show whatever WiFiList leaves in them.
	 */
	public ArrayList<ScanResult> tempKnownWiFiList = new ArrayList<ScanResult>();
	public ArrayList<ScanResult> tempUnknownWiFiList = new ArrayList<ScanResult>();
 	WifiInfo wifiInfo = null;
	private ImageView imgViewForPriorityWiFi1;
	/**
	 * True while the unknown-network list is in the list view; onBackPressed uses it to go back to
	 * the known list instead of leaving the screen.
	 */
	private boolean isUnknownWifiVisible = false;
	private Random random;
	/**
	 * Stays null unless priority mode was active when init ran; onDestroy cancels and clears it.
	 */
	private Timer timer = null;
	/**
	 * Last signal strength derived from tempStrongNetwork; it keeps its previous value on ticks
	 * where no matching network is known.
	 */
	private int signalStrength;
	/**
	 * Seconds the current Wi-Fi connection has lasted; incremented once per handler code 1 message
	 * and recalculated from SharedData when IP or change broadcasts arrive.
	 */
	private long wifi_conn_time = 0;
	/**
	 * Saved choice read from SharedData in onCreate and passed to WiFiList, which decides how the
	 * lists are built from it.
	 */
	public boolean isSwitchLeft = true;
	LinearLayout linearLayoutForWiFiDetails;
 	UnknownWiFiListAdapter_New unknownWiFiListAdapter;
 	PriorityWiFiListAdapter_New priorityWiFiListAdapter;
 	DragSortListView listView;
	WiFiList  wifiList;
 	
 	/**
 	 * Setup order matters here: the window feature must be requested before setContentView,
 	 * WiFiList must exist before init calls connectWithWiFi, and listView must be fetched before
 	 * init sets its adapter.
 	 */
 	@Override
 	protected void onCreate(Bundle savedInstanceState)
 	{
 		super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		// Keeps the soft keyboard closed when the screen opens even though the page contains no
 		// text input of its own.
 		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
 		setContentView(R.layout.wifi_priority_new);
 		
 		resources = getResources();
		layoutInflater = LayoutInflater.from(this);
		// Loaded once so the connection animation runnable can index the four strings without
		// touching resources each step.
		wifiConnAnimationText = new String[]{
				  			resources.getString(R.string.strWiFiConnAnimationText1),
				  			resources.getString(R.string.strWiFiConnAnimationText2),
				  			resources.getString(R.string.strWiFiConnAnimationText3),
				  			resources.getString(R.string.strWiFiConnAnimationText4)
				  		   };
		// Shared static flag that onPause and onDestroy set back to false.
		MainMenuNew.isForeground = true;
		
		isSwitchLeft = SharedData.get_AutoBooster_Or_Priority(this);
 		
 		wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
 		displayUnit = SharedData.get_Display_Speed_Unit(this);
 		
 		sqLiteDB = DbHandler.getInstanse(this);
 		decimalFormat = new DecimalFormat("##.##");
 		random = new Random();
 		
 		wifiList = new WiFiList(tempKnownWiFiList,tempUnknownWiFiList,isSwitchLeft,wifiManager,sqLiteDB,this);
 	 		
 		wifiList.setStrengthDifferenceTime(SharedData.get_Strength_Difference_Time(this));
 		 		
 		// Rebuilds elapsed connected time from the stored start time. Example: a start time 90,500
 		// ms ago gives 90,500 > 1000, so wifi_conn_time becomes 90 seconds; 400 ms ago instead
 		// resets the stored start to now and shows 0.
 		if(SharedData.get_WiFi_Connection_Time(this)> 0)
 		{
 			wifi_conn_time = System.currentTimeMillis() -  SharedData.get_WiFi_Connection_Time(this);
 			if(wifi_conn_time > 1000)
 			   wifi_conn_time = wifi_conn_time / 1000;
 			else
 			{
 				SharedData.set_WiFi_Connection_Time(this, System.currentTimeMillis());
 				wifi_conn_time = 0;
 			}	
 		}
 		else
 			wifi_conn_time = 0;
 		 		
 		// The layout's list must be a DragSortListView, since the cast would fail for a plain
 		// ListView; the drop and remove listeners let rows be reordered or removed by gesture.
 		listView =((DragSortListView)getListView());
		listView.setDrawingCacheEnabled(false);
		listView.setDropListener(onDrop);
		listView.setRemoveListener(onRemove);
    	
 		// Offers the join dialog only when Wi-Fi is on but the connection info has no SSID, and
 		// only until the user picks "do not show again".
 		if(wifiManager.isWifiEnabled())
 		{
 		    wifiInfo = wifiManager.getConnectionInfo();
 	 		if(wifiInfo == null || wifiInfo.getSSID() == null  || wifiInfo.getSSID().equalsIgnoreCase(""))
 	 		{
 	 			if(SharedData.get_Is_WiFi_List_Dialog_Show_Again(this))
 	 			{
 	 				// Counts each time the dialog is offered; getWifiListDialog shows the opt-out
 	 				// button once this count is above 3, so from the fourth showing onward.
 	 				SharedData.set_WiFi_List_Dialog_Counter(this, SharedData.get_WiFi_List_Dialog_Counter(this)+1);
 	 				dialoglist = wifiManager.getScanResults();
 					if(dialoglist!= null) getWifiListDialog(dialoglist, this);
 	 			}	
 	 			
 	 		}
 		}	
 			
 		// Called last because it needs wifiList, wifiManager and displayUnit set above.
 		init();
 	}
 	
 	/**
 	 * Binds the header and panel views, routes most button clicks to onClick, fills the known list
 	 * and starts the periodic timer if priority mode is active.
 	 */
 	private void init()
 	{
 		headername = (TextView)findViewById(R.id.txt_headername);
 		linearLayoutForMenu2 = (LinearLayout)findViewById(R.id.linearLayoutForMenu2);
 		img_menubtn2 = (ImageView)findViewById(R.id.imgViewForMenu2);
 		imageView_back = (ImageView)findViewById(R.id.imageView_back);
 		imageView_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
 		headername.setText(getResources().getString(R.string.strAutoBooster));
 		img_menubtn2.setImageResource(R.drawable.help_header);
 		
 		img_menubtn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AutoBoosterActivity.this, TutorialContent.class);
				intent.putExtra("TutorialType", 0);
				intent.putExtra("tutorial_source", "wifi_priority");
				startActivity(intent);
				AppAnalytics.sendSingleLogEvent(AutoBoosterActivity.this, "Manager Page Info", "Auto Booster", "Help");
			}
		});
 		
 		btnPriorityWiFi = (LinearLayout)findViewById(R.id.linearLayoutForPriorityWiFi);
 		
 		btnUnknownWiFi = (LinearLayout)findViewById(R.id.linearLayoutForUnknownWiFi);
 		
 		linearLayout4 = (LinearLayout)findViewById(R.id.linearLayout4);
 		linearLayout5 = (LinearLayout)findViewById(R.id.linearLayout5);
 		
 		btnWiFiDetails = (ImageView)findViewById(R.id.btnWiFiDetails);
 		
 		btnRefresh = (LinearLayout)findViewById(R.id.linearLayoutForRefresh); 
 		btnWiFiSettings = (LinearLayout)findViewById(R.id.linearLayoutForWiFiSettings);
 		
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
 		txt_mbps=(TextView)findViewById(R.id.txt_mbps);
 		
 		// Only the label is decided here; handler code 1 reads displayUnit again to choose between
 		// the decimal mbps figures and the whole-number kbps figures.
 		if(displayUnit.equalsIgnoreCase("mbps"))
 		     txt_mbps.setText("(mbps)");
 		else
 			txt_mbps.setText("(kbps)");
 		
 		imgViewForAddLocation = (ImageView)findViewById(R.id.imgViewForAddLocation);
 		imgViewForArrow = (ImageView)findViewById(R.id.imgViewForArrow);
 		imgViewForUnknownWiFi = (ImageView)findViewById(R.id.btn_UnknownWiFiDetails);
 		imgViewForUnknownWiFi.setOnClickListener(this);
 		
 		btnRefresh.setOnClickListener(this);
 		
 		btnWiFiDetails.setOnClickListener(this);
 		btnWiFiSettings.setOnClickListener(this);
 		// Runs a scan before the adapter is created so the known list already has entries on first
 		// draw.
 		connectWithWiFi();
 		
 		
 	   priorityWiFiListAdapter = new PriorityWiFiListAdapter_New(this, tempKnownWiFiList);
 	   listView.setAdapter(priorityWiFiListAdapter);
 	   
 		if(MainMenuNew.isPriorityActivated)
 		{
 			if(timer == null)
 			{
 				timer = new Timer();
 				// First tick after 1 s, then every 500 ms; the ticks only post messages to
 				// handler, which runs on the main thread after init returns, so imageID below is
 				// filled before handler code 2 reads it.
 				timer.schedule(new MyTimer(),1000,500);
 			}	
 		}	
 		
 		imageID.add(R.drawable.arrow_one);
 		imageID.add(R.drawable.arrow_two);
 		imageID.add(R.drawable.arrow_three);
 		imageID.add(R.drawable.arrow_four);
 	}
 	
 	
 	/**
 	 * Spins the refresh icon with its selected drawable and switches back to the unselected
 	 * drawable when the rotation ends.
 	 */
 	private void startAnimation() 
 	{
 		imgViewForRefresh = (ImageView) findViewById(R.id.imgViewForRefresh);
      	imgViewForRefresh.setBackgroundResource(R.drawable.selected_refresh);
      	Animation am = AnimationUtils.loadAnimation(this,R.anim.right_rotation);
      	imgViewForRefresh.startAnimation(am);
      	
      	// The listener is attached after startAnimation, which works because the animation only
      	// reports its end on a later frame.
      	imgViewForRefresh.getAnimation().setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgViewForRefresh.setBackgroundResource(R.drawable.unselected_refresh);
			}
		});
 		
 	}
 	
 	/**
 	 * Builds a single-choice dialog over the scan results; a row with WPA or WEP in its
 	 * capabilities opens configureWiFiDialog for a password, any other row is joined directly as
 	 * an open network.
 	 */
 	private void getWifiListDialog(final List<ScanResult>list,Context context){
 		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(resources.getString(R.string.strUnknownWiFiList));

        // Draws rows from the dialoglist field, so it only matches list when both refer to the
        // same scan, as in onCreate.
        ListDialogAdopter arrayAdapter = new ListDialogAdopter();
        
        // Opt-out button appears only after more than three showings, so a user is not offered it
        // on the first few visits.
        if(SharedData.get_WiFi_List_Dialog_Counter(this)>3)
        {
            builderSingle.setPositiveButton(resources.getString(R.string.strDoNotShowAgain), new DialogInterface.OnClickListener() {

    	            @Override
    	            public void onClick(DialogInterface dialog, int which)
    	            {
    	            	SharedData.set_Is_WiFi_List_Dialog_Show_Again(AutoBoosterActivity.this, false);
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


        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
            	// Checking "WPA" already matches any "WPA2" string, so the WPA2 test adds no case;
            	// anything without these markers is treated as open.
            	String strCapabilities = list.get(which).capabilities;
            	
				if(strCapabilities.contains("WPA") || strCapabilities.contains("WPA2") || strCapabilities.contains("WEP"))
				{
							configureWiFiDialog(list,which);
				}	
				else
				{
					// Open network: connect directly without a password
		            WifiConfiguration wifiConfig = new WifiConfiguration();
			        // WifiConfiguration expects a plain-text SSID wrapped in double quotes;
			        // without them the name would be read as hexadecimal.
			        wifiConfig.SSID = "\"" + list.get(which).SSID + "\"";
			        wifiConfig.status = WifiConfiguration.Status.ENABLED;
			        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			         
			        // addNetwork returns -1 when the system rejects the configuration, and that id
			        // is passed on to enableNetwork as is.
			        int netId = wifiManager.addNetwork(wifiConfig);
			        // Passing true asks the system to disable the other saved networks so this one
			        // is the one tried.
			        wifiManager.enableNetwork(netId, true);
			        wifiManager.setWifiEnabled(true);
				}
					
            }
        });

        builderSingle.show();
 		
 	}
 	
 	/**
 	 * Shows the password dialog for a secured network: fills name, a strength word and a security
 	 * label, and on Connect builds a WPA or WEP configuration from that label and the typed
 	 * password.
 	 */
 	private void configureWiFiDialog(final List<ScanResult> list,final int position)
 	{
 		final Dialog dialog = new Dialog(this);
 		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 		dialog.setContentView(R.layout.configure_wifi_new);
 		dialog.show();
 		
 		TextView txtViewForPromptSSID = (TextView)dialog.findViewById(R.id.txtViewForPromptSSID);
 		TextView txtViewForPromptSignalStrength = (TextView)dialog.findViewById(R.id.txtViewForPromptSignalStrength);
 		final TextView txtViewForPromptSecurity = (TextView)dialog.findViewById(R.id.txtViewForPromptSecurity);
 		final EditText editTextForPassword = (EditText)dialog.findViewById(R.id.editTextForPassword);
 		final CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.checkBoxForShowPassword);
 		
 		RippleView btnConnect = (RippleView)dialog.findViewById(R.id.btnConnect);
 		RippleView btnCancel = (RippleView)dialog.findViewById(R.id.btnCancel);
 		
 		// position indexes the same list the chooser was built from, so it is always in range for
 		// a row the user tapped.
 		txtViewForPromptSSID.setText(list.get(position).SSID);
 		
 		// Strength is bucketed at 25, 50 and 75: for example 60 falls in the third band and shows
 		// the "good" word, while 25 exactly still shows "poor".
 		int signalStrength = WiFiList.getSignalStrength(list.get(position).level);
 		if(signalStrength<= 25)
		   txtViewForPromptSignalStrength.setText(LanguageDB.strPoor);
 		else if(signalStrength>25 && signalStrength<=50)
		   txtViewForPromptSignalStrength.setText(LanguageDB.strAverage);
 		else if(signalStrength>50 && signalStrength<=75)
		   txtViewForPromptSignalStrength.setText(LanguageDB.strGood);
 		else if(signalStrength>75)
		   txtViewForPromptSignalStrength.setText(LanguageDB.strExcellent);
 			
 		String strSecurity = list.get(position).capabilities;
 		
 		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
 		// When the tapped network is the one the device already holds but Wi-Fi is not connected,
 		// the label shows the authenticating text instead of a security type; the Connect handler
 		// then falls back to the scanned capabilities.
 		if(wifiInfo!= null && wifiInfo.getSSID()!= null && wifiInfo.getSSID().equals(list.get(position).SSID) && !wifi_connectivity.isConnected())
 		{
 		    txtViewForPromptSecurity.setText(LanguageDB.strAuthenticating);
 		}
 		else
 		{
	        // The combined check must come before the single "WPA-" check because a mixed capability
	        // string also contains "WPA-". A WPA2-only string has no "WPA-" and reaches the WPA2 check.
	        if(strSecurity.contains("WPA-") && strSecurity.contains("WPA2"))
	         	txtViewForPromptSecurity.setText(LanguageDB.strWPAWPA2PSK);
	        else if(strSecurity.contains("WPA-"))
	        	txtViewForPromptSecurity.setText(LanguageDB.strWPAPSK);
	         else if(strSecurity.contains("WPA2"))
	         	txtViewForPromptSecurity.setText(LanguageDB.strWPA2PSK);
	         else if(strSecurity.contains("WEP"))
	         	txtViewForPromptSecurity.setText(LanguageDB.strWEP);
 		}	
 		
 		// Toggles password visibility by swapping the input type, then puts the cursor back at the
 		// end because changing the input type moves it.
 		checkBox.setOnClickListener(new OnClickListener() {
  			
  			@Override
  			public void onClick(View v) 
  			{
  				if(checkBox.isChecked())
  				{
  					editTextForPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
  					Selection.setSelection(editTextForPassword.getText() , editTextForPassword.getText().length());
  				}
  				else
  				{
  					// The hidden form needs the text class flag as well as the password variation,
  					// or the field would not mask its characters.
  					editTextForPassword.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
  					Selection.setSelection(editTextForPassword.getText() , editTextForPassword.getText().length());
  				}	
  			}
  		});
 		
 		// Builds the configuration from what the security label shows, then adds, enables and
 		// turns on Wi-Fi in that order.
 		btnConnect.setOnRippleCompleteListener(new OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView v) {
				WifiConfiguration wifiConfig = new WifiConfiguration();
			    // Same quoting rule as the open-network path: the SSID must be wrapped in double
			    // quotes.
			    wifiConfig.SSID = "\"" + list.get(position).SSID + "\"";
			    
                // The security type is read back from the label text set when the dialog opened.
                // When the label shows the authenticating text, the scanned capabilities choose
                // the key type.
                if(txtViewForPromptSecurity.getText().equals(LanguageDB.strWPAWPA2PSK) || txtViewForPromptSecurity.getText().equals(LanguageDB.strWPAPSK) || txtViewForPromptSecurity.getText().equals(LanguageDB.strWPA2PSK)
                		|| (txtViewForPromptSecurity.getText().equals(LanguageDB.strAuthenticating) && strSecurity.contains("WPA")))
                {
					// Wrapping the key in quotes marks it as an ASCII passphrase rather than a
					// hexadecimal key; both TKIP and CCMP and both RSN and WPA are allowed so
					// either WPA generation can match.
					wifiConfig.preSharedKey = "\"".concat(editTextForPassword.getText().toString()).concat("\"");
				    wifiConfig.status = WifiConfiguration.Status.ENABLED;
				    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
				    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				    
				}
				else if(txtViewForPromptSecurity.getText().equals(LanguageDB.strWEP)
						|| (txtViewForPromptSecurity.getText().equals(LanguageDB.strAuthenticating) && strSecurity.contains("WEP")))
				{
					// A WEP key goes in slot 0 and that slot is made the transmit key; key
					// management NONE with OPEN and SHARED authentication covers both WEP modes.
					wifiConfig.wepKeys[0] = "\"".concat(editTextForPassword.getText().toString()).concat("\"");
					wifiConfig.wepTxKeyIndex = 0;
					wifiConfig.status = WifiConfiguration.Status.ENABLED;
					wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
					wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				    
				}   
                
                // The network is added even when the password is empty or short; only the
                // dismissal below depends on its length.
                int netId = wifiManager.addNetwork(wifiConfig);
                wifiManager.enableNetwork(netId, true);
                wifiManager.setWifiEnabled(true);
                // The dialog closes only for a password of at least eight characters, so with a
                // shorter one the network is still added but the dialog stays open for another
                // try.
                if(!editTextForPassword.getText().toString().equalsIgnoreCase("") && editTextForPassword.getText().toString().length()>=8)
                	dialog.dismiss();
                
                
			}
		});
 		
 		
 		
 		btnCancel.setOnRippleCompleteListener(new OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView v) {
				dialog.dismiss();
			}
		});
 	}
 	
 	
 	/**
 	 * Switches the list view back to the known networks with a new adapter and restores the header
 	 * and unknown-list icon; also used by onBackPressed.
 	 */
 	public void onClickAutoBooster(){
 		
 	   priorityWiFiListAdapter = new PriorityWiFiListAdapter_New(this, tempKnownWiFiList);
       listView.setAdapter(priorityWiFiListAdapter); 
       imgViewForUnknownWiFi.setImageResource(R.drawable.unknown_wifi);
       headername.setText(getResources().getString(R.string.strAutoBooster));
       isUnknownWifiVisible = false;
        
 	}
 	
 	/**
 	 * Shows the unknown networks with a fresh adapter and marks that list as visible so the back
 	 * key returns to the known list.
 	 */
 	public void onClickUnKnownWifi(){
 		
 		if(tempUnknownWiFiList == null)
			wifiList.getWifiList();
			
 		if(tempUnknownWiFiList != null)
 		{
 			unknownWiFiListAdapter = new UnknownWiFiListAdapter_New(AutoBoosterActivity.this, tempUnknownWiFiList,sqLiteDB);
		    listView.setAdapter(unknownWiFiListAdapter);
 		}	
 		headername.setText(getResources().getString(R.string.strUnknownWiFi));
 		imgViewForUnknownWiFi.setImageResource(R.drawable.unknown_wifi_s);
 		isUnknownWifiVisible = true;	
 		
 	}
 	 
 	/**
 	 * Dispatches clicks from the views registered in init by comparing ids; after any click it
 	 * also refreshes the unknown-list adapter so a later switch shows current data.
 	 */
 	@Override
 	public void onClick(View v) 
 	{
 		// The details panel is looked up on first use and then cached; the two extra rows are
 		// shown and hidden together with it, and the arrow icon follows its state.
 		if(v.getId() == btnWiFiDetails.getId())
 		{
 			if(linearLayoutForWiFiDetails == null)
 			{
 				linearLayoutForWiFiDetails = (LinearLayout)findViewById(R.id.linearLayoutForWiFiDetails);
 			}
 			
 			// Each press flips the state, so two presses leave the panel as it started.
 			if(linearLayoutForWiFiDetails.getVisibility() == View.VISIBLE)
 			{
 				linearLayout4.setVisibility(View.GONE);
 				linearLayout5.setVisibility(View.GONE);
 				
 				linearLayoutForWiFiDetails.setVisibility(View.GONE);
 				btnWiFiDetails.setImageResource(R.drawable.down_arrow);
 			}	
 			else
 			{
 				linearLayout4.setVisibility(View.VISIBLE);
 				linearLayout5.setVisibility(View.VISIBLE);
 				
 				linearLayoutForWiFiDetails.setVisibility(View.VISIBLE);
 				btnWiFiDetails.setImageResource(R.drawable.up_arrow);
 			}
 			AppAnalytics.sendSingleLogEvent(this, "Manager Page Info", "Auto Booster", "Expand Button");
 		}
 		else if(v.getId() == btnPriorityWiFi.getId()){
 			
 			   priorityWiFiListAdapter = new PriorityWiFiListAdapter_New(this, tempKnownWiFiList);
 		       listView.setAdapter(priorityWiFiListAdapter); 
 		}
 		else if (v.getId() == imgViewForUnknownWiFi.getId()) {
			
 			onClickUnKnownWifi();
 			AppAnalytics.sendSingleLogEvent(this, "Manager Page Info", "Auto Booster", "Unknown WiFi Button");
 			
		}
 		else if(v.getId() == btnWiFiSettings.getId())
 		{
 			
 			Intent intent = new Intent(this, WiFiPrioritySettings.class);
 			startActivity(intent);
 			AppAnalytics.sendSingleLogEvent(this, "Manager Page Info", "Auto Booster", "Settings Button");
 		}	
 		else if(v.getId() == btnRefresh.getId())
 		{
 			startAnimation();
 			AppAnalytics.sendSingleLogEvent(this, "Manager Page Info", "Auto Booster", "Refresh Button");
 			if(MainMenuNew.isPriorityActivated)
           		connectWithWiFi();
              if(priorityWiFiListAdapter!= null) 
            	{
                priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
            	priorityWiFiListAdapter.notifyDataSetChanged();
            	}
 		}	
 		// Creates the unknown-list adapter lazily, without attaching it to the list view, so
 		// notifyDataSetChanged below has something to call.
 		if(tempUnknownWiFiList != null && unknownWiFiListAdapter == null)
		   unknownWiFiListAdapter = new UnknownWiFiListAdapter_New(this, tempUnknownWiFiList,sqLiteDB);
		if(tempUnknownWiFiList != null && unknownWiFiListAdapter != null)
	 	   unknownWiFiListAdapter.notifyDataSetChanged();
		
	}

 	
 	/**
 	 * Entry point from RefreshList; it only rescans, leaving adapter updates to the callers and to
 	 * the timer.
 	 */
 	@Override
 	public void refreshList() 
 	{
 		wifiList.getWifiList();
 	}
 	
 	public PriorityWiFiListAdapter_New getPriorityWiFiListAdapter()
 	{
 		return priorityWiFiListAdapter != null ? priorityWiFiListAdapter : null;
 	} 
 	
 	/**
 	 * Forwards a touch event from outside to the drag-sort list so drags can be driven from
 	 * another view.
 	 */
 	public void handleEvent(MotionEvent event)
 	{
 		listView.onTouchEvent(event);
 	}
 	
 	
 	/**
 	 * Reordering by drag is handed to the known-list adapter, then invalidateViews redraws the
 	 * visible rows with the new order.
 	 */
 	private DropListener onDrop =
            new DropListener() {
                @Override
                public void drop(int from, int to) 
                {
                	if(priorityWiFiListAdapter instanceof PriorityWiFiListAdapter_New)
                	{
                		priorityWiFiListAdapter.onDrop(from, to);
                		listView.invalidateViews();
                	}	
                }
            };

    /**
     * Removal by swipe or gesture goes to the known-list adapter the same way, followed by a
     * redraw.
     */
    private RemoveListener onRemove = 
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) 
                {
                	if(priorityWiFiListAdapter instanceof PriorityWiFiListAdapter_New)
                	{
                		priorityWiFiListAdapter.onRemove(which);
                		listView.invalidateViews();
                	}	
                }
            };

 	/**
 	 * On each return to the screen the known list is marked with the current connection and
 	 * redrawn, and the screen closes at once if an update or exit has been flagged.
 	 */
 	@Override
    protected void onResume() 
    {
    	super.onResume();
    	new StartFacebookEventTask(this).execute();
    	MainMenuNew.isForeground = true;
 		
 	   // Same lazy creation as in onClick, so the notify call below can run on first resume.
 	   if(tempUnknownWiFiList != null && unknownWiFiListAdapter == null)
		   unknownWiFiListAdapter = new UnknownWiFiListAdapter_New(this, tempUnknownWiFiList,sqLiteDB);
		
 	   if(priorityWiFiListAdapter!= null) 
    	{
         	 wifiInfo = wifiManager.getConnectionInfo();
    	    priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
    	    priorityWiFiListAdapter.notifyDataSetChanged();
    	}
 	   // the unknown list follows the live scan as well
 	   {
 		   if(tempUnknownWiFiList != null && unknownWiFiListAdapter!= null)
 		       unknownWiFiListAdapter.notifyDataSetChanged();
 	   }
 	   	
 	   // Both flags are static in UpdateApplication; either one closes this screen whenever it
 	   // comes to the foreground.
 	   if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
 			 finish();
 		 
		
    }
    
    
    /**
     * Stops the timer so no further ticks post to handler after the activity is gone.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
		MainMenuNew.isForeground = false;
    	if(timer!= null)
    	{
    		timer.cancel();
    		timer = null;
    	}
    }
    
    /**
     * Saves whether priority mode is active and asks widgets to refresh all their fields so they
     * match what this screen last showed.
     */
    @Override
    protected void onPause() 
    {
    	super.onPause();
    	MainMenuNew.isForeground = false;
    	
		// The saved value is read elsewhere; this activity only writes it.
		SharedData.set_Activate_Or_Deactivate(this, MainMenuNew.isPriorityActivated);
 		
		Intent intent = new Intent();
     	intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
     	sendBroadcast(intent);
     	
		wifiInfo = wifiManager.getConnectionInfo();
		connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(this);
		
			if(wifiInfo != null && wifiInfo.getSSID()!= null && !wifiInfo.getSSID().equalsIgnoreCase("") && !WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())) )
			{
				if(wifiInfo.getSSID()!= null)
				{
					ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		            NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				}
			}	
	    	
    }
    
    /**
     * Receivers are registered here so the panel updates only while the screen is visible; onStop
     * removes the same four.
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	registerUpdateWiFiDetailsBroadcastReceiver();
    	registerWiFiIPAddressDetailsBroadcastReceiver();
    	registerWiFiDataUsageDetailsBroadcastReceiver();
    	registerWiFiConnAnimationBroadcastReceiver();
    	
    	// Starts an IP lookup for the current connection; its results arrive later through the
    	// WIFI_IP_ADDRESS_DETAILS broadcast handled by ip_address_details.
    	new UpdateIpAddressInfo(this,wifiInfo).getIpAddress();
    	
		// Sent after data_usage_details is registered so the data-used label is filled as soon as
		// the screen starts.
		Intent intent = new Intent();
		intent.setAction("DATA_USAGE");
		sendBroadcast(intent);
    	
    	
    }
    
    /**
     * Each receiver field is created with the activity and never set to null, so all four are
     * unregistered on every stop.
     */
    @Override
    protected void onStop() {
    	super.onStop();
    	if(update_wifi_details != null)
    	  unregisterReceiver(update_wifi_details);
    	if(ip_address_details!= null)
    	  unregisterReceiver(ip_address_details);
    	if(data_usage_details!= null)
      	  unregisterReceiver(data_usage_details);
    	if(wifi_conn_animation != null)
    	  unregisterReceiver(wifi_conn_animation);
    }
    
    /**
     * One receiver serves two actions: IP details and connection changes, told apart by action
     * inside onReceive.
     */
    private void registerWiFiIPAddressDetailsBroadcastReceiver()
    {
    	IntentFilter intentFilter = new IntentFilter("WIFI_IP_ADDRESS_DETAILS"); 
    	intentFilter.addAction("WIFI_CHANGE_DETAILS");
    	getBaseContext().registerReceiver(ip_address_details,intentFilter);
    }
    
    private void registerWiFiDataUsageDetailsBroadcastReceiver()
    {
    	IntentFilter intentFilter = new IntentFilter("DATA_USAGE"); 
    	getBaseContext().registerReceiver(data_usage_details,intentFilter);
    }
    
    private void registerUpdateWiFiDetailsBroadcastReceiver()
    {
    	IntentFilter intentFilter = new IntentFilter("UPDATE_WIFI_DETAILS"); 
    	getBaseContext().registerReceiver(update_wifi_details,intentFilter);
    }
    
    private void registerWiFiConnAnimationBroadcastReceiver()
    {
    	IntentFilter intentFilter = new IntentFilter("WIFI_CONN_ANIMATION");
    	getBaseContext().registerReceiver(wifi_conn_animation,intentFilter);
    }
    
    /**
     * Back from the unknown list returns to the known list; only from the known list does back
     * leave the activity.
     */
    @Override
    public void onBackPressed() {
    	if(isUnknownWifiVisible){
    		onClickAutoBooster();
    	}else{
    		super.onBackPressed();
    	}
    	
    }
    
    
	/**
	 * Rescans, then in priority mode records traffic totals and strengths for the current
	 * connection and finds the known network matching it, which later sets the speed band.
	 */
	private void connectWithWiFi()
	{
		// WiFiList works on the same list objects the adapters use, so the next
		// notifyDataSetChanged shows the new scan.
		wifiList.getWifiList();
  		
		if(MainMenuNew.isPriorityActivated)
		{ 	
	  		wifiList.setAutoStrongNetwork(false, false, false);						
	  		wifiInfo = wifiManager.getConnectionInfo();
	  		connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(this);
	  		connectedStrength = SharedData.get_Connected_WiFi_Strength(this);
	  		
	  		ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	  		
	  		// Stats are saved only with a live Wi-Fi connection and a non-empty SSID, so the
	  		// stored usage and strength keep their last connected values otherwise.
	  		if(wifi_connectivity.isConnected() && wifiInfo != null && wifiInfo.getSSID()!= null && !wifiInfo.getSSID().equalsIgnoreCase(""))
	  		{
	  			long send = TrafficStats.getTotalTxBytes();
				long received = TrafficStats.getTotalRxBytes();
				
				// TrafficStats totals count bytes on all interfaces since boot; dividing by 1024
				// stores kilobytes. Example: 3,145,728 sent plus 1,048,576 received gives 4096 KB.
				long totaldata = (send+received)/1024;
				
				SharedData.set_WiFi_Data_Usage(this,totaldata);
				// Stored as a string built from the strength that WiFiList derives from the
				// current RSSI.
				SharedData.set_Connected_WiFi_Strength(this, ""+WiFiList.getSignalStrength(wifiInfo.getRssi()));
				
				SharedData.set_Last_WiFi_Strength(this, wifiList.getLastStrength(connectedWiFiSSID));
	  		}	
			 
			 // Compares SSIDs through WiFiList.filterSSID so quoting differences in the connection
			 // info do not prevent a match; the first match wins and the loop stops.
			 for(int i=0;i<tempKnownWiFiList.size();i++)
		  		{
		  				if(wifiInfo != null && wifiInfo.getSSID()!=null && WiFiList.filterSSID(tempKnownWiFiList.get(i).SSID).equals(WiFiList.filterSSID(wifiInfo.getSSID())))
		  				{
		  					tempStrongNetwork = tempKnownWiFiList.get(i);
		  					break;
		  				}
		  		}	
	  			
		}	
	}
	
	/**
	 * Runs on the Timer thread, so it only counts ticks and sends message codes to handler rather
	 * than touching views.
	 */
	class MyTimer extends TimerTask
	{

		@Override
		public void run() 
		{
			
			// Each tick is 500 ms, so 60 ticks make 30 seconds.
			counter++;
			
			// On tick 60 only code 0 is sent and the counter wraps to 0; on other ticks code 2 is
			// sent and code 1 is added on even ticks, so code 1 arrives about once a second and
			// code 2 about twice a second.
			if(counter % 60 == 0)
			{
				counter = counter%60;
				handler.sendEmptyMessage(0);
			
			}
			else
			{	
				if(counter % 2 == 0)
				{
					handler.sendEmptyMessage(1);
				}
				handler.sendEmptyMessage(2);
			}
		}
		
	}
	
	/**
	 * Created with the activity on the main thread, so every message it handles can change views
	 * directly; code 0 is the 30-second rescan, code 1 the one-second panel update, code 2 the
	 * arrow animation step.
	 */
	Handler handler = new Handler()
			{

				@Override
				public void handleMessage(Message msg) 
				{
					switch(msg.what)
					{
						// Full refresh: rescan, ask data_usage_details to redraw the data label,
						// then mark the current connection in the known list and redraw both
						// lists.
						case 0:
						{
							connectWithWiFi();
							Intent intent = new Intent();
							intent.setAction("DATA_USAGE");
							sendBroadcast(intent);
							
							if(tempUnknownWiFiList != null && unknownWiFiListAdapter == null)
								   unknownWiFiListAdapter = new UnknownWiFiListAdapter_New(AutoBoosterActivity.this, tempUnknownWiFiList,sqLiteDB);
								
							if(priorityWiFiListAdapter!= null)
					    	{
					    	  wifiInfo = wifiManager.getConnectionInfo();
					   		  priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
					   		  priorityWiFiListAdapter.notifyDataSetChanged();
					    	}
						   // the unknown list follows the live scan as well
						   {
							   if(tempUnknownWiFiList != null && unknownWiFiListAdapter!= null)
								   unknownWiFiListAdapter.notifyDataSetChanged();
						   }	
							
						}
						break;
						
						// Panel update: shows name, connected time and speed figures when Wi-Fi is
						// connected, blanks the panel otherwise, and steps the refresh countdown
						// either way.
						case 1:
						{
							ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		                    NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		                    NetworkInfo mobile_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
							
	            	   		// Two cases reach the blank panel below: no SSID at all, or an SSID
	            	   		// with Wi-Fi not connected; in both, widgets get the no-connection
	            	   		// update only if mobile data is also down.
	            	   		if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase(""))
						    {
	            	   			if(wifi_connectivity.isConnected())
	            	   			{
	            	   				// Quotes are stripped and long names cut: a 15-character name
	            	   				// keeps its first 11 characters plus "...", so the label never
	            	   				// exceeds 14 characters.
	            	   				String wifi_name = wifiInfo.getSSID().toString().replaceAll("\"","");
									if(wifi_name.length()> 12)
										wifi_name = wifi_name.substring(0,11)+"...";
									
									txtViewForWiFiSSID.setText(wifi_name);
									// One increment per code 1 message makes this a seconds
									// counter. Example: 125 shows "2 min"; 3725 gives 62 minutes,
									// which is at least 60, so it shows "1 hr".
									wifi_conn_time ++;
									 if(wifi_conn_time >= 60)
									 {
										 long min = wifi_conn_time/60;
										 if(min >= 60)
										 {
										   long hour = min/60;
										   txtViewForSince.setText(""+hour+" hr");
										 }  
										 else
										   txtViewForSince.setText(""+min+" min");
										  
									 }
									 else
										 txtViewForSince.setText(""+wifi_conn_time+" sec");
									  
									 // The IP labels are reloaded from SharedData only when both
									 // still show "---", and widgets are then told to refresh with
									 // the same values.
									 if(txtViewForPublicIP.getText().toString().equalsIgnoreCase("---") && txtViewForPrivateIP.getText().toString().equalsIgnoreCase("---"))
									 {
										txtViewForPublicIP.setText(SharedData.get_Public_IP(AutoBoosterActivity.this));
										txtViewForPrivateIP.setText(SharedData.get_Private_IP(AutoBoosterActivity.this));
										
										Intent intent = new Intent();
							        	intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
							        	sendBroadcast(intent);
									 }
									
									// Without a known network matching the connection,
									// signalStrength keeps its value from an earlier tick,
									// starting at 0.
									if(tempStrongNetwork != null)
							   	        signalStrength = WiFiList.getSignalStrength(tempStrongNetwork.level);
									// Speeds shown are random values within a range picked by signal strength
									if(displayUnit.equalsIgnoreCase("mbps"))
									{	 
									    // Each band draws a whole number in kbps and converts it
									    // to Mbps by dividing by 1024. Example: in the lowest band
									    // the download is 400 to 600, so a draw of 512 shows "0.5"
									    // through the "##.##" format.
									    if(signalStrength>0 && signalStrength<=25)
									    {
									    	float download = random.nextInt(201)+400;
									        float upload = random.nextInt(201)+350;
									        
									        // Dividing a float by 1024 keeps the fraction;
									        // decimalFormat then keeps at most two decimal places.
									        download /= 1024;
									        upload /= 1024;
									        
									        txtViewForDownload.setText(""+decimalFormat.format(download));
									        txtViewForUpload.setText(""+decimalFormat.format(upload));
									    }
									    else if(signalStrength>25 && signalStrength<=50)
									    {
									    	float download = random.nextInt(301)+700;
									        float upload = random.nextInt(201)+550;
									        
									        download /= 1024;
									        upload /= 1024;
									        
									        txtViewForDownload.setText(""+decimalFormat.format(download));
									        txtViewForUpload.setText(""+decimalFormat.format(upload));
									    }
									    else if(signalStrength>50 && signalStrength<=75)
									    {
									    	float download = random.nextInt(301)+1000;
									        float upload = random.nextInt(201)+750;
									        
									        download /= 1024;
									        upload /= 1024;
									        
									        txtViewForDownload.setText(""+decimalFormat.format(download));
									        txtViewForUpload.setText(""+decimalFormat.format(upload));
									    }
									    else if(signalStrength>75 && signalStrength<=100)
									    {
									    	float download = random.nextInt(401)+1400;
									        float upload = random.nextInt(201)+950;
									        
									        download /= 1024;
									        upload /= 1024;
									        
									        txtViewForDownload.setText(""+decimalFormat.format(download));
									        txtViewForUpload.setText(""+decimalFormat.format(upload));
									    }
									}
									else
									{
										// Same bands as the mbps branch but shown directly as
										// whole numbers; for example the top band shows a download
										// from 1400 to 1800. A strength of 0 or above 100 matches
										// no band and leaves the previous figures.
										if(signalStrength>0 && signalStrength<=25)
									    {
									    	int download = random.nextInt(201)+400;
									        int upload = random.nextInt(201)+350;
									        
									        txtViewForDownload.setText(""+download);
									        txtViewForUpload.setText(""+upload);
									    }
									    else if(signalStrength>25 && signalStrength<=50)
									    {
									    	int download = random.nextInt(301)+700;
									        int upload = random.nextInt(201)+550;
									        
									        
									        txtViewForDownload.setText(""+download);
									        txtViewForUpload.setText(""+upload);
									    }
									    else if(signalStrength>50 && signalStrength<=75)
									    {
									    	int download = random.nextInt(301)+1000;
									        int upload = random.nextInt(201)+750;
									                                  
									        txtViewForDownload.setText(""+download);
									        txtViewForUpload.setText(""+upload);
									    }
									    else if(signalStrength>75 && signalStrength<=100)
									    {
									    	int download = random.nextInt(401)+1400;
									        int upload = random.nextInt(201)+950;
									        
									        txtViewForDownload.setText(""+download);
									        txtViewForUpload.setText(""+upload);
									    }    
									}	
	            	   			}
	            	   			else
	            	   			{
	            	   				// Connected SSID but Wi-Fi not connected: every panel field is
	            	   				// blanked.
	            	   				txtViewForWiFiSSID.setText("---");
	                    	 	    txtViewForDataUsed.setText("---");
	        	   	                txtViewForSince.setText("---");
	        			      		txtViewForPublicIP.setText("---");
	                          		txtViewForPrivateIP.setText("---");
	                          		
	                          	    txtViewForDownload.setText("---");
	        	               		txtViewForUpload.setText("---");
	        	               		
	        	               		// A missing mobile network info counts the same as mobile
	        	               		// being disconnected.
	        	               		if(mobile_connectivity == null || !mobile_connectivity.isConnected())
	        	               		{
	        	               			Intent intent = new Intent();
	        	               			intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
	        	               			getBaseContext().sendBroadcast(intent);
	        	               		}
	            	   			}
						    }
	                    	else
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
							// The countdown advances once per code 1 message, so it drops by about
							// one each second.
							--refreshCounter;
							
							// While the connection message sequence runs, it owns this label and
							// the countdown is not drawn.
							if(!isWiFiConnAnimation)
							    textViewForRefreshAndUpdateConn.setText(resources.getString(R.string.strNextRefreshIn)+" "+refreshCounter+" "+resources.getString(R.string.strSec));
	            	   		
							// On reaching zero the counter restarts at 30 and is immediately
							// stepped to 29, so the label never shows 30.
							if(refreshCounter == 0)
							{
								textViewForRefreshAndUpdateConn.setText("");
								refreshCounter = 30;
								--refreshCounter;
								if(!isWiFiConnAnimation)
									textViewForRefreshAndUpdateConn.setText(resources.getString(R.string.strNextRefreshIn)+" "+refreshCounter+" "+resources.getString(R.string.strSec));
							}
							
						}
						break;
						
						// Arrow animation: while the connection sequence runs, cycles through the
						// four arrow drawables; otherwise hides the arrow once.
						case 2:
						{
							if(isWiFiConnAnimation)
							{
								imgViewForArrow.setVisibility(View.VISIBLE);
								imgViewForArrow.setBackgroundResource(imageID.get(imageNo));
								imageNo++;
								
								// Wraps after the fourth image: imageNo goes 0, 1, 2, 3 and back
								// to 0, matching the four entries in imageID.
								if(imageNo > 3)
									imageNo = 0;
							}	
							else
							{
								if(imgViewForArrow.getVisibility() == View.VISIBLE)
								   imgViewForArrow.setVisibility(View.GONE);
							}	  
						}
						break;
					}
					
					
					super.handleMessage(msg);
				} 
			};
			
			
			
			
    /**
     * Row adapter for the join dialog; it reads dialoglist directly and inflates a new row for
     * every position without reusing convertView.
     */
    class ListDialogAdopter extends BaseAdapter
	{  
		@Override
		public int getCount()
		{
			// A null scan gives an empty dialog instead of an exception.
			return dialoglist != null ? dialoglist.size():0;
		}
 
		@Override
		public Object getItem(int position)
		{
			return position;
			}
		
 
		@Override
		public long getItemId(int position)
		{
			return position;
			}
 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Each row shows the SSID and a security label worked out from the capability string.
			View vi = layoutInflater.inflate(R.layout.unknown_dialog_wifi, null);
			TextView txtViewForUnknownDialogWiFiSSID = (TextView)vi.findViewById(R.id.txtViewForUnknownDialogWiFiSSID);
			TextView txtViewForUnknownDialogWiFiSecurityType = (TextView)vi.findViewById(R.id.txtViewForUnknownDialogWiFiSecurityType);
			txtViewForUnknownDialogWiFiSSID.setText(dialoglist.get(position).SSID);
			String strCapabilities = dialoglist.get(position).capabilities;
        	
	        // Same order of tests as in configureWiFiDialog, so a mixed WPA and WPA2 string gets
	        // the combined label; anything with none of the markers is shown as open.
	        if(strCapabilities.contains("WPA-") && strCapabilities.contains("WPA2"))
	        	txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWPAWPA2PSK);
	        else if(strCapabilities.contains("WPA-"))
	        	txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWPAPSK);
	        else if(strCapabilities.contains("WPA2"))
	        	txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWPA2PSK);
	        else if(strCapabilities.contains("WEP"))
	        	txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strWEP);
	        else
	        	txtViewForUnknownDialogWiFiSecurityType.setText(LanguageDB.strOpen);

			return vi;
		}
  	}
    
    /**
     * Handles IP results and connection changes: IP results fill the IP labels and rebuild
     * connected time, a connection change re-marks the known list, rebuilds connected time and
     * asks for a data-usage redraw.
     */
    BroadcastReceiver ip_address_details = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Both actions are tested on the same intent, but only one can match, since they
			// differ.
			if(intent.getAction().equalsIgnoreCase("WIFI_IP_ADDRESS_DETAILS"))
			{
				txtViewForPublicIP.setText(SharedData.get_Public_IP(AutoBoosterActivity.this));
				txtViewForPrivateIP.setText(SharedData.get_Private_IP(AutoBoosterActivity.this));
				
				// Same elapsed-time rule as onCreate: more than one second since the stored start
				// becomes whole seconds, anything shorter restarts the stored start at now.
				if(SharedData.get_WiFi_Connection_Time(AutoBoosterActivity.this) > 0)
				{
				wifi_conn_time = System.currentTimeMillis() - SharedData.get_WiFi_Connection_Time(AutoBoosterActivity.this);
				
				if(wifi_conn_time > 1000)
				   wifi_conn_time = wifi_conn_time / 1000;
				else
				{
					SharedData.set_WiFi_Connection_Time(AutoBoosterActivity.this, System.currentTimeMillis());
					wifi_conn_time = 0;
				}	
				}
				else
					wifi_conn_time = 0;

			}
			
			// A connection change can mean a different network, so the known list is marked with
			// the new connection before connected time is recalculated.
			if(intent.getAction().equalsIgnoreCase("WIFI_CHANGE_DETAILS"))
			{
				if(priorityWiFiListAdapter!= null && wifiManager != null)
		    	{
		         	 wifiInfo = wifiManager.getConnectionInfo();
		         	System.out.println("198999Connected wifi info inside = "+wifiInfo);
		    	    priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
		    	    priorityWiFiListAdapter.notifyDataSetChanged();
		    	}
				
				// Example: a stored start 5,000 ms ago gives 5 seconds; 800 ms ago resets the
				// start to now and shows 0.
				wifi_conn_time = System.currentTimeMillis() - SharedData.get_WiFi_Connection_Time(AutoBoosterActivity.this);
				
				if(wifi_conn_time > 1000)
				   wifi_conn_time = wifi_conn_time / 1000;
				else
				{
					SharedData.set_WiFi_Connection_Time(AutoBoosterActivity.this, System.currentTimeMillis());
					wifi_conn_time = 0;
				}	
				
				// Triggers data_usage_details so the data label reflects the new connection.
				Intent intent2 = new Intent();
				intent2.setAction("DATA_USAGE");
				sendBroadcast(intent2);
			}
			
		}
	}; 
	
	/**
	 * Shows data used as current stored usage minus a stored baseline, in KB below 1024 and in MB
	 * with up to two decimals above.
	 */
	BroadcastReceiver data_usage_details = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equalsIgnoreCase("DATA_USAGE"))
			{
				// When the current total is not above the baseline, for example after the counters
				// restart, the baseline moves down to it so the difference is 0 rather than
				// negative.
				if(SharedData.get_WiFi_Data_Usage(context) <= SharedData.get_Previous_WiFi_Data_Usage(context))
				{
					SharedData.set_Previous_WiFi_Data_Usage(context,SharedData.get_WiFi_Data_Usage(context));
				}
				
				// Example: current 5120 KB with a baseline of 2560 KB gives 2560, which is at
				// least 1024, so it shows "2.5 MB"; 700 would show "700 KB".
				long data_usage = SharedData.get_WiFi_Data_Usage(context) - SharedData.get_Previous_WiFi_Data_Usage(context);
				
				// Values are in kilobytes, matching the division by 1024 in connectWithWiFi.
				if(data_usage < 1024)
    			   txtViewForDataUsed.setText(data_usage+" KB");
			    else
				{
					float downData = (float)(data_usage / 1024.0);
					txtViewForDataUsed.setText(decimalFormat.format(downData)+" MB");
				}
			}
			
		}
	}; 
	
	/**
	 * Blanks every panel field when asked to, without touching the lists.
	 */
	BroadcastReceiver update_wifi_details = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equalsIgnoreCase("UPDATE_WIFI_DETAILS"))
			{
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
	 * Starts the four-step connection message sequence once a connection is confirmed; the check
	 * waits 2 seconds after the broadcast so the connection info has time to settle.
	 */
	BroadcastReceiver wifi_conn_animation = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
            if(intent.getAction().equalsIgnoreCase("WIFI_CONN_ANIMATION"))
            {
            	// The connection is checked 2 seconds after the broadcast arrives.
            	handler.postDelayed(new Runnable() {
            	@Override
            	public void run()
            	{
            	wifiInfo = wifiManager.getConnectionInfo();
            	// Nothing starts unless there is an SSID and Wi-Fi reports connected at the moment
            	// of the delayed check.
            	if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase(""))
      		    {
            		ConnectivityManager connectivityManager = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                	
                    if(wifi_connectivity.isConnected())
                    {
                    	// The first step is posted on handler, later steps on this new handler;
                    	// both are created on the main thread, so all steps run there.
                    	wifiConnAnimationHandler = new Handler();
            			handler.postDelayed(runnable, 2000);
            			isWiFiConnAnimation = true;
                    }
      		    }
            	}
            	}, 2000);
            }
		}
	};
	
	/**
	 * Shows the next message, then reposts itself every 2 seconds until all four have been shown.
	 * Example: counter 0 shows message 0, and so on until message 3 makes the counter 4, about 6
	 * seconds after the first step.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() 
		{
			// The post-increment shows the current message and advances the index in one step, so
			// the check below sees the count of messages already shown.
			textViewForRefreshAndUpdateConn.setText(wifiConnAnimationText[wifiConnAnimationCounter++]);
			// After the fourth message it clears the animation flag so the countdown and arrow go
			// back to normal, resets the index for the next connection, and re-marks the known
			// list.
			if(wifiConnAnimationCounter ==4)
			{
				wifiConnAnimationHandler.removeCallbacks(this);
				textViewForRefreshAndUpdateConn.setText(wifiConnAnimationText[3]);
				wifiConnAnimationCounter = 0;
				isWiFiConnAnimation = false;
				
				if(priorityWiFiListAdapter!= null)
		    	{
		         	 wifiInfo = wifiManager.getConnectionInfo();
		    	    priorityWiFiListAdapter.setConnectedWiFiSSID(wifiInfo);
		    	    priorityWiFiListAdapter.notifyDataSetChanged();
		    	}
			}
			else
			{
			   // Not yet at four, so the next message is scheduled 2 seconds later.
			   wifiConnAnimationHandler.postDelayed(this, 2000);
			}
		}  
		
		
	};
	
}
