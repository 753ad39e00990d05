/*
 * Runs a two-stage network speed test for the home-screen widget as an AsyncTask, and shows the
 * results on the widget. On the background thread, doInBackground may first fetch downloadURL and
 * save it through Utility. It then times a byte-counting download of downloadURL, then times a
 * multipart POST of a local file to uploadURL. Each stage reports a SpeedInfo or a failure code
 * through the handler field. That handler runs on the thread that built the task. It formats
 * megabits, stores the value in SharedData under a mobile or Wi-Fi key, and pushes a fully rebuilt
 * RemoteViews to the widget. The static isRunning flag is shared across instances and is set and
 * cleared in the pre- and post-execute callbacks.
 */
package app.com.superwifi;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

/**
 * doInBackground ignores its String arguments and returns null, so results reach the widget only
 * through handler messages, never through onPostExecute.
 */
public class WidgetSpeed extends AsyncTask<String, String, String> {
	/**
	 * Values for Message.what; each stage of doInBackground posts one of these and handleMessage
	 * switches on it.
	 */
	private final int DOWNLOAD_STATUS = 0;
	private final int UPLOAD_STATUS = 1;
	private final int NO_NETWORK = 2;

	/**
	 * Latches after the first NO_NETWORK message, so the toast and broadcast happen at most once
	 * per task even when both download and upload fail.
	 */
	private boolean isNoNetwork = false;
	private Context context;

	// Declaration for download
	private static final double BYTE_TO_KILOBIT = .0078125;
	/**
	 * Static, so one flag covers every instance; it is true from onPreExecute until onPostExecute.
	 */
	public static boolean isRunning = false;
	/**
	 * Read by both getPingSpeed and getDownloadSpeed, so the saved file and the timed download
	 * come from the same address.
	 */
	public static String downloadURL = "http://files.example/superwifi.jpg";
	public static String uploadURL = "http://upload.example/voicereminder_android/testupload.php";
	private DecimalFormat decimalFormat;
	private Resources resources;

	// Declaration for Data usage
	private String dataUsage;
	/**
	 * Set by both widget update methods; values under 1024 are labelled KB and larger ones are
	 * divided by 1024 and labelled MB.
	 */
	private long totalData;

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs
	 * this task; the toast and every widget update run there, not on the background thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_STATUS:
				// A message queued just before cancel() is dropped here instead of overwriting the
				// widget.
				if (!isCancelled()) {
					SpeedInfo speedInfo_download = (SpeedInfo) msg.obj;
					// The "##.##" pattern keeps at most two decimals, so 0.0381 megabits is shown
					// as "0.04".
					String megabits_download = "" + decimalFormat.format(speedInfo_download.megabits);
					updateWidgetDownloadSpeed(megabits_download);
				}
				break;
			case UPLOAD_STATUS:
				if (!isCancelled()) {
					SpeedInfo speedInfo_upload = (SpeedInfo) msg.obj;
					String megabits_upload = "" + decimalFormat.format(speedInfo_upload.megabits);
					updateWidgetUploadSpeed(megabits_upload);
				}
				break;
			case NO_NETWORK:
				// Unlike the speed cases, this one does not check isCancelled, so a failure is
				// still reported after cancellation.
				if (!isNoNetwork) {
					Toast.makeText(context,
							context.getResources().getString(R.string.strErrorConnecting),
							Toast.LENGTH_SHORT).show();

					isNoNetwork = true;

					// Widget Updation
					Intent intent = new Intent();
					intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
					context.sendBroadcast(intent);
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * The handler field initializer runs before this body, so construction needs a thread with a
	 * prepared Looper, normally the main thread.
	 */
	public WidgetSpeed(Context context) {
		this.context = context;
		decimalFormat = new DecimalFormat("##.##");
		resources = context.getResources();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isRunning = true;
	}

	@Override
	protected String doInBackground(String... params) {


		// The fetch-and-save step runs only when Utility reports that the speed-check file is
		// absent; later runs skip it and reuse the saved file.
		if (!Utility.isSpeedCheckingFileExists()) {
			getPingSpeed();
		}
		// Download runs before upload, so the download message always arrives first; it sets the
		// upload slot to the checking text, and the upload message then replaces it.
		getDownloadSpeed();
		getUploadSpeed();
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		isRunning = false;
	}

	//Start Ping
	private void getPingSpeed() {
		InputStream inputStream = null;

		try {


			// Open a stream to download the image from our URL.
			URL url = new URL(downloadURL);
			URLConnection urlConnection = url.openConnection();
			// Caching is turned off so the body comes from the network rather than a local cache.
			urlConnection.setUseCaches(false);
			inputStream = urlConnection.getInputStream();

			Utility.saveImageFile(inputStream);


		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	//End Ping

	//Start Download
	private void getDownloadSpeed() {
		int size = 0;
		InputStream inputStream = null;

		try {

			// The clock starts before the connection is opened, so the measured time includes
			// connection setup and response headers as well as the transfer.
			long startTime = System.currentTimeMillis();

			// Open a stream to download the image from our URL.
			URL url = new URL(downloadURL);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setUseCaches(false);
			inputStream = urlConnection.getInputStream();

			int bufferSize = 0;

			// Read image data


			while (((bufferSize = inputStream.read()) != -1)
					&& !isCancelled()) {
				size++;
			}

			// Holds the elapsed milliseconds, not a timestamp.
			long endTime = System.currentTimeMillis() - startTime;



			// The figure is the whole transfer's average, so a completed download always has one.
			if (!isCancelled()) {

				Message message = Message.obtain(handler, DOWNLOAD_STATUS,
						calculateSpeed(Math.max(1, endTime), size));
				// arg1 carries the total bytes downloaded.
				message.arg1 = size;
				handler.sendMessage(message);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// MalformedURLException is a subclass of IOException and is caught first, so a bad URL
			// reports nothing while any other I/O failure shows the no-network path.
			Message msg = Message.obtain(handler, NO_NETWORK);
			handler.sendMessage(msg);
		} finally {

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	//End Download

	//Start Upload
	private void getUploadSpeed() {
		// Pieces of a multipart/form-data body; the boundary "*****" must match the one in the
		// Content-Type header set below.
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary =  "*****";
		int bytesRead, bytesAvailable, bufferSize;
		byte[] buffer;
		// Caps each file read at 8 bytes, so the body is written in many small chunks.
		int maxBufferSize = 8;

		int size = 0;

		FileInputStream fileInputStream = null;
		HttpURLConnection con = null;
		DataOutputStream dos = null;

		try
		{
			// The file is opened before any connection is made; if it is missing,
			// FileNotFoundException is caught ahead of IOException and no no-network message is
			// sent.
			fileInputStream = new FileInputStream(new File(Utility
					.getFilePathExists()));

			URL url = new URL(uploadURL);
			con= (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			// Chunked streaming lets the body go out as it is written, rather than being buffered
			// in full to compute a Content-Length.
			con.setChunkedStreamingMode(8192);
			con.setRequestMethod("POST");

			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);

			dos = new DataOutputStream( con.getOutputStream() );
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: post-data; name=uploadedfile;filename=" + Utility.getFilePathExists() +""+ lineEnd);
			dos.writeBytes(lineEnd);

			// The buffer is min(available, 8) bytes long: a 5000-byte file gives an 8-byte buffer
			// and a 3-byte file gives a 3-byte buffer.
			bytesAvailable = fileInputStream.available();
			bufferSize = Math.min(bytesAvailable,maxBufferSize );
			buffer = new byte[bufferSize];

			// read file and write it into form...
			bytesRead = fileInputStream.read(buffer, 0, bufferSize);


			// getOutputStream has already connected by this point, so unlike the download the
			// upload timing excludes connection setup.
			long startTime = System.currentTimeMillis();

			// An empty file gives bufferSize 0, and a zero-length read returns 0, so the loop is
			// skipped and only the form is sent.
			while (bytesRead > 0 && !isCancelled()) {


				size += bytesRead;

				dos.write(buffer, 0, bytesRead);
				bytesAvailable = fileInputStream.available();
				Math.min(bytesAvailable, maxBufferSize);
				// Every later read uses the buffer size fixed before the loop.
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			}


			// send multipart form data necessary after file data...
			dos.writeBytes(lineEnd);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

			// close streams
			fileInputStream.close();
			dos.flush();
			dos.close();
			// Blocks until the server answers, so the measured time includes server processing and
			// the wait for the response, not only sending.
			con.getResponseCode();

			long endTime = System.currentTimeMillis() - startTime;

			// The nonzero check keeps calculateSpeed from dividing by zero; an upload under one
			// millisecond posts nothing, whereas the download clamps its time to 1.
			if (!isCancelled() && endTime != 0) {

				Message message = Message.obtain(handler, UPLOAD_STATUS,
						calculateSpeed(endTime, size));
				handler.sendMessage(message);
			}


		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
			Message msg = Message.obtain(handler, NO_NETWORK);
			handler.sendMessage(msg);
		}
		finally {
			// These closes repeat the ones in the try block, so streams are also released when an
			// exception skipped those explicit closes.
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	//End Upload

	/**
	 * Converts the given values into Kilobits/s and Megabits/s and saves it to
	 * SpeedInfo class.
	 */
	private SpeedInfo calculateSpeed(long time, long tempSize) {
		SpeedInfo info = new SpeedInfo();
		// The bytes are multiplied by 1000 before the integer division, giving whole bytes per
		// second. For example, 1500 bytes in 300 ms gives 5000 B/s, then 5000 * 0.0078125 =
		// 39.0625 kbit/s, then /1024 ≈ 0.038 Mbit/s. time must be nonzero; both callers keep it so.
		long speed = tempSize * 1000 / time;
		double kilobits = speed * BYTE_TO_KILOBIT;
		double megabits = kilobits / 1024.0;

		info.kilobits = kilobits;
		info.megabits = megabits;

		return info;
	}

	private static class SpeedInfo {
		public double kilobits = 0.0;
		public double megabits = 0.0;
	}

	/**
	 * Stores the download figure, then sets every widget field again from SharedData and the
	 * connectivity state; updateAppWidget with a ComponentName replaces the views of every
	 * instance of that widget provider.
	 */
	private void updateWidgetDownloadSpeed(String speed)
	{
		// Constructing Widget remoteViews
		RemoteViews remoteViews = Widget.getRemoteView(context);
		ComponentName componentName = new ComponentName(context, Widget.class);


		// Updating Widget Views
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		//Mobility
		NetworkInfo mobile_connectivity = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		//Network Service
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// When getNetworkInfo returns null for TYPE_MOBILE, as on a device without mobile data,
		// the Wi-Fi keys and Wi-Fi layout are used.
		if (mobile_connectivity != null && mobile_connectivity.isConnected()) {
			SharedData.set_Mobile_Data_Download_Speed(context, speed);
		} else {
			SharedData.set_Download_Speed(context, speed);
		}

		// WiFi Priority Status
		if (SharedData.get_Activate_Or_Deactivate(context)) {
			remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus,
					resources.getString(R.string.strActivated));
			remoteViews.setImageViewResource(R.id.imgViewForWidgetWiFiPriorityStatus,
					R.drawable.widget_wifi_priority_activated);
		} else {
			remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus,
					resources.getString(R.string.strDeactivated));
			remoteViews.setImageViewResource(
					R.id.imgViewForWidgetWiFiPriorityStatus,
					R.drawable.widget_wifi_priority_deactivated);
		}

		// WiFi Priority Mode
		if (mobile_connectivity != null && mobile_connectivity.isConnected()) {
			remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode,
					resources.getString(R.string.strNoWiFiAround));
		} else {
			if (SharedData.get_AutoBooster_Or_Priority(context)) {
				remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode,
						resources.getString(R.string.strAutoBoosterMode));
			} else {
				remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode,
						resources.getString(R.string.strLocationPriorityMode));
			}
		}

		// Data Usage
		if(mobile_connectivity != null && mobile_connectivity.isConnected())
		{
			totalData = 0;
		}
		else
		{
			// When the Wi-Fi usage counter has dropped below the stored baseline, the baseline and
			// connection time are reset; for example, usage 300 with a previous value of 500
			// resets previous to 300, giving totalData 0 rather than a negative number.
			if (SharedData.get_WiFi_Data_Usage(context) < SharedData
					.get_Previous_WiFi_Data_Usage(context)) {
				SharedData.set_Previous_WiFi_Data_Usage(context,
						SharedData.get_WiFi_Data_Usage(context));
				SharedData.set_WiFi_Connection_Time(context,
						System.currentTimeMillis());
			}

			totalData = SharedData.get_WiFi_Data_Usage(context)
					- SharedData.get_Previous_WiFi_Data_Usage(context);
		}

		// For example, 500 gives "500 KB", 1536 gives "1.5 MB" and 2048 gives "2 MB".
		if (totalData < 1024) {
			dataUsage = totalData + " " + "KB";
		} else {
			float downData = (float) ((double) totalData / 1024.0);
			dataUsage = decimalFormat.format(downData) + " " + "MB";
		}

		remoteViews.setTextViewText(R.id.txtViewForWidgetDataUsage, dataUsage);

		if (mobile_connectivity != null && mobile_connectivity.isConnected()) {
			remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon,
					"setBackgroundResource", R.drawable.widget_mobile_icon);
			// SSID
			remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiSSID,
					telManager.getNetworkOperatorName());
			// Previous WiFi
			remoteViews.setTextViewText(R.id.txtViewForWidgetLastWiFi,
					SharedData.get_Connected_WiFi_SSID(context));
			// Public IP
			remoteViews.setTextViewText(R.id.txtViewForWidgetPublicIP,
					SharedData.get_Mobile_Public_IP(context));
			// Private IP
			remoteViews.setTextViewText(R.id.txtViewForWidgetPrivateIP,
					SharedData.get_Mobile_Private_IP(context));
		} else {
			remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon,
					"setBackgroundResource", R.drawable.wifi_widget);
			// SSID
			remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiSSID,
					SharedData.get_Connected_WiFi_SSID(context));
			// Previous WiFi
			remoteViews.setTextViewText(R.id.txtViewForWidgetLastWiFi,
					SharedData.get_Last_WiFi_SSID(context));
			// Public IP
			remoteViews.setTextViewText(R.id.txtViewForWidgetPublicIP,
					SharedData.get_Public_IP(context));
			// Private IP
			remoteViews.setTextViewText(R.id.txtViewForWidgetPrivateIP,
					SharedData.get_Private_IP(context));
		}

		// Download Speed
		remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed, speed);

		// Upload Speed
		remoteViews.setTextViewText(R.id.txtViewForUploadSpeed,
				resources.getString(R.string.strChecking));

		// Alter Widget Content
		appWidgetManager.updateAppWidget(componentName, remoteViews);
	}

	/**
	 * Mirrors the download update, but fills the download slot from the value stored earlier, so
	 * both speeds stay visible after this full replacement of the views.
	 */
	private void updateWidgetUploadSpeed(String speed)
	{
		// Constructing Widget remoteViews
		RemoteViews remoteViews = Widget.getRemoteView(context);
		ComponentName componentName = new ComponentName(context, Widget.class);


		// Updating Widget Views
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		//Mobility
		NetworkInfo mobile_connectivity = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		//Network Service
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// The mobile state is read again here, so if the network changed between the two stages,
		// the download and upload figures are stored under different keys.
		if (mobile_connectivity != null && mobile_connectivity.isConnected()) {
			SharedData.set_Mobile_Data_Upload_Speed(context, speed);
		} else {
			SharedData.set_Upload_Speed(context, speed);
		}

		// WiFi Priority Status
		if (SharedData.get_Activate_Or_Deactivate(context)) {
			remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus,
					resources.getString(R.string.strActivated));
			remoteViews.setImageViewResource(R.id.imgViewForWidgetWiFiPriorityStatus,
					R.drawable.widget_wifi_priority_activated);
		} else {
			remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus,
					resources.getString(R.string.strDeactivated));
			remoteViews.setImageViewResource(
					R.id.imgViewForWidgetWiFiPriorityStatus,
					R.drawable.widget_wifi_priority_deactivated);
		}

		// WiFi Priority Mode
		if (mobile_connectivity != null && mobile_connectivity.isConnected()) {
			remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode,
					resources.getString(R.string.strNoWiFiAround));
		} else {
			if (SharedData.get_AutoBooster_Or_Priority(context)) {
				remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode,
						resources.getString(R.string.strAutoBoosterMode));
			} else {
				remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode,
						resources.getString(R.string.strLocationPriorityMode));
			}
		}

		// Data Usage
		if(mobile_connectivity != null && mobile_connectivity.isConnected())
		{
			totalData = 0;
		}
		else
		{
			// Applies the same baseline reset as the download update, so repeated updates produce
			// the same usage figure.
			if (SharedData.get_WiFi_Data_Usage(context) < SharedData
					.get_Previous_WiFi_Data_Usage(context)) {
				SharedData.set_Previous_WiFi_Data_Usage(context,
						SharedData.get_WiFi_Data_Usage(context));
				SharedData.set_WiFi_Connection_Time(context,
						System.currentTimeMillis());
			}

			totalData = SharedData.get_WiFi_Data_Usage(context)
					- SharedData.get_Previous_WiFi_Data_Usage(context);
		}

		if (totalData < 1024) {
			dataUsage = totalData + " " + "KB";
		} else {
			float downData = (float) ((double) totalData / 1024.0);
			dataUsage = decimalFormat.format(downData) + " " + "MB";
		}

		remoteViews.setTextViewText(R.id.txtViewForWidgetDataUsage, dataUsage);

		if (mobile_connectivity != null && mobile_connectivity.isConnected()) {
			remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon,
					"setBackgroundResource", R.drawable.widget_mobile_icon);
			// SSID
			remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiSSID,
					telManager.getNetworkOperatorName());
			// Previous WiFi
			remoteViews.setTextViewText(R.id.txtViewForWidgetLastWiFi,
					SharedData.get_Connected_WiFi_SSID(context));
			// Public IP
			remoteViews.setTextViewText(R.id.txtViewForWidgetPublicIP,
					SharedData.get_Mobile_Public_IP(context));
			// Private IP
			remoteViews.setTextViewText(R.id.txtViewForWidgetPrivateIP,
					SharedData.get_Mobile_Private_IP(context));
			// Download Speed
			remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed,
					SharedData.get_Mobile_Data_Download_Speed(context));
		} else {
			remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon,
					"setBackgroundResource", R.drawable.wifi_widget);
			// SSID
			remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiSSID,
					SharedData.get_Connected_WiFi_SSID(context));
			// Previous WiFi
			remoteViews.setTextViewText(R.id.txtViewForWidgetLastWiFi,
					SharedData.get_Last_WiFi_SSID(context));
			// Public IP
			remoteViews.setTextViewText(R.id.txtViewForWidgetPublicIP,
					SharedData.get_Public_IP(context));
			// Private IP
			remoteViews.setTextViewText(R.id.txtViewForWidgetPrivateIP,
					SharedData.get_Private_IP(context));
			// Download Speed
			remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed,
					SharedData.get_Download_Speed(context));
		}

		// Upload Speed
		remoteViews.setTextViewText(R.id.txtViewForUploadSpeed, speed);

		// Alter Widget Content
		appWidgetManager.updateAppWidget(componentName, remoteViews);
	}
}
