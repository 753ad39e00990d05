package app.com.superwifi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Static helpers: the app folder on external storage, cached icons, the speed-test file, dates,
// network state and the background service.
public class Utility {

	private static final String FOLDER_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/SuperWiFi";
	private static final String ICON_FOLDER_PATH = FOLDER_PATH + "/AppIcons";
	private static final String SPEED_FILE_PATH = FOLDER_PATH + "/superwifi.jpg";

	// Copied from the assets by copyAssets; while it is missing the copy runs again.
	public static final String File_PATH = FOLDER_PATH + "/wifidb";

	public static void MakeFolder() {
		File folder = new File(FOLDER_PATH);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	public static void copyAssets(Context context) {
		MakeFolder();
		try {
			String[] files = context.getAssets().list("");
			for (int i = 0; i < files.length; i++) {
				InputStream in = null;
				OutputStream out = null;
				try {
					in = context.getAssets().open(files[i]);
					out = new FileOutputStream(new File(FOLDER_PATH, files[i]));
					copyStream(in, out);
				} catch (Exception e) {
					// sub-folders of the assets cannot be opened as files and are skipped
				} finally {
					close(in, out);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	// Label of the current connection for the speed-test history ("WiFi" gets the Wi-Fi icon).
	public static String get_network(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WiFi";
		}
		return "Mobile";
	}

	// millis as text, e.g. "1420070400000" -> "01 Jan 2015, 12:00 AM"
	public static String getDate(String millis) {
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US);
		return format.format(new Date(Long.parseLong(millis)));
	}

	// millis as text, e.g. "1420070400000" -> "12:00 AM, 01 Jan"
	public static String getBackgroundPromptDate(String millis) {
		SimpleDateFormat format = new SimpleDateFormat("hh:mm a, dd MMM", Locale.US);
		return format.format(new Date(Long.parseLong(millis)));
	}

	public static String getDefaultImagepath(String appName) {
		return ICON_FOLDER_PATH + "/" + appName + ".png";
	}

	// Path of the saved icon, or null when there is none yet.
	public static String isImageExists(String appName) {
		String path = getDefaultImagepath(appName);
		if (new File(path).exists()) {
			return path;
		}
		return null;
	}

	public static void saveImagetoSD(Bitmap bitmap, String appName) {
		File folder = new File(ICON_FOLDER_PATH);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(getDefaultImagepath(appName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(null, out);
		}
	}

	// Saves the downloaded speed-test file; the upload test sends it back.
	public static void saveImageFile(InputStream inputStream) {
		MakeFolder();
		OutputStream out = null;
		try {
			out = new FileOutputStream(SPEED_FILE_PATH);
			copyStream(inputStream, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(null, out);
		}
	}

	public static String getFilePathExists() {
		return SPEED_FILE_PATH;
	}

	public static boolean isSpeedCheckingFileExists() {
		File file = new File(SPEED_FILE_PATH);
		return file.exists() && file.length() > 0;
	}

	public static void stopSvc(Context context) {
		context.stopService(new Intent(context, AutoBooster.class));
	}

	public static void startSvc(Context context) {
		context.startService(new Intent(context, AutoBooster.class));
	}

	private static void copyStream(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		out.flush();
	}

	private static void close(InputStream in, OutputStream out) {
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
