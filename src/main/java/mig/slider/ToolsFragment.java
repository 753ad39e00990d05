/*
 * Shows a tools page that switches between a compact speed test and a small Wi‑Fi radar, keeping
 * the chosen tool in SharedData and reapplying it through setToolsStatusUI. Pressing Start runs
 * the Speed task, which measures ping, then download, then upload on a background thread. Each
 * step posts numbered messages to handler, which updates the texts and the meter, and
 * onPostExecute stores the run through DbHandler. In radar mode DemoView redraws every 25 ms from
 * a Timer, places up to eight scan results on fixed slots and turns its dots with the orientation
 * sensor, which is registered only while the radar runs. Tile ad views are filled by updateIcon1
 * and updateIcon2 and hidden in onResume when the purchase checks say so.
 */
package mig.slider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.com.superwifi.CustomPrompt;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;
import app.com.superwifi.SharedData;
import app.com.superwifi.Utility;
import app.com.superwifi.WiFiList;
import app.com.superwifi.WiFiRadar;
import app.com.superwifi.WidgetSpeed;

import com.app.analytics.AppAnalytics;
import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.brirovex.TileViewBean;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mig.DbHandler.DbHandler;
import mig.checkSpeed.CheckSpeedHistory;
import mig.checkSpeed.CheckSpeed_new;
import mig.checkSpeed.SpeedMeter_Small;

public class ToolsFragment extends Fragment implements View.OnClickListener, SensorEventListener{
	/**
	 * True while the speed test is the selected tool and false for radar; loaded from SharedData
	 * in onCreateView and written back by every method that switches tools.
	 */
	public boolean isCheckSpeedSel =false;
	private Context context;
	private LinearLayout listviewfragment, gridviewfragment;
	private ImageView listgridBtn;
	private LinearLayout main_checkSpeed_layout;
	private LinearLayout main_radar_layout;
	private LinearLayout linear_radar, linear_checkspeed;
	private LinearLayout linear_radar_list, linearcheckspeed_list;
	private ImageView toggle_checkspeed_list,toggle_checkspeed_grid;
	private ImageView toggle_radar_list,toggle_radar_grid;
	private TextView txtViewForDownload,txtViewForUpload,txtViewForPing;
	private DbHandler dbHandler;
	private SpeedMeter_Small speedMeter;
	private ImageView img_checkspeed_grid,img_radar_grid;
	private Button btnLogs,btnStart;
	/**
	 * Static, so one radar view is shared through the class; init replaces it each time the layout
	 * is inflated, and onSensorChanged reaches it through this field.
	 */
	public static DemoView demoView;
	private RelativeLayout relativeLayout;
	private Timer timer;
	private Resources resources;
	private Display display;
	
	private WifiManager wifiManager;
	private List<ScanResult> wifi_radar_list;
	/**
	 * Size of the radar's drawing area in pixels, set in the DemoView constructor; width/2 and
	 * height/2 are the centre for every radar drawing step.
	 */
	private float width,height;
	private DecimalFormat decimalFormat;	
	private boolean isTileAds=false;
	
	private ImageView tileads_gridimg1,tileads_gridimg2;
	private TextView tileads_gridtext1,tileads_gridtxt2;
	private ImageView tileads_listimg;
	private TextView tileads_listtxt;
	private LinearLayout lineartileads_tools;
	private LinearLayout lineartileadslist_tools;
	
	/**
	 * Set by StartWifiScan before its scan starts; onResume restarts the radar only after this has
	 * become true.
	 */
	public static boolean isPageLoaded=false;
	/**
	 * Package part of each tile ad's appName, split off in updateIcon1 and updateIcon2; stays
	 * empty until a name containing ';' arrives.
	 */
	public static String Tile_PKG1="";
	public static String Tile_PKG2="";
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tools_mainpage, container, false);		// Inflate the layout for this fragment
		// The DemoView constructor reads resources and display, so both fields must be set before
		// init builds it.
		context=getActivity();
		// Keeps at most two decimals, so 7.629 is shown as 7.63 and 7812.5 as 7812.5.
		decimalFormat = new DecimalFormat("##.##");
		wifiManager=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		dbHandler = DbHandler.getInstanse(getActivity());
		isCheckSpeedSel=SharedData.get_Is_CheckSpeed_Selected(context);
		resources=context.getResources();
		display = ((Activity) context).getWindowManager().getDefaultDisplay();
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor may be absent, leaving sensor null; registerSensor and
		// unRegisterSensor then do nothing.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION); 
		init(view);
		return view;
	}

	private void init(View view_mainView)
	{
		System.out.println("12345init called");
		listviewfragment=(LinearLayout)view_mainView.findViewById(R.id.listviewfragmentlayout);
		gridviewfragment=(LinearLayout)view_mainView.findViewById(R.id.gridviewfragmentlayout);
		
		listgridBtn=(ImageView)view_mainView.findViewById(R.id.gridlisticon);
		listgridBtn.setOnClickListener(this);
		
		main_checkSpeed_layout=(LinearLayout)view_mainView.findViewById(R.id.main_checkSpeed_layout);
		main_radar_layout=(LinearLayout)view_mainView.findViewById(R.id.main_radar_layout);
		
		linear_radar_list=(LinearLayout) view_mainView.findViewById(R.id.linear_radar_list);
		linearcheckspeed_list=(LinearLayout) view_mainView.findViewById(R.id.linearcheckspeed_list);
		linear_radar=(LinearLayout) view_mainView.findViewById(R.id.linear_radar);
		linear_checkspeed=(LinearLayout) view_mainView.findViewById(R.id.linear_checkspeed);
		
		toggle_checkspeed_list=(ImageView) view_mainView.findViewById(R.id.toggle_checkspeed_list);
		toggle_checkspeed_grid=(ImageView) view_mainView.findViewById(R.id.togglebtn_checkspeed);
		toggle_radar_grid=(ImageView) view_mainView.findViewById(R.id.togglebtn_radar_grid);
		toggle_radar_list=(ImageView) view_mainView.findViewById(R.id.toggle_radar_list);
		txtViewForDownload=(TextView) view_mainView.findViewById(R.id.txtViewForSpeedDownload);
		txtViewForUpload=(TextView) view_mainView.findViewById(R.id.txtViewForSpeedUpload);
		txtViewForPing=(TextView) view_mainView.findViewById(R.id.txtViewForping);
		txtViewForPing=(TextView) view_mainView.findViewById(R.id.txtViewForping);
		speedMeter=(SpeedMeter_Small)view_mainView.findViewById(R.id.spped_meter_tools);
		// Starts the small meter at zero with an empty label before any test has run.
		speedMeter.calculateAngleOfDeviation(0f, "");
		
		img_checkspeed_grid=(ImageView) view_mainView.findViewById(R.id.img_checkspeed_grid);
		img_radar_grid=(ImageView) view_mainView.findViewById(R.id.img_radar_grid);
		
		btnLogs=(Button) view_mainView.findViewById(R.id.btnLogs);
		btnStart=(Button) view_mainView.findViewById(R.id.btnStart);
		
		tileads_gridimg1=(ImageView)view_mainView.findViewById(R.id.tile_gridicon1);
		tileads_gridimg2=(ImageView)view_mainView.findViewById(R.id.tile_gridicon2);
		tileads_listimg=(ImageView)view_mainView.findViewById(R.id.tile_listimg_tools);
		tileads_gridtext1=(TextView)view_mainView.findViewById(R.id.tile_gridtext1);
		tileads_gridtxt2=(TextView)view_mainView.findViewById(R.id.tile_gridtext2);
		tileads_listtxt=(TextView)view_mainView.findViewById(R.id.tile_listtext_tools);
		lineartileads_tools=(LinearLayout)view_mainView.findViewById(R.id.lineartileads_tools);
		lineartileadslist_tools=(LinearLayout)view_mainView.findViewById(R.id.lineartileadslist_tools);
		
		// A fresh radar view is built here but is attached to relativeLayout only the first time
		// radar mode is applied.
		demoView=new DemoView(context);
		relativeLayout=(RelativeLayout)view_mainView.findViewById(R.id.relativeLayoutForRadarView);
		
		toggle_checkspeed_grid.setOnClickListener(this);
		toggle_checkspeed_list.setOnClickListener(this);
		
		toggle_radar_grid.setOnClickListener(this);
		toggle_radar_list.setOnClickListener(this);
		
		linear_checkspeed.setOnClickListener(this);
		linearcheckspeed_list.setOnClickListener(this);
		
		linear_radar.setOnClickListener(this);
		linear_radar_list.setOnClickListener(this);
		
		btnLogs.setOnClickListener(this);
		btnStart.setOnClickListener(this);
		
	}

	
	/**
	 * Selects the speed test, updates the tiles (which also stops the radar and the sensor), then
	 * opens the full speed screen.
	 */
	public void onCLickCheckSpeed()
	{
		SharedData.set_Is_CheckSpeed_Selected(context, true);
		isCheckSpeedSel=true;
		setToolsStatusUI();
		Intent intent=new Intent(getActivity(),CheckSpeed_new.class);
		startActivity(intent);
		AppAnalytics.sendSingleLogEvent(getActivity(), "Tools Page Info", "Click", "Check Speed");
	}
	
	public void onCLickRadar()
	{
		// Three cases: Wi‑Fi off and not turning on asks the user to enable it; fully on selects
		// the radar and opens its screen; while Wi‑Fi is still enabling nothing happens, so the
		// user must tap again.
		if (!wifiManager.isWifiEnabled() && wifiManager.getWifiState()!=WifiManager.WIFI_STATE_ENABLING)
		{
			wifiEnableDialog();
		}
		else if(wifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLED)
		{
			SharedData.set_Is_CheckSpeed_Selected(context, false);
			isCheckSpeedSel=false;
			setToolsStatusUI();
			Intent intent=new Intent(getActivity(),WiFiRadar.class);
			startActivity(intent);
			AppAnalytics.sendSingleLogEvent(getActivity(), "Tools Page Info", "Click", "Radar");
		}
	}
	
	private void wifiEnableDialog()
	{		
		
		 // The prompt is shown before its result listener is set.
		 final CustomPrompt customMenu=new CustomPrompt(getActivity(),R.style.Transparent,CustomPrompt.WIFI_ENABLE_PROMPT,LanguageDB.strWiFiEnablePrompt);
			customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {
			@Override
			public void finish(String result) {
				// Only the replies yes and no, in any case, close the prompt; yes also asks
				// WifiManager to turn Wi‑Fi on, after which the user must tap the radar again to
				// open it.
				if(result.equalsIgnoreCase("yes"))
				{
					wifiManager.setWifiEnabled(true);					
					customMenu.dismiss();
				}
				else if(result.equalsIgnoreCase("no"))
				{
					customMenu.dismiss();
				}
			}
		});
	}
	
	private void setToolsStatusUI()
	{
		// Each branch sets both the grid and the list copies of the tiles, so the two layouts
		// always show the same selection.
		if(isCheckSpeedSel)
		{
			linear_checkspeed.setBackgroundResource(R.drawable.managergrid_button_appboosterselected);
			linearcheckspeed_list.setBackgroundResource(R.drawable.managergrid_button_appboosterselected);
			toggle_checkspeed_grid.setImageResource(R.drawable.active_toggle_btn);
			toggle_checkspeed_list.setImageResource(R.drawable.active_toggle_btn);
			toggle_radar_grid.setImageResource(R.drawable.deactive_toggle_btn);
			toggle_radar_list.setImageResource(R.drawable.deactive_toggle_btn);
			
			linear_radar.setBackgroundResource(R.drawable.managergrid_button);
			linear_radar_list.setBackgroundResource(R.drawable.managergrid_button);
			
			img_checkspeed_grid.setImageResource(R.drawable.check_speed_active);
			img_radar_grid.setImageResource(R.drawable.radar_deactive);
			
			main_checkSpeed_layout.setVisibility(View.VISIBLE);
			main_radar_layout.setVisibility(View.GONE);
			
			// Leaving radar mode stops the redraw timer and the sensor, so no work runs for the
			// hidden radar.
			if(demoView!=null)
			{
				demoView.stopTimer();
				
			}
			unRegisterSensor();
			
		}
		else
		{
			linear_checkspeed.setBackgroundResource(R.drawable.managergrid_button);
			linearcheckspeed_list.setBackgroundResource(R.drawable.managergrid_button);
			toggle_checkspeed_grid.setImageResource(R.drawable.deactive_toggle_btn);
			toggle_checkspeed_list.setImageResource(R.drawable.deactive_toggle_btn);
			toggle_radar_grid.setImageResource(R.drawable.active_toggle_btn);
			toggle_radar_list.setImageResource(R.drawable.active_toggle_btn);
			
			linear_radar.setBackgroundResource(R.drawable.managergrid_button_appboosterselected);
			linear_radar_list.setBackgroundResource(R.drawable.managergrid_button_appboosterselected);
			
			img_checkspeed_grid.setImageResource(R.drawable.check_speed_deactive);
			img_radar_grid.setImageResource(R.drawable.radar_active);
			
			main_checkSpeed_layout.setVisibility(View.GONE);
			main_radar_layout.setVisibility(View.VISIBLE);
			
			// The child count check adds the shared DemoView only once, so repeated calls don't
			// stack copies in the container.
			if(relativeLayout.getChildCount()<1)
			{
				relativeLayout.addView(demoView);
			}
				// startTimer first stops any running timer and reloads the scan results, so
				// calling this again restarts the sweep with fresh data.
				demoView.startTimer();
				registerSensor();

		}
	}

	/**
	 * Acts only when the state actually changes; a tap on an already active toggle neither updates
	 * the UI nor logs an event.
	 */
	public void onClickToggleButtonCheckSpeed(View v)
	{
		if(!isCheckSpeedSel)
		{
			SharedData.set_Is_CheckSpeed_Selected(context, true);
			isCheckSpeedSel=true;
			setToolsStatusUI();
			AppAnalytics.sendSingleLogEvent(getActivity(), "Tools Page Info", "Click", "Check Speed");
		}
	}
	public void onClickToggleButtonRadar(View v)
	{
		if(isCheckSpeedSel)
		{
			SharedData.set_Is_CheckSpeed_Selected(context, false);
			isCheckSpeedSel=false;
			setToolsStatusUI();
			AppAnalytics.sendSingleLogEvent(getActivity(), "Tools Page Info", "Click", "Radar");
		}
	}
	

	@Override
	public void onClick(View v) {

		// Views are matched by id, and the grid and list copies of each control are routed to the
		// same action.
		if (v.getId() == listgridBtn.getId()) {
			if (gridviewfragment.getVisibility() == View.VISIBLE) {
				listgridBtn.setImageResource(R.drawable.grid_view_manager);
				listviewfragment.setVisibility(View.VISIBLE);
				gridviewfragment.setVisibility(View.GONE);
				AppAnalytics.sendSingleLogEvent(getActivity(), "Tools Page Info", "View", "Grid View");

			} else {
	        	listgridBtn.setImageResource(R.drawable.list_view_manager);
				listviewfragment.setVisibility(View.GONE);
				gridviewfragment.setVisibility(View.VISIBLE);
				AppAnalytics.sendSingleLogEvent(getActivity(), "Tools Page Info", "View", "List View");
			}
		} else if (v.getId() == toggle_checkspeed_grid.getId() || v.getId() == toggle_checkspeed_list.getId()) {
			onClickToggleButtonCheckSpeed(v);
		} else if (v.getId() == toggle_radar_grid.getId() || v.getId() == toggle_radar_list.getId()) {
			onClickToggleButtonRadar(v);
		} else if (v.getId() == linear_checkspeed.getId() || v.getId() == linearcheckspeed_list.getId()) {
			onCLickCheckSpeed();
		} else if (v.getId() == linear_radar.getId() || v.getId() == linear_radar_list.getId()) {
			onCLickRadar();
		} else if (v.getId() == btnLogs.getId()) {
			Intent intent=new Intent(getActivity(),CheckSpeedHistory.class);
			startActivity(intent);
			AppAnalytics.sendSingleLogEvent(getActivity(), "Tools Page Info", "Click", "Logs");
		}
		else if(v.getId()==btnStart.getId())
        {
			// Clears the old readings and disables Start so only one Speed task runs at a time;
			// onPostExecute enables it again.
			txtViewForPing.setText("");
        	txtViewForDownload.setText("");
        	txtViewForUpload.setText("");
        	        	
        	btnStart.setEnabled(false);
        	// The unit is read once per run here and handler uses it for every message of that
        	// run; it must be kbps or mbps, in any case, for results to be shown.
        	displaySpeedUnit=SharedData.get_Display_Speed_Unit(getActivity());
        	new Speed().execute(new String[] {""});
        	AppAnalytics.sendSingleLogEvent(getActivity(), "Tools Page Info", "Click", "Start");
        }
	}
	
	/**
	 * Result of calculateSpeed: downloadSpeed holds bytes per second, and kilobits and megabits
	 * hold the converted rates.
	 */
	private static class SpeedInfo {
		// in kilobits per second.
		public double kilobits = 0;
		public double megabits = 0;
		public double downloadSpeed = 0;
	}
	
	/**
	 * State of the current speed test run, shared by the background methods, handler and
	 * onPostExecute; onPreExecute resets it before each run.
	 */
	private String network_type;
	private String time, ping;
	/**
	 * Becomes true on the first network error so the no-network toast appears once per run;
	 * onPostExecute clears it.
	 */
	private boolean isNoNetwork = false;
	private String download = "0.0";
	private String upload = "0.0";
	private String displaySpeedUnit;
	
	class Speed extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			getPingSpeed();
			getDownloadSpeed();
			getUploadSpeed();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			btnStart.setEnabled(true);
			
			network_type = Utility.get_network(getActivity());
			// ping is set only by handler message 0, so when the ping request fails it stays null
			// and the run is stored in neither the history nor the log.
			if (ping != null) {
				dbHandler.insertCheckSpeedHistory(network_type, time, ping, download, upload,displaySpeedUnit);
				
				dbHandler.insertLogDatail("","Check Speed","","","","","",download+" "+displaySpeedUnit,upload+" "+displaySpeedUnit,ping+" ms","","","",System.currentTimeMillis());
			}
			isNoNetwork = false;
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Time stamp of the run, kept as the string form of the start time in milliseconds.
			time = "" + System.currentTimeMillis();
			ping = null;
			download = "0.0";
			upload = "0.0";
		}
	}
	
	/**
	 * Created without a Looper, so it is bound to the thread that constructs the fragment; the
	 * background methods post here so all view updates happen on that thread. Codes: 0 ping in
	 * arg1, 1 final download, 2 final upload, 3 progress, 4 meter reset, 5 network error, 6
	 * missing upload file.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				SpeedInfo obj = (SpeedInfo) msg.obj;
				
				// arg1 holds the elapsed milliseconds measured in getPingSpeed.
				ping = "" + msg.arg1;
				txtViewForPing.setText(ping + " ms");
				
				break;
			}

			// Download
			case 1: {
				SpeedInfo speedInfo_download = (SpeedInfo) msg.obj;
				
				// With a unit other than kbps or mbps nothing is shown, and download keeps the 0.0
				// set in onPreExecute.
				if(displaySpeedUnit.equalsIgnoreCase("kbps"))
				{
					 download = decimalFormat.format(speedInfo_download.kilobits);
					 txtViewForDownload.setText(download + " kbps");
				}
				else if(displaySpeedUnit.equalsIgnoreCase("mbps"))
				{
					 download = decimalFormat.format(speedInfo_download.megabits);
					 txtViewForDownload.setText(download + " mbps");
				}
				// The meter returns to zero and shows 0.0 once the final download figure is in.
				speedMeter.calculateAngleOfDeviation(0f,"0.0");

				break;
			}

			// Upload
			case 2: {
				SpeedInfo speedInfo_upload = (SpeedInfo) msg.obj;
				if(displaySpeedUnit.equalsIgnoreCase("kbps"))
				{
					 upload = decimalFormat.format(speedInfo_upload.kilobits);
					 txtViewForUpload.setText(upload+" kbps");
				}
				else if(displaySpeedUnit.equalsIgnoreCase("mbps"))
				{
					 upload = decimalFormat.format(speedInfo_upload.megabits);
					 txtViewForUpload.setText(upload+" mbps");
				}
				
				speedMeter.calculateAngleOfDeviation(0f,"");
				
				break;
			}

			case 3: {
				SpeedInfo speedInfo_update = (SpeedInfo) msg.obj;
				// In both units the needle angle is taken from the kilobit figure; only the label
				// switches between kilobits and megabits.
				if(displaySpeedUnit.equalsIgnoreCase("kbps"))
				{
					 speedMeter.calculateAngleOfDeviation((float)speedInfo_update.kilobits,decimalFormat.format(speedInfo_update.kilobits));
				}
				else if(displaySpeedUnit.equalsIgnoreCase("mbps"))
				{
					speedMeter.calculateAngleOfDeviation((float)speedInfo_update.kilobits,decimalFormat.format(speedInfo_update.megabits));
				}
				break;
			}

			// Sent by getPingSpeed before its request so the meter starts from zero.
			case 4:
				speedMeter.calculateAngleOfDeviation(0f,"");
				break;

			case 5: {
				// The toast shows only for the first error of a run; later errors in the same run
				// only reset the meter.
				if (!isNoNetwork) {
					Toast.makeText(getActivity(), LanguageDB.strNoNetworkConnection,Toast.LENGTH_SHORT).show();
				}
				isNoNetwork = true;
				speedMeter.calculateAngleOfDeviation(0f,"");
				break;

			}

			// Shown when the upload file can't be opened; this case reads isNoNetwork but doesn't
			// set it.
			case 6:
				if (!isNoNetwork) {
					Toast.makeText(getActivity(),LanguageDB.strSDRequirement, Toast.LENGTH_SHORT).show();
				}
				speedMeter.calculateAngleOfDeviation(0f,"");
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}

	};
	
	/*
	 * Get Ping
	 */
	
	private void getPingSpeed() {
		InputStream in = null;

		try {
			// The clock starts before the connection opens, so the ping time covers connecting and
			// the wait until the response stream is available.
			long start = System.currentTimeMillis();
			Message msg=Message.obtain(handler, 4);
			handler.sendMessage(msg);

			// diff runs until the server's answer arrives, so it follows the link even on a kept-alive
			// connection. The response body is then handed to Utility.saveImageFile.
			URL url = new URL(WidgetSpeed.downloadURL);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setUseCaches(false);
			urlConnection.connect();
			in = urlConnection.getInputStream();
			long diff = System.currentTimeMillis() - start;

			msg = Message.obtain(handler, 0);
			msg.arg1 = (int) diff;
			handler.sendMessage(msg);

			// The body is saved only after the ping time is taken, so saving it isn't counted in
			// the ping.
			Utility.saveImageFile(in);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Message msg = Message.obtain(handler, 5);
			handler.sendMessage(msg);

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Download Speed
	 */
	private void getDownloadSpeed() {
		InputStream in = null;
		int total = 0;
		int temptotal = 0;
		// Expected size of the download, 256 × 2048 = 524288 bytes, used only for the progress
		// percentage; for example, 262144 bytes read gives 50.
		int perdownloadsize = 256 * 2048;
		Message msg;
		try {
			long updateTime = 0;
			long tempstart = System.currentTimeMillis();
			long start = tempstart;
			URL url = new URL(WidgetSpeed.downloadURL);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setUseCaches(false);
			in = urlConnection.getInputStream();
			// Reads one byte per call; total counts all bytes, and temptotal counts the bytes
			// since the last progress report.
			while (in.read() != -1) {
				total++;
				temptotal++;
				// report the current speed roughly every 300 ms
				if (updateTime >= 300) {

					int progress = (int) (((double) total / perdownloadsize) * 100);
					
					if (updateTime != 0) {
						// The progress speed covers only the last window: for example, 150000
						// bytes in 300 ms gives 500000 bytes per second.
						msg = Message.obtain(handler, 3,calculateSpeed(updateTime, temptotal));
						msg.arg1 = progress;
						msg.arg2 = total;
						handler.sendMessage(msg);
					}
					// Starting a new window resets both its start time and its byte count.
					tempstart = System.currentTimeMillis();
					temptotal = 0;

				}
				// Recomputed after every byte, so a report fires on the first byte read at or
				// after 300 ms into the window.
				updateTime = System.currentTimeMillis() - tempstart;
			}
			
			// The final figure is the whole transfer's average, so a completed download always has one.
			msg = Message.obtain(handler, 1,
					calculateSpeed(Math.max(1, System.currentTimeMillis() - start), total));
			// arg1 holds the total number of bytes read; handler uses only the speed object.
			msg.arg1 = total;
			handler.sendMessage(msg);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A failure during the download sends code 5 and no final figure, so download stays at
			// 0.0 for the run.
			msg = Message.obtain(handler, 5);
			handler.sendMessage(msg);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/*
	 * Get Upload Speed
	 */
	private void getUploadSpeed() {

		int total = 0;
		FileInputStream fIn = null;
		int temptotal = 0;
		
		long updateTime = 0;
		String crlf = "\r\n";
		String twoHyphens = "--";
		// Boundary of the multipart body; it must match the value in the Content-Type header set
		// below.
		String boundary = "*****";
		
		int bytesRead, bytesAvailable, bufferSize;
		// The file is sent at most 8 bytes per write, so each loop step moves a very small piece.
		int maxBufferSize = 8;
		Message msg;
		DataOutputStream dos;
		
		try {
			File f = new File(Utility.getFilePathExists());

			fIn = new FileInputStream(f);

			URL url = new URL(WidgetSpeed.uploadURL);

			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			// Chunked streaming sends the body as it is written, instead of buffering all of it to
			// learn its length.
			urlConnection.setChunkedStreamingMode(8192);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			dos = new DataOutputStream(urlConnection.getOutputStream());
			dos.writeBytes(twoHyphens + boundary + crlf);
			dos.writeBytes("Content-Disposition: post-data; name=uploadedfile;"
					+ "filename=" + Utility.getFilePathExists() + "" + crlf);
			dos.writeBytes(crlf);

			// create a buffer of maximum size
			bytesAvailable = fIn.available();
			// The buffer size is fixed from this first available() value: a 20-byte file gives an
			// 8-byte buffer and reads of 8, 8 and 4 bytes before read returns -1.
			bufferSize = Math.min(bytesAvailable, maxBufferSize);
			byte[] buffer = new byte[bufferSize];

			// read file and write it into form...
			bytesRead = fIn.read(buffer, 0, bufferSize);
			long tempstart = System.currentTimeMillis();
			long start = tempstart;
			// An empty file gives a zero-size buffer, so read returns 0 and the loop never runs.
			// The time then runs until the server has answered.
			while (bytesRead > 0) {
				// total counts only file bytes, not the multipart header or trailer, so the speed
				// reflects the file alone.
				total += bytesRead;
				temptotal += bytesRead;
				dos.write(buffer, 0, bytesRead);
				bytesAvailable = fIn.available();
				Math.min(bytesAvailable, maxBufferSize);

				bytesRead = fIn.read(buffer, 0, bufferSize);
				// report the current speed roughly every 300 ms
				if (updateTime >= 300) {

					if (updateTime != 0) {
						msg = Message.obtain(handler, 3,
								calculateSpeed(updateTime, temptotal));
						// Unlike the download, arg1 here carries the byte total and no percentage.
						msg.arg1 = total;
						handler.sendMessage(msg);
					}

					tempstart = System.currentTimeMillis();
					temptotal = 0;
				}
				updateTime = System.currentTimeMillis() - tempstart;
			}

			// send multipart form data necesssary after file data
			dos.writeBytes(crlf);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

			// close streams
			fIn.close();

			dos.flush();
			dos.close();
			// Reading the response code waits for the server to answer, so the final time covers
			// the whole request and not just the writes.
			urlConnection.getResponseCode();
			updateTime = System.currentTimeMillis() - start;
			
			if (updateTime != 0) {
				// The final rate averages all file bytes over the time since the first read; the
				// zero check keeps calculateSpeed from dividing by zero.
				msg = Message.obtain(handler, 2, calculateSpeed(updateTime,total));
				handler.sendMessage(msg);
			}

		} catch (FileNotFoundException e) {
			// A missing upload file gives code 6 rather than the network error code 5.
			e.printStackTrace();
			msg = Message.obtain(handler, 6);
			handler.sendMessage(msg);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			msg = Message.obtain(handler, 5);
			handler.sendMessage(msg);
		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/*
	 * Calculate Speed
	 */
	
	private SpeedInfo calculateSpeed(long diff, long total) {

		SpeedInfo info = new SpeedInfo();
		
		// The bytes are multiplied by 1000 before the integer division, giving whole bytes per
		// second. For example, 300000 bytes over 300 ms gives 1000000, and 250 bytes over 300 ms
		// gives 833. diff must not be zero, which is why every caller checks it before
		// calling.
		long avgspeed = (total * 1000) / diff;
		// 0.0078125 is 8/1024, turning bytes into bits and then into kilobits, and 0.0009765625 is
		// 1/1024; for example, 1000000 bytes per second gives 7812.5 kilobits and about 7.63
		// megabits.
		double kilobits=((double)avgspeed) * 0.0078125;
		double megabits=kilobits*0.0009765625;
		
		info.downloadSpeed = avgspeed;
		info.kilobits = kilobits;
		info.megabits = megabits;
		
		return info;
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		System.out.println("1234567onPause Called");
		// Pausing stops the radar's timer and sensor whichever tool is selected; only a null
		// demoView skips it.
		if(demoView!=null)
		{
			demoView.stopTimer();
			unRegisterSensor();
		}
	}
    @Override
	public void onResume() 
	{
		super.onResume();
		System.out.println("1234567onResume Called");
		
		// With everything purchased the tile ads are hidden at once; otherwise the in-app check
		// answers later through the listener, and a false result hides them.
		if(EventIDs.getIsAllPurchased(getActivity()))
		{
			lineartileads_tools.setVisibility(View.GONE);
			lineartileadslist_tools.setVisibility(View.GONE);
		}
		else
		{
		EventIDs.getInAppStatus(getActivity(), "Remove0714", new InAppListener() {
			
			@Override
			public void finish(boolean finish) {
				if(!finish)
				{					
					lineartileads_tools.setVisibility(View.GONE);
					lineartileadslist_tools.setVisibility(View.GONE);
				}
			}
		});
		
		}
		
		// Only the radar needs restarting here, and only after StartWifiScan has run at least
		// once; before that, StartWifiScan's onPostExecute starts it through setToolsStatusUI.
		if(!isCheckSpeedSel)
		{
			if(demoView!=null && isPageLoaded)
			{
				if(relativeLayout.getChildCount()<1)
				{
					relativeLayout.addView(demoView);
				}
					demoView.startTimer();
					registerSensor();
				
			}
		}
		
	}
	

	/**
	 * Starts a Wi‑Fi scan off the main thread, then applies the selected tool; the results are
	 * read later by DemoView.setListData.
	 */
	public class StartWifiScan extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the scan, so onResume can restart the radar from then on.
			isPageLoaded=true;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			wifiManager.startScan();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the main thread and starts the radar if it is the selected tool.
			setToolsStatusUI();
		}
	}
	
	/**
	 * Draws the small radar: a fixed background, a rotating sweep, then an overlay, names and
	 * signal dots turned by the compass direction. It reads the fragment's resources, display,
	 * width, height, timer and scan list, so it must be built after onCreateView sets them.
	 */
	public class DemoView extends View {
		

		public DemoView(Context context) {
			super(context);
			this.context=context;
			paint = new Paint();
			paint.setColor(resources.getColor(com.fenririx.Engine.R.color.deep_white));
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeCap(Paint.Cap.ROUND);
			radar_bg = BitmapFactory.decodeResource(resources,R.drawable.radar_mainpage_bg);
			radar_transparent=BitmapFactory.decodeResource(resources, R.drawable.trans_small_radar);
			
			
			// The radar area is half the screen width plus a tenth, with integer division on the
			// pixel width: a 1080-pixel screen gives 540 + 108 = 648.
			width=(display.getWidth()/2)+(display.getWidth()/10);
			height=getResources().getDimensionPixelSize(R.dimen.height_allfragment_status);
			
			radar_blue_point = BitmapFactory.decodeResource(resources,R.drawable.mainpage_average);
			radar_green_point = BitmapFactory.decodeResource(resources,R.drawable.mainpage_good);
			radar_red_point = BitmapFactory.decodeResource(resources,R.drawable.mainpage_weak);
			radar_light=BitmapFactory.decodeResource(resources, R.drawable.radar_mainpage_scaner);
			
			scale=resources.getDisplayMetrics().density;
				
			point_width = radar_green_point.getWidth();
			point_height =radar_green_point.getHeight();
																														
			paint.setTextSize((int) (10*scale));
			
			// Eight slots, indexed 0 to 7 by the values in list; for each slot a name is drawn
			// along the line from moveTo to lineTo and a dot at point, all placed around the
			// centre (width/2, height/2).
			moveTo_xaxis=new float[]{width/2+(width/12), width/2-(width/12), width/2, width/2, width/2+(width/12), width/2-(width/12), width/2+(width/14), width/2-(width/14)};
			moveTo_yaxis=new float[]{height/2, height/2, height/2+(height/9), height/2-(height/10), height/2+(height/10), height/2+(height/10), height/2-(height/10), height/2-(height/12),};
			lineTo_xaxis=new float[]{width,0,width/2,width/2, width, width/4, width/2+(width/4), (width/10)};
			lineTo_yaxis=new float[]{height/2, height/2, height, 0, height/2+(height/4), height/2+(height/4), 0, 0};
			
			point_xaxis=new float[]{width/2+(width/16)-(point_width/2), width/2-(width/13)+(point_width/4), width/2-(point_width/8), width/2-(point_width), width/2+(width/16)-(point_width/2), width/2-(width/16)+(point_width/2) , width/2+(point_width/6),width/2-(width/16)};
			point_yaxis=new float[]{height/2-(point_height/2), height/2-(point_height/8), height/2+(height/20), height/2-(height/15)-(point_height/4), height/2+(height/10), height/2+(height/16), height/2-(height/12),height/2-(point_height/2)};
		}

		Context context;
		Paint paint;
		Bitmap radar_bg,radar_green_point,radar_blue_point,radar_red_point,radar_light,radar_transparent;
		float[] moveTo_xaxis,moveTo_yaxis;
		float[] lineTo_xaxis,lineTo_yaxis;
		float[] point_xaxis,point_yaxis;
		float scale;
		/**
		 * direction is the compass heading in whole degrees from onSensorChanged, and rotation is
		 * the sweep angle in degrees.
		 */
		int direction=0;
		int point_width=0,point_height=0;
		float rotation=0;
		Random random;
		/**
		 * Slot numbers in scan order: entry i is the slot used for scan result i.
		 */
		ArrayList<Integer> list= new ArrayList<Integer>();
		
		public  void setListData() {
			// Takes the results of the last scan; startTimer calls this each time, so the slots
			// are picked again on every restart.
			wifi_radar_list = wifiManager.getScanResults();
			random=new Random();
			
			if(list!=null)
			{
				list.clear();
			}
			else
			{
				list= new ArrayList<Integer>();	
			}
			if(wifi_radar_list!=null)
			{
				// pick a distinct random slot (0..7) for each scan result, at most 8
				while(true)
				{
					// Loops until there is one distinct slot per result or all eight are used, and
					// stops at once when there are no results; a repeated number is simply drawn
					// again. With three results, three different numbers from 0 to 7 are kept.
					if(list.size()<wifi_radar_list.size())
					{
						int n=random.nextInt(8);
						if(! list.contains(n))
						{
							list.add(n);
						}
						
					}
					else
					{
						break;
					}
					
					if(list.size()==8)
					{
						break;
					}
				}
				
			}
		}

		Handler handler1=new Handler()
		{
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Each timer tick adds 0.4 degrees; at one tick every 25 ms that is 40 ticks
					// and 16 degrees per second.
					rotation = rotation + 0.4f;
					invalidate();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
			
		};

		@Override
		public void onDraw(Canvas canvas) {
			// The background is drawn centred and unrotated, before the canvas is turned by the
			// compass direction.
			canvas.drawBitmap(radar_bg, (width/2)-(radar_bg.getWidth()/2), (height/2)-(radar_bg.getHeight()/2), null);
			
			Matrix matrix =new Matrix();
	        matrix.setRotate(rotation);
	        // A rotated copy of the sweep is made each frame; a rotated bitmap has larger bounds,
	        // so it is centred by its own size to keep its centre fixed.
	        Bitmap resizedBitmap=Bitmap.createBitmap(radar_light, 0, 0, radar_light.getWidth(), radar_light.getHeight(), matrix, true);
	        
			canvas.drawBitmap(resizedBitmap, (width/2)-(resizedBitmap.getWidth()/2), (height/2)-(resizedBitmap.getHeight()/2), null);
	        
	        // Everything drawn after this is turned about the centre by the compass heading.
	        canvas.rotate(direction,(width/2),(height/2));
			canvas.drawBitmap(radar_transparent,(width/2)-(radar_transparent.getWidth()/2),(height/2)-(radar_transparent.getHeight()/2), null);
			
			for(int i=0;i<list.size();i++)
			{	
				Path p=new Path();
				// list.get(i) picks the slot whose path and dot position are used for scan result
				// i.
				p.moveTo(moveTo_xaxis[list.get(i)], moveTo_yaxis[list.get(i)]);
				p.lineTo(lineTo_xaxis[list.get(i)], lineTo_yaxis[list.get(i)]);
				canvas.drawTextOnPath(wifi_radar_list.get(i).SSID, p, 0, 0, paint);
			
				// The signal strength from WiFiList picks the dot: up to 30 red, above 30 up to 60
				// blue, above 60 green.
				if(WiFiList.getSignalStrength(wifi_radar_list.get(i).level) <= 30)
				{
					canvas.drawBitmap(radar_red_point, point_xaxis[list.get(i)], point_yaxis[list.get(i)], null);
				}
				else if (WiFiList.getSignalStrength(wifi_radar_list.get(i).level) > 30 && WiFiList.getSignalStrength(wifi_radar_list.get(i).level) <= 60)
				{
					canvas.drawBitmap(radar_blue_point, point_xaxis[list.get(i)], point_yaxis[list.get(i)], null);
				}
				else if(WiFiList.getSignalStrength(wifi_radar_list.get(i).level) > 60)
				{
					canvas.drawBitmap(radar_green_point, point_xaxis[list.get(i)], point_yaxis[list.get(i)], null);
				}
			}
			
			System.out.println("1989OnDraw RadarView small");
			super.onDraw(canvas);
		}
		
		public void startTimer() {
			// Stopping first leaves at most one timer; the timer field lives in the fragment, so
			// stopTimer and startTimer share it.
			stopTimer();
			setListData();
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// The TimerTask runs on the timer's own thread, so it only posts message
						// 0, and handler1 redraws on the thread that owns it; it fires at once and
						// then every 25 ms.
						handler1.sendEmptyMessage(0);
					}

				}, 0, 25);
			}
		}

		public void stopTimer() {
			System.out.println("1234567 Stop Timer"+String.valueOf(timer));
			if (timer != null) {
				timer.cancel();
				// Clearing the field lets the next startTimer create a new Timer, as a cancelled
				// Timer takes no new tasks.
				timer = null;
			}
		}
		
		public void setDirection(int val)
		{
			direction=val;
			invalidate();
		}
	}

	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// SensorManager.DATA_X is index 0, which for the orientation sensor is the azimuth in
		// degrees, cut to an int.
		int orientation = (int) event.values[SensorManager.DATA_X];
		demoView.setDirection(orientation);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int val) { }

	private SensorManager sensorManager;
	public Sensor sensor;
	
	public void unRegisterSensor(){
		if(sensor!=null)
		{
			System.out.println("1234567 Sensor Un Register Receiver");
			sensorManager.unregisterListener(this);
		}
	}

	public void registerSensor(){
		if(sensor!=null)
		{
			// SENSOR_DELAY_GAME gives frequent updates, so setDirection redraws the radar often
			// while the listener is registered.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			System.out.println("1234567 Sensor Register Receiver");
		}
	}
	
    public void updateIcon1(TileViewBean viewBean)
    {
		System.out.println("1234update icon called = Tools fragment");
		// appName is split at ';' into label and package: "Label;pkg.name" shows Label and stores
		// pkg.name in Tile_PKG1, while a name without ';' is shown whole and Tile_PKG1 keeps its
		// old value.
		String[] name = viewBean.appName.split(";");
		if(name!=null && name.length>0)
		{
			viewBean.appName = name[0];
		}
		if(name!=null && name.length>1)
		{
			Tile_PKG1 = name[1];
		}
		if(viewBean.tileadgridimg!=null)
		{
			// The same drawable goes to both the grid icon and the list icon of the first tile.
			BitmapDrawable ob = new BitmapDrawable(viewBean.tileadgridimg);
			tileads_gridimg1.setImageDrawable(ob);
			tileads_listimg.setImageDrawable(ob);
		}
		tileads_gridtext1.setText(""+viewBean.appName);
		tileads_listtxt.setText(""+viewBean.appName);
    }
    
    public void updateIcon2(TileViewBean viewBean)
    {
    	System.out.println("1234update icon called = Tools fragment");
    	// Same split as updateIcon1, storing the package in Tile_PKG2; only the second grid tile
    	// is set here, while the list views are filled by updateIcon1.
    	String[] name = viewBean.appName.split(";");
		if(name!=null && name.length>0)
		{
			viewBean.appName = name[0];
		}
		if(name!=null && name.length>1)
		{
			Tile_PKG2 = name[1];
		}
		if(viewBean.tileadgridimg!=null)
		{	
	    	BitmapDrawable ob = new BitmapDrawable(viewBean.tileadgridimg);
	    	tileads_gridimg2.setImageDrawable(ob);
		}
    	tileads_gridtxt2.setText(""+viewBean.appName);   	
    }
    
}//end of class
