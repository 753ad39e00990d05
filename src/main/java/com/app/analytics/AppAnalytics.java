/*
 * Queues analytics events in memory for later sending. logEvent turns each call into AnalyticsData
 * entries in the static AnalyticsList.analyticsDatas list, and AppConstants.analytics decides
 * which kind is queued: flury entries for "1", Google entries for "2", or both for "3". Nothing is
 * sent from here. onDestroyApp stores the queue through AnalyticsList and starts
 * AnalyticsIntentService, which reads the queue back and sends it. The list exists only after the
 * first logEvent call, because that call creates it.
 */
package com.app.analytics;

import android.content.Context;
import android.content.Intent;

import com.fenririx.Engine.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppAnalytics {
    public final static String APPLICATION_PID_INAPP = "2580";

    /**
     * Wraps one key and value in a new map and queues it like any other event.
     */
    public static void sendSingleLogEvent(Context context, String eventName, String logKey, String logValue)
    {
        Map<String, String> logMap = new HashMap< String, String >();
        logMap.put(logKey, logValue);

        logEvent(context, eventName, logMap);
    }

    public static void logEvent(Context context, String eventName, Map<String, String> logMap) {
    if(AnalyticsList.analyticsDatas==null)
    {
        AnalyticsList.analyticsDatas=new ArrayList<AnalyticsData>();
    }
    System.out.println("AppAnalytics.logEvent() 000000000000000  "+ AppConstants.analytics);
        if (logMap != null) {

        // A flury entry holds at most 10 map entries, so larger maps are split into numbered
        // parts.
        if(AppConstants.analytics.equalsIgnoreCase("1")||AppConstants.analytics.equalsIgnoreCase("3")) {

            int len = logMap.size();
            System.out.println("Hello Flury.logEvent() " + len + " Event = " + eventName);
            if (logMap != null) {
                if (len > 0) {
                    if (len < 11) {
                        AnalyticsData data = new AnalyticsData();
                        data.setEventName(eventName);
                        data.setFlury(true);
                        data.setLogMap(logMap);
                        AnalyticsList.analyticsDatas.add(data);
                    } else {
                        // Split large maps into chunks of at most 10 entries
                        for (int i = 0; i * 10 < len; i++) {


                            // Example: for 23 entries, part 0 covers positions 0–9, part 1 covers
                            // 10–19, and part 2 starts at 20 with index2 capped from 30 to 23; for
                            // event E the parts are named "E 0", "E 1" and "E 2".
                            int index1 = (i * 10);
                            int index2 = index1 + 10;
                            if (index2 > len)
                                index2 = len;

                            Map<String, String> logMap1 = split(logMap, index1, index2);
                            AnalyticsData data = new AnalyticsData();
                            data.setEventName(eventName + " " + i);
                            data.setFlury(true);
                            data.setLogMap(logMap1);

                            AnalyticsList.analyticsDatas.add(data);
                        }
                    }
                }
            }
        }
            // This runs even for an empty map, so a Google entry is queued with no entries, and
            // the service later sends no events for it.
            if (AppConstants.analytics.equalsIgnoreCase("2")||AppConstants.analytics.equalsIgnoreCase("3"))
                sendGoogleData(context, eventName, logMap);
        }
    }


    public static void print ( Map<String, String> logMap ) {
        if (logMap != null) {
            if (logMap.size() > 0) {
                for (int i = 0; i < logMap.size(); i++) {
                    String key = (String) (logMap.keySet().toArray())[i];
                    String value = logMap.get(key);
                    System.out.println("Hello Key = " + key + " ;  Value = " + value);
                }
            }

        }
    }



    /**
     * If logEvent has not yet run, the list is null, so the size call throws; the exception is
     * caught and nothing is stored or started. The list is stored before the service starts so
     * that the service can read it.
     */
    public static void onDestroyApp(Context context)
    {

        try {
            System.out.println("Hello AppAnalytics.onDestroyApp() "+AnalyticsList.analyticsDatas.size());
            AnalyticsList.SerailizedArrayList(context);
            context.startService(new Intent(context, AnalyticsIntentService.class));
        }
        catch (Exception e)
        {

        }
    }

    private static void sendGoogleData (Context context, String eventName, Map<String, String> logMap ) {
        if (logMap != null)
        {
           AnalyticsData data=new AnalyticsData();
                data.setEventName(eventName);
                data.setFlury(false);
                data.setLogMap(logMap);
            System.out.println("Hello AppAnalytics.sendGoogleData() "+eventName);
            AnalyticsList.analyticsDatas.add(data);
        }
    }


    /**
     * Follows the same copying rule as AnalyticsIntentService.split: positions st to end-1 in
     * iteration order, and null for a null or empty map or for any thrown error.
     */
    public static Map<String , String > split ( Map <String ,String > logMap, int st ,int end )
    {try{
        Map <String ,String> splitMap = null;
        if ( logMap != null )
        {
            if ( logMap.size () > 0 )
            {
                splitMap = new HashMap< String, String> () ;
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

}
