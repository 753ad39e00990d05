/*
 * Shows a prompt for a Wi-Fi scheduler event: the intent extra "background_prompt_title" picks an
 * on or off message, and up to two earlier "As Scheduled WiFi Switched" entries from the Wi-Fi log
 * database are listed with their times. When notification alerts are on, a bundled sound plays
 * once on the first resume unless the call flag is set. Both buttons log an analytics event and
 * leave through onBackPressed, which starts FullAdsLauncher before finishing; onPause does the
 * same when the application is in the background.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.TransactionTooLargeException;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.analytics.AppAnalytics;
import com.app.analytics.EventIDs;
import com.app.analytics.RippleView;
import com.fenririx.Engine.AppConstants;
import com.fenririx.Engine.Engine_SharedPreference;

import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WifiLog;
import mig.slider.FullAdsLauncher;

public class SchedularPrompt extends Activity implements RippleView.OnRippleCompleteListener {

	private TextView txtViewForCustomDialog;
	private TextView txtViewPowerSuper;
	private RippleView btnOk;
	private RippleView btnBuy;

	private DbHandler dbHandler;
	private TextView txtViewPeviousPrompts;
	private List<WifiLog> list;
	private String firstPreviousPrompt = "";
	private String firstPreviousPromptTime = "";
	private String secondPreviousPrompt = "";
	private String secondPreviousPromptTime = "";
	private String prompt_title;

	/**
	 * HTML for the footer line, turned into styled text by Html.fromHtml in onCreate.
	 */
	String text = "<font color=#cc0000>Powered By </font> <font color=#000000>Super Wifi</font>";

	private MyMediaPlayer myPlayer;
	/**
	 * Makes the sound play only on the first onResume; it is cleared just before playing.
	 */
	boolean isSound = true;
	private boolean isNotificationsAlert;
	private TextView txtViewWifiFirst;
	private TextView txtViewWifiTimeFirst;
	private TextView txtViewWifiSecond;
	private TextView txtViewWifiTimeSecond;
	String prompt;
	/**
	 * Static flag read in onResume; while it is true the prompt sound is skipped.
	 */
	public static boolean isIncomingOutgoingCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.schedular_prompt);

		txtViewWifiTimeFirst = (TextView) findViewById(R.id.txtViewWifiTimeFirst);
		txtViewWifiTimeSecond = (TextView) findViewById(R.id.txtViewWifiTimeSecond);

		txtViewPowerSuper = (TextView) findViewById(R.id.txtViewPowerSuper);
		txtViewForCustomDialog = (TextView) findViewById(R.id.txtViewForCustomDialog);

		txtViewWifiFirst = (TextView) findViewById(R.id.txtViewWifiFirst);
		txtViewWifiSecond = (TextView) findViewById(R.id.txtViewWifiSecond);

		txtViewPeviousPrompts = (TextView) findViewById(R.id.txtViewPeviousPrompts);
		txtViewPeviousPrompts.setVisibility(View.INVISIBLE);
		btnBuy = (RippleView) findViewById(R.id.btnBuySchedular);
		btnOk = (RippleView) findViewById(R.id.btnOkSchedular);

		dbHandler = DbHandler.getInstanse(SchedularPrompt.this);

		isNotificationsAlert = SharedData.get_Notification_Alert(SchedularPrompt.this);

		AppConstants.analytics = new Engine_SharedPreference(SchedularPrompt.this).getAnalytics();
		loadPromptMedia();

		myPlayer = new MyMediaPlayer(this);
		list = dbHandler.getWifiLogData();
		isSound = true;

		// getExtras() must not be null, so starting this activity without extras throws
		// NullPointerException here.
		prompt_title = getIntent().getExtras().getString("background_prompt_title");
        int listPosition = 0;

		// Starts at index 1, skipping entry 0, and keeps the first match in listPosition; the
		// second loop starts after it, so matches at 0, 2 and 5 show 2 first and 5 second, and
		// without a first match the second loop finds nothing either.
		for (int i = 1; i < list.size(); i++) {
			if (list.get(i).name.equalsIgnoreCase("As Scheduled WiFi Switched")) {
				firstPreviousPrompt = "* " + getResources().getString(R.string.strScheduledWiFiStatus)+ " " + list.get(i).wifi_schdular_on_off;
				firstPreviousPromptTime = Utility.getBackgroundPromptDate("" + list.get(i).time_value);
                listPosition = i;
				txtViewPeviousPrompts.setVisibility(View.VISIBLE);
				break;
			}
		}
		for (int i = listPosition+1; i < list.size(); i++) {
			if (list.get(i).name.equalsIgnoreCase("As Scheduled WiFi Switched")) {
				secondPreviousPrompt = "* " + getResources().getString(R.string.strScheduledWiFiStatus)+ " " + list.get(i).wifi_schdular_on_off;
				secondPreviousPromptTime = Utility.getBackgroundPromptDate("" + list.get(i).time_value);
				txtViewPeviousPrompts.setVisibility(View.VISIBLE);
				break;
			}
		}

		// Any other title leaves the message text as the layout defines it.
		if (prompt_title.equalsIgnoreCase("wifi_scheduler_on")) {
			txtViewForCustomDialog.setText(getResources().getString(R.string.strWiFiSchedulerPromptOnMsg));
		} else if (prompt_title.equalsIgnoreCase("wifi_scheduler_off")) {
			txtViewForCustomDialog.setText(getResources().getString(R.string.strWiFiSchedulerPromptOffMsg));
		} 

		txtViewWifiFirst.setText(firstPreviousPrompt);
		txtViewWifiTimeFirst.setText(firstPreviousPromptTime);

		txtViewWifiSecond.setText(secondPreviousPrompt);
		txtViewWifiTimeSecond.setText(secondPreviousPromptTime);
		
		// The buy button is hidden once everything is purchased; otherwise it gets the shared
		// click handler.
		if(EventIDs.getIsAllPurchased(this))
        	btnBuy.setVisibility(View.GONE);
        else
        	btnBuy.setOnRippleCompleteListener(this);
		btnOk.setOnRippleCompleteListener(this);
		txtViewPowerSuper.setText(Html.fromHtml(text));
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isNotificationsAlert) {
			if(isSound && !isIncomingOutgoingCall) {
				isSound = false;
				playPromptFunction("PROMPT");
			}
			}
	}
	
	 @Override
	    protected void onPause() {
	      	super.onPause();
	      	// When the application has gone to the background, the prompt closes through
	      	// onBackPressed and then writes back the alert setting read in onCreate.
	      	if(AutoBooster.isApplicationInBackground(this)){
	      		onBackPressed();
				SharedData.set_Notification_Alert(this, isNotificationsAlert);
	      	}
	      	
	    }
	 
	private void playPromptFunction(String comnd){
		// Any previous playback is released before the prompt sound is loaded again; only the
		// "PROMPT" command loads and starts it.
		if (myPlayer != null) {  
		    myPlayer.releaseMedia();  
		}  
		if (comnd.equals("PROMPT")) {   
		    myPlayer.loadMedia(prompt); 
		    myPlayer.startMedia();
		}
	}
	
	
	/**
	 * Sets prompt to an android.resource URI that names a resource in this package by numeric id;
	 * playPromptFunction hands it to MyMediaPlayer.loadMedia.
	 */
	private void loadPromptMedia() {
		try {
			// uri of the bundled prompt sound resource
			prompt = "android.resource://app.com.superwifi/2131099648";
		} catch (Exception e) {
			System.out.println("Exception in the uri of sound");
		}
	}
	
	@Override
	public void onComplete(RippleView v) {
		// Buttons are told apart by view id; a TransactionTooLargeException from starting the
		// purchase is caught and ignored, so the analytics event and closing still happen.
		if (v.getId() == btnBuy.getId()) {
			try {

				EventIDs.startInApp(SchedularPrompt.this);
			} catch (TransactionTooLargeException e) {
			}

			AppAnalytics.sendSingleLogEvent(this,
					"Prompts Info", "WiFi Scheduler", "Buy");
			onBackPressed();
		} else if (v.getId() == btnOk.getId()) {
			
			AppAnalytics.sendSingleLogEvent(this,
					"Prompts Info", "WiFi Scheduler", "OK");
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		
		// Every way out of the prompt runs through here: FullAdsLauncher is started, analytics are
		// closed, and the activity finishes.
		Intent intent = new Intent(SchedularPrompt.this, FullAdsLauncher.class);
		startActivity(intent);
		
		AppAnalytics.onDestroyApp(this);
		finish();
		System.out.println(" Notification loadcache backpressed== call");
		
	}

}
