/*
 * Shows the device's network details on one screen: private and public IPv4 address, Wi-Fi MAC,
 * DNS servers, gateway, proxy host and port, and the country of the public address with its flag.
 * After onCreate binds the views, an in-app status check either closes the screen or starts the
 * TrackingIP background task. That task fills the str* fields from system services, from
 * plain-text IP echo services tried one after another, and from a JSON country lookup.
 * onPostExecute then copies those fields into the text views, with placeholder dashes for missing
 * values. While the task runs, a Timer posts a message every 80 ms to the handler, which steps
 * through the loader images.
 */
package app.com.superwifi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.fenririx.Engine.UpdateApplication;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class TrackMyIP extends Activity {
	/**
	 * Dialog id handled by onCreateDialog, which builds a non-cancelable spinner only for this
	 * value and returns null for any other id.
	 */
	static final int DIALOG_WAIT_PROGRESS = 1;

	// for defining whether device or os is ICS or later
	private static final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	/**
	 * Public-IP echo services that reply with the caller's address as plain text; doInBackground
	 * tries the first five in order until one gives a usable answer.
	 */
	public static String LINK_AMAZONAWS = "http://checkip.amazonaws.com";
	public static String LINK_IP_ECHO = "http://ipecho.net/plain";
	public static String LINK_ICANHAZIP = "http://icanhazip.com/";
	public static String LINK_CURLMYIP = "http://curlmyip.com/";
	public static String LINK_TRACKMYIP = "http://www.trackip.net/ip";
	public static String LINK_DNSOMATIC = "http://myip.dnsomatic.com";

	private TextView txtViewForPrivateIP;
	private TextView txtViewForPublicIP;
	private TextView txtViewForMACAddress;
	private TextView txtViewForDNS1;
	private TextView txtViewForDNS2;
	private TextView txtViewForGatewayIP;

	private TextView txtViewForProxyIP;
	private TextView txtViewForProxyPort;
	private TextView txtViewForCountry;

	private ImageView imgViewForCountryFlag;
	private ImageView imageView_back;
	/**
	 * Assigned in doInBackground and read by getPrivateIpAddress, so that method must only run
	 * after these assignments.
	 */
	private NetworkInfo wifi_connectivity;
	private NetworkInfo mobile_connectivity;
	private ConnectivityManager connectivityManager;

	private WifiManager wifiManager;
	/**
	 * DHCP lease and connection info for Wi-Fi, supplying the DNS, gateway and MAC values.
	 */
	private DhcpInfo dhcpInfo;
	private WifiInfo wifiInfo;
	private TelephonyManager telephonyManager; 

	private ProgressDialog progressDialog;

	private TextView txt_headername;
	// new loader stuff
	private Timer timer = null;
	// The IP lookup services above and this country lookup are settings, so runs can point them
	// at another server.
	public static String link="http://maps1.appvendor.example/V5/config/ipToCountry.php?ip="; 
	/**
	 * Loader shown while TrackingIP runs; imgprog is the index of the next frame in
	 * LanguageDB.loaderImageIds.
	 */
	private LinearLayout linear_loader;
	private ImageView img_loader;
	private int imgprog=0;

	/**
	 * Created while the activity is constructed on the main thread, so messages posted from the
	 * Timer thread are handled there, where views may be changed.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 0:
				// Shows the current frame, then advances and wraps; with 8 frames imgprog runs
				// 0..7, and after frame 7 is shown it returns to 0.
				img_loader.setImageResource(LanguageDB.loaderImageIds[imgprog]);
				imgprog=imgprog+1;
				if(imgprog>=LanguageDB.loaderImageIds.length){
					imgprog=0;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Written by the background task and read in onPostExecute; null means the value is unknown
	 * and is shown as dashes.
	 */
	private String strPrivateIP = null;
	private String strPublicIP = null;
	private String strMACAddress = null;
	private String strDNS1 = null;
	private String strDNS2 = null;
	private String strGatewayIP = null;
	private String strProxyIP = null;
	private String strProxyPort = null;
	private String strCountry = null;
	private String strCountryName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
		setContentView(R.layout.track_my_ip_new);

		txtViewForPrivateIP = (TextView) findViewById(R.id.txtViewForPrivateIP);
		txtViewForPublicIP = (TextView) findViewById(R.id.txtViewForPublicIP);
		txtViewForMACAddress = (TextView) findViewById(R.id.txtViewForMACAddress);
		txtViewForDNS1 = (TextView) findViewById(R.id.txtViewForDNS1);
		txtViewForDNS2 = (TextView) findViewById(R.id.txtViewForDNS2);
		txtViewForGatewayIP = (TextView) findViewById(R.id.txtViewForGatewayIP);
		txtViewForProxyIP = (TextView) findViewById(R.id.txtViewForProxyIP);
		txtViewForProxyPort = (TextView) findViewById(R.id.txtViewForProxyPort);
		txtViewForCountry = (TextView) findViewById(R.id.txtViewForCountry);
		
		linear_loader = (LinearLayout) findViewById(R.id.linear_loader);
		img_loader = (ImageView) findViewById(R.id.img_loader);
		imgViewForCountryFlag = (ImageView) findViewById(R.id.imgViewForCountryFlag);
		imageView_back=(ImageView) findViewById(R.id.imageView_back);
		txt_headername=(TextView) findViewById(R.id.txt_headername);

		txt_headername.setText(getResources().getString(R.string.strNetworkInfo));
		imageView_back.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		 finish();
		}
		}); 
		// The listener decides the screen's fate: true closes it, and false starts the lookup
		// task.
		EventIDs.getInAppStatus(TrackMyIP.this, "Network1236", new InAppListener() {
			
			@Override
			public void finish(boolean finish) {
				System.out.println("TrackMyIP.finish  check value "+finish);
				if(finish)
				{
					TrackMyIP.this.finish();
				} else {
					// The string argument is never read by doInBackground.
					new TrackingIP().execute("");
				}
			}
		});
	}

	/**
	 * Returns the Wi-Fi address when Wi-Fi is connected; otherwise, on mobile data, the first IPv4
	 * interface address found. Returns null when neither network is connected, when nothing is
	 * found, or when enumeration throws.
	 */
	public String getPrivateIpAddress() {
		String ip = null;
		if (wifi_connectivity.isConnected()) {
			ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
		}
		else if (mobile_connectivity.isConnected()) {		
			try {
				// The first non-loopback IPv4 address found is returned, so interface order decides
				// which one is shown.
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress();
						}
					}
				}
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		return ip;
	}

	// reads the plain-text ip address returned by the given http link
	public String getPublicIpAddress(String link) {
		// Returns null on any failure, including a connect or read wait longer than 8 s.
		String ip = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// for time out purpose
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 8000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 8000);
			HttpGet httpget = new HttpGet(link);	
			HttpResponse response=httpclient.execute(httpget);

			// getting contents of response in length
			HttpEntity entity = response.getEntity();
			@SuppressWarnings("unused")
			long length = entity.getContentLength();

			String content1 = EntityUtils.toString(entity);

			ip=content1.trim();

			System.out.println("123456 ip address = "+ip+ "   link = "+link);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the client's connections are released either way.
			httpclient.getConnectionManager().shutdown();
		}
		return ip;
	}

	/**
	 * Looks up a drawable id by field name through reflection, e.g. "flag_de" gives
	 * R.drawable.flag_de; returns -1 when no such field exists.
	 */
	private int getFlagId(String fileName) {
		int id = -1;
		try {
			Class res = R.drawable.class;
			Field field = res.getField(fileName);
			id = field.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	// get country of the public ip address from web service
	private void getFlagIdFromServer(String publicIP){
		// Allows 10 s each to connect and to read.
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		JSONObject myjson = new JSONObject();		
		try {
			HttpGet request = new HttpGet(link+publicIP);
			StringEntity se = new StringEntity(myjson.toString());
			se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			HttpResponse response = httpclient.execute(request);
			String resp = EntityUtils.toString(response.getEntity());
			JSONObject jobj = new JSONObject(resp);
			strCountryName=jobj.getString("countryName");
			strCountry=jobj.getString("countryCode");
			// Lowercased with a fixed locale so that codes map to lowercase drawable names ("DE"
			// becomes "de", giving "flag_de") whatever the device's language.
			strCountry=strCountry.toLowerCase(Locale.US);
			System.out.println("999 on appvendor server  1"+resp);
		} catch (Exception e) {
			// On failure strCountry keeps its earlier value, which is null on a first run, so the
			// country shows "- . -".
			System.out.println("999 on appvendor server  1"+e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_WAIT_PROGRESS:
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getResources().getString(R.string.strTrackingYourIP));
			progressDialog.setMessage(getResources().getString(R.string.strPleaseWait));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			return progressDialog;
		default:
			return null;
		}
	}

	/**
	 * doInBackground runs off the main thread; onPreExecute and onPostExecute run on it and are
	 * the only parts that touch views.
	 */
	class TrackingIP extends AsyncTask<String, Void, Void>
	{
		protected void onPreExecute() {
			linear_loader.setVisibility(View.VISIBLE);
			// The null check stops a second timer from starting while one is already ticking.
			if(timer==null)
			{
				timer = new Timer();
				// First tick after 10 ms, then one every 80 ms until onPostExecute cancels it.
				timer.schedule(new MyTimer(), 10,80);
			}
		}

		protected Void doInBackground(String... params) {
			try {
				// Services and connection info are fetched here, before getPrivateIpAddress, which
				// depends on them.
				connectivityManager = (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE); 
				wifi_connectivity = connectivityManager.getNetworkInfo (ConnectivityManager.TYPE_WIFI); 
				mobile_connectivity = connectivityManager.getNetworkInfo (ConnectivityManager.TYPE_MOBILE); 
				wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				wifiInfo = wifiManager.getConnectionInfo();
				dhcpInfo = wifiManager.getDhcpInfo();
				telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				strPrivateIP = getPrivateIpAddress();
				strMACAddress = wifiInfo.getMacAddress();
				strDNS1 = Formatter.formatIpAddress(dhcpInfo.dns1);
				strDNS2 = Formatter.formatIpAddress(dhcpInfo.dns2);
				strGatewayIP = Formatter.formatIpAddress(dhcpInfo.gateway);					
				// Each later service is tried only if the previous result is null or contains
				// "<html>", such as an HTML error page returned in place of a bare address.
				strPublicIP=getPublicIpAddress(LINK_AMAZONAWS);
				System.out.println("123456 ip address = "+strPublicIP+"   link = "+LINK_AMAZONAWS);
				if(strPublicIP == null ||   strPublicIP.indexOf("<html>")!=-1)
				{
					strPublicIP = getPublicIpAddress(LINK_IP_ECHO);
					System.out.println("123456 ip address = "+strPublicIP+"   link = "+LINK_IP_ECHO);
				}

				if(strPublicIP == null ||   strPublicIP.indexOf("<html>")!=-1)
				{
					strPublicIP = getPublicIpAddress(LINK_ICANHAZIP);
					System.out.println("123456 ip address = "+strPublicIP+"   link = "+LINK_ICANHAZIP);
				}

				if(strPublicIP == null ||   strPublicIP.indexOf("<html>")!=-1)
				{
					strPublicIP = getPublicIpAddress(LINK_CURLMYIP);
					System.out.println("123456 ip address = "+strPublicIP+"   link = "+LINK_CURLMYIP);
				}

				if(strPublicIP == null ||   strPublicIP.indexOf("<html>")!=-1)
				{
					strPublicIP = getPublicIpAddress(LINK_TRACKMYIP);
				}

				if(strPublicIP == null || strPublicIP.indexOf("<html>")!=-1)
				{		
					// "---" marks that all five services failed; the country lookup below is
					// skipped for it.
					strPublicIP = "---";		
				}				
				// for getting flag id for country from sever 
				if(strPublicIP == null ||strPublicIP.equalsIgnoreCase("---"))
				{
					// With no public address there is nothing to look up, so the country is
					// cleared and later shown as "- . -".
					strCountry = null;
				}
				else{
					getFlagIdFromServer(strPublicIP);
				}			
				// ICS and later read the JVM proxy properties, using "-1" when no port is set,
				// which onPostExecute shows as dashes; older releases ask android.net.Proxy using
				// this context.
				if(IS_ICS_OR_LATER) {

					strProxyIP = System.getProperty("http.proxyHost");
					String port = System.getProperty("http.proxyPort");
					strProxyPort = port != null ? port : "-1";

				} else {
					strProxyIP = Proxy.getHost(TrackMyIP.this);
					strProxyPort = "" + Proxy.getPort(TrackMyIP.this);
				}	            
			} catch (Exception e) {
				// An exception stops the remaining steps; fields already set keep their values and
				// are still shown.
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			// Cancelling and nulling the timer lets the next onPreExecute start a fresh one.
			if(timer!=null){
				timer.cancel();
				timer=null;
			}
			linear_loader.setVisibility(View.GONE);
			if (strPrivateIP != null) 
				txtViewForPrivateIP.setText(strPrivateIP);
			else txtViewForPrivateIP.setText("- . - . - . -");
			// Also rejects bodies containing "DOCTYPE" or "html"; the "---" marker passes these
			// checks and is shown as it is.
			if (strPublicIP != null && (!strPublicIP.contains("DOCTYPE") && !strPublicIP.contains("html")))
				txtViewForPublicIP.setText(strPublicIP.trim());
			else txtViewForPublicIP.setText("- . - . - . -");
			if (strMACAddress != null) txtViewForMACAddress.setText(strMACAddress);
			else txtViewForMACAddress.setText("- : - : - : - : - : -");
			if (strDNS1 != null) txtViewForDNS1.setText(strDNS1);
			else txtViewForDNS1.setText("- . - . - . -");
			if (strDNS2 != null) txtViewForDNS2.setText(strDNS2);
			else txtViewForDNS2.setText("- . - . - . -");
			if (strGatewayIP != null) txtViewForGatewayIP.setText(strGatewayIP);
			else txtViewForGatewayIP.setText("- . - . - . -");					
			if (strProxyIP != null) txtViewForProxyIP.setText(strProxyIP);
			else txtViewForProxyIP.setText("- . - . - . -");	           
			// A port of "-1", meaning none was set, is shown as dashes.
			if (strProxyPort != null && !strProxyPort.equalsIgnoreCase("-1")) txtViewForProxyPort.setText(strProxyPort);
			else txtViewForProxyPort.setText("- . - . - . -");

			if (strCountry != null) {
				imgViewForCountryFlag.setImageResource(getFlagId("flag_" + strCountry));
				// The full code is shown in uppercase, e.g. "de" becomes "DE".
				String FirstLetter = strCountry.toUpperCase(Locale.US);;
				txtViewForCountry.setText(FirstLetter);
			} else txtViewForCountry.setText("- . -");
		}
	}
	/**
	 * Closes this screen when UpdateApplication has flagged an app exit or an update install.
	 */
	protected void onResume() {
		//check update 
		super.onResume();
		new StartFacebookEventTask(this).execute();
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate) {
			finish();
			}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed()
	{ 
		super.onBackPressed();
	}
	
	/**
	 * Runs on the Timer's own thread and only posts message 0, leaving all view changes to the
	 * handler.
	 */
	class MyTimer extends TimerTask
	{
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}

	}
}
