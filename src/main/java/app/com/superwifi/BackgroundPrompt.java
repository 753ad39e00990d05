/*
 * Shows a dialog-style notice after a background WiFi action and picks its wording from the
 * "background_prompt_title" intent extra. It also fills two history rows from the first matching
 * entries after index 0 of the WiFi log. onCreate wires the views and fills their text, hides the
 * buy button for buyers or starts a price fetch, and may open ActivityTransit when the wait-timer
 * counters in Engine_SharedPreference allow it. onResume refreshes ads and plays the prompt sound
 * at most once per creation. The sound toggle is written back to SharedData only on OK or when the
 * app goes to the background. The Load task fills activity fields on a worker thread, and its
 * onPostExecute reads them on the UI thread.
 */
package app.com.superwifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.engine.ActivityTransit;
import android.engine.AddManager;
import com.fenririx.Engine.AppConstants;
import android.engine.Config;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.Engine_SharedPreference;
import android.engine.LoadImage;
import android.engine.MasterDetailSharedData;
import com.fenririx.Engine.NetHandler;
import com.fenririx.Engine.UpdateApplication;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WifiLog;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class BackgroundPrompt extends Activity implements View.OnClickListener {

	/**
	 * Read in onResume; while true the prompt sound is skipped.
	 */
	public static boolean isIncomingOutgoingCall;
	AddManager addManager;
	EngineIO engineIo;
	Engine_SharedPreference sharedData;
	/**
	 * Sound preference loaded from SharedData in onCreate and flipped by btnSound; it is saved
	 * back only by the OK button or by onPause when the app is in the background.
	 */
	private boolean isNotificationsAlert;
	private TextView txtViewForBackgroundPromptTitle;
	private String prompt_title;
	private Resources resources;
	private TextView txtViewForTopPromptMsg, txtViewForMiddlePromptMsgLabel,
			txtViewForMiddlePromptMsg, txtViewForBottomPromptMsgLabel,
			txtViewForBottomPromptMsg, txtViewForFirstPromptDescription,
			txtViewForFirstPromptTime, txtViewForSecondPromptDescription,
			txtViewForSecondPromptTime, txtViewForBuyPrice;
	private LinearLayout linearLayoutForPromptMsgSeperator,
			linearLayoutForPromptMsg;
	private Button btnOK,btnSound;
	/**
	 * The two history times stay null when no matching log entry is found for their slot.
	 */
	private String connectedWiFiSSID, lastWiFiSSID, firstPreviousPromptTime,
			secondPreviousPromptTime;
	private LinearLayout btnBuy;
	private List<WifiLog> list;
	/**
	 * Index of the log entry that filled the first history slot; the second search starts just
	 * past it.
	 */
	private int listPosition;
	/**
	 * "* ---" marks an empty slot; the search loops test for it to know a slot is still unfilled.
	 */
	private String firstPreviousPrompt = "* ---",
			secondPreviousPrompt = "* ---";
	private DbHandler dbHandler;

	/**
	 * URI string set by loadPromptMedia and handed to MyMediaPlayer when the prompt sound plays.
	 */
	String prompt;// play the media

	// Backgorund prompt play media on btnSound of background prompt screen
	private MyMediaPlayer myPlayer;
	/**
	 * Set true at the end of onCreate and cleared when the sound plays, so onResume, which runs
	 * after every pause, plays it at most once per creation.
	 */
	private boolean isSound = false;// back prompt play media on btnSound of
									// background prompt screen


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.background_prompt);
		AppConstants appCons=new AppConstants();
		appCons.initURLs(this);

		addManager = new AddManager(this);
		engineIo = new EngineIO(this);

		isNotificationsAlert = SharedData.get_Notification_Alert(this);

		// Must run before onResume, which reads prompt when playing the sound.
		loadPromptMedia();// play the media

		myPlayer = new MyMediaPlayer(this);  // background prompt play media on btnSound of background prompt screen

		dbHandler = DbHandler.getInstanse(this);
		list = dbHandler.getWifiLogData();

		// The launching intent must carry extras holding background_prompt_title; without extras
		// getExtras() returns null and onCreate throws.
		prompt_title = getIntent().getExtras().getString(
				"background_prompt_title");
		resources = getResources();

		txtViewForBackgroundPromptTitle = (TextView) findViewById(R.id.txtViewForBackgroundPromptTitle);
		txtViewForTopPromptMsg = (TextView) findViewById(R.id.txtViewForTopPromptMsg);
		txtViewForMiddlePromptMsgLabel = (TextView) findViewById(R.id.txtViewForMiddlePromptMsgLabel);
		txtViewForMiddlePromptMsg = (TextView) findViewById(R.id.txtViewForMiddlePromptMsg);
		txtViewForBottomPromptMsgLabel = (TextView) findViewById(R.id.txtViewForBottomPromptMsgLabel);
		txtViewForBottomPromptMsg = (TextView) findViewById(R.id.txtViewForBottomPromptMsg);
		txtViewForFirstPromptDescription = (TextView) findViewById(R.id.txtViewForFirstPromptDescription);
		txtViewForFirstPromptTime = (TextView) findViewById(R.id.txtViewForFirstPromptTime);
		txtViewForSecondPromptDescription = (TextView) findViewById(R.id.txtViewForSecondPromptDescription);
		txtViewForSecondPromptTime = (TextView) findViewById(R.id.txtViewForSecondPromptTime);
		txtViewForBuyPrice = (TextView) findViewById(R.id.txtViewForBuyPrice);
		linearLayoutForPromptMsgSeperator = (LinearLayout) findViewById(R.id.linearLayoutForPromptMsgSeperator);
		linearLayoutForPromptMsg = (LinearLayout) findViewById(R.id.linearLayoutForPromptMsg);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnBuy = (LinearLayout) findViewById(R.id.linearLayoutForBuy);
		btnSound = (Button) findViewById(R.id.btnSound);

		// Views are reset to visible first so each branch below only hides what its own case does
		// not use.
		if (txtViewForTopPromptMsg.getVisibility() == View.INVISIBLE) {
			txtViewForTopPromptMsg.setVisibility(View.VISIBLE);
		}
		if (txtViewForMiddlePromptMsgLabel.getVisibility() == View.GONE) {
			txtViewForMiddlePromptMsgLabel.setVisibility(View.VISIBLE);
		}
		if (linearLayoutForPromptMsgSeperator.getVisibility() == View.GONE) {
			linearLayoutForPromptMsgSeperator.setVisibility(View.VISIBLE);
		}
		if (linearLayoutForPromptMsg.getVisibility() == View.GONE) {
			linearLayoutForPromptMsg.setVisibility(View.VISIBLE);
		}

		// Scanning starts at index 1, so the first log entry is never shown. The first entry named
		// one of three action names fills slot one, and its index is kept. Example: names [A,
		// "Power Saver", "Auto Boosted WiFi"] give "* Power Saver" with listPosition 1.
		for (int i = 1; i < list.size(); i++) {
			if (firstPreviousPrompt.equalsIgnoreCase("* ---")) {
				if (list.get(i).name.equalsIgnoreCase("Auto Boosted WiFi")) {
					firstPreviousPrompt = "* Auto Boosted";
					firstPreviousPromptTime = Utility
							.getBackgroundPromptDate("" + list.get(i).time_value);
					listPosition = i;
					break;
				} else if (list.get(i).name
						.equalsIgnoreCase("As Scheduled WiFi Switched")) {
					// The scheduler's on/off value is appended to the text, e.g. "* As Scheduled,
					// WiFi Switched ON" if the field holds "ON".
					firstPreviousPrompt = "* As Scheduled, WiFi Switched "
							+ list.get(i).wifi_schdular_on_off;
					firstPreviousPromptTime = Utility
							.getBackgroundPromptDate("" + list.get(i).time_value);
					listPosition = i;
					break;
				} else if (list.get(i).name.equalsIgnoreCase("Power Saver")) {
					firstPreviousPrompt = "* Power Saver";
					firstPreviousPromptTime = Utility
							.getBackgroundPromptDate("" + list.get(i).time_value);
					listPosition = i;
					break;
				}
			}
		}
		// Continues past the first match so the same entry is not shown twice; with the example
		// above, the scan starts at index 2 and fills "* Auto Boosted". If the first search found
		// nothing, listPosition is still 0, and this rescans from index 1 with the same names, so
		// it also finds nothing.
		for (int i = listPosition + 1; i < list.size(); i++) {
			if (secondPreviousPrompt.equalsIgnoreCase("* ---")) {
				if (list.get(i).name.equalsIgnoreCase("Auto Boosted WiFi")) {
					secondPreviousPrompt = "* Auto Boosted";
					secondPreviousPromptTime = Utility.getBackgroundPromptDate(""
							+ list.get(i).time_value);
					listPosition = 0;
					break;
				} else if (list.get(i).name
						.equalsIgnoreCase("As Scheduled WiFi Switched")) {
					secondPreviousPrompt = "* As Scheduled, WiFi Switched "
							+ list.get(i).wifi_schdular_on_off;
					secondPreviousPromptTime = Utility.getBackgroundPromptDate(""
							+ list.get(i).time_value);
					listPosition = 0;
					break;
				} else if (list.get(i).name.equalsIgnoreCase("Power Saver")) {
					secondPreviousPrompt = "* Power Saver";
					secondPreviousPromptTime = Utility.getBackgroundPromptDate(""
							+ list.get(i).time_value);
					listPosition = 0;
					break;
				}
			}
		}

		// Only these five title values change the texts; any other value leaves the layout's
		// default texts and the history rows unset.
		if (prompt_title.equalsIgnoreCase("auto_boosted")) {
			// The auto-boost case alone shows both rows: current SSID in green and the previous
			// SSID below it.
			connectedWiFiSSID = SharedData
					.get_Connected_WiFi_SSID(getBaseContext());
			lastWiFiSSID = SharedData.get_Last_WiFi_SSID(getBaseContext());

			txtViewForBackgroundPromptTitle.setText("Auto Boosted");
			txtViewForTopPromptMsg.setText("Switched to more Powerful WiFi");
			txtViewForMiddlePromptMsgLabel.setTextColor(resources
					.getColor(R.color.green));
			txtViewForMiddlePromptMsgLabel.setText("Current");
			txtViewForMiddlePromptMsg.setText(connectedWiFiSSID);
			txtViewForBottomPromptMsgLabel.setText("Previous");
			txtViewForBottomPromptMsg.setText(lastWiFiSSID);
			txtViewForFirstPromptDescription.setText(firstPreviousPrompt);
			txtViewForFirstPromptTime.setText(firstPreviousPromptTime);
			txtViewForSecondPromptDescription.setText(secondPreviousPrompt);
			txtViewForSecondPromptTime.setText(secondPreviousPromptTime);
		} else if (prompt_title.equalsIgnoreCase("power_saver")) {
			txtViewForBackgroundPromptTitle.setText("Power Saver");
			// The remaining cases hide the top line, the Previous label and the separator/message
			// block, leaving one black message in the middle label.
			txtViewForTopPromptMsg.setVisibility(View.INVISIBLE);
			SharedPreferences sharedPref = getSharedPreferences("POWER_SAVER",
					Context.MODE_PRIVATE);
			// Defaults to 5 minutes when the POWER_SAVER preferences hold no timeout; a stored 10
			// gives "No signals available since 10 min, WiFi switched OFF".
			int connTimeOutValue = sharedPref.getInt("CONNECTION_TIME_OUT_VALUE", 5);
			txtViewForMiddlePromptMsgLabel.setTextColor(resources
					.getColor(R.color.black));
			txtViewForMiddlePromptMsgLabel
					.setText("No signals available since "+connTimeOutValue+" min, WiFi switched OFF");
			txtViewForBottomPromptMsgLabel.setVisibility(View.GONE);
			linearLayoutForPromptMsgSeperator.setVisibility(View.GONE);
			linearLayoutForPromptMsg.setVisibility(View.GONE);
			txtViewForFirstPromptDescription.setText(firstPreviousPrompt);
			txtViewForFirstPromptTime.setText(firstPreviousPromptTime);
			txtViewForSecondPromptDescription.setText(secondPreviousPrompt);
			txtViewForSecondPromptTime.setText(secondPreviousPromptTime);
		} else if (prompt_title.equalsIgnoreCase("wifi_scheduler_on")) {
			txtViewForBackgroundPromptTitle.setText("WiFi Scheduler");
			txtViewForTopPromptMsg.setVisibility(View.INVISIBLE);
			txtViewForMiddlePromptMsgLabel.setTextColor(resources
					.getColor(R.color.black));
			txtViewForMiddlePromptMsgLabel
					.setText("As Scheduled WiFi Switched ON");
			txtViewForBottomPromptMsgLabel.setVisibility(View.GONE);
			linearLayoutForPromptMsgSeperator.setVisibility(View.GONE);
			linearLayoutForPromptMsg.setVisibility(View.GONE);
			txtViewForFirstPromptDescription.setText(firstPreviousPrompt);
			txtViewForFirstPromptTime.setText(firstPreviousPromptTime);
			txtViewForSecondPromptDescription.setText(secondPreviousPrompt);
			txtViewForSecondPromptTime.setText(secondPreviousPromptTime);
		} else if (prompt_title.equalsIgnoreCase("wifi_scheduler_off")) {
			txtViewForBackgroundPromptTitle.setText("WiFi Scheduler");
			txtViewForTopPromptMsg.setVisibility(View.INVISIBLE);
			txtViewForMiddlePromptMsgLabel.setTextColor(resources
					.getColor(R.color.black));
			txtViewForMiddlePromptMsgLabel
					.setText("As Scheduled WiFi Switched OFF");
			txtViewForBottomPromptMsgLabel.setVisibility(View.GONE);
			linearLayoutForPromptMsgSeperator.setVisibility(View.GONE);
			linearLayoutForPromptMsg.setVisibility(View.GONE);
			txtViewForFirstPromptDescription.setText(firstPreviousPrompt);
			txtViewForFirstPromptTime.setText(firstPreviousPromptTime);
			txtViewForSecondPromptDescription.setText(secondPreviousPrompt);
			txtViewForSecondPromptTime.setText(secondPreviousPromptTime);
		} else if (prompt_title.equalsIgnoreCase("auto_connect")) {
			txtViewForBackgroundPromptTitle.setText("Auto Connect");
			txtViewForTopPromptMsg.setVisibility(View.INVISIBLE);
			txtViewForMiddlePromptMsgLabel.setTextColor(resources
					.getColor(R.color.black));
			// The SSID comes from SharedData, not from the log entries read above.
			txtViewForMiddlePromptMsgLabel
					.setText("Auto Connected with "
							+ SharedData
									.get_Auto_Connected_WiFi_SSID(BackgroundPrompt.this));
			txtViewForBottomPromptMsgLabel.setVisibility(View.GONE);
			linearLayoutForPromptMsgSeperator.setVisibility(View.GONE);
			linearLayoutForPromptMsg.setVisibility(View.GONE);
			txtViewForFirstPromptDescription.setText(firstPreviousPrompt);
			txtViewForFirstPromptTime.setText(firstPreviousPromptTime);
			txtViewForSecondPromptDescription.setText(secondPreviousPrompt);
			txtViewForSecondPromptTime.setText(secondPreviousPromptTime);
		}

		btnBuy.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnSound.setOnClickListener(this);
		
		// Buyers never see the buy button; getPuchasedStatus applies the same "yes" check to skip
		// the price fetch.
		if(LoginDb.GetNormalPurched(BackgroundPrompt.this).equalsIgnoreCase("yes")){
			btnBuy.setVisibility(View.GONE);
		}

		engineSharedPreference = new Engine_SharedPreference(getApplicationContext());
		// Navigation and buy counters come from the engine preferences; the entrance count is
		// bumped by one for this visit.
		total_enterance_count = engineSharedPreference.getNavigationCount();
		inapp_navigation_count = engineSharedPreference.getBuyClickCount();
		inapp_success_count = engineSharedPreference.getBuyClickSuccess();
		total_enterance_count++;

		config=new Config(getApplicationContext());
		getPuchasedStatus();
		// purchase_count is 0 unless getPuchasedStatus set it to 3, so this branch runs only for
		// non-buyers.
		if(purchase_count<=2)
		{
			String app_price=SharedData.get_App_Price(this);
			// A cached "$0" counts as no price yet and starts Load to fetch one from link; any
			// other cached value is shown as is.
			if(app_price.equalsIgnoreCase("$0"))
			{
			 new Load().execute("");
			}
			else
			{
				txtViewForBuyPrice.setText(""+app_price);
			}
		}
		isSound = true; // backprompt play media on btnSound
		// The sound button's background mirrors the loaded preference: sound_button when alerts
		// are on, no_sound_button when off.
		if (isNotificationsAlert) {
			btnSound.setBackgroundResource(R.drawable.sound_button);
		} else {
			btnSound.setBackgroundResource(R.drawable.no_sound_button);
		}
		// Copies the cached background time into a static AppConstants field before the ad manager
		// runs in onResume.
		doAdsWork();

		 //SHOWING WAIT TIMER VIEW ON BASIS OF COUNT SETTING APPLIED
		if(shouldShowWaitTimer(getApplicationContext())){
			// Opened only when shouldShowWaitTimer returns true; that call also advances the
			// stored navigation counter, so every creation counts toward the next showing.
			Intent intent = new Intent(getApplicationContext(), ActivityTransit.class);
			startActivity(intent);
		}

	}

	/**
	 * Buy opens InAppActivity and closes without saving the sound toggle. OK saves the toggle;
	 * finish() only schedules closing, so the save after it still runs. Sound flips only the
	 * in-memory flag and the button background.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == btnBuy.getId()) {
			Intent intent = new Intent(this, mig.app.inapp.InAppActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == btnOK.getId()) {
			finish();
			SharedData.set_Notification_Alert(this, isNotificationsAlert);
		}
		else if(v.getId()==btnSound.getId()){
			if (isNotificationsAlert) { // backprompt play media on btnSound
				isNotificationsAlert = false;
				btnSound.setBackgroundResource(R.drawable.no_sound_button);
			} else {
				isNotificationsAlert = true;
				btnSound.setBackgroundResource(R.drawable.sound_button);
			}
		}
	}

	/**
	 * Back closes the screen without writing the sound toggle; every other key goes to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handler = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			handler = true;
			break;
		}
		if (!handler) {
			handler = super.onKeyDown(keyCode, event);
		}
		return handler;
	}
	/**
	 * Both tapping OK and cancelling the dialog finish the activity; the cancel listener still
	 * works when set after show() because it is consulted only on cancel.
	 */
	public void showPrompt(String msg) {

		android.app.AlertDialog prompt = new AlertDialog.Builder(BackgroundPrompt.this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
				BackgroundPrompt.this.finish();
			}
		});
		prompt.show();
		prompt.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				BackgroundPrompt.this.finish();

			}
		});

	}

	/**
	 * Counters read from Engine_SharedPreference in onCreate; addcount raises the navigation one
	 * in memory.
	 */
	public int total_enterance_count = 0, inapp_navigation_count = 0,
			inapp_success_count = 0;
	/**
	 * Stays 0 for non-buyers and becomes 3 after a purchase; only the "<= 2" test in onCreate
	 * reads it.
	 */
	int purchase_count = 0;
	String xml;
	/**
	 * False while Load is parsing, set true once a price has been put on the label.
	 */
	boolean Backpressed = false;
	String Normal_price = "";
	String full_app_price, intro_price, full_app_text;
	// Price lookup address; a static field so that a run can point it at another server.
	public static String link = "http://maps1.vendor.example/V5/masterdetail/featuredetail.php?DUC=A410&PID=2420";

	/**
	 * Fetches the price page off the UI thread. Its results go into the activity's price fields
	 * rather than the Integer result, which is always null.
	 */
	class Load extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(final String... params) {
			// When NetHandler returns null, parsing is skipped and the price fields keep their
			// previous values.
			xml = new NetHandler(getApplicationContext()).getDataFrmUrl(link);
			try {
				Backpressed = false;
				if (xml != null) {
					new INAPP_Parser().parse(xml);
					// The first record is expected as "full#intro#text" with at least three parts.
					// Example: "$4.99#1.99#Buy~Now" gives full_app_price "$4.99", intro_price
					// "1.99" and full_app_text "Buy&Now". Fewer parts, or an empty record list,
					// throw into the catch, which only logs.
					String s = INAPP_Parser.full_ads_details_data.get(0).FULL_APP_DATA_1;
					String[] data2 = s.split("#");
					full_app_price = data2[0];
					intro_price = data2[1];
					full_app_text = data2[2];
					full_app_text = full_app_text.replace('~', '&');

				}

			} catch (final Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			try {
				// An intro price other than "NA" is shown with a "$" prefix; "NA" falls back to
				// full_app_price as given. If the fetch never set intro_price it is null, the call
				// throws, and the empty catch leaves the label and the cached price unchanged.
				Normal_price = intro_price;
				if (!intro_price.equalsIgnoreCase("NA")) {
					txtViewForBuyPrice.setText("$" + Normal_price);
				} else {
					txtViewForBuyPrice.setText("" + full_app_price);
				}
				// Caches the shown text so later creations display it directly instead of
				// fetching, unless it is "$0".
				SharedData.set_App_Price(BackgroundPrompt.this, txtViewForBuyPrice.getText().toString());
				Backpressed = true;
			} catch (final Exception e) {
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	public static String NORMALID = "mig.superwifi.removeads";
	public static String TYPE_SEND = "send";
	public static String TYPE_RECIEVE = "recieve";
	Config config;
	Engine_SharedPreference engineSharedPreference;

	/**
	 * Marks a buyer with 3, which is above the "<= 2" limit onCreate checks before fetching a
	 * price.
	 */
	public void getPuchasedStatus() {
		if (LoginDb.GetNormalPurched(getApplicationContext()).equalsIgnoreCase("yes")) {
			purchase_count = 3;
		}
	}

	public void addcount() {

		inapp_navigation_count += 1;
	}

	/**
	 * Posts the five values as a URL-encoded form to inapplink, with 60-second connect and read
	 * timeouts, and returns the response body. BasicResponseHandler rejects statuses of 300 and
	 * above; that and any other failure is printed and gives null.
	 */
	public String postInAppData(final String inapplink, final String type,
			final String imei, final String pid, final String product,
			final String trans) {
		String response = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for
			// waiting for data.
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			final HttpPost postMethod = new HttpPost(inapplink);

			List<NameValuePair> nameValuePairs;

			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("type", type));
			nameValuePairs.add(new BasicNameValuePair("imei", imei));
			nameValuePairs.add(new BasicNameValuePair("pid", pid));
			nameValuePairs.add(new BasicNameValuePair("product", product));
			// The trans argument is sent under the form key "tid".
			nameValuePairs.add(new BasicNameValuePair("tid", trans));
			postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpClient.execute(postMethod, responseHandler);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	public void doAdsWork() {
		AppConstants.cacheBgTime = new MasterDetailSharedData(
				this.getApplicationContext()).getCacheBgTime();
	}

	/**
	 * Loads a stored bitmap by file name for "HEADER" or "FOOTER"; any other type returns null.
	 */
	public Bitmap getBackupImage232(String type) {
		Bitmap defltImg = null;
		if (type.equals("HEADER")) {
			defltImg = LoadImage.loadFromFile1(getApplicationContext(),
					"backup_header.png");
		}

		else if (type.equals("FOOTER")) {
			defltImg = LoadImage.loadFromFile1(getApplicationContext(),
					"backup_footer.png");
		}
		return defltImg;
	}

	// Backgorund prompt play media on btnSound of background prompt screen
	private void loadPromptMedia() {
		try {
			// Only assigns a fixed android.resource URI string, which playPromptFunction later
			// hands to MyMediaPlayer.
			prompt = "android.resource://app.com.superwifi/2131099648";
		} catch (Exception e) {
			System.out.println("Exception in the uri of sound");

		}
	}
	/**
	 * Calls releaseMedia before every load, so repeated calls never start a second player. Only
	 * the "PROMPT" command then loads and starts prompt; any other command just releases.
	 */
	private void playPromptFunction(String comnd) {
		if (myPlayer != null) {
			myPlayer.releaseMedia();
		}
		if (comnd.equals("PROMPT")) {
			myPlayer.loadMedia(prompt);
			myPlayer.startMedia();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Activates the app event logger with the app id, then marks the ad manager resumed and
		// closes the screen at once if an update exit or install is flagged.
		AppEventsLogger.activateApp(this,resources.getString(R.string.app_id));
		addManager.activityState = "Resumed";
		if (UpdateApplication.exitApp == true || UpdateApplication.installUpdate == true) {
			finish();
		}


		addManager.displayAdds();
		// The background ad refresh counter wraps back to 0 once it reaches its maximum, and then
		// seeds secCounter before init(23).
		if (addManager.BackGround_Ads_Referesh >= addManager.BackGround_Ads_Referesh_Max) {
			addManager.BackGround_Ads_Referesh = 0;
		}
		addManager.secCounter = addManager.BackGround_Ads_Referesh;
		addManager.init(23);
			// Play Background Prompt Sound
		
        	if (isNotificationsAlert && isSound && !isIncomingOutgoingCall) { // backprompt play media on btnSound
    			// All three must hold: alerts on, not yet played since onCreate, and no call
    			// flagged. Clearing isSound before playing keeps later resumes silent.
    			isSound = false;
    			playPromptFunction("PROMPT");
    		}
		}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishes and saves the sound toggle only when AutoBooster reports the app in the
		// background; a pause with the app still in front keeps the screen and leaves the toggle
		// unsaved.
		if (AutoBooster.isApplicationInBackground(this)) {
			finish();
			SharedData.set_Notification_Alert(this, isNotificationsAlert);
		}
		addManager.activityState = "Paused";
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
		// Counter Setting For On and Off Wait View Timer
		private int getCounterValue(int time_count) {
			// Maps a 0-based visit number to its wait time through waitArray; a number at or
			// beyond total gives 3.
			splitData();
			if (time_count < total) {
				return waitArray[time_count];
			} else
				return 3;

		}

		int x = 3, y = 5, z = 8;
		int countContainer[];
		int timerContainer[];
		/**
		 * Default "count:time" list, replaced by the stored wait-timer string in splitData.
		 */
		String waitTimerVal = "3:5,5:8,8:10";
		int total = 0;
		int waitArray[] = null;
		int waitIndex = 0;
		/**
		 * Splits the comma list of "count:time" pairs into parallel arrays, adds the counts onto
		 * total, sizes waitArray to that total, and fills it. Example: "3:5,5:8,8:10" gives counts
		 * [3,5,8], times [5,8,10] and total 16 when starting from 0. A non-numeric value or a pair
		 * with no ":" throws.
		 */
		protected void splitData() {
			waitTimerVal = new Engine_SharedPreference(this).getWaitTimer();
			String singleData[] = waitTimerVal.split(",");
			if (singleData != null && singleData.length > 0) {

				countContainer = new int[singleData.length];
				timerContainer = new int[singleData.length];
			}
			for (int i = 0; i < singleData.length; i++) {
				String[] eachData = singleData[i].split(":");
				countContainer[i] = Integer.parseInt(eachData[0]);
				timerContainer[i] = Integer.parseInt(eachData[1]);
			}
			for (int val : countContainer) {
				total += val;
			}
			waitArray = new int[total];
			int len = 0;
			if (singleData != null) {
				len = singleData.length;
			}
			initializeArray(len);
		}

		/**
		 * For pair j, writes time j from waitIndex up to the running sum of counts. With counts
		 * [3,5,8] and times [5,8,10], indexes 0-2 get 5, 3-7 get 8 and 8-15 get 10.
		 */
		protected void initializeArray(int len) {
			for (int j = 0; j < len; j++) {
				int val = 0;
				for (int m = 0; m <= j; m++)
					val = (val + countContainer[m]);
				while (waitIndex < val) {
					waitArray[waitIndex] = timerContainer[j];
					waitIndex++;
				}
			}
		}
		 /**
		  * Checks run in order: the navigation counter must reach getWaitNav, the timer status
		  * must be "1", a start day must be set, and the days since install must reach it; then
		  * shouldShowAsPerCount decides. Example: with getWaitNav 3, visits one and two return
		  * false, and visit three resets the counter to 0 and goes on. Any exception, such as a
		  * non-numeric start day or timer count, yields false.
		  */
		 public boolean shouldShowWaitTimer(Context applicationContext) {

		    	boolean shouldShowTimer = false;

		    	try {
					sharedData = new Engine_SharedPreference(applicationContext);
					System.out.println("WaitTimer values are:"+AppConstants.timerStatus+"----"+AppConstants.timerStartDay);
					AppConstants.timerStatus = sharedData.gettimerStatus();
					System.out.println("WaitTimer values timerStatus "+AppConstants.timerStatus);
					int curntWaitNav = sharedData.getWaitCurntNav();
					curntWaitNav++;
					// Saved before the comparison so the visit is counted even when this call
					// returns false.
					sharedData.setWaitCurntNav(curntWaitNav);

					int waitNavValue = sharedData.getWaitNav();
					System.out.println("Wait timer values: "+curntWaitNav+"---"+waitNavValue);
					if (curntWaitNav < waitNavValue) {
						return shouldShowTimer;
					} else {
						sharedData.setWaitCurntNav(0);
					}

			        if (!AppConstants.timerStatus.equals("1")) {
				          shouldShowTimer = false;
				          return shouldShowTimer;
			        } else {
				          AppConstants.timerStartDay = sharedData.gettimerStartDay();

				          // Stored in a static field because shouldShowAsPerCount parses it as the
				          // daily maximum.
				          AppConstants.timerCount = sharedData.gettimerCount();

				          System.out.println("WaitTimer values timerStartDay  "+AppConstants.timerStartDay);
				          if((AppConstants.timerStartDay == null) || AppConstants.timerStartDay.equals("") || AppConstants.timerStartDay.equals("NA")) {
				        	  System.out.println("WaitTimer values timerSta before ");
				        	  shouldShowTimer = false;
				        	  return shouldShowTimer;
				          } else {
				        	  int DELAYS_DAYS_TO_SHOW_WAITTIMER = Integer
					    				.parseInt(AppConstants.timerStartDay);

					    		// Calculating the difference in days since installation
					    		long currentDate = System.currentTimeMillis();
					    		long installationDate =engineIo.getInstallationTime();
					    		long difference_in_time = currentDate - installationDate;
					    		// Whole days, truncated: 47 hours since install gives 1, so a
					    		// start day of 2 still returns false.
					    		long DIFF_IN_DAYS = difference_in_time / (1000 * 60 * 60 * 24);

					    		System.out.println("WaitTimer diff day is: "+DIFF_IN_DAYS+" 2nd "+DELAYS_DAYS_TO_SHOW_WAITTIMER);

					    		if (DIFF_IN_DAYS < DELAYS_DAYS_TO_SHOW_WAITTIMER) {
					    			shouldShowTimer = false ;
					    			return shouldShowTimer ;
					    		}
					    		else
					    			shouldShowTimer = shouldShowAsPerCount();
				          }
			        }

				} catch (Exception e) {
					System.out.println(" WaitTimer Excp "+e);
					shouldShowTimer = false;
					return shouldShowTimer;
				}

			return shouldShowTimer;

		}

		 /**
		  * Allows at most timerCount showings per window. Once the stored window start is at least
		  * a day old, the window restarts now with a count of 0. A showing is then allowed and
		  * counted while the count is below the maximum. Example: maximum 2 gives true, true, then
		  * false until a day passes.
		  */
		 public boolean shouldShowAsPerCount() {

				boolean shouldShowTimer = true;
		 	  	long currentDate = System.currentTimeMillis();
				// A stored "0" parses to 0, so the day difference is large and the window restarts
				// on the first call.
				long installationDate = Long.parseLong(sharedData.getWaitTimerTime());
				long difference_in_time = currentDate - installationDate;
				long DIFF_IN_DAYS = difference_in_time / (1000 * 60 * 60 * 24);

				if (sharedData.getWaitTimerTime().equals("0")) {
					System.out.println("Wait Timer My Ture");
					sharedData.setWaitTimerTime(currentDate);
				}

					if (DIFF_IN_DAYS >= 1) {
						sharedData.setWaitTimerTime(currentDate);
						sharedData.setWaitCounteNew(0);
					}

					waitTimerVal = sharedData.getWaitTimer();
					System.out.println("WaitTimer "+waitTimerVal);
					// A wait-timer setting of "0" or "NA" turns the timer off without touching the
					// count.
					if (waitTimerVal.equals("0") || waitTimerVal.equals("NA")) {

						shouldShowTimer = false;
						return shouldShowTimer;

					} else {

						int totalShow = sharedData.getWaitCounteNew();

						int maxShow = Integer.parseInt(AppConstants.timerCount);

						System.out.println("Waittimer totalShow "+totalShow);
						System.out.println("Waittimer maxShow "+maxShow);

						   System.out.println("WaitTimer  counter values: " + totalShow + "--" + maxShow);

							if (totalShow < maxShow) {
								// The count is raised only for a showing that is allowed, so
								// refusals do not use up the daily limit.
								sharedData.setWaitCounteNew(sharedData.getWaitCounteNew() + 1);
							}
							else {
								shouldShowTimer = false;
								return shouldShowTimer;
							}
					}
				return shouldShowTimer;
	    }

	}
