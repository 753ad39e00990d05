package mig.password.recovery;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Root tool: lists the Wi-Fi networks saved on the device with their passwords, read as root from
 * the system's Wi-Fi configuration files.
 */
public class PasswordRecovery_new extends Activity {

	// The files read through su: the supplicant list of older Android versions and the config
	// store of newer ones. Settings, so that runs can point them at other files.
	public static String supplicantFile = "/data/misc/wifi/wpa_supplicant.conf";
	public static String[] configStoreFiles = { "/data/misc/wifi/WifiConfigStore.xml",
			"/data/misc/apexdata/com.android.wifi/WifiConfigStore.xml" };

	/** One saved network: its name and its password ("" for an open network). */
	public static class SavedWiFi {
		public String ssid;
		public String password;

		SavedWiFi(String ssid, String password) {
			this.ssid = ssid;
			this.password = password;
		}
	}

	private ListView listView;
	private TextView txtViewForNoPasswords;
	private LinearLayout linear_loader;
	private ImageView img_loader;
	private int imgprog = 0;
	private Timer timer = null;
	private final ArrayList<SavedWiFi> savedWiFis = new ArrayList<SavedWiFi>();
	private PasswordAdapter adapter;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				img_loader.setImageResource(LanguageDB.loaderImageIds[imgprog]);
				imgprog++;
				if (imgprog >= LanguageDB.loaderImageIds.length)
					imgprog = 0;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.password_recovery_new);

		TextView txt_headername = (TextView) findViewById(R.id.txt_headername);
		txt_headername.setText(getResources().getString(R.string.strPasswordRecovery));
		ImageView imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.listViewForPasswords);
		txtViewForNoPasswords = (TextView) findViewById(R.id.txtViewForNoPasswords);
		linear_loader = (LinearLayout) findViewById(R.id.linear_loader);
		img_loader = (ImageView) findViewById(R.id.img_loader);

		adapter = new PasswordAdapter();
		listView.setAdapter(adapter);

		new LoadPasswords().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopLoader();
	}

	private void stopLoader() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	class LoadPasswords extends AsyncTask<Void, Void, ArrayList<SavedWiFi>> {

		@Override
		protected void onPreExecute() {
			linear_loader.setVisibility(View.VISIBLE);
			txtViewForNoPasswords.setVisibility(View.GONE);
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						handler.sendEmptyMessage(0);
					}
				}, 10, 80);
			}
		}

		@Override
		protected ArrayList<SavedWiFi> doInBackground(Void... params) {
			return readSavedWiFis(new ExecTerminal());
		}

		@Override
		protected void onPostExecute(ArrayList<SavedWiFi> result) {
			stopLoader();
			linear_loader.setVisibility(View.GONE);
			savedWiFis.clear();
			savedWiFis.addAll(result);
			adapter.notifyDataSetChanged();
			txtViewForNoPasswords.setVisibility(savedWiFis.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Reads the supplicant list first and the config store only when that gave nothing.
	 */
	public static ArrayList<SavedWiFi> readSavedWiFis(ExecTerminal terminal) {
		ArrayList<SavedWiFi> list = new ArrayList<SavedWiFi>();
		String supplicant = terminal.execSu("cat " + supplicantFile + " 2>/dev/null");
		if (supplicant != null) {
			list.addAll(parseSupplicant(supplicant));
		}
		if (list.isEmpty()) {
			for (int i = 0; i < configStoreFiles.length && list.isEmpty(); i++) {
				String store = terminal.execSu("cat " + configStoreFiles[i] + " 2>/dev/null");
				if (store != null) {
					list.addAll(parseConfigStore(store));
				}
			}
		}
		return list;
	}

	/**
	 * wpa_supplicant.conf: blocks "network={ ... }" with ssid="name" (or the name in hex),
	 * psk="passphrase" (or a 64-digit key) and, for WEP, wep_key0.
	 */
	public static ArrayList<SavedWiFi> parseSupplicant(String text) {
		ArrayList<SavedWiFi> list = new ArrayList<SavedWiFi>();
		String ssid = null, password = null;
		boolean inNetwork = false;
		for (String raw : text.split("\n")) {
			String line = raw.trim();
			if (line.startsWith("network={")) {
				inNetwork = true;
				ssid = null;
				password = null;
			} else if (inNetwork && line.equals("}")) {
				inNetwork = false;
				if (ssid != null) {
					list.add(new SavedWiFi(ssid, password == null ? "" : password));
				}
			} else if (inNetwork && line.startsWith("ssid=")) {
				ssid = supplicantValue(line.substring(5), true);
			} else if (inNetwork && line.startsWith("psk=")) {
				password = supplicantValue(line.substring(4), false);
			} else if (inNetwork && line.startsWith("wep_key0=") && password == null) {
				password = supplicantValue(line.substring(9), false);
			}
		}
		return list;
	}

	private static String supplicantValue(String value, boolean hexIsText) {
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			return value.substring(1, value.length() - 1);
		}
		if (hexIsText && value.matches("([0-9a-fA-F]{2})+")) {
			byte[] bytes = new byte[value.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
			}
			try {
				return new String(bytes, "UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				return value;
			}
		}
		return value;
	}

	/**
	 * WifiConfigStore.xml: one &lt;Network&gt; element a network, with the strings SSID and
	 * PreSharedKey, both quoted.
	 */
	public static ArrayList<SavedWiFi> parseConfigStore(String xml) {
		ArrayList<SavedWiFi> list = new ArrayList<SavedWiFi>();
		Matcher network = Pattern.compile("<Network>(.*?)</Network>", Pattern.DOTALL).matcher(xml);
		while (network.find()) {
			String block = network.group(1);
			String ssid = xmlString(block, "SSID");
			if (ssid == null) {
				continue;
			}
			String psk = xmlString(block, "PreSharedKey");
			list.add(new SavedWiFi(ssid, psk == null ? "" : psk));
		}
		return list;
	}

	private static String xmlString(String block, String name) {
		Matcher m = Pattern.compile("<string name=\"" + name + "\">(.*?)</string>", Pattern.DOTALL).matcher(block);
		if (!m.find()) {
			return null;
		}
		String value = m.group(1).replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&amp;", "&");
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}

	class PasswordAdapter extends BaseAdapter {

		public int getCount() {
			return savedWiFis.size();
		}

		public Object getItem(int position) {
			return savedWiFis.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PasswordRecovery_new.this).inflate(R.layout.password_recovery_row, parent, false);
			}
			TextView name = (TextView) convertView.findViewById(R.id.txtViewForWiFiName);
			TextView password = (TextView) convertView.findViewById(R.id.txtViewForWiFiPassword);
			SavedWiFi wifi = savedWiFis.get(position);
			name.setText(wifi.ssid);
			password.setText(wifi.password.length() > 0 ? wifi.password : getResources().getString(R.string.tools_open_network_no_password));
			return convertView;
		}
	}
}
