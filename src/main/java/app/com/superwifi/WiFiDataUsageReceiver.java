/*
 * Polls TrafficStats byte counters on a repeating alarm and turns their growth into per-app daily
 * rows, per-app interval rows and device-wide hotspot rows, all stored through DbHandler. Each row
 * keeps a baseline, the counter value at the last poll. A daily row also keeps a running total
 * that grows by the counter minus the baseline, while an interval row stores only that difference;
 * a counter below its baseline is read as a restart from zero. On Wi-Fi, one worker thread runs
 * getDataUsageApps (which ends by calling getDataUsageAppsHourly), then getWidgetDataUsage, then
 * saveHotspotDataUsage; on mobile data it runs only the hotspot step. The connection type saved
 * after each poll is read by the next one, and fields such as runningApps, todayAppUsageList,
 * previous_send and previous_received carry values between the steps, so their order matters.
 */
package app.com.superwifi;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiDataUsageAttribute;
import mig.networkspy.WifiApManager;

/**
 * Triggered by the broadcasts that startDataUsageCalculation schedules; what lasts from one poll
 * to the next is kept in the WIFI_DATA_USAGE preferences and in DbHandler.
 */
public class WiFiDataUsageReceiver extends BroadcastReceiver {
    /**
     * Preference file holding the two first-run flags and the connection type that the next poll
     * reads back.
     */
    public static final String PREFERENCE_NAME = "WIFI_DATA_USAGE";
    public static final String PREVIOUS_SEND = "SEND_BYTES";
    public static final String PREVIOUS_RECEIVED = "RECEIVED_BYTES";
    public static final String FIRST_TIME_USAGE = "APP_USAGE";
    /**
     * Reused for two separate flags, FIRST_TIME_USAGE in getDataUsageApps and
     * FIRST_TIME_HOTSPOTWIFIUSAGE in saveHotspotDataUsage, and read fresh from preferences right
     * before each use.
     */
    private boolean isFirstTime;
    /**
     * Inside a row search it is set to true after every row whose name differs and to false, with
     * a break, on a match, so after the loop true means the app has no row under its label.
     */
    private boolean isNew;
    public static final String CONNECTION_TYPE = "CONNECTION_TYPE";
    public static final String ISUPDATEDVALUES = "isupdatedValues";
    public static final String FIRST_TIME_HOTSPOTWIFIUSAGE = "WIFI_HOTSPOT_APP_USAGE";
    private DbHandler sqLiteDB;
    private ArrayList<PackageInfo> runningApps = new ArrayList<>(); // apps with network traffic
    /**
     * Assigned in getDataUsageApps; getDataUsageAppsHourly loads labels and icons through it and
     * so relies on that call having run first.
     */
    private static PackageManager packageManager;
    private Calendar calendar;
    /**
     * Holds the type written by the previous poll, because onReceive stores the current type only
     * after all steps finish.
     */
    private String PREVIOUS_CONNECTION_TYPE = null;
    /**
     * Scratch baseline: loaded from a stored row, adjusted by the mobile and restart rules, used
     * for the delta, then replaced by the live counter and written back as the new baseline.
     */
    private long previous_send = 0, previous_received = 0;
    // packages excluded from the data usage list
    private String[] migitalPackageNameList = new String[]{"app.com.superwifi",
            "com.voice.reminder_full",
            "com.voice.reminder_lite",
            "app.onetouchdrawLite",
            "app.spanish.onetouchdrawLite",
            "com.bouncy.bunny_lite",
            "com.fingercutter",
            "com.BPTracker",
            "com.charger_lite",
            "com.kidsbook_lite",
            "com.temperature_lite",
            "com.world.clock_lite",
            "com.Weight_Tracker",
            "com.mine.test_lite",
            "com.app.binmaia_Lite",
            "app.comm_lite",
            "myProjects.smartStore_adds_restricted_file",
            "share.my.apps.lite",
            "com.app.game_lite",
            "com.WaterTracker",
            "com.responder.Lite",
            "com.android_lite",
            "com.spooky.woods_lite",
            "com.killer.Lite",
            "com.world.alarm1",
            "com.time.cal_lite",
            "com.app.batteryStatus_adds",
            "com.photo.puzzle_lite",
            "com.talk_lite",
            "com.super1.calculator_lite",
            "myProjects.msgForwarder.Lite",
            "com.wallBuddy",
            "com.mindgame_lite",
            "com.app.crazyhen_Ads",
            "Scary Illusion Free",
            "com.smsScheduler",
            "com.TalkingSMS",
            "com.speak.clock_lite",
            "com.collage.magix",
            "com.fit.bites",
            "com.app.securelock",
    };
    /**
     * Set at the start of each onReceive so the worker thread and helper methods can reach it
     * after onReceive returns.
     */
    Context context;
    private Drawable drawable = null;
    private Bitmap bitmap = null;
    private byte[] app_icon = new byte[0];
    private List<WiFiDataUsageAttribute> previousDayList = new ArrayList<WiFiDataUsageAttribute>();
    /**
     * Filled with today's rows in getDataUsageApps; saveHotspotDataUsage later reassigns it to
     * today's hotspot rows and sets it to null at its end.
     */
    private List<WiFiDataUsageAttribute> todayAppUsageList = new ArrayList<WiFiDataUsageAttribute>();
    private long downloadedData, uploadedData, totalData;

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        System.out.println("12345wifiData on Recieve");
        Fabric.with(context, new Crashlytics());
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network; then neither branch runs and
        // the stored connection type keeps its old value.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        sqLiteDB = DbHandler.getInstanse(context);
        calendar = Calendar.getInstance();

        if (sqLiteDB != null) {

            // Per-app usage is sampled only in this Wi-Fi branch.
            if (networkInfo != null && networkInfo.isConnected() && (
                    networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {

                // Database and package work runs off the main thread; each step has its own try so
                // a failure in one step does not skip the later steps or the connection-type
                // write.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getDataUsageApps();
                        } catch (Exception exception) {
                            System.out.println("1234Exception = " + exception);
                            exception.printStackTrace();
                        }
                        try {
                            // Runs after getDataUsageApps so it sums the rows that call just
                            // wrote.
                            getWidgetDataUsage();
                        } catch (Exception exception) {
                            System.out.println("1234Exception = " + exception);
                            exception.printStackTrace();
                        }
                        try {
                            saveHotspotDataUsage();
                        } catch (Exception exception) {
                            System.out.println("1234Exception = " + exception);
                            exception.printStackTrace();
                        }
                        SharedPreferences sharedPreferences = context.getSharedPreferences(
                                PREFERENCE_NAME,
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Written last, so while the steps above ran the preference still held the
                        // previous poll's type; commit writes synchronously, so the next poll sees
                        // it.
                        editor.putString(CONNECTION_TYPE, "WIFI");
                        editor.commit();
                    }
                }).start();
            } else if (networkInfo != null && networkInfo.isConnected() && (
                    networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

                // Mobile branch: app rows are left untouched, and writing "MOBILE" makes the next
                // Wi-Fi poll reset app baselines to the live counters, dropping the counter growth
                // since then, which includes mobile traffic.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            saveHotspotDataUsage();
                        } catch (Exception exception) {
                            System.out.println("1234Exception = " + exception);
                            exception.printStackTrace();
                        }
                        SharedPreferences sharedPreferences = context.getSharedPreferences(
                                PREFERENCE_NAME,
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(CONNECTION_TYPE, "MOBILE");
                        editor.commit();
                    }
                }).start();
            }
        }

    }

    /**
     * First broadcast fires 2000 ms from now, then every 8 * 20000 = 160000 ms (160 seconds). The
     * same component intent with request code 0 yields the same PendingIntent, so calling this
     * again replaces the existing alarm instead of adding a second one.
     */
    public static void startDataUsageCalculation(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WiFiDataUsageReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 2000L,
                (8 * 20000), pendingIntent);

    }
    /**
     * Sums today's per-app rows into kilobyte figures, stores a device-wide kilobyte total and
     * broadcasts two refresh actions; when today has no rows nothing is stored or broadcast.
     */
    private void getWidgetDataUsage() {

        calendar = Calendar.getInstance();

        List<WiFiDataUsageAttribute> appList = new ArrayList<WiFiDataUsageAttribute>();
        try {
            // Calendar.MONTH is zero-based (January is 0), and every query and insert in this
            // class uses that same convention for the month key.
            appList.addAll(sqLiteDB.getTodayDataUsage(calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)));
            if (appList != null && appList.size() > 0) {
                for (int i = 0; i < appList.size(); i++) {
                    downloadedData = downloadedData + appList.get(i).receive_data;
                    uploadedData = uploadedData + appList.get(i).send_data;
                }
                appList.clear();
                // Integer division truncates to whole kilobytes, e.g. 3500 bytes becomes 3.
                downloadedData = downloadedData / 1024;
                uploadedData = uploadedData / 1024;
                totalData = downloadedData + uploadedData;
                // The stored value comes from the device-wide counters since boot, not from the
                // per-app sum above, e.g. 2,048,000 sent plus 1,024,000 received gives 3000.
                SharedData.set_WiFi_Data_Usage(context, (TrafficStats.getTotalTxBytes() + TrafficStats.getTotalRxBytes()) / 1024);
                Intent intnt = new Intent();
                intnt.setAction("DATA_USAGE");
                context.sendBroadcast(intnt);
                intnt = new Intent();
                intnt.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
                context.sendBroadcast(intnt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks apps with traffic, then writes or updates one daily row per app label for today: a
     * first-run row, an update of today's row, a first row built from an earlier day's baseline,
     * or a fresh row when no history exists. It ends by running the interval pass over the same
     * app list.
     */
    private void getDataUsageApps() {
        calendar = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        runningApps = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        packageManager = context.getPackageManager();
        List<PackageInfo> installedApps = packageManager.getInstalledPackages(0);
        int i;

        // An app is kept when it is not excluded by isMigitalApp, holds the INTERNET permission,
        // has a launch intent and has moved at least 1024 bytes in either direction since boot.
        for (i = 0; i < installedApps.size(); i++) {
            if (!isMigitalApp(installedApps.get(i).packageName) && packageManager.checkPermission(
                    Manifest.permission.INTERNET,
                    installedApps.get(i).packageName) == PackageManager.PERMISSION_GRANTED) {
                // Per-UID counters run since boot and are shared by all packages with the same
                // UID; where per-UID stats are unsupported they return TrafficStats.UNSUPPORTED
                // (-1), which fails the 1024-byte test below.
                long send_data = TrafficStats.getUidTxBytes(installedApps.get(i).applicationInfo.uid); // bytes sent by application
                long received_data = TrafficStats.getUidRxBytes(installedApps.get(i).applicationInfo.uid); // bytes received by application
                Intent intent = packageManager.getLaunchIntentForPackage(
                        installedApps.get(i).packageName);
                if (((send_data >= 1024 || received_data >= 1024) && (intent != null))) {
                    runningApps.add(installedApps.get(i));  //  loading data transfer apps only
                }
            }
        }
        installedApps.clear();
        // Defaults to true, so a device with no stored flag takes the first-run branch.
        isFirstTime = sharedPreferences.getBoolean(FIRST_TIME_USAGE, true);

        if (isFirstTime && runningApps != null) {
            for (i = 0; i < runningApps.size(); i++) {
                long send_data = TrafficStats.getUidTxBytes(runningApps.get(i).applicationInfo.uid); // bytes sent by application
                long received_data = TrafficStats.getUidRxBytes(runningApps.get(i).applicationInfo.uid); // bytes received by application
                // Icons are saved once per label: only when Utility.isImageExists returns null for
                // that label. Rows and icons are keyed by the label, not the package name, so two
                // apps sharing a label share both.
                if (Utility.isImageExists(runningApps.get(i).applicationInfo.loadLabel(packageManager).toString()) == null) {
                    drawable = packageManager.getApplicationIcon(runningApps.get(i).applicationInfo);
                    bitmap = drawableToBitmap(drawable);
                    Utility.saveImagetoSD(bitmap, runningApps.get(i).applicationInfo.loadLabel(packageManager).toString());
                }
                bitmap = null;

                // On the first run, the baseline is the live counter and today's total is the whole
                // counter since boot.
                sqLiteDB.insertDataUsageData(runningApps.get(i).applicationInfo.loadLabel(
                        packageManager).toString(), app_icon, send_data, received_data, send_data, received_data,
                        calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.YEAR)
                );

                // The flag is cleared inside the loop, so when no app passes the filter it stays
                // true and the next poll takes the first-run branch again.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(FIRST_TIME_USAGE, false);
                editor.commit();
            }
        } else {
            todayAppUsageList.clear();
            try {
                // A failed query is printed and leaves the list empty, which sends every app to
                // the earlier-day or fresh-row branches.
                todayAppUsageList.addAll(sqLiteDB.getTodayDataUsage(calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calendar.add rolls over month and year, so on 1 March this points at the last day of
            // February.
            cal.add(Calendar.DATE, -1);

            previousDayList.clear();
            try {
                previousDayList.addAll(sqLiteDB.getTodayDataUsage(cal.get(Calendar.DAY_OF_MONTH),
                        cal.get(Calendar.MONTH), cal.get(Calendar.YEAR)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When yesterday has no rows, the lookup moves back one more day, to two days before
            // today; a longer gap leaves the list empty and apps get fresh rows.
            if (previousDayList == null || previousDayList.size() == 0) {
                cal.add(Calendar.DATE, -1);
                try {
                    previousDayList.addAll(sqLiteDB.getTodayDataUsage(cal.get(Calendar.DAY_OF_MONTH),
                            cal.get(Calendar.MONTH), cal.get(Calendar.YEAR)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (runningApps != null) {
                for (i = 0; i < runningApps.size(); i++) {
                    long send_data = TrafficStats.getUidTxBytes(runningApps.get(i).applicationInfo.uid); // bytes sent by application
                    long received_data = TrafficStats.getUidRxBytes(runningApps.get(i).applicationInfo.uid); // bytes received by application
                    if (Utility.isImageExists(runningApps.get(i).applicationInfo.loadLabel(packageManager).toString()) == null) {
                        drawable = packageManager.getApplicationIcon(runningApps.get(i).applicationInfo);
                        bitmap = drawableToBitmap(drawable);
                        Utility.saveImagetoSD(bitmap, runningApps.get(i).applicationInfo.loadLabel(packageManager).toString());
                    }
                    bitmap = null;
                    drawable = null;
                    // Today already has rows, so the matching row is updated; the list was loaded
                    // once before this loop, so every app in this poll takes the same branch.
                    if (todayAppUsageList != null && todayAppUsageList.size() > 0) {
                        for (int j = 0; j < todayAppUsageList.size(); j++) {
                            if (runningApps.get(i).applicationInfo.loadLabel(packageManager).toString().equals(
                                    todayAppUsageList.get(j).app_name)) {
                                previous_send = todayAppUsageList.get(j).previous_send;

                                previous_received = todayAppUsageList.get(j).previous_received;


                                sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                                        Context.MODE_PRIVATE);
                                // Preferences are read again for the previous poll's type;
                                // "MOBILE" sets the baseline to the live counter so this poll adds
                                // zero and only carries the stored total.
                                PREVIOUS_CONNECTION_TYPE = sharedPreferences.getString(
                                        CONNECTION_TYPE, null);
                                if (PREVIOUS_CONNECTION_TYPE != null && PREVIOUS_CONNECTION_TYPE.equalsIgnoreCase(
                                        "MOBILE")) {
                                    previous_send = send_data;

                                    previous_received = received_data;
                                }

                                // A counter below its baseline is taken as restarted since the
                                // last poll, so the whole counter counts, e.g. baseline 50,000
                                // with counter 12,000 adds 12,000.
                                if (previous_send > send_data) {
                                    previous_send = 0;
                                }
                                if (previous_received > received_data) {
                                    previous_received = 0;
                                }

                                // Both paths store the same values; when both live counters exceed
                                // the row's stored totals the row is deleted and inserted again
                                // under a new id, otherwise it is updated in place by id.
                                if (send_data > todayAppUsageList.get(j).send_data
                                        && received_data > todayAppUsageList.get(j).receive_data)
                                {
                                    sqLiteDB.deleteDataUsageData(todayAppUsageList.get(j).id);
                                    long send_data_current = 0, recieved_data_current = 0;
                                    // E.g. a stored total of 5000 sent, baseline 20,000 and
                                    // counter 23,000 give 3000 + 5000 = 8000, and the new baseline
                                    // becomes 23,000.
                                    send_data_current = (send_data - previous_send) + (todayAppUsageList.get(
                                            j).send_data);
                                    recieved_data_current = (received_data - previous_received) + (
                                            todayAppUsageList.get(j).receive_data);
                                    previous_send = send_data;
                                    previous_received = received_data;

                                    sqLiteDB.insertDataUsageData(runningApps.get(i).applicationInfo.loadLabel(
                                            packageManager).toString(), app_icon, previous_send,
                                            previous_received, send_data_current, recieved_data_current,
                                            calendar.get(Calendar.DAY_OF_MONTH),
                                            calendar.get(Calendar.MONTH),
                                            calendar.get(Calendar.YEAR));

                                } else {

                                    long send_data_current = 0, recieved_data_current = 0;
                                    send_data_current = (send_data - previous_send) + (todayAppUsageList.get(
                                            j).send_data);

                                    recieved_data_current = (received_data - previous_received) + (
                                            todayAppUsageList.get(j).receive_data);

                                    previous_send = send_data;
                                    previous_received = received_data;

                                    sqLiteDB.updateSingleAppDataUsage(todayAppUsageList.get(j).id,
                                            previous_send,
                                            previous_received, send_data_current, recieved_data_current);
                                }
                                isNew = false;
                                break;
                            }

                            isNew = true;

                        }


                        // A label with traffic but no row yet today starts a row the same way as
                        // the first run.
                        if (isNew) {
                            sqLiteDB.insertDataUsageData(runningApps.get(i).applicationInfo.loadLabel(packageManager).toString(), app_icon,
                                    send_data, received_data, send_data, received_data, calendar.get(Calendar.DAY_OF_MONTH),
                                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));

                        }
                    } else if (previousDayList != null && previousDayList.size() > 0) {
                        // Today has no rows but an earlier day does, so today's first row is built
                        // from that day's baseline; an app missing from that earlier list gets no
                        // row in this poll and is picked up by the isNew path on the next one.
                        for (int j = 0; j < previousDayList.size(); j++) {
                            if (runningApps.get(i).applicationInfo.loadLabel(packageManager).toString().equals(previousDayList.get(
                                    j).app_name)) {
                                previous_send = previousDayList.get(j).previous_send;

                                previous_received = previousDayList.get(j).previous_received;

                                PREVIOUS_CONNECTION_TYPE = sharedPreferences.getString(
                                        CONNECTION_TYPE, null);
                                // Same mobile reset as the today branch; with baseline equal to
                                // the counters the last branch below runs and stores zero usage
                                // for today.
                                if (PREVIOUS_CONNECTION_TYPE.equalsIgnoreCase("MOBILE")) {
                                    previous_send = send_data;

                                    previous_received = received_data;
                                }

                                // The first row of a new day is built from yesterday's baseline. A
                                // direction whose counter fell below the baseline is treated as
                                // restarted and counts its whole counter. A direction that grew
                                // counts only the increase. For example, a baseline of 8000 sent
                                // with a counter of 12000 gives 4000 for today.
                                if (send_data < previous_send && received_data < previous_received) // when app is re instlaled
                                {
                                    long send_data_current = send_data;
                                    long recieved_data_current = received_data;
                                    previous_send = send_data;
                                    previous_received = received_data;
                                    sqLiteDB.insertDataUsageData(runningApps.get(i).applicationInfo.loadLabel(
                                            packageManager).toString(), app_icon, previous_send,
                                            previous_received, send_data_current, recieved_data_current,
                                            calendar.get(Calendar.DAY_OF_MONTH),
                                            calendar.get(Calendar.MONTH),
                                            calendar.get(Calendar.YEAR));
                                } else if ((send_data < previous_send && received_data >= previous_received)) // app is install and new data is downloaded on it
                                {
                                    // E.g. baseline 8000 sent and 5000 received with counters 3000
                                    // and 9000 give 3000 sent (whole counter) and 4000 received
                                    // (the increase).
                                    long send_data_current = send_data;
                                    long recieved_data_current = received_data - previous_received;
                                    previous_send = send_data;
                                    previous_received = received_data;
                                    sqLiteDB.insertDataUsageData(runningApps.get(i).applicationInfo.loadLabel(
                                            packageManager).toString(), app_icon, previous_send,
                                            previous_received, send_data_current, recieved_data_current,
                                            calendar.get(Calendar.DAY_OF_MONTH),
                                            calendar.get(Calendar.MONTH),
                                            calendar.get(Calendar.YEAR));
                                } else if ((send_data >= previous_send && received_data < previous_received)) // app is install and new data is uploaded from it
                                {
                                    // Mirror of the case above with the directions swapped: the
                                    // sent increase counts and the received counter counts whole.
                                    long send_data_current = send_data - previous_send;
                                    long recieved_data_current = received_data;
                                    previous_send = send_data;
                                    previous_received = received_data;
                                    sqLiteDB.insertDataUsageData(runningApps.get(i).applicationInfo.loadLabel(
                                            packageManager).toString(), app_icon, previous_send,
                                            previous_received, send_data_current, recieved_data_current,
                                            calendar.get(Calendar.DAY_OF_MONTH),
                                            calendar.get(Calendar.MONTH),
                                            calendar.get(Calendar.YEAR));
                                } else if ((send_data >= previous_send && received_data >= previous_received)) {
                                    long send_data_current = send_data - previous_send;
                                    long recieved_data_current = received_data - previous_received;
                                    previous_send = send_data;
                                    previous_received = received_data;
                                    sqLiteDB.insertDataUsageData(runningApps.get(i).applicationInfo.loadLabel(
                                            packageManager).toString(), app_icon, previous_send,
                                            previous_received, send_data_current,
                                            recieved_data_current, calendar.get(Calendar.DAY_OF_MONTH),
                                            calendar.get(Calendar.MONTH),
                                            calendar.get(Calendar.YEAR));
                                }
                            }
                        }
                    } else {
                        // No rows today or on either earlier day checked, so the row starts with
                        // totals equal to the counters since boot.
                        long send_data_current = send_data;
                        long recieved_data_current = received_data;
                        previous_send = send_data;
                        previous_received = received_data;
                        sqLiteDB.insertDataUsageData(runningApps.get(i).applicationInfo.loadLabel(packageManager).toString(), app_icon,
                                previous_send, previous_received, send_data_current, recieved_data_current, calendar.get(Calendar.DAY_OF_MONTH),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
                    }
                }
            }
        }
        // The shared lists are emptied before the hotspot step reassigns todayAppUsageList.
        if (todayAppUsageList != null) {
            todayAppUsageList.clear();
        }
        if (previousDayList != null) {
            previousDayList.clear();
        }

        // Must run here: it reads runningApps built above and then empties and nulls it.
        getDataUsageAppsHourly();

    }

    /**
     * Writes one interval row per selected app, all stamped with the same time; each row holds the
     * usage since the reference row's baseline, not a running total.
     */
    private void getDataUsageAppsHourly() {
        calendar = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);

        // The current time is passed to deleteDataUsageHourly before any reference rows are read.
        sqLiteDB.deleteDataUsageHourly(System.currentTimeMillis());

        // A single timestamp keeps every row of this pass on the same instant.
        long currentmillis = System.currentTimeMillis();

        List<WiFiDataUsageAttribute> todayAppUsageList1 = new ArrayList<WiFiDataUsageAttribute>();
        try {
            // These rows are the reference baselines for this pass; a failed query leaves the list
            // empty, so every app then gets a zero-usage baseline row.
            todayAppUsageList1.addAll(sqLiteDB.getLastHourUsageUpperApps(currentmillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WiFiDataUsageAttribute> todayAppUsageList2 = new ArrayList<WiFiDataUsageAttribute>();

        List<WiFiDataUsageAttribute> todayAppUsageList = new ArrayList<>();

        try {
            todayAppUsageList2 = sqLiteDB.getLastHourDataUsageCurrent(currentmillis);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (todayAppUsageList2 != null && todayAppUsageList1 != null) {
            todayAppUsageList.addAll(todayAppUsageList1);
        }

        if (todayAppUsageList1 != null) {
            todayAppUsageList1.clear();
        }

        if (todayAppUsageList2 != null) {
            todayAppUsageList2.clear();
        }
        // With reference rows, each app's delta is measured from its matching row's baseline.
        if (todayAppUsageList != null && todayAppUsageList.size() > 0 && runningApps != null) {
            for (int i = 0; i < runningApps.size(); i++) {
                long send_data = TrafficStats.getUidTxBytes(runningApps.get(i).applicationInfo.uid); // bytes sent by application
                long received_data = TrafficStats.getUidRxBytes(
                        runningApps.get(i).applicationInfo.uid); // bytes received by application

                if (Utility.isImageExists(runningApps.get(i).applicationInfo.loadLabel(packageManager).toString()) == null) {
                    drawable = packageManager.getApplicationIcon(runningApps.get(i).applicationInfo);
                    bitmap = drawableToBitmap(drawable);
                    Utility.saveImagetoSD(bitmap, runningApps.get(i).applicationInfo.loadLabel(packageManager).toString());
                }
                bitmap = null;
                drawable = null;
                for (int j = 0; j < todayAppUsageList.size(); j++) {
                    if (runningApps.get(i).applicationInfo.loadLabel(packageManager).toString().equals(
                            todayAppUsageList.get(j).app_name)) {
                        previous_send = todayAppUsageList.get(j).previous_send;

                        previous_received = todayAppUsageList.get(j).previous_received;


                        PREVIOUS_CONNECTION_TYPE = sharedPreferences.getString(CONNECTION_TYPE,
                                null);
                        // As in the daily pass, a previous "MOBILE" poll makes this interval's
                        // usage zero.
                        if (PREVIOUS_CONNECTION_TYPE != null && PREVIOUS_CONNECTION_TYPE.equalsIgnoreCase(
                                "MOBILE")) {
                            previous_send = send_data;

                            previous_received = received_data;
                        }

                        // A counter below its baseline counts from zero, e.g. baseline 50,000 with
                        // counter 12,000 records 12,000.
                        if (previous_send > send_data) {
                            previous_send = 0;
                        }
                        if (previous_received > received_data) {
                            previous_received = 0;
                        }
                        // E.g. baseline 40,000 received with counter 46,000 records 6000 for this
                        // interval, and 46,000 becomes the stored baseline.
                        long send_data_current = (send_data - previous_send);
                        long recieved_data_current = (received_data - previous_received);
                        previous_send = send_data;

                        previous_received = received_data;

                        sqLiteDB.insertDataUsageDataHourly(
                                runningApps.get(i).applicationInfo.loadLabel(packageManager).toString(),
                                app_icon, previous_send, previous_received, send_data_current,
                                recieved_data_current, calendar.get(Calendar.DAY_OF_MONTH),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), currentmillis);


                        isNew = false;
                        break;
                    }

                    isNew = true;
                }
                // No reference row for this label, so a baseline row with zero usage is written
                // and the next pass measures from it.
                if (isNew) {
                    sqLiteDB.insertDataUsageDataHourly(runningApps.get(i).applicationInfo.loadLabel(packageManager).toString(), app_icon,
                            send_data, received_data, 0, 0, cal.get(Calendar.DAY_OF_MONTH),
                            cal.get(Calendar.MONTH), cal.get(Calendar.YEAR), currentmillis);

                }
            }
            if (todayAppUsageList != null) {
                todayAppUsageList.clear();
            }
        } else if (runningApps != null) {
            // Without reference rows every app gets a zero-usage row whose baseline is its live
            // counter.
            for (int i = 0; i < runningApps.size(); i++) {
                long send_data = TrafficStats.getUidTxBytes(runningApps.get(i).applicationInfo.uid); // bytes sent by application
                long received_data = TrafficStats.getUidRxBytes(
                        runningApps.get(i).applicationInfo.uid); // bytes received by application
                if (Utility.isImageExists(runningApps.get(i).applicationInfo.loadLabel(packageManager).toString()) == null) {
                    drawable = packageManager.getApplicationIcon(runningApps.get(i).applicationInfo);
                    bitmap = drawableToBitmap(drawable);
                    Utility.saveImagetoSD(bitmap, runningApps.get(i).applicationInfo.loadLabel(packageManager).toString());
                }

                app_icon = getBitmapAsByteArray(bitmap);
                sqLiteDB.insertDataUsageDataHourly(
                        runningApps.get(i).applicationInfo.loadLabel(packageManager).toString(),
                        app_icon, send_data, received_data, 0, 0,
                        calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), currentmillis);


            }

        }
        // runningApps is rebuilt at the start of getDataUsageApps, so clearing and nulling it here
        // is valid only while this pass follows that call.
        if (runningApps != null) {
            runningApps.clear();
        }
        runningApps = null;
        app_icon = null;
    }

    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        return new byte[0];
    }

    /**
     * Returns a BitmapDrawable's own bitmap directly; any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic width and height are -1 for drawables without a size, and Bitmap.createBitmap
        // rejects sizes of zero or less, so each side is kept at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Tracks device-wide traffic as hotspot usage: a daily row whose total grows only while Wi-Fi
     * tethering is on, and a new interval row on every call. Runs after getDataUsageApps on Wi-Fi
     * and alone on mobile data.
     */
    public void saveHotspotDataUsage() {
        // Rows are deleted with a cutoff of one hour before now.
        sqLiteDB.deleteHotspotDataUsageHourly(System.currentTimeMillis() - (60 * 60 * 1000));
        // Tethering state decides below whether the counter growth since the last baseline is
        // added or skipped.
        boolean isWifiTetherEnabled = new WifiApManager(context).isWifiApEnabled();
        System.out.println("123456 isWifiTetherEnabled = " + isWifiTetherEnabled);
        // Totals across all interfaces and apps since boot, not per app.
        long send_data = TrafficStats.getTotalTxBytes(); // total bytes sent
        long received_data = TrafficStats.getTotalRxBytes(); // total bytes received
        calendar = Calendar.getInstance();

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        isFirstTime = sharedPreferences.getBoolean(FIRST_TIME_HOTSPOTWIFIUSAGE, true);
        // First run: both rows start with the live counters as baseline and zero usage.
        if (isFirstTime) {

            sqLiteDB.insertHotspotWifiDataUsage("", send_data, received_data, 0, 0,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), System.currentTimeMillis());
            sqLiteDB.insertHotspotWifiDataUsageHourly("", send_data, received_data, 0, 0, System.currentTimeMillis());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(FIRST_TIME_HOTSPOTWIFIUSAGE, false);
            editor.commit();

        } else {
            try {
                // Only the first returned row is used; a failed query keeps the earlier list
                // value.
                todayAppUsageList = sqLiteDB.getTodayHotspotWifiWiseDataUsage(calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (todayAppUsageList != null && todayAppUsageList.size() > 0) {

                previous_send = todayAppUsageList.get(0).previous_send;

                previous_received = todayAppUsageList.get(0).previous_received;

                // Same restart rule as the app rows: a counter below its baseline counts from
                // zero.
                if (previous_send > send_data) {
                    previous_send = 0;
                }
                if (previous_received > received_data) {
                    previous_received = 0;
                }

                // E.g. baseline 1,000,000 sent, counter 1,200,000 and stored total 50,000 give
                // 250,000.
                long send_data_current = (send_data - previous_send) + todayAppUsageList.get(
                        0).send_data;
                long recieved_data_current = (received_data - previous_received) + todayAppUsageList.get(
                        0).receive_data;

                previous_send = send_data;
                previous_received = received_data;

                // With tethering on the new total is stored; with it off the totals stay as they
                // were but the baseline still moves to the live counters, so traffic while
                // tethering is off is never added later.
                if (isWifiTetherEnabled) {
                    sqLiteDB.updateSingleHotspotDataUsage(todayAppUsageList.get(0).id,
                            previous_send,
                            previous_received, send_data_current, recieved_data_current);
                } else {
                    sqLiteDB.updateSingleHotspotDataUsage(todayAppUsageList.get(0).id,
                            previous_send,
                            previous_received, todayAppUsageList.get(0).send_data, todayAppUsageList.get(0).receive_data);
                }

            } else {
                // No hotspot row yet today, so the day starts from the live counters with zero
                // usage.
                sqLiteDB.insertHotspotWifiDataUsage("", send_data, received_data, 0, 0,
                        calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), System.currentTimeMillis());
            }


            List<WiFiDataUsageAttribute> hourAppUsageList = new ArrayList<WiFiDataUsageAttribute>();
            try {
                hourAppUsageList = sqLiteDB.getAllHotspotDataUsageHourly();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hourAppUsageList != null && hourAppUsageList.size() > 0) {

                previous_send = hourAppUsageList.get(0).previous_send;

                previous_received = hourAppUsageList.get(0).previous_received;

                // Tethering off: baseline set to the counters so this interval records zero.
                if (!isWifiTetherEnabled) {
                    previous_send = send_data;
                    previous_received = received_data;
                } else {
                    if (previous_send > send_data) {
                        previous_send = 0;
                    }
                    if (previous_received > received_data) {
                        previous_received = 0;
                    }
                }

                long send_data_current = (send_data - previous_send);
                long recieved_data_current = (received_data - previous_received);
                // A new interval row is written on every call, with the live counters as its
                // baseline for the next call.
                sqLiteDB.insertHotspotWifiDataUsageHourly("", send_data, received_data,
                        send_data_current,
                        recieved_data_current, System.currentTimeMillis());
                hourAppUsageList.clear();
            } else {
                sqLiteDB.insertHotspotWifiDataUsageHourly("", send_data, received_data,
                        0, 0, System.currentTimeMillis());
            }

        }

        // The shared field is nulled here, after getDataUsageApps has finished with it in the
        // Wi-Fi branch.
        if (todayAppUsageList != null) {
            todayAppUsageList.clear();
            todayAppUsageList = null;
        }
    }

    /**
     * Returns true for a package named in migitalPackageNameList or for any name containing "mig",
     * which also covers the two longer substrings; e.g. "com.example.migrate" is excluded.
     */
    private boolean isMigitalApp(String packageName) {
        boolean isAdded = false;
        for (int i = 0; i < migitalPackageNameList.length; i++) {
            if (migitalPackageNameList[i].equals(packageName) || packageName.contains("mig") ||
                    packageName.contains("migital") || packageName.contains("migi")) {

                isAdded = true;
                break;
            }
        }

        return isAdded;
    }

}
