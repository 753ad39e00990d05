/*
 * Builds the app's main menu screen as a support-library fragment. It inflates the main layout,
 * makes this one object the click, touch or checked-change listener of every widget, and routes
 * each tap to another activity, a share chooser, a browser link or a custom prompt. The Wi-Fi
 * priority on/off state lives in the static MainMenu.isPriorityActivated flag: onCreate and
 * onResume load it from SharedData, the switch callback flips it and logs the change through
 * DbHandler, and onPause writes it back and sends a broadcast. Most taps also call
 * MainMenu.fulladsController.showFullAds() after their action.
 */
package mig.slider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import com.fenririx.Engine.AboutCompany;
import com.fenririx.Engine.AboutProduct;
import com.fenririx.Engine.AppConstants;
import android.engine.Config;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.FeedBackForm;
import android.engine.MasterDetailSharedData;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.superwifi.CustomPrompt;
import app.com.superwifi.HelpContent;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.PowerSaver;
import app.com.superwifi.R;
import app.com.superwifi.Settings;
import app.com.superwifi.SharedData;
import app.com.superwifi.TrackMyIP;
import app.com.superwifi.TutorialContent;
import mig.app.inapp.InAppActivity;
import app.com.superwifi.WiFiDataUsage;
import app.com.superwifi.WiFiPriority;
import app.com.superwifi.WiFiRadar;
import app.com.superwifi.WiFiScheduler;

import mig.DbHandler.DbHandler;
import mig.Route.map.PlacesMapActivity;
import mig.checkSpeed.CheckSpeed_new;

/**
 * One listener serves every widget, so each callback tells the source apart by comparing view ids
 * against the stored fields, which are only set once onCreateView has run.
 */
public class MainMenuFragment extends Fragment implements View.OnClickListener,View.OnTouchListener,CompoundButton.OnCheckedChangeListener{
	private ImageButton btnOptions,btnShare;
	private Button btnWiFiPriority,btnScheduler, btnCheckSpeed;
	private Button btnPowerSaver,btnRadar,btnOpenNet,btnTrackMyIP;
	private ImageButton btnFacebook,btnGooglePlus,btnTwitter;
	private ImageView btnDataUsage,btnShareInternet,btnSettings,btnRemoveAds;
	/**
	 * Custom switch type; only setChecked and its checked-change listener are used here.
	 */
	private MySwitch btnActivateDeactivate;

	private TextView txtViewForDeactivated;
	private TextView txtViewForActivated;

	/**
	 * Starts false and becomes true at the end of onCreateView or in onCheckedChanged; the shown
	 * code never sets it back to false, and onCheckedChanged reads it before deactivating.
	 */
	boolean isSelected;
	/**
	 * Cached in onCreate and read by every repaint of the label colours.
	 */
	private Resources resources;
	/**
	 * Shared handle from DbHandler.getInstanse, used only to log activate and deactivate events.
	 */
	private DbHandler dbHandler;
	/**
	 * Used both to test the Wi-Fi state before opening Wi-Fi screens and to switch Wi-Fi on from
	 * the prompt.
	 */
	private WifiManager wifiManager; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		dbHandler = DbHandler.getInstanse(getActivity());
		// Loads the persisted flag into the static field before the view is painted, because
		// onCreateView, onCheckedChanged and onPause all read that field.
		MainMenu.isPriorityActivated = SharedData.get_Activate_Or_Deactivate(getActivity());
		wifiManager = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.main, container, false);
		
		btnOptions = (ImageButton) view.findViewById(R.id.btnOptions);
		btnWiFiPriority = (Button) view.findViewById(R.id.btnWiFiPriority);
		btnActivateDeactivate = (MySwitch) view.findViewById(R.id.switch1);
		btnScheduler = (Button) view.findViewById(R.id.btnScheduler);
		btnCheckSpeed = (Button) view.findViewById(R.id.btnCheckSpeed);
		btnPowerSaver = (Button) view.findViewById(R.id.btnPowerSaver);
		btnRadar = (Button) view.findViewById(R.id.btnRadar);
		btnOpenNet = (Button) view.findViewById(R.id.btnOpenNet);
		btnTrackMyIP = (Button) view.findViewById(R.id.btnTrackMyIP);
		
		btnDataUsage = (ImageView) view.findViewById(R.id.btnDataUsage);
		btnShareInternet = (ImageView) view.findViewById(R.id.btnShareInternet);
		btnSettings = (ImageView) view.findViewById(R.id.btnSettings);
		btnRemoveAds = (ImageView) view.findViewById(R.id.btnRemoveAds);
		
		btnShare = (ImageButton) view.findViewById(R.id.btnShare);
		btnFacebook = (ImageButton) view.findViewById(R.id.btnFacebook);
		btnGooglePlus = (ImageButton) view.findViewById(R.id.btnGooglePlus);
		btnTwitter = (ImageButton) view.findViewById(R.id.btnTwitter);

		txtViewForDeactivated = (TextView) view.findViewById(R.id.txtViewForDeactivated);
		txtViewForActivated = (TextView) view.findViewById(R.id.txtViewForActivated);
		
		btnWiFiPriority.setOnClickListener(this);
		// Registered before the initial setChecked calls below, so those calls may already reach
		// onCheckedChanged while isSelected is still false.
		btnActivateDeactivate.setOnCheckedChangeListener(this); 
		btnOptions.setOnClickListener(this);
		btnScheduler.setOnClickListener(this);
		btnCheckSpeed.setOnClickListener(this);
		btnPowerSaver.setOnClickListener(this);
		btnRadar.setOnClickListener(this);
		btnOpenNet.setOnClickListener(this);
		btnTrackMyIP.setOnClickListener(this);
		
		// These four images use touch rather than click so they can show a pressed image on
		// ACTION_DOWN and restore it on release or cancel.
		btnDataUsage.setOnTouchListener(this);
		btnShareInternet.setOnTouchListener(this);
		btnSettings.setOnTouchListener(this);
		btnRemoveAds.setOnTouchListener(this);
		
		btnShare.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
		btnGooglePlus.setOnClickListener(this);
		btnTwitter.setOnClickListener(this);

		// Paints the switch, the priority button background and both labels from the loaded flag:
		// activated gives the activated label deep green and the other black, deactivated gives
		// the deactivated label deep red. onResume and onCheckedChanged repeat the same painting.
		if(MainMenu.isPriorityActivated){
			btnActivateDeactivate.setChecked(true);
			btnWiFiPriority.setBackgroundResource(R.drawable.priority_activated_button);
			txtViewForDeactivated.setTextColor(resources.getColor(R.color.black));
			txtViewForActivated.setTextColor(resources.getColor(R.color.deep_green));
		}else if(MainMenu.isPriorityActivated == false){
			btnActivateDeactivate.setChecked(false);
			btnWiFiPriority.setBackgroundResource(R.drawable.priority_deactivated_button);
			txtViewForDeactivated.setTextColor(resources.getColor(R.color.deep_red));
			txtViewForActivated.setTextColor(resources.getColor(R.color.black));
		}
		isSelected = true; // armed in the off start too, so the tap after activating deactivates
		return view;
	}

	@Override
	public void onClick(View v) {
		// The options button opens the custom menu and shows no ad.
		if(v.getId()==btnOptions.getId()){	
			setMenu();	
		}else if(v.getId()==btnWiFiPriority.getId()){
	    	// ENABLING counts as on, so a tap right after turning Wi-Fi on goes through without
	    	// the enable prompt.
	    	if(wifiManager.isWifiEnabled() || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
				SharedPreferences preference=getActivity().getSharedPreferences(
						TutorialContent.TUOTORIAL_PREFRENCE, getActivity().MODE_PRIVATE);
				// The skip flag defaults to false, so until true is stored under that key every
				// tap opens the tutorial, tagged with source main_menu, instead of the priority
				// screen.
				boolean flag=preference.getBoolean(TutorialContent.TUOTORIAL_SKIP, false);
				if(!flag){
					Intent intent=new Intent(this.getActivity(), TutorialContent.class);
					intent.putExtra("tutorial_source", "main_menu");
					startActivity(intent);
				}else{
					Intent intent=new Intent(this.getActivity(), WiFiPriority.class);
			    	startActivity(intent);
				}
			} else {
				wifiEnableDialog();
			}
			 // Runs on every path of this branch, including when only the enable prompt was shown.
			 MainMenu.fulladsController.showFullAds();
		}else if(v.getId()==btnScheduler.getId()){
			Intent intent=new Intent(this.getActivity(), WiFiScheduler.class);
	    	startActivity(intent);
	    	MainMenu.fulladsController.showFullAds();
		}else if(v.getId()==btnCheckSpeed.getId()){
			Intent intent=new Intent(this.getActivity(), CheckSpeed_new.class);
	    	startActivity(intent);
	    	MainMenu.fulladsController.showFullAds();
		}else if(v.getId()==btnPowerSaver.getId()){
			Intent intent=new Intent(this.getActivity(), PowerSaver.class);
	    	startActivity(intent);
	    	MainMenu.fulladsController.showFullAds();
		}else if(v.getId()==btnRadar.getId()){
			if(wifiManager.isWifiEnabled() || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
				// While Wi-Fi is still ENABLING the outer test passes but this one fails, so no
				// screen opens and only the ad call below runs.
				if(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
	        		Intent intent1 = new Intent(getActivity(), WiFiRadar.class);
	    	    	startActivity(intent1);
	        	}
			} else {
				wifiEnableDialog();
			}
			MainMenu.fulladsController.showFullAds();
		}else if(v.getId()==btnOpenNet.getId()){
			Intent intent = new Intent(this.getActivity(), PlacesMapActivity.class);
			intent.putExtra("Notification", false);
			startActivity(intent);
	    	MainMenu.fulladsController.showFullAds();
		}else if(v.getId()==btnTrackMyIP.getId()){
			Intent intent=new Intent(this.getActivity(), TrackMyIP.class);
			startActivity(intent);
			
			MainMenu.fulladsController.showFullAds();
		}
		else if(v.getId()==btnShare.getId()){
			showShareOption();
			MainMenu.fulladsController.showFullAds();
		}
		else if(v.getId()==btnFacebook.getId()){
			// The three social links open in whichever app handles ACTION_VIEW for the URL, and
			// none of them shows an ad.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/ExamplePublisher"));
			startActivity(intent);
		}
		else if(v.getId()==btnGooglePlus.getId()){
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://plus.google.com/u/0/000000000000000000000"));
			startActivity(intent);
		}
		else if(v.getId()==btnTwitter.getId()){
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/examplepublisher"));
			startActivity(intent);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true at the end consumes every event, so the view keeps receiving the UP or
		// CANCEL that follows this DOWN, and no click handling runs for these images.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if(v.getId()==btnDataUsage.getId()){
				btnDataUsage.setImageResource(R.drawable.selected_data_usage);
			}else if(v.getId()==btnShareInternet.getId()){
				btnShareInternet.setImageResource(R.drawable.selected_share_internet);
			}else if(v.getId() == btnSettings.getId()) {
				btnSettings.setImageResource(R.drawable.selected_settings);
			}else if(v.getId() == btnRemoveAds.getId()) {
				btnRemoveAds.setImageResource(R.drawable.selected_remove_ads);
			}
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			// The launch happens on release with no bounds check, so lifting the finger after
			// dragging off the image still opens the screen.
			if(v.getId()==btnDataUsage.getId()){
				btnDataUsage.setImageResource(R.drawable.unselected_data_usage);
				Intent intent=new Intent(this.getActivity(), WiFiDataUsage.class);
				startActivity(intent);
				
				MainMenu.fulladsController.showFullAds();
			}else if(v.getId()==btnShareInternet.getId()){
				btnShareInternet.setImageResource(R.drawable.unselected_share_internet);
				// The tethering screen lives in a different settings activity depending on the manufacturer
				if(android.os.Build.MANUFACTURER.equalsIgnoreCase("Samsung") || 
						android.os.Build.MANUFACTURER.equalsIgnoreCase("Sony Ericsson")){
					Intent intent = new Intent();
					intent.setClassName("com.android.settings","com.android.settings.TetherSettings");
					startActivity(intent);
					MainMenu.fulladsController.showFullAds();
				}else if(android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")){ 
					Intent intent = new Intent(); 
					intent.setClassName("com.android.settings","com.android.settings.WirelessSettings");
					startActivity(intent);
					MainMenu.fulladsController.showFullAds();
				}else if(android.os.Build.MANUFACTURER.equalsIgnoreCase("LGE") || 
						android.os.Build.MANUFACTURER.equalsIgnoreCase("MICROMAX")){
					Intent intent = new Intent();
					intent.setClassName("com.android.settings","com.android.settings.Settings");
					startActivity(intent);
					MainMenu.fulladsController.showFullAds();
				}else{
					Toast.makeText(getActivity(), "Activity not found, please try again.", Toast.LENGTH_SHORT).show();
				}
			}else if(v.getId() == btnSettings.getId()) {
				btnSettings.setImageResource(R.drawable.unselected_settings);
				Intent intent = new Intent(this.getActivity(), Settings.class);
				startActivity(intent);
				MainMenu.fulladsController.showFullAds();
			}else if(v.getId() == btnRemoveAds.getId()) {
				// Remove-ads is the only image target that opens a screen without showing a
				// full-screen ad.
				btnRemoveAds.setImageResource(R.drawable.unselected_remove_ads);
				Intent intent = new Intent(this.getActivity(), InAppActivity.class);
				startActivity(intent);
			}
		
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture, such as a parent taking over the touch stream, only restores
			// the unselected image and launches nothing.
			if(v.getId()==btnDataUsage.getId()){
				btnDataUsage.setImageResource(R.drawable.unselected_data_usage);
			}else if(v.getId()==btnShareInternet.getId()){
				btnShareInternet.setImageResource(R.drawable.unselected_share_internet);
			}else if(v.getId() == btnSettings.getId()) {
				btnSettings.setImageResource(R.drawable.unselected_settings);
			}else if(v.getId() == btnRemoveAds.getId()) {
				btnRemoveAds.setImageResource(R.drawable.unselected_remove_ads);
			}
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the persisted flag on every return so the switch shows what is stored now
		// rather than the value read at creation, then repaints as onCreateView does.
		MainMenu.isPriorityActivated = SharedData.get_Activate_Or_Deactivate(getActivity());
		if(MainMenu.isPriorityActivated){
			btnActivateDeactivate.setChecked(true);
			btnWiFiPriority.setBackgroundResource(R.drawable.priority_activated_button);
			txtViewForDeactivated.setTextColor(resources.getColor(R.color.black));
			txtViewForActivated.setTextColor(resources.getColor(R.color.deep_green));
		}else if(MainMenu.isPriorityActivated == false){
			btnActivateDeactivate.setChecked(false);
			btnWiFiPriority.setBackgroundResource(R.drawable.priority_deactivated_button);
			txtViewForDeactivated.setTextColor(resources.getColor(R.color.deep_red));
			txtViewForActivated.setTextColor(resources.getColor(R.color.black));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Persists the flag for the next onCreate or onResume, then broadcasts the custom action
		// string so any receiver registered for it can refresh; this happens on every pause,
		// whether the flag changed or not.
		SharedData.set_Activate_Or_Deactivate(getActivity(), MainMenu.isPriorityActivated);
		Intent intent = new Intent();
		intent.setAction("WIDGET_WIFI_PRIORITY_STATUS_UPDATE");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Builds a plain-text message and hands it to the system chooser titled Share using; the link
	 * at its end depends on Config.getDUC().
	 */
	public void showShareOption() {
		String mailBody="";
		mailBody=mailBody+"Hey,\n";
		mailBody=mailBody+"Checkout this Amazing Super WiFi App to experience Perfect WiFi Connectivity for your mobile! It is a One Stop Shop, which has all Advanced & Powerful features! Get it now from Play Store - ";
		// When the DUC value equals A610 ignoring case, the link text is whatever
		// EngineIO.getBillingMode returns; every other value gets the fixed Play Store URL for
		// app.com.superwifi.
		if(new Config(getActivity()).getDUC().equalsIgnoreCase("A610")){
			mailBody=mailBody+ new EngineIO(getActivity()).getBillingMode();
		}else{
			mailBody = mailBody + "https://play.google.com/store/apps/details?id=";
			mailBody=mailBody+"app.com.superwifi";
			mailBody=mailBody+"&feature=search_result";
		}
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailBody);
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}

	/**
	 * Shows the Wi-Fi enable prompt and reacts to its result string: yes turns Wi-Fi on and closes
	 * it, no just closes it, and any other command leaves it open.
	 */
	private void wifiEnableDialog() {
		final CustomPrompt customMenu = new CustomPrompt(getActivity(), R.style.Transparent, CustomPrompt.WIFI_ENABLE_PROMPT, LanguageDB.strWiFiEnablePrompt);
		customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {
			@Override
			public void finish(String command) {
				if(command.equalsIgnoreCase("yes")){
					wifiManager.setWifiEnabled(true);
					customMenu.dismiss();
				}else if(command.equalsIgnoreCase("no")){
					customMenu.dismiss();
				}
			}
		});
	}
	
	private void setMenu() {
		// The message text is empty because the CUSTOM_MENU prompt type supplies its own entries;
		// tapping outside closes it.
		final CustomPrompt customMenu = new CustomPrompt(getActivity(), R.style.Transparent, CustomPrompt.CUSTOM_MENU, "");
		customMenu.show();
		customMenu.setCanceledOnTouchOutside(true);
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {
			@Override
			public void finish(String command) {
				// Commands are matched ignoring case; an unrecognised one opens nothing but still
				// reaches the dismiss below.
				if(command.equalsIgnoreCase("About Company")){
					Intent intent = new Intent(getActivity(), AboutCompany.class);
					startActivity(intent);
				}else if(command.equalsIgnoreCase("About Product")){	
					Intent intent=new Intent(getActivity(), AboutProduct.class);
					startActivity(intent);
				}
				else if(command.equalsIgnoreCase("Update App")){	
					EngineIO eio = new EngineIO(getActivity());
					eio.handleUpdateButton(getActivity());
				}else if(command.equalsIgnoreCase("Free App")){	
					// A non-null URL overwrites the static AppConstants.free_apps_url, so it also
					// sticks for later taps anywhere; on null the previously stored static URL is
					// opened.
					String fapps = new MasterDetailSharedData(getActivity()).getDownloadUrl();
	    			if(fapps != null)
	    				AppConstants.free_apps_url = fapps;
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.free_apps_url));
					startActivity(intent);
				}else if(command.equalsIgnoreCase("Help")){	
					Intent intent=new Intent(getActivity(), HelpContent.class);
					startActivity(intent);
				}else if(command.equalsIgnoreCase("Feedback")){	
					Intent intent=new Intent(getActivity(), FeedBackForm.class);
					startActivity(intent);
				}
				// Closes the menu after every command, recognised or not.
				customMenu.dismiss();
			}
		});
	}

	/**
	 * Ignores isChecked and toggles from the static flag instead. Flag false: set it true, check
	 * the switch, paint green, log Activated. Flag true with isSelected true: set it false,
	 * uncheck, paint red, log Deactivated. Flag true with isSelected false, which can only occur
	 * between listener registration and the end of onCreateView, just sets isSelected.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(MainMenu.isPriorityActivated){
			// While activated, the first callback only arms isSelected; the next one deactivates
			if(isSelected){
				MainMenu.isPriorityActivated=false;
				btnActivateDeactivate.setChecked(false);
			btnWiFiPriority.setBackgroundResource(R.drawable.priority_deactivated_button);
			txtViewForDeactivated.setTextColor(resources.getColor(R.color.deep_red));
			txtViewForActivated.setTextColor(resources.getColor(R.color.black));

			// The log row carries only the feature name, the new state and the current time in
			// milliseconds; every other column is an empty string.
			dbHandler.insertLogDatail("", "Wifi Priority", "", "", "", "", "Deactivated", "", "", "", "", "", "", System.currentTimeMillis());}
			else{ 
				isSelected=true;
			}
		}else if(MainMenu.isPriorityActivated==false){
			// Setting the flag before calling setChecked means a callback re-entered from that
			// call sees the new state and takes the deactivate branch only if isSelected is
			// already true.
			MainMenu.isPriorityActivated=true;
			btnActivateDeactivate.setChecked(true);
			btnWiFiPriority.setBackgroundResource(R.drawable.priority_activated_button);
			txtViewForDeactivated.setTextColor(resources.getColor(R.color.black));
			txtViewForActivated.setTextColor(resources.getColor(R.color.deep_green));
			dbHandler.insertLogDatail("", "Wifi Priority", "", "", "", "", "Activated", "", "", "", "", "", "", System.currentTimeMillis());
		}
	}
}
