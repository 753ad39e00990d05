/*
 * Shows a prompt that compares the previously used WiFi network with a stronger one, both passed
 * in as intent extras with their signal strengths, and switches to the stronger one when the user
 * taps the prompt area. A tap starts a repeating 40 ms timer that animates the loader image and
 * progress wheel through the shared handler. It also asks AutoBooster.wifiList to select the new
 * SSID and schedules a one-shot check 7 seconds later. That check reads the current connection,
 * stores strengths, sends widget broadcasts and a notification or toast, then closes the prompt
 * through onBackPressed, which the close button and backgrounding also use. The two timers and the
 * handler are shared state, and onDestroy cancels both timers and clears queued messages.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.analytics.AppAnalytics;
import com.app.analytics.EventIDs;
import com.fenririx.Engine.AppConstants;
import com.fenririx.Engine.EngineConfigSharedData;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.Engine_SharedPreference;
import com.fenririx.Engine.MainActivityEngine;
import com.fenririx.Engine.UpdateApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WifiLog;
import mig.slider.FullAdsLauncher;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AutoBoosterPrompt extends MainActivityEngine implements View.OnClickListener {

    public static String NORMALID1 = "mig.superwifi.removeads";
    String link = "http://feeds.example/V5/masterdetail/featuredetail.php?DUC=A410&PID=2420",
            xml, Normal_price = "", full_app_price, intro_price, full_app_text,
            prompt;
    /**
     * Static, so it is shared by every instance; while it is true, onResume plays no prompt sound.
     */
    public static boolean isIncomingOutgoingCall = false;

	public static String TYPE_SEND = "send", TYPE_RECIEVE = "recieve";
	private ImageButton cancelbtn;
    private ImageView img_Boost, img_AutoBooster;
    private TextView txtAddFirst, txtAddSecond, txt_displaySec,
            txt_Current_Wifi_Name, txt_New_Wifi_Name, txt_New_Wifi__Speed,
            txt_Current_Wifi__Speed;
    private Button btnOK, btnSound, btnAutoboost;
    private ProgressWheel barTimer;
    private MyMediaPlayer myPlayer;
    /**
     * Set to false after the first play, so later resumes of the same prompt stay silent.
     */
    private boolean isSound = true;

    RelativeLayout rl_AutoBooster;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    Engine_SharedPreference sharedData;
    Engine_SharedPreference engineSharedPreference;
    EngineIO engineIo;
    EngineConfigSharedData config;
    String lastWiFiStrength, connectedWiFiStrength;
    String lastWiFiSSID, connectedWiFiSSID;

    /**
     * isFromActivity is true when the starting intent has extra from equal to 1 in any case; it
     * loads analytics in onCreate, suppresses the sound and skips the ad screen on close.
     */
    private boolean isNotificationsAlert, isFromActivity = false;
    int countFirst, countSecond;
    int counter_second = 3, counter_shown = 3;
    WifiInfo wifiInfo;
    WifiManager wifiManager;
    String waitTimerVal = 3 + ":" + 5 + "," + 5 + ":" + 8 + "," + 8 + ":"
            + 10;
    int countThird;
    int x = 3, y = 5, z = 8, total = countFirst + countSecond + countThird;
    int[] waitArray = null, timerContainer, countContainer;
    int index = 0, TOTAL_NO_OF_TIME = 0;
    /**
     * Index into LanguageDB.loaderPromptImagesIds for the next animation frame, wrapped back to 0
     * at the array length.
     */
    private int imgprog = 0;
    private Timer timer = null;
    private Timer boostTimer = null;
    int showed = 0;

    int purchase_count = 0;
    boolean Backpressed = false;
    private DbHandler dbHandler;
    private List<WifiLog> list;
    private int listPosition;
    private Resources resources;
    /**
     * Guards the prompt-area tap so the switch and its timers start only once per prompt.
     */
    private boolean isCLicked = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        System.out.println("1989On Create called");
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.auto_booster_prompt);

        AppConstants constants = new AppConstants();
        // initialize the urls using the constants file
        constants.initURLs(this);

        resources = getResources();

        engineIo = new EngineIO(this);
        // Read once here, so changing the setting while the prompt is open does not affect it.
        isNotificationsAlert = SharedData.get_Notification_Alert(this);

        loadPromptMedia();
        myPlayer = new MyMediaPlayer(this);
        dbHandler = DbHandler.getInstanse(this);

        btnAutoboost = (Button) findViewById(R.id.btnAutoboost);

        barTimer = (ProgressWheel) findViewById(R.id.barTimer);
        rl_AutoBooster = (RelativeLayout) findViewById(R.id.rl_AutoBooster);

        img_Boost = (ImageView) findViewById(R.id.img_Boost);
        cancelbtn = (ImageButton) findViewById(R.id.cancelbtn);
        txt_New_Wifi_Name = (TextView) findViewById(R.id.txt_New_Wifi_Name);
        txt_Current_Wifi_Name = (TextView) findViewById(R.id.txt_Current_Wifi_Name);
        txt_New_Wifi__Speed = (TextView) findViewById(R.id.txt_New_Wifi__Speed);
        txt_Current_Wifi__Speed = (TextView) findViewById(R.id.txt_Current_Wifi__Speed);
        txt_displaySec = (TextView) findViewById(R.id.txt_displaySec);

        Intent intent = getIntent();

        connectedWiFiSSID = intent.getStringExtra("cur_wifi");
        lastWiFiSSID = intent.getStringExtra("pre_wifi");
        connectedWiFiStrength = intent.getStringExtra("cur_strength");
        lastWiFiStrength = intent.getStringExtra("pre_strength");

        if (intent.getStringExtra("from") != null) {
            if (intent.getStringExtra("from").equalsIgnoreCase("1")) {
                isFromActivity = true;
            }
        }
        // If the last strength exceeds the connected one, it is lowered to 10 below the connected
        // value, so the old network shows lower: last 80 and connected 70 become 60 and 70. A null
        // or non-numeric extra throws NumberFormatException, and the last strength falls back to
        // 5.
        try {
            if (Integer.parseInt(lastWiFiStrength) > Integer.parseInt(connectedWiFiStrength)) {
                lastWiFiStrength = ((Integer.parseInt(connectedWiFiStrength)) - 10) + "";
            }
        } catch (Exception e) {
            lastWiFiStrength = "5";
        }

        txt_New_Wifi_Name
                .setText(WiFiList
                        .filterSSID(connectedWiFiSSID));
        txt_Current_Wifi_Name
                .setText(WiFiList.filterSSID(lastWiFiSSID));
        txt_Current_Wifi__Speed.setText(lastWiFiStrength + "%");
        txt_New_Wifi__Speed.setText(connectedWiFiStrength + "%");

        btnAutoboost.setOnClickListener(this);
        cancelbtn.setOnClickListener(this);
        rl_AutoBooster.setOnClickListener(this);
        engineSharedPreference = new Engine_SharedPreference(getApplicationContext());
        config = new EngineConfigSharedData(getApplicationContext());

        if (isFromActivity) {
            AppConstants.analytics = engineSharedPreference.getAnalytics();
        }

        if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        }

        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        }

        // wake the screen up for the prompt
        wakeLock.acquire();
        // Releasing at once means no lock is held past onCreate.
        wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one.
        new StartFacebookEventTask(this).execute();

		// finish() does not return from this method; the rest of onResume still runs on this pass.
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate) {
            System.out.println("1989On Resume install update called");
            finish();
        }
        if (isNotificationsAlert) {
            if (isSound && !isIncomingOutgoingCall && !isFromActivity) {
                isSound = false;
                playPromptFunction("PROMPT");
            }
        }
        System.out.println("1989On Resume called");
    }

	@Override
	protected void onPause() {
		super.onPause();
        System.out.println("1989On Pause called");
        // When AutoBooster.isApplicationInBackground returns true, the prompt closes the same way
        // as the cancel button, so the ad screen can still start unless isFromActivity is set.
        if(AutoBooster.isApplicationInBackground(this)){
            System.out.println("1989On Pause inside called");
            onBackPressed();
        }

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
		timer = null;
		if (boostTimer != null)
			boostTimer.cancel();
		boostTimer = null;
		// Drops queued handler messages, including a pending connection check or animation step,
		// so none of them runs after destruction.
		handler.removeCallbacksAndMessages(null);
	}

    @Override
	public void onClick(View v) {
        // The buy button only logs an analytics event here; the switch itself starts only from a
        // tap on rl_AutoBooster.
        if (v.getId() == btnAutoboost.getId()) {
            AppAnalytics.sendSingleLogEvent(this, "Prompts Info", "Auto Booster", "Buy Auto Boost");
        } else if (v.getId() == cancelbtn.getId()) {
            AppAnalytics.sendSingleLogEvent(this, "Prompts Info", "Auto Booster", "Close");
            onBackPressed();
        } else if (v.getId() == rl_AutoBooster.getId()) {
            // Both buttons are disabled before the switch starts; within this class only message 4
            // re-enables them.
            if (!isCLicked) {
                btnAutoboost.setEnabled(false);
                cancelbtn.setEnabled(false);
                connectwithWifi();
                isCLicked = true;
                AppAnalytics.sendSingleLogEvent(this, "Prompts Info", "Auto Booster", "Manually Boost");
            }
        }
    }

    // build the URI of the prompt sound
    private void loadPromptMedia() {
        try {
            prompt = "android.resource://app.com.superwifi/2131099648";
        } catch (Exception e) {
            System.out.println("Exception in the uri of sound");
		}
	}

    // release any current media and play the requested one
    private void playPromptFunction(String comnd) {

        // Any media already loaded is released first, so two prompt sounds do not overlap;
        // commands other than PROMPT only release it.
        if (myPlayer != null) {
            myPlayer.releaseMedia();
        }

        if (comnd.equals("PROMPT")) {
            myPlayer.loadMedia(prompt);
            myPlayer.startMedia();
        }
	}

    /**
     * purchase_count becomes 3 when EventIDs reports every item purchased; otherwise it keeps its
     * current value.
     */
    public void getPuchasedStatus() {
        if (EventIDs.getIsAllPurchased(this)) {
            purchase_count = 3;
        }
    }

    public void addcount() {

    }

	/**
	 * Posts type, imei, pid, product and the transaction id, as field tid, as a URL-encoded form
	 * and returns the response body. The call blocks the calling thread for up to 60 s to connect
	 * and 60 s between reads. BasicResponseHandler throws for status 300 or above, and that, like
	 * any other exception, yields null.
	 */
	public String postInAppData(String inapplink, String type, String imei, String pid, String product, String trans) {
        String result = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            DefaultHttpClient hc = new DefaultHttpClient(httpParameters);

            ResponseHandler<String> res = new BasicResponseHandler();

            HttpPost postMethod = new HttpPost(inapplink);

            // Post Data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("type", type));
            nameValuePairs.add(new BasicNameValuePair("imei", imei));
            nameValuePairs.add(new BasicNameValuePair("pid", pid));
            nameValuePairs.add(new BasicNameValuePair("product", product));
            nameValuePairs.add(new BasicNameValuePair("tid", trans));

            postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Response from Server after posting Data
            result = (String) hc.execute(postMethod, res);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    private void connectwithWifi() {

        // Created only once, so a second call keeps the running animation rather than stacking
        // another timer.
        if (timer == null) {
            timer = new Timer();
            // First tick after 10 ms, then one every 40 ms; each tick posts message 0 to the
            // handler.
            timer.schedule(new MyTimer(), 10, 40);
        }

        // Selects the stronger SSID through AutoBooster's shared wifiList; the outcome is read 7 s
        // later, not here.
        AutoBooster.wifiList.setAutoStrongSelectedNetwork(connectedWiFiSSID);

        // check the result once the connection attempt had time to complete
        boostTimer = new Timer();
        boostTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This one-shot timer is separate from the animation timer; onDestroy cancels
                // both, so a prompt closed before the check gets no result.
                handler.sendEmptyMessage(2);
            }
        }, 7000);
	}

	/**
	 * Runs on the main thread through message 2, so it may show toasts. It treats the device as
	 * switched only when it is on the requested SSID. Otherwise it reports an SSID without a
	 * leading quote as an authentication error, or, when the device is on another network, only
	 * refreshes the widget. In every path it ends by showing the final frame, stopping the
	 * animation and closing the prompt.
	 */
	private void setAutoBoosterValues() {

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifiInfo != null && wifiInfo.getSSID() != null
				&& !wifiInfo.getSSID().equalsIgnoreCase("")) {
					// An SSID that does not start with a double quote only leads to the error
					// toast below.
					if (wifiInfo.getSSID().startsWith("\"")
							&& !wifiInfo.getSSID().equalsIgnoreCase("0x")) {

                        // Both names pass through the same filterSSID before a case-insensitive
                        // compare.
                        if (AutoBooster.wifiList
                                .filterSSID(connectedWiFiSSID).equalsIgnoreCase(
                                        AutoBooster.wifiList.filterSSID(wifiInfo.getSSID()
                                                .toString()))) {

						// Stored only when the device is on the requested SSID, so readers of
						// these values see the strengths of a switch that succeeded.
						SharedData
								.set_Connected_WiFi_Strength(getBaseContext(),
										connectedWiFiStrength);
						SharedData.set_Last_WiFi_Strength(getBaseContext(),
								lastWiFiStrength);

						// update home screen widget with new IP address.
						Intent intent = new Intent();
						intent.setAction("IP_ADDRESS_UPDATE");
						getBaseContext().sendBroadcast(intent);

						// Notification id 1 is posted only when both notification settings are on;
						// the success toast shows regardless.
						if (SharedData.get_Manage_Notifications(getBaseContext())) {
							if (SharedData
									.get_WiFi_Priority_Notifications(getBaseContext())) {
								CustomNotification mNotificationManager = new CustomNotification(
										this);
								mNotificationManager.createCustomNotification(1,
										resources.getString(R.string.strWiFiBoosted),
										resources.getString(R.string.strAutoBoostedTo) + "" + wifiInfo.getSSID().toString(),
										System.currentTimeMillis());
							}
						}

							Toast.makeText(this,"Sucessfully switched to the available stronger WiFi!", Toast.LENGTH_LONG).show();

                        } else {
						// Connected, but to a different SSID: no toast is shown, and the widget
						// gets a full refresh only once because the blank flag is cleared here.
						if (SharedData
								.get_Is_Widget_IPAddress_blank(getBaseContext())) {

							SharedData.set_Is_Widget_IPAddress_blank(
									getBaseContext(), false);
							Intent intent = new Intent();
							intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
							getBaseContext().sendBroadcast(intent);
						}
					}
				} else {
						Toast.makeText(this,"There is an authentication error in connecting to selected WiFi!", Toast.LENGTH_LONG).show();
				}

		} else if (mobile_connectivity != null && mobile_connectivity.isConnected()) {
            // no WiFi connection but mobile data is on:
            // update home screen widget with new IP address.
            Intent intent = new Intent();
            intent.setAction("IP_ADDRESS_UPDATE");
            getBaseContext().sendBroadcast(intent);
        } else {
			Intent intent = new Intent();
			intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
			getBaseContext().sendBroadcast(intent);
        }

        // Message 1 shows the final loader frame; the animation timer is then cancelled and set to
        // null.
        handler.sendEmptyMessage(1);
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // Closing here means the result reaches the user only as a toast or a notification.
        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        // The ad screen opens only when the prompt was not started with from=1.
        if (!isFromActivity) {
            Intent intent = new Intent(this, FullAdsLauncher.class);
            startActivity(intent);
        }
        AppAnalytics.onDestroyApp(this);
        finish();
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves the views to
     * the handler.
     */
    class MyTimer extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * progress is the wheel position, stepped by 5 and wrapped at 360; progresswifi counts ticks
     * so the loader image changes on every second tick.
     */
    private int progress = 0, progresswifi = 0;

    // 0: animation step, 1: final image, 2: connection result,
    // 3: show remaining seconds, 4: re-enable controls
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

			// The handler is created during activity construction, so it is bound to the main
			// thread's looper and each case here may touch views.
			if (msg.what == 0) {
				// The image changes on even ticks, every 80 ms at the 40 ms rate; the wheel gains
				// 5 per tick, so one cycle from 0 to 360 takes 72 ticks, about 2.9 s.
				if (progresswifi % 2 == 0) {
					img_Boost.setImageResource(LanguageDB.loaderPromptImagesIds[imgprog]);
                    imgprog++;
                    if (imgprog >= LanguageDB.loaderPromptImagesIds.length) {
                        imgprog = 0;
                    }
                }
                progresswifi++;
                progress = progress + 5;
                if (progress >= 360) {
                    progress = 0;
                }
                barTimer.setProgress(progress);
            } else if (msg.what == 1) {
                // Fixed index 12 of the loader image array is used as the finished frame.
                img_Boost.setImageResource(LanguageDB.loaderPromptImagesIds[12]);
            } else if (msg.what == 2) {
                // called after the attempt to connect to the SSID
                setAutoBoosterValues();
            } else if (msg.what == 3) {
                // Shows counter_shown followed by sec, for example 3sec.
                txt_displaySec.setText(counter_shown + "sec");
			} else if (msg.what == 4) {
				// Undoes the disabling done on the prompt-area tap and resets the countdown text
				// to 0sec.
				rl_AutoBooster.setEnabled(true);
				btnAutoboost.setEnabled(true);
				cancelbtn.setEnabled(true);
				txt_displaySec.setText("0sec");
			}
		}
	};
}
