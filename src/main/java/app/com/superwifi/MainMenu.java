/*
 * Runs the app's home screen: a full-screen menu whose buttons open the feature screens, a
 * slide-in options panel and a few external links, with a full-screen ad shown after most
 * navigations. The Wi-Fi priority switch lives in the static isPriorityActivated flag. SharedData
 * reloads that flag in onCreate and onResume and saves it in onPause and onDestroy, so a toggle in
 * onClick only reaches storage when the screen pauses. At creation the screen may also launch a
 * wait-timer screen, gated by days since install and a per-day show count, and start a full-screen
 * ad once per process. hitMasterLink fetches a master response on a background thread and falls
 * back through three links in turn.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.fenririx.Engine.AboutCompany;
import com.fenririx.Engine.AboutProduct;
import android.engine.ActivityTransit;
import android.engine.AddManager;
import com.fenririx.Engine.AppConstants;
import android.engine.Config;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.Engine_SharedPreference;
import android.engine.FacebookHandler;
import com.fenririx.Engine.FeedBackForm;
import android.engine.FullAdsParser;
import android.engine.FulladsController;
import com.fenririx.Engine.NetHandler;
import com.fenririx.Engine.UpdateApplication;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

public class MainMenu extends Activity implements View.OnClickListener, View.OnTouchListener
{

	/**
	 * Feature and social buttons all share this activity as their click listener; onClick tells
	 * them apart by comparing view ids.
	 */
	private Button btnOptions, btnWiFiPriority, btnActivateDeactivate, btnScheduler, btnCheckSpeed,
			btnPowerSaver, btnRadar, btnOpenNet, btnTrackMyIP, btnDataUsage, btnShareInternet,
			btnSettings, btnRemoveAds, btnShare, btnHideOptions, btnFacebook, btnGooglePlus,
			btnTwitter;
	/**
	 * Options-panel rows are LinearLayouts driven by onTouch rather than onClick, so each row can
	 * change its own colours on press and act on release.
	 */
	private LinearLayout btnAboutCompany, btnAboutProduct, btnUpdateApp, btnFreeApps, btnHelp,
			btnFeedback;
	private TextView txtViewForDeactivated, txtViewForActivated, txtViewForAboutCompany,
			txtViewForAboutProduct, txtViewForUpdateApp, txtViewForFreeApps, txtViewForHelp,
			txtViewForFeedback;
	private WifiManager wifiManager;
	/**
	 * The switch reads this public static flag on every redraw; it only changes in onClick and is
	 * reloaded from SharedData in onCreate and onResume.
	 */
	public static boolean isPriorityActivated = true; // To maintain the state for deactivate
														// widget
	private RelativeLayout optionsScreen;
	/**
	 * Created in onCreate, where it starts the data usage calculation for this activity.
	 */
	private WiFiDataUsageReceiver wiFiDataUsageReceiver;
	/**
	 * Shared by onCreate, onClick and onTouch to show full-screen ads after navigation.
	 */
	private FulladsController fulladsController;
	/**
	 * Supplies the install time, update handling, back-press dialog and master-response storage;
	 * it is closed in onDestroy.
	 */
	private EngineIO engineIO;

	public static boolean isForeground = false, isOpenNetScreen = false;

	AddManager addManager;
	FacebookHandler facebook;
	NetHandler netHandler;
	Config config;
	/**
	 * Holds the last value read from sharedData by shouldShowAsPerCount.
	 */
	String waitTimerVal;
	/**
	 * Assigned inside shouldShowWaitTimer, so shouldShowAsPerCount must only run after that method
	 * has set it.
	 */
	Engine_SharedPreference sharedData;
	public static boolean isDelayPromptdisplay;
    public static boolean isremoveads = false;
    public static boolean mainMenuStarted = false;

	/**
	 * Builds the screen, wires every listener, paints the switch from stored state, starts the
	 * background service, prepares assets, then picks between the wait-timer screen and the entry
	 * ad logic.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/*
		 * full screen
		 */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The window feature is requested before setContentView because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.main_old);

		// The ad helpers and EngineIO are created before anything else uses them, because the ad,
		// wait-timer and navigation code below all depend on them.
		addManager = new AddManager(MainMenu.this);
		fulladsController = new FulladsController(MainMenu.this);
		config = new Config(MainMenu.this);
		engineIO = new EngineIO(MainMenu.this);

		addManager.displayAdds();

		/*
		 * To maintain the locale time and date
		 */
		netHandler = new NetHandler(this);
		// This changes the default locale for the whole process, so later date and number
		// formatting in any screen uses US conventions.
		Locale.setDefault(Locale.US);

		/*
		 * To get the state of WiFi Priority. Whether it is activated or deactivated
		 */
		isPriorityActivated = SharedData.get_Activate_Or_Deactivate(this);

		/*
		 * To check whether WiFi is turned on
		 */
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		// Only a disabled radio triggers the prompt here; unlike onClick, this check does not
		// exempt the enabling state.
		if (!wifiManager.isWifiEnabled())
		{
			wifiEnableDialog();
		}

		/*
		 * Button Initialization
		 */
		btnOptions = (Button) findViewById(R.id.btnOptions);
		btnWiFiPriority = (Button) findViewById(R.id.btnWiFiPriority);
		btnActivateDeactivate = (Button) findViewById(R.id.btnActivateDeactivate);
		btnScheduler = (Button) findViewById(R.id.btnScheduler);
		btnCheckSpeed = (Button) findViewById(R.id.btnCheckSpeed);
		btnPowerSaver = (Button) findViewById(R.id.btnPowerSaver);
		btnRadar = (Button) findViewById(R.id.btnRadar);
		btnOpenNet = (Button) findViewById(R.id.btnOpenNet);
		btnTrackMyIP = (Button) findViewById(R.id.btnTrackMyIP);
		btnDataUsage = (Button) findViewById(R.id.btnDataUsage);
		btnShareInternet = (Button) findViewById(R.id.btnShareInternet);
		btnSettings = (Button) findViewById(R.id.btnSettings);
		btnRemoveAds = (Button) findViewById(R.id.btnRemoveAds);
		btnShare = (Button) findViewById(R.id.btnShare);
		btnHideOptions = (Button) findViewById(R.id.btnHideOptions);
		btnFacebook = (Button) findViewById(R.id.btnFacebook);
		btnGooglePlus = (Button) findViewById(R.id.btnGooglePlus);
		btnTwitter = (Button) findViewById(R.id.btnTwitter);

		btnAboutCompany = (LinearLayout) findViewById(R.id.linearLayoutForAboutCompany);
		btnAboutProduct = (LinearLayout) findViewById(R.id.linearLayoutForAboutProduct);
		btnUpdateApp = (LinearLayout) findViewById(R.id.linearLayoutForUpdateApp);
		btnFreeApps = (LinearLayout) findViewById(R.id.linearLayoutForFreeApps);
		btnHelp = (LinearLayout) findViewById(R.id.linearLayoutForHelp);
		btnFeedback = (LinearLayout) findViewById(R.id.linearLayoutForFeedback);

		txtViewForDeactivated = (TextView) findViewById(R.id.txtViewForDeactivated);
		txtViewForActivated = (TextView) findViewById(R.id.txtViewForActivated);
		txtViewForAboutCompany = (TextView) findViewById(R.id.txtViewForAboutCompany);
		txtViewForAboutProduct = (TextView) findViewById(R.id.txtViewForAboutProduct);
		txtViewForUpdateApp = (TextView) findViewById(R.id.txtViewForUpdateApp);
		txtViewForFreeApps = (TextView) findViewById(R.id.txtViewForFreeApps);
		txtViewForHelp = (TextView) findViewById(R.id.txtViewForHelp);
		txtViewForFeedback = (TextView) findViewById(R.id.txtViewForFeedback);

		optionsScreen = (RelativeLayout) findViewById(R.id.relativeLayoutForOptions);

		/*
		 * Set Click Listener
		 */
		btnOptions.setOnClickListener(this);
		btnWiFiPriority.setOnClickListener(this);
		btnActivateDeactivate.setOnClickListener(this);
		btnScheduler.setOnClickListener(this);
		btnCheckSpeed.setOnClickListener(this);
		btnPowerSaver.setOnClickListener(this);
		btnRadar.setOnClickListener(this);
		btnOpenNet.setOnClickListener(this);
		btnTrackMyIP.setOnClickListener(this);
		btnDataUsage.setOnClickListener(this);
		btnShareInternet.setOnClickListener(this);
		btnSettings.setOnClickListener(this);
		btnRemoveAds.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnHideOptions.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
		btnGooglePlus.setOnClickListener(this);
		btnTwitter.setOnClickListener(this);

		/*
		 * Set Touch Listener
		 */
		btnAboutCompany.setOnTouchListener(this);
		btnAboutProduct.setOnTouchListener(this);
		btnUpdateApp.setOnTouchListener(this);
		btnFreeApps.setOnTouchListener(this);
		btnHelp.setOnTouchListener(this);
		btnFeedback.setOnTouchListener(this);

		/*
		 * Set the color and text for WiFi priority button based on the WiFi priority status
		 */
		if (isPriorityActivated)
		{
			// The switch image, priority button image and the two label colours always change
			// together; onClick and onResume repeat the same two colour sets.
			btnActivateDeactivate.setBackgroundResource(R.drawable.switch_right);
			btnWiFiPriority.setBackgroundResource(R.drawable.priority_activated_button);
			txtViewForDeactivated.setTextColor(getResources().getColor(R.color.black));
			txtViewForActivated.setTextColor(getResources().getColor(R.color.deep_green));
		}
		else if (!isPriorityActivated)
		{
			btnActivateDeactivate.setBackgroundResource(R.drawable.switch_left);
			btnWiFiPriority.setBackgroundResource(R.drawable.priority_deactivated_button);
			txtViewForDeactivated.setTextColor(getResources().getColor(R.color.deep_red));
			txtViewForActivated.setTextColor(getResources().getColor(R.color.black));
		}

		/*
		 * This starts auto_booster service in the background
		 */
		startService();

		/*
		 * Initialize the receiver once and start the data usage calculation
		 */
		wiFiDataUsageReceiver = new WiFiDataUsageReceiver();
		if (wiFiDataUsageReceiver != null)
		{
			wiFiDataUsageReceiver.startDataUsageCalculation(MainMenu.this);
		}

		/*
		 * Assets are copied to the folder only when the file does not exist yet
		 */
		Utility.MakeFolder();
		// MakeFolder runs first so the folder exists before the file check; assets are copied only
		// when Utility.File_PATH is missing, so a copy already on disk is never overwritten.
		File file = new File(Utility.File_PATH);
		if (!file.exists())
			Utility.copyAssets(this);
		
		// The result is kept in a public static field so other classes can read whether the wait
		// prompt was due at this start.
		isDelayPromptdisplay = shouldShowWaitTimer(getApplicationContext());
		if(isDelayPromptdisplay)
		{
			Intent waitintent = new Intent(getApplicationContext(),ActivityTransit.class);
			startActivity(waitintent);
		}
		System.out.println("FullAdsParser.isDataLoaded "+FullAdsParser.isDataLoaded);
		// When ad data is already loaded, startFullAds runs only if the static isFullAdsShownOnce
		// flag is still false, and the flag is then set, so later creations in the same process
		// skip it; otherwise the entry-ad path runs instead.
		if(FullAdsParser.isDataLoaded)
		{
			System.out.println("Data loaded main menu"+FullAdsParser.isFullAdsShownOnce);
			if(!FullAdsParser.isFullAdsShownOnce)
			{
				fulladsController.startFullAds("LOAD");
			}
			FullAdsParser.isFullAdsShownOnce = true;
			
		}else
		{
			fulladsController.showFullAdsAtEntry("INIT");
		}

	}

	// METHOD FOR SHOWING THE ALERT MESSAGE TO ENABLE WIFI

	private void wifiEnableDialog()
	{
		// Shows a custom prompt asking the user to turn Wi-Fi on and acts on its text result.
		final CustomPrompt customMenu = new CustomPrompt(this, R.style.Transparent, CustomPrompt.WIFI_ENABLE_PROMPT,
				LanguageDB.strWiFiEnablePrompt);
		customMenu.show();

		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult()
		{
			@Override
			public void finish(String result)
			{

				// Results are compared ignoring case; "yes" turns the radio on before closing,
				// "no" only closes, and any other string leaves the prompt open.
				if (result.equalsIgnoreCase("yes"))
				{
					wifiManager.setWifiEnabled(true);
					customMenu.dismiss();
				}
				else if (result.equalsIgnoreCase("no"))
				{
					customMenu.dismiss();
				}
			}
		});

	}

	/**
	 * THIS METHOD IS FOR STARTING THE AUTO BOOSTER SERVICE IN BACKGROUND
	 */
	private void startService()
	{

		// Targets the AutoBooster service class explicitly by name.
		Intent intent = new Intent(MainMenu.this, AutoBooster.class);
		startService(intent);
	}

	/**
	 * Returns whether the wait-timer screen should show now. All of these must hold: the timer
	 * status string is exactly "1", the start-day value is present and not "NA", at least that
	 * many whole days have passed since install, and shouldShowAsPerCount agrees.
	 */
	public boolean shouldShowWaitTimer(Context ctx)
	{
		sharedData = new Engine_SharedPreference(ctx);
		boolean show = false;
		int DELAYS_DAYS_TO_SHOW_WAITTIMER;

		System.out.println("WaitTimer test 1" + AppConstants.timerStatus);
		// If Status is Disabled Do Nothing
		if (!AppConstants.timerStatus.equals("1"))
		{
			System.out.println("WaitTimer test 2");
			return false;
		}
		else if (AppConstants.timerStartDay == null
				|| AppConstants.timerStartDay.equals("")
				|| AppConstants.timerStartDay.equalsIgnoreCase("NA"))
		{
			System.out.println("WaitTimer test 3");
			return false;
		}
		else
		{

			// A non-numeric start-day value makes parseInt throw NumberFormatException out of this
			// method, and onCreate does not catch it.
			DELAYS_DAYS_TO_SHOW_WAITTIMER = Integer.parseInt(AppConstants.timerStartDay);
		}

		long currentDate = System.currentTimeMillis();
		long installationDate = engineIO.getInstallationTime();

		// Dividing milliseconds by 86400000 (one day) truncates to whole days. For example, 2.5
		// days after install the difference is 216000000 ms, which gives 2; with a start-day value
		// of 3 the method returns false.
		long DIFF_IN_DAYS = (currentDate - installationDate) / 86400000L;

		if (DIFF_IN_DAYS < DELAYS_DAYS_TO_SHOW_WAITTIMER)
		{
			System.out.println("WaitTimer test 4");
			return false;
		}
		else
		{
			// Reached once the install age is at least the configured day count; with a start-day
			// value of 0, any install age qualifies.
			show = shouldShowAsPerCount();
		}

		return show;
	}

	/**
	 * Applies a per-day cap using a stored window start time and a counter. It returns true when
	 * no window start is stored yet, and otherwise only when the wait-timer value is usable,
	 * today's count is below AppConstants.timerCount and no purchase is recorded.
	 */
	public boolean shouldShowAsPerCount()
	{
		boolean show = true;
		long currentDate = System.currentTimeMillis();
		// The stored time is parsed before the "0" check, so the value must always be numeric;
		// with "0" the day difference is simply unused.
		long installationDate = Long.parseLong(sharedData.getWaitTimerTime());
		long DIFF_IN_DAYS = (currentDate - installationDate) / 86400000L;

		// A stored "0" means no window has started yet; the current time becomes the window start
		// and show stays true, so the very first check always returns true.
		if (sharedData.getWaitTimerTime().equals("0"))
		{
			System.out.println("WaitTimer test 4");
			sharedData.setWaitTimerTime(currentDate);
		}
		else
		{
			// Once at least one whole day has passed since the window start, a new window begins
			// and the counter resets to 0. Example: a start 30 hours ago gives 1, so the count
			// restarts.
			if (DIFF_IN_DAYS >= 1)
			{
				sharedData.setWaitTimerTime(currentDate);
				sharedData.setWaitCounteNew(0);
			}

			waitTimerVal = sharedData.getWaitTimer();
			// A wait-timer value of "0" or "NA" turns the prompt off regardless of the count.
			if (waitTimerVal.equals("0") || waitTimerVal.equals("NA"))
			{
				show = false;
			}
			else
			{

				// The counter is only read and reset here, never incremented. With timerCount "3",
				// counts of 0, 1 and 2 allow the prompt and 3 blocks it.
				int totalShow = sharedData.getWaitCounteNew();
				int maxShow = Integer.parseInt(AppConstants.timerCount);
				System.out.println("WaitTimer test 5" + totalShow + "---" + maxShow);
				if (totalShow < maxShow)
				{
					// A recorded purchase, matched as "yes" ignoring case, suppresses the prompt
					// even when the count allows it.
					if (LoginDb.GetNormalPurched(getApplicationContext()).equalsIgnoreCase("yes")) {
						show = false;
					} else {
						show=true;
					}
				}
				else
				{
					show = false;
				}
			}
		}
		return show;
	}

	/**
	 * Builds a plain-text share message ending in a download link and hands it to the system share
	 * chooser.
	 */
	public void showShareOption()
	{
		String mailBody = "";
		mailBody += "Hey," + "\n";
		mailBody += "Checkout this cool app for Android phones!! It is quite useful and so easy to use! You can download it from this link - ";
		// For the "A610" distribution code, the link text comes from EngineIO's billing mode; any
		// other code gets the Play Store page of this package.
		if (new Config(getApplicationContext()).getDUC().equalsIgnoreCase("A610"))
		{
			mailBody += new EngineIO(getApplicationContext()).getBillingMode();
		}
		else
		{
			mailBody += "https://play.google.com/store/apps/details?id=";
			mailBody += "app.com.superwifi";
			mailBody += "&feature=search_result";
		}

		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, mailBody);
		startActivity(Intent.createChooser(sharingIntent, "Share using"));

	}

	/**
	 * Counts a network that is only connecting as online too; with no active network it returns
	 * false.
	 */
	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}
		return false;
	}

	/**
	 * The lock only covers creating and starting the thread, so the download itself runs
	 * unsynchronized and the method returns at once.
	 */
	public synchronized void hitMasterLink()
	{
		new Thread()
		{

			private String masterResponse;

			public void run()
			{
				super.run();
				try
				{
					masterResponse = netHandler.getDataFrmUrl(AppConstants.primaryMasterLink);
					// A response counts as valid only if it is non-null and contains '#'; the
					// first valid one is saved and the remaining links are not tried.
					if (masterResponse != null && masterResponse.indexOf("#") != -1)
					{
						engineIO.saveMasterResponse(masterResponse);
					}
					else
					{
						System.out.println("fails first time and masterResponse = "
								+ masterResponse);
						masterResponse = netHandler
								.getDataFrmUrl(AppConstants.secondaryMasterLink);
						if (masterResponse != null && masterResponse.indexOf("#") != -1)
						{
							engineIO.saveMasterResponse(masterResponse);
						}
						else
						{
							System.out.println("fails second time time and masterResponse = "
									+ masterResponse);
							// The third link is the last attempt; if it also fails, nothing is
							// saved and the previous stored response is left as it was.
							masterResponse = netHandler.getDataFrmUrl(AppConstants.thirdMasterLink);
							if (masterResponse != null && masterResponse.indexOf("#") != -1)
							{
								engineIO.saveMasterResponse(masterResponse);
							}

						}
					}
				}
				catch (Exception e)
				{
					// Any exception, including one from the first request, ends all remaining
					// attempts and is only printed.
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Called from onResume after a purchase, to refresh the app list shown through EngineIO.
	 */
	public void doEngineWork()
	{
		engineIO.showUpgradedAppList(MainMenu.this);
	}

	/**
	 * THIS IS CLICK LISTENER FOR OPTIONS MENU BUTTONS
	 */
	@Override
	public void onClick(View v)
	{
		/*
		 * Click listener for options menu buttons
		 */
		if (v.getId() == btnOptions.getId())
		{
			// Opening the options panel only changes its visibility; btnHideOptions and each panel
			// row hide it again with INVISIBLE.
			optionsScreen.setVisibility(View.VISIBLE);
		}
		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnWiFiPriority.getId())
		{
			/*
			 * To check whether WiFi is ON. While WiFi is enabling, isWifiEnabled() is still false,
			 * so the enabling state is excluded
			 */

			if (!wifiManager.isWifiEnabled()
					&& wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING)
			{
				wifiEnableDialog();// User should enable the wifi
			}
			else
			{

				Intent intent = new Intent(MainMenu.this, WiFiPriority.class);
				startActivity(intent);
			}
			// The ad is requested whether the prompt or the priority screen was opened.
			fulladsController.showFullAds();
		}
		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnActivateDeactivate.getId())
		{
			// This only flips the in-memory flag and redraws; onPause writes the new value to
			// SharedData.
			if (isPriorityActivated)
			{
				isPriorityActivated = false;
				btnActivateDeactivate.setBackgroundResource(R.drawable.switch_left);
				btnWiFiPriority.setBackgroundResource(R.drawable.priority_deactivated_button);
				txtViewForDeactivated.setTextColor(getResources().getColor(R.color.deep_red));
				txtViewForActivated.setTextColor(getResources().getColor(R.color.black));
			}
			else if (!isPriorityActivated)
			{
				isPriorityActivated = true;
				btnActivateDeactivate.setBackgroundResource(R.drawable.switch_right);
				btnWiFiPriority.setBackgroundResource(R.drawable.priority_activated_button);
				txtViewForDeactivated.setTextColor(getResources().getColor(R.color.black));
				txtViewForActivated.setTextColor(getResources().getColor(R.color.deep_green));
			}
		}
		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnScheduler.getId())
		{
			Intent intent = new Intent(MainMenu.this, WiFiScheduler.class);
			startActivity(intent);

			fulladsController.showFullAds();
		}
		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnCheckSpeed.getId())
		{
			Intent intent = new Intent(MainMenu.this, mig.checkSpeed.CheckSpeed_new.class);
			startActivity(intent);
			fulladsController.showFullAds();
		}
		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnPowerSaver.getId())
		{
			Intent intent = new Intent(MainMenu.this, PowerSaver.class);
			startActivity(intent);

			fulladsController.showFullAds();
		}

		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnRadar.getId())
		{
			/*
			 * The radar is opened only once WiFi is fully enabled
			 */
			if (!wifiManager.isWifiEnabled()
					&& wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING)
			{
				wifiEnableDialog();
			}
			else
			{
				// While Wi-Fi is still enabling, the prompt is skipped but the radar does not open
				// either; it opens only once the state is ENABLED, and the ad is shown in both
				// cases.
				if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
				{
					Intent intent = new Intent(MainMenu.this, WiFiRadar.class);
					startActivity(intent);
				}
			}
			fulladsController.showFullAds();
		}
		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnOpenNet.getId())
		{

			if (!wifiManager.isWifiEnabled()
					&& wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING)
			{
				wifiEnableDialog();
			}
			else
			{
				Intent intent = new Intent(MainMenu.this, OpenNet.class);
				// The false Notification extra marks this launch as coming from the menu.
				intent.putExtra("Notification", false);
				startActivity(intent);
			}

			fulladsController.showFullAds();

		}
		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnTrackMyIP.getId())
		{
			Intent intent = new Intent(MainMenu.this, TrackMyIP.class);
			startActivity(intent);

			fulladsController.showFullAds();

		}
		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnDataUsage.getId())
		{
			Intent intent = new Intent(MainMenu.this, WiFiDataUsage.class);
			startActivity(intent);

			fulladsController.showFullAds();
		}
		/*
		 * Click listener for options menu buttons. The settings screen opened depends on the
		 * device manufacturer
		 */
		else if (v.getId() == btnShareInternet.getId())
		{
			System.out.println("<<< DEVICE NAME IS   "+Build.MANUFACTURER);
			// The settings activity is chosen by explicit class name in the system settings
			// package; manufacturer names are compared ignoring case, and the Samsung branch sets
			// the same class as the default.
			Intent intent = new Intent().setClassName("com.android.settings", "com.android.settings.TetherSettings");
			// These checks are independent ifs. Any other manufacturer gets the tethering settings.
			if(Build.MANUFACTURER.equalsIgnoreCase("Samsung"))
			{
				intent.setClassName("com.android.settings",
				"com.android.settings.TetherSettings");
			}
			if(Build.MANUFACTURER.equalsIgnoreCase("HTC"))
			{
				intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
			}
			if(Build.MANUFACTURER.equalsIgnoreCase("LGE")|| Build.MANUFACTURER.equalsIgnoreCase("MICROMAX"))
			{
				intent.setClassName("com.android.settings", "com.android.settings.Settings");
						
			}
			startActivity(intent);

			fulladsController.showFullAds();
		}
		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnSettings.getId())
		{
			Intent intent = new Intent(MainMenu.this, Settings.class);
			startActivity(intent);

			fulladsController.showFullAds();
		}
		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnRemoveAds.getId())
		{
			// Neither this purchase screen nor the social links trigger a full-screen ad.
			Intent intent = new Intent(MainMenu.this, mig.app.inapp.InAppActivity.class);
			startActivity(intent);
		}
		/*
		 * Click listener for options menu buttons
		 */
		else if (v.getId() == btnShare.getId())
		{
			showShareOption();

			fulladsController.showFullAds();
		}
		/*
		 * Click listener for options menu buttons --> Cancel button of options menu
		 */
		else if (v.getId() == btnHideOptions.getId())
		{
			/*
			 * Cancel button hides the options menu by changing the visibility state to INVISIBLE
			 */
			optionsScreen.setVisibility(View.INVISIBLE);
		}
		/*
		 * Click listener for social connection buttons - FACEBOOK
		 */
		else if (v.getId() == btnFacebook.getId())
		{
			// Each social button opens its fixed web address with ACTION_VIEW, leaving the system
			// to pick the handler.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.example/exampledev"));
			startActivity(intent);
		}
		/*
		 * Click listener for social connection buttons - GOOGLE PLUS
		 */
		else if (v.getId() == btnGooglePlus.getId())
		{
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://plus.google.example/u/0/000000000000000000000"));
			startActivity(intent);
		}
		/*
		 * Click listener for social connection buttons - TWITTER
		 */
		else if (v.getId() == btnTwitter.getId())
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.example/exampledev"));

			startActivity(intent);
		}
	}

	/**
	 * THIS IS THE TOUCH LISTENER FOR ALL LAYOUTS IN THE OPTIONS MENU FOR VARIOUS ACTIONS LIKE ON
	 * PRESS AND ON CLICK
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// ACTION_DOWN only highlights a row, and ACTION_UP restores its colours, hides the panel
		// and runs its action; other actions such as MOVE are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			/*
			 * To change color on press
			 */
			if (v.getId() == btnAboutCompany.getId())
			{
				txtViewForAboutCompany.setTextColor(getResources().getColor(R.color.deep_white));
				btnAboutCompany.setBackgroundResource(R.drawable.selected_options_menu);
			}
			else if (v.getId() == btnAboutProduct.getId())
			{
				txtViewForAboutProduct.setTextColor(getResources().getColor(R.color.deep_white));
				btnAboutProduct.setBackgroundResource(R.drawable.selected_options_menu);
			}
			else if (v.getId() == btnUpdateApp.getId())
			{
				txtViewForUpdateApp.setTextColor(getResources().getColor(R.color.deep_white));
				btnUpdateApp.setBackgroundResource(R.drawable.selected_options_menu);
			}
			else if (v.getId() == btnFreeApps.getId())
			{
				txtViewForFreeApps.setTextColor(getResources().getColor(R.color.deep_white));
				btnFreeApps.setBackgroundResource(R.drawable.selected_options_menu);
			}
			else if (v.getId() == btnHelp.getId())
			{
				txtViewForHelp.setTextColor(getResources().getColor(R.color.deep_white));
				btnHelp.setBackgroundResource(R.drawable.selected_options_menu);
			}
			else if (v.getId() == btnFeedback.getId())
			{
				txtViewForFeedback.setTextColor(getResources().getColor(R.color.deep_white));
				btnFeedback.setBackgroundResource(R.drawable.selected_options_menu);
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			/*
			 * To change colors 
			 */
			if (v.getId() == btnAboutCompany.getId())
			{
				txtViewForAboutCompany.setTextColor(getResources().getColor(R.color.black));
				btnAboutCompany.setBackgroundResource(R.drawable.unselected_options_menu);
				// The panel is hidden before the next screen starts, so it is closed on return.
				optionsScreen.setVisibility(View.INVISIBLE);

				Intent intent = new Intent(MainMenu.this, AboutCompany.class);
				startActivity(intent);

				fulladsController.showFullAds();
			}
			else if (v.getId() == btnAboutProduct.getId())
			{
				txtViewForAboutProduct.setTextColor(getResources().getColor(R.color.black));
				btnAboutProduct.setBackgroundResource(R.drawable.unselected_options_menu);
				optionsScreen.setVisibility(View.INVISIBLE);

				Intent intent = new Intent(MainMenu.this, AboutProduct.class);
				startActivity(intent);

				fulladsController.showFullAds();
			}
			else if (v.getId() == btnUpdateApp.getId())
			{
				txtViewForUpdateApp.setTextColor(getResources().getColor(R.color.black));
				btnUpdateApp.setBackgroundResource(R.drawable.unselected_options_menu);
				optionsScreen.setVisibility(View.INVISIBLE);

				// Master links are fetched in the background only when force update is off;
				// handleUpdateButton runs right away either way, so it does not wait for that
				// download.
				if (!engineIO.getForceUpdateEnableStatus())
				{
					hitMasterLink();
				}

				engineIO.handleUpdateButton(MainMenu.this);

			}
			else if (v.getId() == btnFreeApps.getId())
			{
				txtViewForFreeApps.setTextColor(getResources().getColor(R.color.black));
				btnFreeApps.setBackgroundResource(R.drawable.unselected_options_menu);
				optionsScreen.setVisibility(View.INVISIBLE);

				// The same "A610" distribution check as in showShareOption picks a fixed store
				// page instead of AppConstants.free_apps_url.
				if (new Config(MainMenu.this).getDUC().equalsIgnoreCase("A610"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.samsungapps.com/"));
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(AppConstants.free_apps_url));
					startActivity(intent);
				}
			}
			else if (v.getId() == btnHelp.getId())
			{
				txtViewForHelp.setTextColor(getResources().getColor(R.color.black));
				btnHelp.setBackgroundResource(R.drawable.unselected_options_menu);
				optionsScreen.setVisibility(View.INVISIBLE);

				Intent intent = new Intent(MainMenu.this, HelpContent.class);
				startActivity(intent);

				fulladsController.showFullAds();
			}
			else if (v.getId() == btnFeedback.getId())
			{
				txtViewForFeedback.setTextColor(getResources().getColor(R.color.black));
				btnFeedback.setBackgroundResource(R.drawable.unselected_options_menu);
				optionsScreen.setVisibility(View.INVISIBLE);

				Intent intent = new Intent(MainMenu.this, FeedBackForm.class);
				startActivity(intent);
			}
		}
		// Returning true consumes every touch on these rows, so they get no click callbacks and
		// the release handling above is their only action.
		return true;
	}

	/**
	 * RESTORES THE WIFI PRIORITY STATE AND HANDLES PENDING UPDATE AND PURCHASE ACTIONS
	 */
	protected void onResume()
	{
		super.onResume();

		
		// The flag is reloaded on every resume because other screens can change the stored value
		// while this one is paused.
		isPriorityActivated = SharedData.get_Activate_Or_Deactivate(this);

		if (isPriorityActivated)
		{
			btnActivateDeactivate.setBackgroundResource(R.drawable.switch_right);
			btnWiFiPriority.setBackgroundResource(R.drawable.priority_activated_button);
			txtViewForDeactivated.setTextColor(getResources().getColor(R.color.black));
			txtViewForActivated.setTextColor(getResources().getColor(R.color.deep_green));
		}
		else if (!isPriorityActivated)
		{
			btnActivateDeactivate.setBackgroundResource(R.drawable.switch_left);
			btnWiFiPriority.setBackgroundResource(R.drawable.priority_deactivated_button);
			txtViewForDeactivated.setTextColor(getResources().getColor(R.color.deep_red));
			txtViewForActivated.setTextColor(getResources().getColor(R.color.black));
		}

		// This static string is shared with AddManager, which sees "Resumed" here and "Paused" in
		// onPause.
		AddManager.activityState = "Resumed";

		// An exit request finishes this screen; otherwise a pending update is installed and the
		// screen is finished too. The code below still runs during that same call.
		if (UpdateApplication.exitApp)
		{
			finish();
		}
		else if (UpdateApplication.installUpdate)
		{

			UpdateApplication.installUpdatedFile(MainMenu.this);
			finish();
		}
		if (AppConstants.appPurchased)
		{
			// The flag is cleared first so the purchase follow-up runs once per purchase, not on
			// every later resume.
			AppConstants.appPurchased = false;
			doEngineWork();

            // Ad positions are reloaded from EngineIO after a purchase, since the purchase can
            // change where ads may appear.
            AddManager.addPosions = engineIO.getAddPosions();

		}

		// Ads are set up again on each resume, and checkads then turns them off if a purchase is
		// recorded.
		addManager.init(1);
		checkads();

	}

	/**
	 * THIS IS THE ONPAUSE METHOD FOR STORING FLAGS FOR ACTIVATE/DEACTIVATE DEPENDING ON BUTTON LAST
	 * SELECTION
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		// Saving here keeps the stored switch state current before any other screen reads it in
		// its own resume.
		SharedData.set_Activate_Or_Deactivate(MainMenu.this, isPriorityActivated);

		AddManager.activityState = "Paused";
	}

	/**
	 * THIS IS THE ONDESTROY METHOD FOR STORING FLAGS FOR ACTIVATE/DEACTIVATE DEPENDING ON BUTTON
	 * LAST SELECTION
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The state is saved again on destroy, then EngineIO is closed and ads are paused.
		SharedData.set_Activate_Or_Deactivate(MainMenu.this, isPriorityActivated);

		engineIO.close();
		addManager.pauseAdds();

	}

	/**
	 * THIS IS TO GET THE CONTROL WHEN BACK BUTTON IS PRESSED
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back shows EngineIO's dialog instead of the default finish; returning false without
			// calling super keeps the activity open.
			engineIO.showBackPressedDialog(MainMenu.this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Ads stay on unless the stored purchase value equals "yes" ignoring case.
	 */
	public void checkads()
	{
		if(LoginDb.GetNormalPurched(MainMenu.this).equalsIgnoreCase("yes"))
		{
			AddManager.disableAds(MainMenu.this);
		}
	}
}
