package com.app.analytics;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The queue of analytics events. The app adds to it while it runs; on exit the queue is written to
 * a file for AnalyticsIntentService, which reads the file back and sends the events.
 */
public class AnalyticsList {

	private static final String FILE_NAME = "analytics_queue";

	public static ArrayList<AnalyticsData> analyticsDatas;

	/** Appends the queue to the saved file and empties it. */
	public static synchronized void SerailizedArrayList(Context context) {
		List<AnalyticsData> saved = readFile(context);
		if (analyticsDatas != null)
			saved.addAll(analyticsDatas);
		try {
			FileOutputStream fileOut = new FileOutputStream(getFile(context));
			try {
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				out.writeObject(new ArrayList<AnalyticsData>(saved));
				out.close();
			} finally {
				fileOut.close();
			}
			if (analyticsDatas != null)
				analyticsDatas.clear();
		} catch (Exception e) {
			System.out.println("AnalyticsList.SerailizedArrayList() " + e);
		}
	}

	/** Returns the saved events and deletes the file, so each event is read once. */
	public static synchronized List<AnalyticsData> dSerailizedArrayList(Context context) {
		List<AnalyticsData> saved = readFile(context);
		getFile(context).delete();
		return saved;
	}

	@SuppressWarnings("unchecked")
	private static List<AnalyticsData> readFile(Context context) {
		File file = getFile(context);
		if (file.exists()) {
			try {
				FileInputStream fileIn = new FileInputStream(file);
				try {
					ObjectInputStream in = new ObjectInputStream(fileIn);
					List<AnalyticsData> saved = (List<AnalyticsData>) in.readObject();
					in.close();
					return saved;
				} finally {
					fileIn.close();
				}
			} catch (Exception e) {
				System.out.println("AnalyticsList.readFile() " + e);
			}
		}
		return new ArrayList<AnalyticsData>();
	}

	private static File getFile(Context context) {
		return new File(context.getFilesDir(), FILE_NAME);
	}
}
