/*
 * Replays queued analytics entries in the background: onHandleIntent loads the stored list of
 * AnalyticsData and feeds each entry through startSession and logEvent, which reach the Google
 * Analytics code only when the entry's flury flag is false. Google hits all go through one Tracker
 * that getTracker builds on first use and keeps in a field, so every event in a run shares its
 * settings. Entries with the flag set are printed to standard output and are not sent anywhere.
 * IntentService runs onHandleIntent on a worker thread, one intent at a time.
 */
package com.app.analytics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AnalyticsIntentService  extends IntentService{

    /**
     * With flury true nothing happens; with false, one app-view hit is sent through the shared
     * tracker.
     */
    public void startSession(Context context, boolean flury) {
        if (!flury) 
            startGoogleSession(context);
    }

    public void stopSession( Context context, boolean flury) {
        if (!flury) 
            stopGoogleSession(context);
    }

    /**
     * A null map does nothing. Otherwise the map is printed, and one Google event per entry is
     * sent only when it has at least one entry and flury is false.
     */
    public void logEvent(Context context, String eventName , Map<String, String> logMap , boolean flury)
    {if(logMap!=null)
        {
            int len= logMap.size();
            print(logMap);

        if (len>0 ){

            if (!flury)
                sendGoogleData(context, eventName, logMap);
        }
    }
    }



    public void print ( Map<String, String> logMap ) {
        if (logMap != null) {
            if (logMap.size() > 0) {
                for (int i = 0; i < logMap.size(); i++) {
                    // Keys come in the map's own iteration order. The array is rebuilt on every
                    // pass, so a map of n entries copies its key set n times.
                    String key = (String) (logMap.keySet().toArray())[i];
                    String value = logMap.get(key);
                    System.out.println("Hello Key = " + key + " ;  Value = " + value);
                }
            }

        }
    }



    /**
     * Each map entry becomes its own event, with category eventName, action the key and label the
     * value; for example, event "Open" with {"screen"="home"} sends one hit, Open/screen/home.
     */
    private void sendGoogleData (Context context, String eventName, Map<String, String> logMap ) {
        if (logMap != null)
        {
            int len = logMap.size();
            if (logMap != null)
            {
                if (len > 0) {
                    for (int i = 0; i < len; i++)
                    {
                        String key = ( String ) (logMap.keySet().toArray())[i];
                        String value = logMap.get(key);
                            sendGoogleEvent(context, eventName, key, value);
                    }
                }
            }
        }
    }


    /**
     * Copies the entries at iteration positions st up to end-1 into a new HashMap. A null or empty
     * map gives null, and an index past the end throws inside the loop, which is caught and also
     * yields null.
     */
    public Map<String , String > split ( Map <String ,String > logMap, int st ,int end )
    {try{
        Map <String ,String> splitMap = null;
        if ( logMap != null )
        {
            if ( logMap.size () > 0 )
            {
                splitMap = new HashMap < String ,String > () ;
                for ( int i=st;i<end;i++ )
                {
                    String key = (String) (logMap.keySet ().toArray () )[i];
                    String value = logMap.get ( key );
                    splitMap.put ( key, value );
                }
            }
        }
        return splitMap;
    }
    catch(Exception e)
    {
        System.out.println("Hello inside catch Flury.split() "+e);
    }
        return null;

    }

    private static final String GOOGLE_ID = "YOUR_GOOGLE_ANALYTICS_TRACKING_ID";
    private static final String FLURY_ID = "YOUR_FLURRY_API_KEY";
    private GoogleAnalytics googleAnalytics;
    private Tracker googleTracker;

    synchronized GoogleAnalytics getGoogleAnalytics ( Context context )
    {
        if (googleAnalytics!=null)
        {
            return googleAnalytics;
        }
        googleAnalytics=GoogleAnalytics.getInstance(context);
        return googleAnalytics;
    }

    /**
     * Built on the first call and reused afterwards; this method and getGoogleAnalytics both lock
     * this instance, so two callers cannot build two trackers. The session timeout is in seconds,
     * so 300 means five minutes. Language and location are read from the default locale when the
     * tracker is built and do not follow later locale changes.
     */
    synchronized Tracker getTracker ( Context context)
    {
        if ( googleTracker != null )
        {
            return googleTracker;
        }
        googleTracker = getGoogleAnalytics( context ).newTracker( GOOGLE_ID);
        googleTracker.enableAutoActivityTracking( true );
        googleTracker.enableExceptionReporting(true);
        googleTracker.setSessionTimeout(300);
        googleTracker.setLanguage(Locale.getDefault().getDisplayLanguage());
        googleTracker.setLocation(Locale.getDefault().getCountry());
        googleTracker.setUseSecure(true);
        return googleTracker;
    }

    private void startGoogleSession ( Context context )
    {
        if ( context !=null )
        {
            Tracker tracker= getTracker( context );
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    private static void stopGoogleSession ( Context context )
    {

    }

    /**
     * Sends nothing when the context is null or any of the three strings is empty.
     */
    private void sendGoogleEvent ( Context context, String eventId,
                                   String eventType, String eventValue )
    {
        if ( context !=null )
        {
            if ( !eventId.equals ("") )
            {
                if ( !eventType.equals ("") )
                {
                    if ( !eventValue.equals ("") )
                    {
                        Tracker tracker= getTracker( context );
                        tracker.send(new HitBuilders.EventBuilder()
                            .setCategory( eventId )
                            .setAction( eventType )
                            .setLabel( eventValue )
                            .build());
                    }
                }
            }
        }
    }

    public AnalyticsIntentService(  )
    {
        super("AnalyticsService");
    }
    @Override
    protected void onHandleIntent(Intent intent)
    {  // A session is started before the first event of each kind.
        // Each flag is cleared on its first use, so later entries of the same kind skip
        // startSession.
        boolean googleSession = true;
        boolean  flurySession = true;


            System.out.println("Hello AnalyticsIntentService.onHandleIntent()");
        // Reads the list stored through AnalyticsList; a null or empty result ends the run without
        // sending anything.
        List<AnalyticsData> list = AnalyticsList.dSerailizedArrayList(this.getBaseContext());

        if  ( list != null ) {
            if (list.size () > 0 )
            {
                for (AnalyticsData data:list)
                {
                    System.out.println("Hello AnalyticsIntentService.onHandleIntent() "+data.getEventName ());
                    if ( data.isFlury () )
                    {

                        if (flurySession)
                        {
                            flurySession = false;
                            startSession( this.getBaseContext (), true );
                        }
                        logEvent(this.getBaseContext (), data.getEventName(), data.getLogMap(), true);
                    }
                    else
                    {
                        if (googleSession)
                        {
                            googleSession = false;
                            startSession( this.getBaseContext (), false );
                        }
                        logEvent(this.getBaseContext (), data.getEventName(), data.getLogMap(), false);
                    }
                }
            }

        }

    }

}
