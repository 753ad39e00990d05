/*
 * Main sliding-menu screen of the app. onCreate copies old database data once in a background task
 * behind a progress dialog, then sets up ads, folders and assets, data-usage tracking and the
 * background services. It then builds the sliding menu with a content fragment and a menu
 * fragment, and may open the plugin prompt, the trial screen, the wait timer or an entry ad.
 * shouldShowAsPerDate compares the days since install with AppConstants.ADS_STARTDAY to decide
 * whether the trial screen is due. On destroy (API above 10), sendToHome ends the process. When
 * the remote service is absent on API 18 and up, it first schedules AlarmReceiver to restart the
 * service.
 */
package mig.slider;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.engine.ActivityTransit;
import android.engine.AddManager;
import com.fenririx.Engine.AppConstants;
import android.engine.CustomizedPrompts;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.Engine_SharedPreference;
import android.engine.FulladsController;
import android.engine.TrialPeriod;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import app.com.superwifi.AutoBooster;
import app.com.superwifi.LoginDb;
import app.com.superwifi.R;
import app.com.superwifi.SharedData;
import app.com.superwifi.Utility;
import app.com.superwifi.WiFiDataUsageReceiver;

import com.actionbarsherlock.view.MenuItem;
import com.app.aidldemo.RemService;
import com.app.aidldemo.ShowPrompt;
import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.util.Locale;

import mig.DbHandler.CopyDataBase;

public class MainMenu extends SlidingFragmentActivity {
    ActivityTransit activityTR;
    private Fragment mContent;
    private WiFiDataUsageReceiver wiFiDataUsageReceiver;
    public static boolean isForeground = false;
    public static boolean isOpenNetScreen = false;
    public static boolean isPriorityActivated = true;
    /**
     * The static controller is replaced on each onCreate; the entry ad itself is shown through the
     * instance field fulController.
     */
    public static FulladsController fulladsController;
    private AddManager addManager;
    public static final int DIALOG_COPY_PROGRESS = 0;
    private ProgressDialog mDialog;
    private CopyDataBase copyDataBase;
    RemService remService;

    /**
     * onCreate runs once per instance while this field starts false, so the fragment-add guard in
     * practice depends only on savedInstanceState.
     */
    private boolean alreadyAdd;

    Engine_SharedPreference sharedData;
    EngineIO engineIO;
    FulladsController fulController;

    /**
     * The same Flurry key is used for OpenNet's session.
     */
    public static String FLURY_ID = "YOUR_FLURRY_API_KEY";
    public static boolean mainMenuStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.slidemain);
        remService = new RemService(this, "app.com.superwifi", "app.com.superwifi.AutoBooster");
        sharedData = new Engine_SharedPreference(this);
        engineIO = new EngineIO(this);
        fulController = new FulladsController(this);
        activityTR = new ActivityTransit();
        // The copy runs in an AsyncTask, so onCreate goes on before the data copy has finished.
        copyDataFirst();							// Executed before the AddManager methods.
        addManager = new AddManager(this);
        addManager.displayAdds();
        fulladsController = new FulladsController(this);

        // Set locale default.
        Locale.setDefault(Locale.US);

        // make Folder at the time of Installation. method came from Utility Class.
        Utility.MakeFolder();

        File file = new File(Utility.File_PATH);

        if (!file.exists()) {// Folder Creating
            // Assets data copy into internal memory.
            Utility.copyAssets(this);
        }
        wiFiDataUsageReceiver = new WiFiDataUsageReceiver();
        wiFiDataUsageReceiver.startDataUsageCalculation(this);
        startService();
        // set the Behind View
        if (findViewById(R.id.menu_frame) == null) {
            setBehindContentView(R.layout.menu_frame);
            getSlidingMenu().setSlidingEnabled(true);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            getSlidingMenu().setMode(SlidingMenu.LEFT);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
			/*
             * DummyView and neglect this issue of sliding right menu from
			 * center of the screen
			 */
            View v = new View(this);
            setBehindContentView(v);
            getSlidingMenu().setSlidingEnabled(true);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

        // set the Above View
        if (savedInstanceState != null) {
            // This is the key under which onSaveInstanceState stores the fragment.
            mContent = getSupportFragmentManager().getFragment(savedInstanceState,
                    "mContent");
        }
        if (mContent == null) {
            mContent = new MainMenuFragment();
        }

        // Keeps the two fragments from being added twice; a restored state already holds them.
        if (!alreadyAdd && savedInstanceState == null) {
            alreadyAdd = true;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, mContent).commit();

            // set the Behind View
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.menu_frame, new MenuFragment()).commit();
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindScrollScale(0.45f);
        sm.setFadeDegree(0.45f);

        // Plugin screen
        if (SharedData.get_Is_Show_Plugin_Dialog(this)) {
            // The counter goes up each time both plugin flags are set, just before the remote
            // service check.
            if (SharedData.get_Is_Plugin_Dialog_Show_Again(this)) {
                SharedData
                        .set_Plugin_Dialog_Counter(
                                this,
                                (SharedData.get_Plugin_Dialog_Counter(this) + 1));
                check_for_RemoteService();
            }
        }

        // The trial screen takes priority. Setting isTrialShown stops the onResume that follows
        // from launching it a second time.
        if (!sharedData.getIsTrialAccepted() && shouldShowAsPerDate()) {
            Intent inn = new Intent(this, TrialPeriod.class);
            startActivity(inn);
            TrialPeriod.isTrialShown = true;
        } else {
            if (activityTR.shouldShowWaitTimer(getApplicationContext())) {
                Intent intent = new Intent(getApplicationContext(), ActivityTransit.class);
                startActivity(intent);
            }
            // The entry ad appears only when the server value is exactly "1", ignoring case; null
            // is checked first.
            if (AppConstants.fullAdsEnableEntry != null && AppConstants.fullAdsEnableEntry.equalsIgnoreCase("1")) {
                fulController.showAdsEntry();
            }
        }
    }

    private boolean check_for_RemoteService() {
        boolean isRemoteServicesEnabled = false;
        // ShowPrompt opens when the remote service is missing; the boolean result is ignored at
        // the only call site.
        if (!RemService.checkRemoteServiceExists(false, this)) {
            Intent intent = new Intent(MainMenu.this, ShowPrompt.class);
            startActivity(intent);
        } else {
            isRemoteServicesEnabled = true;
        }
        return isRemoteServicesEnabled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment throws if the fragment is not attached, hence the isAdded check.
        if (mContent != null && mContent.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mContent", mContent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The home icon, enabled in the single-pane setup, opens and closes the sliding menu.
            case android.R.id.home:
                toggle();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getResources().getString(R.string.app_id));
	    AddManager.activityState = "Resumed";

        // This repeats the trial check from onCreate, but the static isTrialShown stops a second
        // launch in the same process.
        if (!sharedData.getIsTrialAccepted() && sharedData.getshouldShowAds() && shouldShowAsPerDate()
                && !TrialPeriod.isTrialShown) {
            Intent inn = new Intent(this, TrialPeriod.class);
            startActivity(inn);
        } else {
            addManager.init(1);
	        checkads();
        }
    }

    public void checkads() {
        String isNormalPurched = LoginDb.GetNormalPurched(this);
        // Ads are disabled only when the stored purchase value equals "yes", ignoring case, and
        // only after init(1) has already run.
        if (isNormalPurched.equalsIgnoreCase("yes")) {
            AddManager.disableAds(this);
        }
    }

    public void sendToHome() {
        finish();
        try {
            // Every branch ends in System.exit(1). On API 18 and up, the remote service check
            // decides between stopping the local service and scheduling a restart alarm.
            if (Build.VERSION.SDK_INT < 18) {
                System.exit(1);
            } else {
                if (RemService.checkRemoteServiceExists(false, this)) {
                    Utility.stopSvc(MainMenu.this);
                    System.exit(1);
                } else {
                    startAlarm(this);
                    System.exit(1);
                }
            }
        } catch (Exception e) {
            finish();
        }
    }

    public static void startAlarm(Context con) {
        AlarmManager alarm = (AlarmManager) con
                .getSystemService(Context.ALARM_SERVICE);

        Intent myIntent = new Intent(con, AlarmReceiver.class);
        // Request code 0 with no flags gives the same PendingIntent on every call, so a repeated
        // startAlarm replaces the pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(con, 0,
                myIntent, 0);

        // RTC_WAKEUP can wake the device; the broadcast fires about 4 seconds after the process
        // exits.
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 4000,
                pendingIntent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alreadyAdd = false;
        addManager.pauseAdds();
        remService.callOnDestroy();     // Destroy the Remote Services
        // Below API 11 the activity is destroyed without ending the process.
        if (Build.VERSION.SDK_INT > 10)
        {
            sendToHome();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
	    AddManager.activityState = "Paused";
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, FLURY_ID);
        FlurryAgent.logEvent("Main Menu");

    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        FlurryAgent.endTimedEvent("Main Menu");
    }

    /**
     * The field is static, so it survives across instances. It starts at 0, so the first press
     * always shows the toast. For example, a press at t followed by one at t+1500 exits, while one
     * at t+2500 only shows the toast again.
     */
    private static long back_pressed;

    // for exit confirmed on double back press
    public void onBackPressed() {
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            CustomizedPrompts.adsShowncurntEntry = false;
            // On exit, the plugin dialog is re-armed for the next launch.
            SharedData.set_Is_Show_Plugin_Dialog(this, true);
        } else {
            Toast.makeText(this, "Press once again to exit.", Toast.LENGTH_SHORT)
                    .show();
        }
        // The time is updated after either branch, so each press restarts the 2-second window.
        back_pressed = System.currentTimeMillis();
    }


    /**
     * Start Service Method. Starts the background services.
     */

    private void startService() {
        // start remote services
        remService.startRemortServices(true);
        Intent svc = new Intent(this, AutoBooster.class);
        startService(svc);
    }

    /**
     * Create Dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_COPY_PROGRESS:
                mDialog = new ProgressDialog(this);
                mDialog.setTitle("Copy old data");
                mDialog.setMessage("Processing...");
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses
                // it.
                mDialog.setCancelable(false);

                if (!mDialog.isShowing())
                    mDialog.show();

                dialog = mDialog;
                break;
        }
        return dialog;
    }

    /**
     * The Function is used to copy data for the first time only
     */
    private void copyDataFirst() {
        // Only the stored value "no" starts a copy; any other value counts as already copied.
        if (CopyDataBase.getCopyStatus(this).equalsIgnoreCase("no")) {
            copyDataBase = new CopyDataBase(this);
            new CopyData().execute("");
        } else {
            if (mDialog != null) {
                mDialog.cancel();
            }
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    class CopyData extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the dialog is up before the background copy
            // begins.
            showDialog(DIALOG_COPY_PROGRESS);
        }

        @Override
        protected Void doInBackground(String... params) {
            copyDataBase.copyData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The status flips to "yes" only after the copy completes; if the process dies
            // mid-copy, the next launch copies again.
            CopyDataBase.setDataCopyStatus(MainMenu.this, "yes");
            dismissDialog(DIALOG_COPY_PROGRESS);
        }

    }

    public boolean shouldShowAsPerDate() {
        boolean shouldShow = false;
        // The method returns false whenever ads are switched off.
        if (sharedData.getshouldShowAds()) {
            int DELAYS_DAYS_TO_SHOW_ADDS = 0;
            if ((AppConstants.ADS_STARTDAY != null && !AppConstants.ADS_STARTDAY.equals("")) && !AppConstants.ADS_STARTDAY.equals("NA")) {
                // A null, empty or "NA" start day leaves the delay at 0, and the method returns
                // false. A non-numeric value makes parseInt throw NumberFormatException out of
                // this method.
                DELAYS_DAYS_TO_SHOW_ADDS = Integer.parseInt(AppConstants.ADS_STARTDAY);
            }
            if (DELAYS_DAYS_TO_SHOW_ADDS != 0) {// its mean condition on ad
                // start day on is on
                long currentDate = System.currentTimeMillis();
                long installationDate = engineIO.getInstallationTime();
                // Integer division drops partial days. For example, an install 3.5 days ago gives
                // 302400000 / 86400000 = 3. That returns false for a delay of 5 and true for a
                // delay of 3.
                final long DIFF_IN_DAYS = (currentDate - installationDate) / (24 * 60 * 60 * 1000);
                if (DIFF_IN_DAYS < DELAYS_DAYS_TO_SHOW_ADDS) {
                    shouldShow = false;
                } else {
                    shouldShow = true;
                }
            }
        }
        return shouldShow;
    }
}
