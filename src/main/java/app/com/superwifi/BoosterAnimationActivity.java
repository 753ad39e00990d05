/*
 * Runs a one-shot Wi-Fi boost from a widget tap. At creation it picks the strongest network
 * through WiFiList, records one of four outcomes in state, and plays a progress-ring animation
 * placed near the widget. Two loops drive the animation: a Timer sends message 0 every 200 ms to
 * cycle the loader frames, and a chain of runnables raises the ring by 3 every 50 ms. When the
 * ring passes 100, animationCompleted shows the last frame, waits one second and sends message 2.
 * Message 2 shows the outcome text, then either saves the boost results and broadcasts updates or
 * just finishes.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.analytics.AppAnalytics;
import com.fenririx.Engine.AppConstants;
import com.fenririx.Engine.Engine_SharedPreference;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import mbanje.kurt.fabbutton.FabButton;

import mig.DbHandler.DbHandler;

public class BoosterAnimationActivity extends Activity implements AnimationCompleteListener 
{
	/**
	 * Outcome codes held in state; the value -1 means no outcome has been decided yet.
	 */
	private final int WIFI_BOOSTED			= 0;
	private final int WIFI_ALREADYBOOSTED	= 1;
	private final int WIFI_NOT_ACTIVE		= 2;
	private final int WIFI_NOT_FOUND		= 3;
	
	/**
	 * Set once by startAutoBooster, or forced to WIFI_NOT_ACTIVE after the two-second wait, and
	 * read by message 2.
	 */
	private int state=-1;
	
	boolean isActivate;
	/**
	 * Passed to the WiFiList built in onCreate, so it works on these same list objects.
	 */
	public ArrayList<ScanResult> tempKnownWiFiList		= new ArrayList<ScanResult>();
	public ArrayList<ScanResult> tempUnknownWiFiList	= new ArrayList<ScanResult>();
	boolean isAutoBooster = true; 
	private WifiManager wifiManager;
	private DbHandler sqLiteDB;
	WiFiList wifiList;
	/**
	 * The network chosen by getAutoStrongNetworkCheck; a null value leads to the WIFI_NOT_ACTIVE
	 * outcome.
	 */
	private ScanResult scanResult								= null;
	WifiInfo wifiInfo									= null;
	boolean isCoolingPeriod;
	boolean isCoolingPeriodOnOff;
	String connectedWiFiSSID;
	String connectedWiFiStrength;
	String lastWiFiSSID;
	String lastWiFiStrength;

	/**
	 * Widget bounds taken from the launching intent; only top and left are used to place the
	 * button.
	 */
	int top;
	int left;
	int right;
	int bottom;
    private FabButton expandImage;
    private int imgprog=0;
    private Timer timer=null;
    int xmargin , ymargin;
    int showed=0;
    
    /**
     * Created on the UI thread, so the Timer thread and the countdown can send it messages whose
     * view and toast work then runs there: 0 advances a frame, 1 only shows the toast, 2 shows the
     * toast and ends the boost, 3 shows the last frame.
     */
    Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if (msg.what == 0) 
			{
				expandImage.setImageView(LanguageDB.loaderPromptImagesIds[imgprog]);
				imgprog++;
				// Wraps so the frames loop: once the last index has been shown, imgprog goes back
				// to 0.
				if (imgprog >= LanguageDB.loaderPromptImagesIds.length) 
				{
					imgprog = 0;
				}
			}
			
			if(msg.what == 1)
			{
				Toast.makeText(BoosterAnimationActivity.this, boostedText, Toast.LENGTH_SHORT).show();
			}
			
			if(msg.what == 2)
			{
				Toast.makeText(BoosterAnimationActivity.this, boostedText, Toast.LENGTH_SHORT).show();
				// Only a real switch needs its results saved; every other outcome finishes right
				// after the toast.
				if(state == WIFI_BOOSTED)
				{
					setAutoBoosterValues();
				}
				else
				{
					finish();
				}
			}
			if(msg.what == 3)
			{
				expandImage.setImageView(LanguageDB.loaderPromptImagesIds[LanguageDB.loaderPromptImagesIds.length-1]);
			}
		};
	};
	
	/**
	 * Outcome text, chosen together with state and shown in the toast of messages 1 and 2.
	 */
	String boostedText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_booster);
		
		// Settings are read once per activity, so changes made while it runs are not seen.
		isActivate			= SharedData.get_Activate_Or_Deactivate(getBaseContext());
		isAutoBooster 		= SharedData.get_AutoBooster_Or_Priority(getBaseContext());
		isCoolingPeriod		= SharedData.get_Cooling_Period(getBaseContext());
		isCoolingPeriodOnOff= SharedData.get_Cooling_Period_On_Off(getBaseContext());
		wifiManager 		= (WifiManager) getSystemService(Context.WIFI_SERVICE);
		sqLiteDB			= DbHandler.getInstanse(this);
		wifiList			= new WiFiList(tempKnownWiFiList, tempUnknownWiFiList, isAutoBooster, wifiManager,sqLiteDB, this);
		
		Display display = getWindowManager().getDefaultDisplay();
        Intent mIntent = getIntent();
        // Missing extras default to half the screen size minus 50; for example, a 480x800 screen
        // gives top 350 and left 190.
        top = mIntent.getIntExtra("top",((display.getHeight()/2)- 50));
        left   = mIntent.getIntExtra("left", ((display.getWidth()/2)-50));
        bottom     = mIntent.getIntExtra("bottom", ((display.getHeight()/2)-50));
        right   = mIntent.getIntExtra("right", ((display.getWidth()/2)-50));
        
       expandImage = (FabButton) findViewById(R.id.determinate);
       System.out.println("1989"+"  display WxH = "+display.getWidth()+" X "+display.getHeight());
      
       // Offset of the progress button from the widget position, by screen size
       if(display.getWidth()<=480 && display.getHeight()>800){
        	xmargin=20;
        	ymargin=20;
        }
        else if(display.getWidth()<=480 && display.getHeight()<=800){
        	xmargin=30;
        	ymargin=60;
        	}
        else if(display.getWidth()>480 && display.getWidth()<=720){
        	xmargin=35;
        	ymargin=90;
       }
        else if(display.getWidth()>720 && display.getWidth()<800 && display.getHeight()<=1200){
        	xmargin=35;
        	ymargin=70;
       }
        else if(display.getWidth()>=800 && display.getHeight()>1200){
        	xmargin=40;
        	ymargin=100;
        }
        else {
        	xmargin=40;
        	ymargin=100;
        }
        
		// Example: on 480x800 with the default extras, the button lands at x 190-30=160 and y
		// 350-60=290.
		expandImage.setX(left-xmargin);
		expandImage.setY(top-ymargin);
		
		expandImage.setColor(getResources().getColor(
	                    R.color.circlecolor));
		expandImage.setProgressColor(getResources().getColor(
				R.color.progresscolor));
		expandImage.setImageView(R.drawable.loaderprompt_13);
		// The network list is loaded before the strongest network is picked.
		wifiList.getWifiList();
		// The second argument is true only when the cooling period is set and its on/off setting
		// is false; every other case passes false.
		if(isCoolingPeriod)
		{
			if(isCoolingPeriodOnOff)
			{
				scanResult		= wifiList.getAutoStrongNetworkCheck(isCoolingPeriod, false);
			}
			else
			{
				scanResult		= wifiList.getAutoStrongNetworkCheck(isCoolingPeriod, true);
			}
		}
		else
		{
			scanResult		= wifiList.getAutoStrongNetworkCheck(isCoolingPeriod, false);
		}
		AppConstants.analytics=(new Engine_SharedPreference(BoosterAnimationActivity.this)).getAnalytics();
		System.out.println("1234567Scan Result = "+scanResult);
		// Read once here; startAutoBooster compares it with the chosen network.
		wifiInfo		= wifiManager.getConnectionInfo();
		// Runs before onResume starts the animation, so state is normally set long before
		// animationCompleted checks it.
		startAutoBooster();
		AppAnalytics.sendSingleLogEvent(this, "Widget Info", "Click", "Booster widget");
	}
	
	/**
	 * No chosen network or no connection info gives WIFI_NOT_ACTIVE, and an empty current SSID
	 * gives WIFI_NOT_FOUND. A chosen SSID equal to the current one, compared after filterSSID and
	 * ignoring case, gives WIFI_ALREADYBOOSTED; any other gives WIFI_BOOSTED.
	 */
	private void startAutoBooster()
	{
		System.out.println("1234567  Wifi info = "+wifiInfo);
		if(scanResult != null && wifiInfo != null)
		{
			connectedWiFiSSID	= SharedData.get_Connected_WiFi_SSID(getBaseContext());
			if(wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase(""))
			{
				if(!WiFiList.filterSSID(scanResult.SSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID().toString())))
				{
					connectedWiFiStrength	= ""+WiFiList.getSignalStrength(scanResult.level);
					// Must run before the next line: the last strength is looked up under the
					// previously saved SSID, and only after that is connectedWiFiSSID replaced by
					// the chosen one.
					lastWiFiStrength 		= wifiList.getLastStrength(connectedWiFiSSID);
					connectedWiFiSSID 		= ""+scanResult.SSID;
					lastWiFiSSID			= wifiInfo.getSSID().toString();
					// Passes the chosen SSID to WiFiList; setAutoBoosterValues later checks
					// whether the device actually joined it.
					wifiList.setAutoStrongSelectedNetwork(connectedWiFiSSID);
					state = WIFI_BOOSTED;
					boostedText = "WiFi is boosted to "+scanResult.SSID;
				}
				else
				{
					System.out.println("Wifi is ALready boosted");
					state = WIFI_ALREADYBOOSTED;
					boostedText = "Wifi is already boosted!";
				}
			}
			else
			{
				state = WIFI_NOT_FOUND;
				boostedText = "WiFi not found!";
				System.out.println("Wifi is not connected");
			}
		}
		else
		{
			state = WIFI_NOT_ACTIVE;
			boostedText = "WiFi is not Activated!";
		}
	
	}
	
	/**
	 * After the switch attempt, strengths and broadcast are written only if the device is on the
	 * chosen network with WiFi connected (NotificationReceiver logs the switch); otherwise only
	 * widget fields are refreshed. Always cancels the frame timer and finishes.
	 */
	private void setAutoBoosterValues()
	{
		wifiManager 	= (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Connection info is read again because the switch requested in startAutoBooster may have
		// changed it since onCreate.
		wifiInfo		= wifiManager.getConnectionInfo();
		ConnectivityManager connMgr 	= (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi_connectivity 	= connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile_connectivity = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase(""))
		{
			// connectedWiFiSSID now holds the chosen network, so this asks whether the switch took
			// effect.
			if(WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID().toString())))
			{
				if(wifi_connectivity.isConnected())
				{
					SharedData.set_Connected_WiFi_Strength(getBaseContext(), connectedWiFiStrength);
					SharedData.set_Last_WiFi_Strength(getBaseContext(), lastWiFiStrength);
					Intent intent	= new Intent();
					intent.setAction("IP_ADDRESS_UPDATE");
					getBaseContext().sendBroadcast(intent);
					// A notification is raised only when a last SSID other than "---" is stored
					// and both notification settings are on.
					if(!SharedData.get_Last_WiFi_SSID(getBaseContext()).equalsIgnoreCase("---") &&
							SharedData.get_Manage_Notifications(getBaseContext()) && 
							SharedData.get_WiFi_Priority_Notifications(getBaseContext()))
					{
						CustomNotification customNotification = new CustomNotification(BoosterAnimationActivity.this);
						customNotification.createCustomNotification(1, getResources().getString(R.string.strWiFiBoosted), 
								getResources().getString(R.string.strAutoBoostedTo)+wifiInfo.getSSID().toString(), System.currentTimeMillis());
					}
				}
			}
			else
			{
				// The flag makes this full widget refresh happen only once; it is cleared before
				// the broadcast is sent.
				if(SharedData.get_Is_Widget_IPAddress_blank(getBaseContext()))
				{
					SharedData.set_Is_Widget_IPAddress_blank(getBaseContext(), false);
					Intent intent	= new Intent();
					intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
					getBaseContext().sendBroadcast(intent);
				}	
			}
		}
		else
		{
			// With no Wi-Fi SSID, mobile data decides between an address update and the
			// no-connection widget refresh.
			if(mobile_connectivity != null && mobile_connectivity.isConnected())
			{
				Intent intent	= new Intent();
				intent.setAction("IP_ADDRESS_UPDATE");
				getBaseContext().sendBroadcast(intent);
			}
			else
			{
				Intent intent	= new Intent();
				intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
				getBaseContext().sendBroadcast(intent);
			}
		}
		// Stops the frame timer before finishing; timer may already be null if animationCompleted
		// cancelled it.
		if(timer != null)
        {
			timer.cancel();
        }
		timer = null;
		finish();
	}
	
	/**
	 * Called from the runnable chain, on the UI thread, once progress passes 100.
	 */
	@Override
	public void animationCompleted()
	{
		System.out.println("123456789Called animationCompleted");
		if(timer != null)
        {
			timer.cancel();
        	timer = null;
        }	
		// Message 3 fixes the icon on the last loader frame now that the frame timer has stopped.
		handler.sendEmptyMessage(3);
		long milis = System.currentTimeMillis();
		// Wait up to two seconds for a boost result
		while(state == -1)
		{
			// The loop keeps reading the clock until the deadline; if state is still -1 after 2000
			// ms, it becomes WIFI_NOT_ACTIVE with the matching text.
			if(milis+2000 < System.currentTimeMillis())
			{
				state = WIFI_NOT_ACTIVE;
				boostedText = "WiFi is not Activated!";
				break;
			}
		}
		System.out.println("123456789Called animationCompleted1 state = "+state);
		// A single one-second tick keeps the finished ring on screen before message 2 shows the
		// toast and ends the boost.
		CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) 
		{
	        public void onTick(long millisUntilFinished) 
	        {
	        	
	        }
	        public void onFinish() 
	        {
				handler.sendEmptyMessage(2);
	        }
	    };
	    countDownTimer.start();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// is_Started stops the animation from restarting when the activity resumes again.
		if(!is_Started)
		{
			startDeterminate();
		}
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		// Only the frame timer is cancelled; the progress chain posted on handle keeps its own
		// schedule.
		if(timer != null)
        {
			timer.cancel();
        	timer = null;
        }	
	}
	
	/**
	 * Created on the UI thread, so the progress steps posted here run there.
	 */
	private Handler handle = new Handler();
	
	/**
	 * Ring progress, raised by 3 per step; the step that takes it past 100 ends the animation.
	 */
	private int currentProgress = 0;
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		AppAnalytics.onDestroyApp(this);
	}
	
    /**
     * Each runnable raises currentProgress, then on the UI thread draws it and either posts a
     * fresh runnable 50 ms later or, once past 100, calls animationCompleted. Example: from 0 the
     * values go 3, 6, ... 99, 102, so the 34th step ends it after 33 waits of 50 ms.
     */
    private Runnable getRunnable(final Activity activity) {
        return new Runnable() {
            @Override
            public void run() {
                currentProgress += 3;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        expandImage.setProgress(currentProgress);
                        if (currentProgress <= 100) {
                            handle.postDelayed(getRunnable(activity), 50);
                        } else {
                            ((AnimationCompleteListener) activity).animationCompleted();
                        }
                    }
                });
            }
        };
    }

    private boolean is_Started	= false;
    /**
     * Resets the ring to 0, runs the first progress step at once, and starts the frame timer only
     * if none is running.
     */
    public void startDeterminate() {
        expandImage.resetIcon();
        currentProgress = 0;
        expandImage.showProgress(true);
        expandImage.setProgress(0);
        Runnable progressRunnable = getRunnable(this);
        progressRunnable.run();
        if(timer==null) {
        	timer = new Timer();
            // The first frame comes after 100 ms, then one every 200 ms.
            timer.schedule(new MyTimer(), 100, 200);
        }
       is_Started	= true;
    }
    /**
     * Runs on the Timer's own thread, so it only sends message 0 and leaves the view change to
     * handler.
     */
    class MyTimer extends TimerTask {
		@Override
		public void run() {
		handler.sendEmptyMessage(0);
		}
	}
}
