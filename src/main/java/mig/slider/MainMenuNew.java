/*
 * Runs the app's home screen: a three-page swipe pager (power, manager, tools) under a tab header,
 * plus a left drawer of option entries, and turns taps from layout-declared click handlers into
 * launches of other screens, each logged as an analytics event. onCreate sends the user to the
 * privacy screen until the policy is accepted, then builds the views, starts a one-time database
 * copy on a fresh start, and 1500 ms later finishes setup in engine_SettingsApps, which creates
 * the preference, IO and resource fields that several later methods read. The pager adapter stores
 * its fragments in the activity's power, manager and tools fields, so setDefault and the
 * updateIcon methods can reach the live fragment for the current page. Page changes flow through
 * onPageSelected into setDefault, which restyles the tabs and starts or stops the tools page's
 * timer and sensor. A background Timer and a main-thread Handler together step the loader
 * animation while the copy runs.
 */
package mig.slider;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.com.PrivacyPolicyDialog;
import app.com.PrivacyPreference;
import app.com.opennet.CustomViewPager;
import app.com.opennet.OpenNetMain;
import app.com.superwifi.AddSchedule_new;
import app.com.superwifi.AutoBooster;
import app.com.superwifi.CustomPrompt;
import app.com.superwifi.HelpContent;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.MiActivity;
import app.com.superwifi.R;
import app.com.superwifi.Settings_new;
import app.com.superwifi.SharedData;
import app.com.superwifi.StartFacebookEventTask;
import app.com.superwifi.TrackMyIP;
import app.com.superwifi.Utility;
import app.com.superwifi.WiFiDataUsageReceiver;
import app.com.superwifi.WiFiDataUsage_new;
import app.com.superwifi.WiFiScheduler;
import app.com.superwifi.WidgetSpeed;

import com.app.analytics.AppAnalytics;
import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.fenririx.Engine.AboutCompany;
import com.fenririx.Engine.AboutProduct;
import com.fenririx.Engine.AppConstants;
import com.fenririx.Engine.EngineConfigSharedData;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.Engine_SharedPreference;
import com.fenririx.Engine.FeedBackForm;
import com.fenririx.Engine.MainActivityEngine;
import com.fenririx.Engine.RateUsPromptActivity;
import com.brirovex.TileViewBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import mig.DbHandler.CopyDataBase;
import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiSchedulerAttribute;
import mig.datafirewall.DataFireWall;
import mig.networkspy.NetworkSpy;
import mig.password.recovery.ExecTerminal;
import mig.password.recovery.PasswordRecovery_new;
import mig.whois.WhoIsActivity;

public class MainMenuNew extends FragmentActivity implements OnClickListener
{
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private HomePagePagerAdaptor pagerAdaptor;
	/**
	 * Filled lazily by HomePagePagerAdaptor.getItem and null until the pager first asks for that
	 * page, which is why setDefault and updateIcon1/updateIcon2 check each one for null before
	 * casting it.
	 */
	private Fragment power, manager, tools;
	private TextView txt_power, txt_manager, txt_tools;
	private View view_power, view_manager, view_tools;
	private ImageView imgViewForMenuOptions;
	RelativeLayout leftDrawer;
	private ImageView imageView_menu;
	/**
	 * setDefault sets this back to false on every page change; the next updateIcon1 or updateIcon2
	 * call then clears tileAds and sets it true, so tileAds holds only the tiles delivered since
	 * the last page change.
	 */
	private boolean alreadyCalledFirst = false;
	private LinearLayout linearLayForVerification;
	private LinearLayout linearLayForWidget;
	Engine_SharedPreference sharedData;
	private CopyDataBase copyDataBase;
	public static boolean mainMenuStarted;
	private ProgressDialog mDialog;
	public static final int DIALOG_COPY_PROGRESS = 0;
	Display display;
    private Resources resources;
    /**
     * Tiles delivered since the last page change; updateIcon1 inserts at the front and updateIcon2
     * appends at the back.
     */
    private ArrayList<TileViewBean>	tileAds		= new ArrayList<>();
   
    public static boolean isForeground = false;

    public static boolean isOpenNetScreen = false;
    
    
    CustomPrompt customMenu;
    private FrameLayout linear_power, linear_manager, linear_tools;
    CustomViewPager homepager;
    
    ActionBar supportActionBar1;
    
    public static boolean isPriorityActivated = true;
	EngineConfigSharedData config;
	 EngineIO					engineIO;
	private LinearLayout linear_loader;
	private ImageView img_loader;
	public static String FLURY_ID="YOUR_FLURRY_API_KEY";
	/**
	 * Static, so the time of the last back press outlives a single instance of this activity
	 * within the process; onBackPressed compares the current time against it.
	 */
	private static long back_pressed;	
	public static boolean TILE_INIT=false;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when this screen opens, since no page here starts with a
		// text field in focus.
		getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.slidemain_new);
		LinearLayout l1=(LinearLayout)findViewById(R.id.policyLl);
	
	        PrivacyPreference privacyPreference = new PrivacyPreference(this);
	        // Until the policy is accepted, only the privacy screen opens; accepting it starts
	        // this screen again, so the first-run copy and the service start run only there.
	        if (!privacyPreference.getAccepted()) {

	        	Intent i=new Intent(MainMenuNew.this,PrivacyPolicyDialog.class);
	            startActivity(i);
	            finish();
	            return;
	        }
	       
	        
		
        // Engine setup runs before any view lookups; initEngine swallows any exception it throws,
        // so a failure there does not stop the screen from being built.
        initEngine();
        System.out.println("<<<<<12On Create = starts");

        linearLayForVerification	 = (LinearLayout)findViewById(R.id.linearLayForVerification);
        // The verification row starts hidden; its click listener only logs an event.
        linearLayForVerification.setVisibility(View.GONE);
        linearLayForVerification.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Main Menu Info", "Click", "Verification Pending");
			}
		});

        linearLayForWidget	 =  (LinearLayout)findViewById(R.id.linearLayForWidget);
        linearLayForWidget.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// Marks the call as coming from the header so onClickWidgetPrompt logs it under
				// Main Menu Info and leaves the drawer alone.
				isHeaderClicked	=	true;
				onClickWidgetPrompt(v);
			}
		});

       	imgViewForMenuOptions = (ImageView)findViewById(R.id.imgViewForMenuOptions);


		imageView_menu = (ImageView) findViewById(R.id.imageView_menu);
		// This activity is the shared click listener for the menu icon and the three tab areas;
		// onClick tells them apart by view id.
		imageView_menu.setOnClickListener(this);

		txt_manager = (TextView) findViewById(R.id.txt_manager);
		txt_power = (TextView) findViewById(R.id.txt_power);
		txt_tools = (TextView) findViewById(R.id.txt_tools);
		view_manager = findViewById(R.id.strip_manager);
		view_power = findViewById(R.id.strip_power);
		view_tools = findViewById(R.id.strip_tools);
		
		
		linear_power = (FrameLayout) findViewById(R.id.linear_power);
		linear_manager = (FrameLayout) findViewById(R.id.linear_manager);
		linear_tools = (FrameLayout) findViewById(R.id.linear_tools);
		
		linear_power.setOnClickListener(this);
		linear_manager.setOnClickListener(this);
		linear_tools.setOnClickListener(this);
		
		display =  getWindowManager().getDefaultDisplay();
		// Width minus a fifth of it: on a 1080-pixel-wide display this is 1080 - 216 = 864 pixels
		// for the drawer.
		int singleWitdh= (display.getWidth() - (display.getWidth() / 5));
		
		leftDrawer = (RelativeLayout)findViewById(R.id.whatYouWantInLeftDrawer);
		ViewGroup.LayoutParams params = leftDrawer.getLayoutParams();
		
		/*
		 * The left drawer takes four-fifths of the screen width
		 */
		
		params.width = singleWitdh;
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		linear_loader = (LinearLayout) findViewById(R.id.linear_loader);
		img_loader=(ImageView)findViewById(R.id.img_loader);

		homepager = (CustomViewPager) findViewById(R.id.view_pager_homepage);
	
		// The adapter receives the fragment manager that owns the pages; it writes the fragments
		// it creates back into this activity's fields.
		pagerAdaptor = new HomePagePagerAdaptor(MainMenuNew.this,getSupportFragmentManager());
		homepager.setAdapter(pagerAdaptor);

		homepager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageSelected(int pos)
			{
				System.out.println("Onpage selected = " + pos);
				// Every page change, whether from a swipe or from a tab tap in onClick, is routed
				// through setDefault to restyle the tabs and drive the tools page's timer and
				// sensor.
				setDefault(pos);
			}
		});
		homepager.setPagingEnabled(true);
		
		// A limit of 3 with only three pages keeps every fragment alive off screen, so the cached
		// power, manager and tools references keep pointing at live fragments.
		homepager.setOffscreenPageLimit(3);
		config=new EngineConfigSharedData(MainMenuNew.this);
		// The manager page, index 1, is the page shown first.
		homepager.setCurrentItem(1);
		System.out.println("Onpage Create = ends before");
		// Forces US conventions for default-locale formatting and parsing for the rest of the
		// process.
		Locale.setDefault(Locale.US);
		Utility.MakeFolder();

		// The database copy runs only on a fresh start; when the activity is recreated from a
		// saved state it is skipped.
		if(savedInstanceState==null)
		{
			copyDataFirst();
		}
		
		/*
		 * Initializing the remaining objects after the UI work has finished
		 */
        
		
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Runs on the main thread 1500 ms after onCreate; until then sharedData, engineIO
				// and resources are null, so methods that read them depend on this having run.
				engine_SettingsApps(savedInstanceState);

			}
		}, 1500);
        System.out.println("<<<<<12On Create = ends");


        saveUserDetail();

    }

	/**
	 * Finishes startup after the delay: creates the preference, IO and resource helpers, fetches
	 * the speed-check file only when Utility reports it missing, then starts data-usage tracking
	 * and the AutoBooster service.
	 */
	public void engine_SettingsApps(Bundle savedInstanceState) {
		sharedData		=	new Engine_SharedPreference(MainMenuNew.this);
		
		engineIO	=	new EngineIO(MainMenuNew.this);

		resources   = MainMenuNew.this.getResources();

		setremService();
		
	       
		
		if(!Utility.isSpeedCheckingFileExists())
        	new DownloadImage().execute();
        
        
        WiFiDataUsageReceiver.startDataUsageCalculation(this);
        startService();		

        cacehAds();
	}

	private void cacehAds()
	{
	}

	private void saveUserDetail()
	{
	}

	/**
	 * Restyles the tab header for page pos (0 power, 1 manager, 2 tools): the selected tab's strip
	 * is shown and its text gets the selected colour, the other two are hidden and white. Leaving
	 * the tools page stops the demo view's timer and unregisters its sensor, but only once the
	 * tools page has loaded; each case also logs which page was chosen.
	 */
	public void setDefault(int pos)
	{
		// Resetting this makes the next tile delivery start a fresh tileAds list for the new page.
		alreadyCalledFirst=false;
		switch (pos)
		{
		//power
			case 0:

				view_manager.setVisibility(View.INVISIBLE);
				view_power.setVisibility(View.VISIBLE);
				view_tools.setVisibility(View.INVISIBLE);

				txt_power.setTextColor(getResources().getColor(R.color.mainpagetop_headertabtextcolor_sel));
				txt_manager.setTextColor(getResources().getColor(com.fenririx.Engine.R.color.deep_white));
				txt_tools.setTextColor(getResources().getColor(com.fenririx.Engine.R.color.deep_white));

				if (tools != null)
				{
					if (ToolsFragment.isPageLoaded)
					{

						ToolsFragment tool = (ToolsFragment) tools;
						if(ToolsFragment.demoView != null)
							ToolsFragment.demoView.stopTimer();
						tool.unRegisterSensor();

					}
				}

				if(!EventIDs.getIsAllPurchased(MainMenuNew.this))
				{
					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run() {
						}
					},300);
				}

				AppAnalytics.sendSingleLogEvent(this, "Main Menu Info", "Click", "Power");

				break;

			//Manager
			case 1:

				view_manager.setVisibility(View.VISIBLE);
				view_power.setVisibility(View.INVISIBLE);
				view_tools.setVisibility(View.INVISIBLE);

				txt_power.setTextColor(getResources().getColor(com.fenririx.Engine.R.color.deep_white));
				txt_manager.setTextColor(getResources().getColor(R.color.mainpagetop_headertabtextcolor_sel));
				txt_tools.setTextColor(getResources().getColor(com.fenririx.Engine.R.color.deep_white));

				if (tools != null)
				{
					if (ToolsFragment.isPageLoaded)
					{

						ToolsFragment tool = (ToolsFragment) tools;
						if(ToolsFragment.demoView != null)
							ToolsFragment.demoView.stopTimer();
						tool.unRegisterSensor();

					}
				}

				if(!EventIDs.getIsAllPurchased(MainMenuNew.this))
				{
					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
						}
					},
							300);
				}

				AppAnalytics.sendSingleLogEvent(this, "Main Menu Info", "Click", "Manager");

				break;

				//Tools
			case 2:

				view_manager.setVisibility(View.INVISIBLE);
				view_power.setVisibility(View.INVISIBLE);
				view_tools.setVisibility(View.VISIBLE);

				txt_power.setTextColor(getResources().getColor(
						com.fenririx.Engine.R.color.deep_white));
				txt_manager.setTextColor(getResources().getColor(
						com.fenririx.Engine.R.color.deep_white));
				txt_tools.setTextColor(getResources().getColor(
						R.color.mainpagetop_headertabtextcolor_sel));

				// On entering the tools page: if it has not loaded yet a Wi-Fi scan is started on
				// it; if it has, the timer and sensor are restarted unless the speed check is
				// selected on that page.
				if (!ToolsFragment.isPageLoaded)
				{
					if (tools != null)
					{
						ToolsFragment tool = (ToolsFragment) tools;
							tool.new StartWifiScan().execute();
					}
				} else
				{
					if (tools != null) {
						ToolsFragment tool = (ToolsFragment) tools;

						if (!tool.isCheckSpeedSel) {
							if (ToolsFragment.demoView != null)
							{
								ToolsFragment.demoView.startTimer();
								tool.registerSensor();
							}
						}
					}
				}

				if(!EventIDs.getIsAllPurchased(MainMenuNew.this))
				{
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
						}
					},
							300);
				}

				AppAnalytics.sendSingleLogEvent(this, "Main Menu Info", "Click", "Tools");
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		System.out.println("<<<<<12On Resume = starts");

        // Runs StartFacebookEventTask on every resume, not only the first.
        new StartFacebookEventTask(MainMenuNew.this).execute();
        System.out.println("<<<<<12On Resume = ends");
		
		System.out.println(">>>>>>>getIsAllPurchased"+EventIDs.getIsAllPurchased(this));
				// With everything purchased the menu icon switches to the pro image; otherwise the
				// in-app status for the given product id is queried and the listener's result is
				// only printed.
				if(EventIDs.getIsAllPurchased(MainMenuNew.this))
				{
					System.out.println(">>>>>>>getIsAllPurchased2222====");
					imgViewForMenuOptions.setImageResource(R.drawable.pro_icon);
				}
				else
				{
					EventIDs.getInAppStatus(MainMenuNew.this,"Remove0714",new InAppListener() {
						@Override
						public void finish(boolean finish) {
							if(finish==false){
								System.out.println(">>>>>>>getIsAllPurchasedfinish");
							}

							System.out.println("Hello onresume mainmenu InAppListener " + finish);
						}
					});
				}

		// Any prompt left from an earlier resume is dismissed and dropped first, so prompts do not
		// stack up on repeated resumes.
		if(customMenu!=null){
			customMenu.dismiss();
		}

		customMenu =null;
		// The permission prompt is considered only on devices whose manufacturer string contains
		// the name in the check, and only while the stored flag is still enabled.
		if(Build.MANUFACTURER.contains("Xiaomi"))
		{
			boolean flag=SharedData.get_Is_MIPromptEnabled(MainMenuNew.this);
			if(flag)
			{
				customMenu = new CustomPrompt(MainMenuNew.this,R.style.Transparent,CustomPrompt.MI_PERMISSION_PROMPT,getResources().getString(R.string.strmiprompt_text),getResources().getString(R.string.strNotenew));
				customMenu.show();
				customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult()
				{
					@Override
					public void finish(String result)
					{
						// Only a result matching the Set Now text opens the security-centre
						// package and MiActivity and clears the flag, so the prompt is not shown
						// on later resumes; any other result just closes it and leaves the flag
						// on.
						if(result.equalsIgnoreCase(getResources().getString(R.string.strSetNow)))
						{
							Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.miui.securitycenter");
							startActivity(launchIntent);
								Intent mi_intenIntent =new Intent(MainMenuNew.this,MiActivity.class);
							mi_intenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mi_intenIntent);
								SharedData.set_MI_PromptEnabled(MainMenuNew.this,false);
								customMenu.dismiss();

						}
						else
						{
							customMenu.dismiss();
						}
					}
				});
			}
			else
			{
				if(customMenu!=null){
					customMenu.dismiss();
				}

				customMenu=null;
			}
		}


	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Lets the analytics library finish its work when the activity is destroyed.
		AppAnalytics.onDestroyApp(MainMenuNew.this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}
	@Override
	public void onBackPressed() {
		// Exits only on a second press within 2000 ms of the previous one. The first press after
		// launch compares against 0 and shows the toast; a press at 10000 ms then one at 11500 ms
		// gives 10000 + 2000 > 11500, so the second one exits. The time is stored after every
		// press, so each toast press restarts the window.
		if (back_pressed + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
			// The plugin-dialog flag is set only on a real exit.
			SharedData.set_Is_Show_Plugin_Dialog(MainMenuNew.this,true);
		}
		else{
			Toast.makeText(this, getResources().getString(R.string.strExitMsg),Toast.LENGTH_SHORT).show();
		}
		back_pressed = System.currentTimeMillis();
	}

	private void startService()
	{
		Intent intent = new Intent(this, AutoBooster.class);
        startService(intent);
	}
	
    /**
     * The progress dialog is built only while the copy status is still "no"; any other status or
     * dialog id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	switch (id)
        {
            case DIALOG_COPY_PROGRESS:
            	String status=CopyDataBase.getCopyStatus(MainMenuNew.this);
            	if(status.equalsIgnoreCase("no"))
            	{
            		mDialog = new ProgressDialog(this);
                    mDialog.setTitle(getResources().getString(R.string.strCopyOldData));
                    mDialog.setMessage(getResources().getString(R.string.strProcessing));
                    mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // Not cancelable, so the user cannot dismiss it while the copy is unfinished.
                    mDialog.setCancelable(false);
                
                    if(!mDialog.isShowing())
                    {
                    	mDialog.show();
                    }
                    return mDialog;
            	}
                return null;
            default:
                return null;
        }
    }
    
    /**
     * Starts the background copy while the stored status is "no" (compared ignoring case);
     * CopyData's onPostExecute stores "yes", so once a copy finishes, later launches skip it.
     * Otherwise any progress dialog still held is cancelled and dismissed.
     */
    private void copyDataFirst()
    {
    	String status=CopyDataBase.getCopyStatus(MainMenuNew.this);
    	if(status.equalsIgnoreCase("no"))
    	{
            copyDataBase=new CopyDataBase(MainMenuNew.this);
            new CopyData().execute("");
    	}
    	else
    	{
    		if(mDialog!=null)
    		{
    			mDialog.cancel();
    		}
    		
    		if(mDialog!=null)
    		{
    			mDialog.dismiss();
    		}
    	}
    }
   
    /**
     * Depends on engine_SettingsApps having run, since it reads sharedData and engineIO. Returns
     * true only when ads are enabled and the whole days since install reach a non-zero start day
     * from AppConstants.ADS_STARTDAY.
     */
    public boolean shouldShowAsPerDate()
    {
    	boolean result	= false;
    	int DELAYS_DAYS_TO_SHOW_ADDS=0;
    	if(sharedData.getshouldShowAds())
    	{
    		// A null, empty or "NA" start day leaves the delay at 0, and a 0 delay makes the
    		// method return false; any other value must parse as an integer, or parseInt throws
    		// NumberFormatException.
    		if(AppConstants.ADS_STARTDAY!=null && !AppConstants.ADS_STARTDAY.equals("") && !AppConstants.ADS_STARTDAY.equals("NA"))
    			DELAYS_DAYS_TO_SHOW_ADDS	= Integer.parseInt(AppConstants.ADS_STARTDAY);
    		if(DELAYS_DAYS_TO_SHOW_ADDS!=0)
    		{
    			long currentDate	=	System.currentTimeMillis();
    			long installationDate	=	engineIO.getInstallationTime();
    			// Integer division truncates to whole days: with a start day of 3, an install 2.9
    			// days ago gives 2, so the result is false, and 3.1 days gives 3, so it is true.
    			long DIFF_IN_DAYS	=	(currentDate-installationDate)/(24*60*60*1000l);
    			if(DIFF_IN_DAYS<DELAYS_DAYS_TO_SHOW_ADDS)
    				result	=	false;
    			else
    				result	=	true;
    		}
    	}

    	return result;
    }
    
    /**
     * Copies the old database on a worker thread while the loader animation runs; copyDataBase
     * must be set before execute, as copyDataFirst does.
     */
    class CopyData extends AsyncTask<String, Void, Void>
	{

    	@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			linear_loader.setVisibility(View.VISIBLE);
			
			// The null check stops a second task from starting a second timer; the first tick
			// comes after 10 ms, then one every 80 ms.
			if(timer==null)
            {
            	timer=new Timer();
            	timer.schedule(new MyTimer(), 10, 80);
            }
		}

		@Override
		protected Void doInBackground(String... params)
		{
			// Runs off the main thread, so the copy does not block the UI; the callbacks before
			// and after it run on the main thread and may touch views.
			copyDataBase.copyData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// Marks the copy done so copyDataFirst skips it on later starts, then stops the timer
			// and hides the loader.
			CopyDataBase.setDataCopyStatus(MainMenuNew.this,"yes");
			
			if(timer!=null)
            {
            	timer.cancel();
            	timer=null;
            }
			linear_loader.setVisibility(View.GONE);
		}
		
	}
    
	/**
	 * Supplies the three home pages, creating each fragment once and storing it in the activity's
	 * fields so the same instance is returned on later requests. Positions other than 0 to 2
	 * return null, and getCount keeps the pager to exactly those three.
	 */
	public class HomePagePagerAdaptor extends FragmentPagerAdapter
	{
		Context	context;
		public HomePagePagerAdaptor(Context context,FragmentManager fm)
		{
			super(fm);
			this.context	=	context;
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment =null;
			switch (position)
			{
				//Power
				case 0:
					if (power == null)
					{
						power = new PowerFragment();
					}
					fragment = power;
					break;

					//Manager
				case 1:
					if (manager == null)
					{
						manager = new ManagerFragment();
					}
					fragment = manager;
					break;


					//Tools
				case 2:
					if (tools == null)
					{
						tools = new ToolsFragment();
					}
					fragment = tools;
					break;

				default:
					break;
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			return 3;
		}
	}

	public void showShareOption()
    {
        String mailBody = "";
        
        // Builds the share text from two localized lines and the store link for the app's package;
        // reads resources, which is null until engine_SettingsApps has run.
        mailBody += resources.getString(R.string.strShareAppMsg1)+",\n";
        mailBody += resources.getString(R.string.strShareAppMsg2)+" - ";
        mailBody += "https://play.google.com/store/apps/details?id=";
        mailBody += "app.com.superwifi";
        mailBody +="&feature=search_result";

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT,mailBody);
		startActivity(Intent.createChooser(sharingIntent,resources.getString(R.string.strShareAppTitle)));

    }

	/**
	 * Goes to the schedule list when at least one schedule exists and otherwise straight to adding
	 * one; if reading the database throws, the list stays null and the add screen opens.
	 */
	public void onCLickScheduler(View view)
	{
		List<WiFiSchedulerAttribute> Schedulerlist = null;

		try
		{
			Schedulerlist = DbHandler.getInstanse(MainMenuNew.this).getAllScheduleData();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		if (Schedulerlist != null && Schedulerlist.size() > 0)
		{
			Intent intent = new Intent(MainMenuNew.this, WiFiScheduler.class);
			startActivity(intent);
		} else
		{
			Intent intent = new Intent(MainMenuNew.this,
					AddSchedule_new.class);
			// Tells the add-schedule screen it was opened from the home screen.
			intent.putExtra("isCalledFromMain", true);
			startActivity(intent);
		}
		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Manager Page Info", "Click", "WiFi Scheduler");

	}

	public void onCLickActivityLog(View view)
	{
		Intent intent = new Intent(MainMenuNew.this, ActivityLog.class);
		startActivity(intent);

		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Manager Page Info", "Click", "Activity Log");
	}


	public void onCLickOpenNet(View view)
	{
		Intent intent = new Intent(MainMenuNew.this, OpenNetMain.class);
		startActivity(intent);

		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Tools Page Info", "Click", "Open Net");
	}

	public void onCLickShareInternet(View view)
	{

		// Opens tethering settings only when the in-app listener reports false; the analytics
		// event below is sent straight away, without waiting for the listener.
		EventIDs.getInAppStatus(MainMenuNew.this,"Share2612",new InAppListener() 
		{
			@Override
			public void finish(boolean finish) {
				if(finish==false)
				{

					try
					{
						// Most manufacturers get the TetherSettings screen; the two in the third
						// branch get the main Settings screen instead. If the target activity
						// cannot be started, the catch shows an error toast, which reads resources
						// and so needs engine_SettingsApps to have run.
						if (Build.MANUFACTURER
								.equalsIgnoreCase("Samsung")
								|| Build.MANUFACTURER
								.equalsIgnoreCase("Sony Ericsson"))
						{
							Intent intent = new Intent();
							intent.setClassName("com.android.settings",
									"com.android.settings.TetherSettings");
							startActivity(intent);

						} else if (Build.MANUFACTURER
								.equalsIgnoreCase("HTC")
								|| Build.MANUFACTURER
								.equalsIgnoreCase("Gionee"))
						{
							Intent intent = new Intent();
							intent.setClassName("com.android.settings",
									"com.android.settings.TetherSettings");
							startActivity(intent);
						} else if (Build.MANUFACTURER
								.equalsIgnoreCase("LGE")
								|| Build.MANUFACTURER
								.equalsIgnoreCase("MICROMAX")) {
							Intent intent = new Intent();
							intent.setClassName("com.android.settings",
									"com.android.settings.Settings");
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClassName("com.android.settings",
									"com.android.settings.TetherSettings");
							startActivity(intent);
						}
					}
					catch (Exception e)
					{
						System.out.println("error"+e);
						e.printStackTrace();

						Toast.makeText(MainMenuNew.this,resources.getString( R.string.strShareInternetErrorMsg),
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Tools Page Info", "Click", "Share Internet");



	}

	public void onCLickDataUsage(View view)
	{
		Intent intent=new Intent(MainMenuNew.this,WiFiDataUsage_new.class);
		startActivity(intent);
		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Tools Page Info", "Click", "Data Usage");

	}

	public void onClickSettings(View view)
	{
		Intent intent = new Intent(MainMenuNew.this, Settings_new.class);
		startActivity(intent);

		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Options Tray Info", "Click", "Settings");

		mDrawerLayout.closeDrawer(leftDrawer);
	}
	
	public void onClickShare(View view)
    {
        
        showShareOption();
        AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Options Tray Info", "Click", "Share");

        mDrawerLayout.closeDrawer(leftDrawer);

    }
    
   
    
    public void onClickAboutCOmpany(View view)
    {
        Intent intent	=	new Intent(MainMenuNew.this,AboutCompany.class);
        startActivity(intent);

        mDrawerLayout.closeDrawer(leftDrawer);
    }

    public void onClickAboutProduct(View view){
    	Intent intent = new Intent(MainMenuNew.this,
    			AboutProduct.class);
    	startActivity(intent);
    	mDrawerLayout.closeDrawer(leftDrawer);
    }

    public void onClickUpdateApp(View view){
		   mDrawerLayout.closeDrawer(leftDrawer);
    }

   public void onClickFreeAps(View view)
   {

       // Copies the more-apps URL into AppConstants.free_apps_url unless it is null, "NA" or a
       // single space; the link opened below does not use it.
       String link=AppConstants.MORE_URL;

       if(link!=null && !link.equals("NA") && !link.equals(" ")){
           AppConstants.free_apps_url = link;
       }

       try
       {
           Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
           startActivity(marketIntent);
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }

		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Options Tray Info", "Click", "Free App");

		mDrawerLayout.closeDrawer(leftDrawer);
	}

    public void onClickHelp(View view){
    	Intent intent=new Intent(MainMenuNew.this,HelpContent.class);
    	startActivity(intent);
    	
    	mDrawerLayout.closeDrawer(leftDrawer);
    }

    public void onClickRateUs(View view){
    	Intent intent	=	new Intent(MainMenuNew.this,RateUsPromptActivity.class);
    	startActivity(intent);
    	
    	mDrawerLayout.closeDrawer(leftDrawer);
    }

    public void onClickFeedback(View view){
           Intent intent	=	new Intent(MainMenuNew.this,FeedBackForm.class);
    	startActivity(intent);
    	mDrawerLayout.closeDrawer(leftDrawer);
    }

    public void onClickPolicy(View view)
    {
    	String url = "http://www.appmaker.example/privacy-policy/SuperWifi.html";
    	Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(url));
    	startActivity(i);
    	mDrawerLayout.closeDrawer(leftDrawer);
    	
    }
    
    public void onClickMyAccount(View view){
          mDrawerLayout.closeDrawer(leftDrawer);
          AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Options Tray Info", "Click", "My Account");

    }

    public void onClickFacebook(View view)
    {
        Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/ExampleAppMaker"));
        startActivity(intent);

        AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Options Tray Info", "Like", "Facebook");
        
        mDrawerLayout.closeDrawer(leftDrawer);
    }
    
    public void onClickGooglePlus(View view)
    {
        Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://plus.google.com/u/0/000000000000000000000"));
        startActivity(intent);
       
        AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Options Tray Info", "Like", "Google +");

        mDrawerLayout.closeDrawer(leftDrawer);
    }
    
    public void onClickTwitter(View view)
    {
        Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/exampleappmaker"));
        startActivity(intent);
    	
        AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Options Tray Info", "Like", "Twitter");

        mDrawerLayout.closeDrawer(leftDrawer);
    }

	@Override
	public void onClick(View v) {

		// The menu icon toggles the drawer open or closed; the three tab areas move the pager only
		// when it is not already on that page, and the page change then reaches setDefault through
		// onPageSelected.
		if (v.getId() == imageView_menu.getId()) 
		{
			 if (mDrawerLayout.isDrawerOpen(leftDrawer)) 
		       {
		        	mDrawerLayout.closeDrawer(leftDrawer);
		        }
		        else
		        {
		        	mDrawerLayout.openDrawer(leftDrawer);
		        }
		}
		
		else if (v.getId() == linear_power.getId())
		{
			if(homepager.getCurrentItem()!=0){
				homepager.setCurrentItem(0);
			}
		}
		else if (v.getId() == linear_manager.getId())
		{
			if(homepager.getCurrentItem()!=1){
				homepager.setCurrentItem(1);
			}
		}
		else if (v.getId() == linear_tools.getId())
		{
			if(homepager.getCurrentItem()!=2){
				homepager.setCurrentItem(2);
			}
		}
	}

	public void onCLickNetworkSpy(View view)
	{
		Intent intent = new Intent(MainMenuNew.this, NetworkSpy.class);
		startActivity(intent);

		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Power Page Info", "Click", "Network Spy");
	}

	public void onCLickVPN(View view){
		Intent intent = new Intent(MainMenuNew.this, WhoIsActivity.class);
		startActivity(intent);

		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Power Page Info", "Click", "Who Is");
	}

	/**
	 * Shows the widget info prompt, which closes on any result. A call from the header logs under
	 * Main Menu Info; any other call is treated as coming from the drawer, which is closed and
	 * logged under Options Tray Info.
	 */
	public void onClickWidgetPrompt(View view) {

		final CustomPrompt customMenu = new CustomPrompt(MainMenuNew.this,R.style.Transparent,CustomPrompt.WIDGET_INFO_PROMPT,"","");
		customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult()
		{
			@Override
			public void finish(final String result)
			{
				customMenu.dismiss();
			}

		});
		
		if(isHeaderClicked)
			AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Main Menu Info", "Click", "Widget");
		else
		{
			mDrawerLayout.closeDrawer(leftDrawer);
			AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Options Tray Info", "Click", "Widget");
		}

		// Cleared after every call, so only the call that follows the header click counts as a
		// header click.
		isHeaderClicked	=	false;
	}

	public void onCLickPasswordRecovery(View view){

		ExecTerminal et = new ExecTerminal();

		// Password recovery needs root: with su available the screen opens, otherwise an alert
		// explains the requirement. The event is logged either way.
		if(et.checkSu()){
			Intent intent = new Intent(MainMenuNew.this, PasswordRecovery_new.class);
			startActivity(intent);
		}else{
			final CustomPrompt customMenu = new CustomPrompt(MainMenuNew.this,R.style.Transparent,CustomPrompt.ALERT_PROMPT,getResources().getString(R.string.strRootRequirement),getResources().getString(R.string.strPasswordRecovery));
			customMenu.show();
			customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult()
			{
				@Override
				public void finish(final String result)
				{
					// The alert closes only on an "ok" result, compared ignoring case.
					if (result.equalsIgnoreCase("ok"))
						customMenu.dismiss();
				}
			});
		}

		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Power Page Info", "Click", "Password Recovery");
	}

	public void onCLickDataFirewall(final View view)
	{
		ExecTerminal et = new ExecTerminal();
		// Same root gate as password recovery, for the data firewall screen.
		if(et.checkSu())
		{
			Intent intent = new Intent(MainMenuNew.this, DataFireWall.class);
			startActivity(intent);
		}
		else
		{
			final CustomPrompt customMenu = new CustomPrompt(MainMenuNew.this,R.style.Transparent,CustomPrompt.ALERT_PROMPT,getResources().getString(R.string.strRootRequirement),getResources().getString(R.string.strDataFirewall));
			customMenu.show();
			customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult()
			{
				@Override
				public void finish(final String result)
				{
					if (result.equalsIgnoreCase("ok"))
						customMenu.dismiss();
					
				}

			});
		}

		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Power Page Info", "Click", "Data Firewall");
		
	}

	public void onCLickNetwork(View view)
	{
		Intent intent = new Intent(MainMenuNew.this, TrackMyIP.class);
		startActivity(intent);

		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Power Page Info", "Click", "Network Info");
	}
	

	public void onCLickDataAnalytics(View view)
	{
		// The prompt is built up front but shown only if the in-app listener reports false; the
		// analytics event is sent at once in either case.
		final CustomPrompt customMenu = new CustomPrompt(MainMenuNew.this, R.style.Transparent, CustomPrompt.DATA_ANALYTICS_PROMPT, "");
		
		EventIDs.getInAppStatus(MainMenuNew.this,"Data4152",new InAppListener()
		{
			@Override
			public void finish(boolean finish)
			{
				if (finish == false)
				{
					customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult()
					{
						@Override
						public void finish(String result)
						{
							customMenu.dismiss();
						}

					});
					customMenu.show();
				}
			}
		});
		AppAnalytics.sendSingleLogEvent(MainMenuNew.this, "Power Page Info", "Click", "Data Analytics");

	}
	
	private boolean isHeaderClicked	=	false;
	
	
	/**
	 * Records a tile and passes it to the fragment of the page on screen; fragments that are off
	 * screen or not yet created get nothing.
	 */
	public void updateIcon1(TileViewBean tileViewBean)
    {
		if(!alreadyCalledFirst)
		{
			tileAds.clear();
			alreadyCalledFirst	=	true;
		}
		// Front insertion: after a page change, updateIcon2(A) then updateIcon1(B) leaves tileAds
		// as [B, A].
		tileAds.add(0,tileViewBean);
		
    	switch(homepager.getCurrentItem())
		{
			case 0 :
				
				if(power != null)
					((PowerFragment)power).updateIcon1(tileViewBean);
				break;
				
			case 1 :
				
				// The manager page has a single updateIcon, so both tile methods call the same one
				// there.
				if(manager != null)
					((ManagerFragment)manager).updateIcon(tileViewBean);
				break;
				
			case 2 :
				
				if(tools != null)
					((ToolsFragment)tools).updateIcon1(tileViewBean);
				break;
		}
    }
	
	public void updateIcon2(TileViewBean tileViewBean)
    {
		if(!alreadyCalledFirst)
		{
			tileAds.clear();
			alreadyCalledFirst	=	true;
		}
		// Appends, unlike updateIcon1, which inserts at the front.
		tileAds.add(tileViewBean);
		
    	switch(homepager.getCurrentItem())
		{
			case 0 :
				
				if(power != null)
					((PowerFragment)power).updateIcon2(tileViewBean);
				break;
				
			case 1 :
				
				if(manager != null)
					((ManagerFragment)manager).updateIcon(tileViewBean);
				break;
				
			case 2 :
				
				if(tools != null)
					((ToolsFragment)tools).updateIcon2(tileViewBean);
				break;
		}
    }
	
	public void onClickTileAds1(View view)
    {
    }
	
	public void onClickTileAd2(View view)
    {
    }
	
	public void setremService(){
	}

	private boolean check_for_RemoteService() {
		return false;
	}

	private void initEngine(){
		try{

		MainActivityEngine mac = new MainActivityEngine();
		mac.initObjects(MainMenuNew.this);

		}catch(Exception e){}
	}
	
	/**
	 * Downloads the file at WidgetSpeed.downloadURL with caching off and saves it through
	 * Utility.saveImageFile on a worker thread; network or URL errors are only printed, and the
	 * stream is closed in the finally block whether the save worked or not.
	 */
	public class DownloadImage extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected Void doInBackground(Void... params) 
        {
            InputStream inputStream = null;
            try
            {
                URL url = new URL(WidgetSpeed.downloadURL);
                URLConnection httpCon = url.openConnection();
                
                httpCon.setUseCaches(false);
                inputStream = httpCon.getInputStream();
                
                Utility.saveImageFile(inputStream);
            } 
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            } 
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (inputStream != null) 
                {
                    try 
                    {
                    	inputStream.close();
                    } 
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
        
    }

	// Cycles the loader image through its animation frames
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				// Each tick shows the next frame and wraps to the first after the last: with four
				// frames the order is 0, 1, 2, 3, 0.
				img_loader.setImageResource(LanguageDB.loaderImageIds[imgprog]);
				imgprog++;
				if (imgprog >= LanguageDB.loaderImageIds.length)
					imgprog = 0;
			}
		}
	};

	/**
	 * Index of the next loader frame; only handleMessage advances and wraps it.
	 */
	private int imgprog = 0;
	/**
	 * Non-null only while CopyData is running; onPostExecute cancels it and sets it back to null.
	 */
	private Timer timer = null;

	class MyTimer extends TimerTask
	{
		@Override
		public void run()
		{
			// Timer threads must not touch views, so each tick just sends message 0 to the
			// main-thread handler, which swaps the image.
			handler.sendEmptyMessage(0);
		}
	}


}
