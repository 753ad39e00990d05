package mig.checkSpeed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;
import app.com.superwifi.SharedData;
import app.com.superwifi.StartFacebookEventTask;
import app.com.superwifi.Utility;
import app.com.superwifi.WidgetSpeed;

import com.app.analytics.AppAnalytics;
import com.fenririx.Engine.UpdateApplication;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

import mig.DbHandler.DbHandler;

/**
 * Full-screen speed test: ping, download and upload against WidgetSpeed.downloadURL and
 * WidgetSpeed.uploadURL, shown on the SpeedMeter gauge and in three text fields, in the unit chosen
 * in CheckSpeedSettings. Each finished run is stored in the speed history and the activity log.
 * The header menu opens the history (Logs) and the unit setting.
 */
public class CheckSpeed_new extends Activity implements View.OnClickListener {

	private static final int MSG_PING = 0;
	private static final int MSG_DOWNLOAD = 1;
	private static final int MSG_UPLOAD = 2;
	private static final int MSG_PROGRESS = 3;
	private static final int MSG_RESET = 4;
	private static final int MSG_NO_NETWORK = 5;
	private static final int MSG_NO_FILE = 6;

	/** Length of one progress window in milliseconds. */
	private static final int UPDATE_THRESHOLD = 300;
	private static final int BUFFER_SIZE = 8192;
	private static final int TIMEOUT = 15000;

	private SpeedMeter speedMeter;
	private TextView txtViewForPing, txtViewForDownload, txtViewForUpload;
	private Button btnStart, btnLogs, btnSettings;
	private ImageView imageView_back;
	private TextView txt_headername;
	private LinearLayout linearLayoutForMenu2;
	private DbHandler dbHandler;
	private DecimalFormat decimalFormat;

	/** Unit read when a run starts; every result of that run uses it. */
	private String displaySpeedUnit;
	private String time, ping, download, upload;
	private boolean isNoNetwork;
	private Speed speedTask;

	/** Speed of one measurement; kilobits and megabits are per second. */
	private static class SpeedInfo {
		public double kilobits = 0;
		public double megabits = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.check_speed_new);

		dbHandler = DbHandler.getInstanse(this);
		decimalFormat = new DecimalFormat("##.##");

		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		txt_headername = (TextView) findViewById(R.id.txt_headername);
		linearLayoutForMenu2 = (LinearLayout) findViewById(R.id.linearLayoutForMenu2);
		linearLayoutForMenu2.setVisibility(View.VISIBLE);
		btnLogs = (Button) findViewById(R.id.btnCheckSpeedLogs);
		btnSettings = (Button) findViewById(R.id.btnCheckSpeedSettings);
		speedMeter = (SpeedMeter) findViewById(R.id.speed_meter);
		txtViewForPing = (TextView) findViewById(R.id.txtViewForCheckSpeedPing);
		txtViewForDownload = (TextView) findViewById(R.id.txtViewForCheckSpeedDownload);
		txtViewForUpload = (TextView) findViewById(R.id.txtViewForCheckSpeedUpload);
		btnStart = (Button) findViewById(R.id.btnCheckSpeedStart);

		txt_headername.setText(getResources().getString(R.string.strCheckSpeed));
		speedMeter.calculateAngleOfDeviation(0f, "");

		imageView_back.setOnClickListener(this);
		btnLogs.setOnClickListener(this);
		btnSettings.setOnClickListener(this);
		btnStart.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == imageView_back.getId()) {
			finish();
		} else if (v.getId() == btnLogs.getId()) {
			startActivity(new Intent(CheckSpeed_new.this, CheckSpeedHistory.class));
			AppAnalytics.sendSingleLogEvent(CheckSpeed_new.this, "Check Speed Info", "Click", "Logs");
		} else if (v.getId() == btnSettings.getId()) {
			startActivity(new Intent(CheckSpeed_new.this, CheckSpeedSettings.class));
			AppAnalytics.sendSingleLogEvent(CheckSpeed_new.this, "Check Speed Info", "Click", "Settings");
		} else if (v.getId() == btnStart.getId()) {
			txtViewForPing.setText("");
			txtViewForDownload.setText("");
			txtViewForUpload.setText("");
			// Enabled again when the run ends, so only one run goes at a time.
			btnStart.setEnabled(false);
			displaySpeedUnit = SharedData.get_Display_Speed_Unit(CheckSpeed_new.this);
			speedTask = new Speed();
			speedTask.execute();
			AppAnalytics.sendSingleLogEvent(CheckSpeed_new.this, "Check Speed Info", "Click", "Start");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		new StartFacebookEventTask(this).execute();
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (speedTask != null) {
			speedTask.cancel(true);
		}
	}

	class Speed extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			time = "" + System.currentTimeMillis();
			ping = null;
			download = "0.0";
			upload = "0.0";
			isNoNetwork = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			handler.sendEmptyMessage(MSG_RESET);
			getPingSpeed();
			if (!isCancelled())
				getDownloadSpeed();
			if (!isCancelled())
				getUploadSpeed();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			btnStart.setEnabled(true);
			// A run whose ping failed never reached the server and is not stored.
			if (ping != null) {
				String network_type = Utility.get_network(CheckSpeed_new.this);
				dbHandler.insertCheckSpeedHistory(network_type, time, ping, download, upload, displaySpeedUnit);
				dbHandler.insertLogDatail("", "Check Speed", "", "", "", "", "", download + " " + displaySpeedUnit,
						upload + " " + displaySpeedUnit, ping + " ms", "", "", "", System.currentTimeMillis());
			}
		}

		@Override
		protected void onCancelled() {
			btnStart.setEnabled(true);
		}

		/**
		 * Ping is the time until the download server answers. The file it returns is
		 * saved, and the upload sends it back.
		 */
		private void getPingSpeed() {
			InputStream in = null;
			try {
				URL url = new URL(WidgetSpeed.downloadURL);
				long start = System.currentTimeMillis();
				URLConnection urlConnection = url.openConnection();
				urlConnection.setUseCaches(false);
				urlConnection.setConnectTimeout(TIMEOUT);
				urlConnection.setReadTimeout(TIMEOUT);
				urlConnection.connect();
				in = urlConnection.getInputStream();
				long diff = System.currentTimeMillis() - start;

				Message msg = Message.obtain(handler, MSG_PING);
				msg.arg1 = (int) diff;
				handler.sendMessage(msg);

				Utility.saveImageFile(in);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_NO_NETWORK);
			} finally {
				close(in);
			}
		}

		/**
		 * Reads the download file; the gauge follows every 300 ms window and the result is the
		 * whole transfer's average.
		 */
		private void getDownloadSpeed() {
			InputStream in = null;
			try {
				URL url = new URL(WidgetSpeed.downloadURL);
				URLConnection urlConnection = url.openConnection();
				urlConnection.setUseCaches(false);
				urlConnection.setConnectTimeout(TIMEOUT);
				urlConnection.setReadTimeout(TIMEOUT);
				long start = System.currentTimeMillis();
				in = urlConnection.getInputStream();
				long total = transfer(in, null, start);
				long elapsed = Math.max(1, System.currentTimeMillis() - start);
				if (!isCancelled()) {
					handler.sendMessage(Message.obtain(handler, MSG_DOWNLOAD, calculateSpeed(elapsed, total)));
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_NO_NETWORK);
			} finally {
				close(in);
			}
		}

		/**
		 * Reads until the end (writing what it reads to out, when there is one) and reports the
		 * speed every UPDATE_THRESHOLD ms; returns the bytes moved.
		 */
		private long transfer(InputStream in, OutputStream out, long start) throws IOException {
			byte[] buffer = new byte[BUFFER_SIZE];
			long total = 0, window = 0;
			long windowStart = start;
			int read;
			while (!isCancelled() && (read = in.read(buffer)) != -1) {
				if (out != null)
					out.write(buffer, 0, read);
				total += read;
				window += read;
				long now = System.currentTimeMillis();
				if (now - windowStart >= UPDATE_THRESHOLD) {
					handler.sendMessage(Message.obtain(handler, MSG_PROGRESS, calculateSpeed(now - windowStart, window)));
					windowStart = now;
					window = 0;
				}
			}
			return total;
		}

		/**
		 * Posts the saved file as a multipart form, streamed in chunks so that the time covers
		 * the transfer; the run ends when the server has answered.
		 */
		private void getUploadSpeed() {
			String crlf = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			FileInputStream fIn = null;
			HttpURLConnection urlConnection = null;
			File file = new File(Utility.getFilePathExists());
			if (!file.exists()) {
				handler.sendEmptyMessage(MSG_NO_FILE);
				return;
			}
			try {
				fIn = new FileInputStream(file);
				URL url = new URL(WidgetSpeed.uploadURL);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setUseCaches(false);
				urlConnection.setConnectTimeout(TIMEOUT);
				urlConnection.setReadTimeout(TIMEOUT);
				urlConnection.setChunkedStreamingMode(BUFFER_SIZE);
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Connection", "Keep-Alive");
				urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

				long start = System.currentTimeMillis();
				DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
				dos.writeBytes(twoHyphens + boundary + crlf);
				dos.writeBytes("Content-Disposition: post-data; name=uploadedfile;" + "filename=" + file.getName() + crlf);
				dos.writeBytes(crlf);

				long total = transfer(fIn, dos, start);
				dos.writeBytes(crlf);
				dos.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
				dos.flush();
				dos.close();
				urlConnection.getResponseCode();
				long elapsed = Math.max(1, System.currentTimeMillis() - start);
				if (!isCancelled()) {
					handler.sendMessage(Message.obtain(handler, MSG_UPLOAD, calculateSpeed(elapsed, total)));
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_NO_NETWORK);
			} finally {
				close(fIn);
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * bytes over diff milliseconds; kilobits are 1024 bits, so 128000 bytes in one second is
	 * 1000 kbps.
	 */
	private static SpeedInfo calculateSpeed(long diff, long bytes) {
		SpeedInfo info = new SpeedInfo();
		double bytesPerSecond = bytes * 1000.0 / diff;
		info.kilobits = bytesPerSecond * 8 / 1024;
		info.megabits = info.kilobits / 1024;
		return info;
	}

	/** The value shown for a speed in the chosen unit. */
	private String format(SpeedInfo info) {
		if ("kbps".equalsIgnoreCase(displaySpeedUnit))
			return decimalFormat.format(info.kilobits);
		return decimalFormat.format(info.megabits);
	}

	private String unitLabel() {
		return "kbps".equalsIgnoreCase(displaySpeedUnit) ? "kbps" : "mbps";
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PING:
				ping = "" + msg.arg1;
				txtViewForPing.setText(ping + " ms");
				break;
			case MSG_DOWNLOAD: {
				SpeedInfo info = (SpeedInfo) msg.obj;
				download = format(info);
				txtViewForDownload.setText(download + " " + unitLabel());
				speedMeter.calculateAngleOfDeviation(0f, "");
				break;
			}
			case MSG_UPLOAD: {
				SpeedInfo info = (SpeedInfo) msg.obj;
				upload = format(info);
				txtViewForUpload.setText(upload + " " + unitLabel());
				speedMeter.calculateAngleOfDeviation(0f, "");
				break;
			}
			case MSG_PROGRESS: {
				// The needle follows kilobits whatever the unit; the label uses the unit.
				SpeedInfo info = (SpeedInfo) msg.obj;
				speedMeter.calculateAngleOfDeviation((float) info.kilobits, format(info) + " " + unitLabel());
				break;
			}
			case MSG_RESET:
				speedMeter.calculateAngleOfDeviation(0f, "");
				break;
			case MSG_NO_NETWORK:
				// Shown once a run, whichever step failed first.
				if (!isNoNetwork) {
					Toast.makeText(CheckSpeed_new.this, LanguageDB.strNoNetworkConnection, Toast.LENGTH_SHORT).show();
				}
				isNoNetwork = true;
				speedMeter.calculateAngleOfDeviation(0f, "");
				break;
			case MSG_NO_FILE:
				if (!isNoNetwork) {
					Toast.makeText(CheckSpeed_new.this, LanguageDB.strSDRequirement, Toast.LENGTH_SHORT).show();
				}
				speedMeter.calculateAngleOfDeviation(0f, "");
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
}
