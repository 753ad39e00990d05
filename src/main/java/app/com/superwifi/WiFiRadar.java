/*
 * Shows nearby Wi-Fi networks as a spinning radar. The activity records the screen size, asks for
 * a scan and hosts one DemoView, which reads the scan results, gives each network a distinct
 * random slot out of 16 and precomputes where its name and marker are drawn. A Timer tick every 40
 * ms goes through a Handler that advances the sweep angle and redraws. Orientation sensor events
 * pass the heading to the view, so markers and labels turn with the device. The timer and sensor
 * listener are set up during onCreate and released in onDestroy, and the other lifecycle methods
 * report resume/pause state and open and close analytics sessions.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Context;
import android.engine.AddManager;
import com.fenririx.Engine.UpdateApplication;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mig.slider.MainMenu;

public class WiFiRadar extends Activity implements SensorEventListener
{
	private SensorManager sensorManager;
	private Sensor sensor;
	/**
	 * Created by the first DemoView and cancelled in onDestroy; the null check in the view
	 * constructor keeps a second schedule from being added.
	 */
	private Timer timer;
	private DemoView demoView;
	private RelativeLayout relativeLayout;
	private Display display;
	/**
	 * Screen size in pixels; every coordinate table in DemoView is built from fractions of these,
	 * so they must be set before the view is constructed.
	 */
	private float width, height;
	private WifiManager wifiManager;
	/**
	 * Scan results taken once when the view is built; network i here is drawn in slot list.get(i)
	 * of the view.
	 */
	private List<ScanResult> wifi_radar_list;
	AddManager addManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.wifi_radar);
		addManager=new AddManager(this);
		display = getWindowManager().getDefaultDisplay();

		// Read before DemoView is created below, because its constructor uses width and height
		// straight away.
		width = display.getWidth();
		height = display.getHeight();
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// The request returns at once; the view reads the results the manager already holds, and
		// nothing here waits for this scan to finish.
		wifiManager.startScan();
		demoView = new DemoView(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutForRadarView);
		relativeLayout.addView(demoView);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// values[0] of this sensor is the azimuth in degrees; without the sensor no listener is
		// registered and the view keeps direction 0.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		if (sensor != null)
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
	} 
	
	@Override
	public void onResume()
	{
		super.onResume();
		AppEventsLogger.activateApp(this, getResources().getString(R.string.app_id));	
		AddManager.activityState="Resumed";
		
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
			this.finish();
		addManager.init(19);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		AddManager.activityState="Paused";
	}

	public class DemoView extends View
	{
		/**
		 * direction is the compass heading in degrees. rotation is the sweep angle, raised by 1
		 * per 40 ms tick, so a full turn takes 360 × 40 ms = 14.4 s.
		 */
		int direction = 0, point_width = 0, point_height = 0, rotation = 0;
		Context context;
		Paint paint;
		float scale;
		Bitmap radar_bg, radar_transparent, radar_blue_point, radar_green_point,
				radar_red_point, radar_light;
		float moveTo_xaxis[], moveTo_yaxis[], lineTo_xaxis[], lineTo_yaxis[];
		float point_xaxis[], point_yaxis[];
		Random random;
		/**
		 * Distinct slot indices 0 to 15; entry i is the slot used for network i.
		 */
		ArrayList<Integer> list = new ArrayList<Integer>();

		/**
		 * Built on the UI thread along with the view, so ticks from the Timer's own thread are
		 * handed over here before rotation is changed and invalidate is called.
		 */
		Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 0:
					rotation++;
					invalidate();
					break;
				}
				super.handleMessage(msg);
			}

		};

		public DemoView(Context context)
		{
			super(context);
			this.context = context;
			paint = new Paint();
			paint.setColor(Color.RED);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeCap(Paint.Cap.ROUND);

			radar_bg = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.radar_bg);
			radar_transparent = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.radar_transparent);
			radar_blue_point = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.radar_blue_point);
			radar_green_point = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.radar_green_point);
			radar_red_point = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.radar_red_point);
			radar_light = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.radar_light);
			wifi_radar_list = wifiManager.getScanResults();

			// pick a distinct random slot (of 16) for each network
			random = new Random();
			// Stops once each network, capped at 16, has its own slot. For 3 networks it keeps
			// drawing numbers until three different ones, such as 7, 2 and 11, are collected.
			// Networks past the sixteenth get no slot and are not drawn.
			while (list.size() < wifi_radar_list.size() && list.size() < 16)
			{
				int n = random.nextInt(16);
				if (!list.contains(n))
					list.add(n);
			}

			// Text size is 18 times the density, e.g. 36 px at density 2.
			scale = getResources().getDisplayMetrics().density;
			point_width = radar_green_point.getWidth();
			point_height = radar_green_point.getHeight();
			paint.setTextSize((int) (18 * scale));

			// Per slot, these four tables give the start and end of a straight path that runs
			// outward from near the centre; the SSID is written along it. Slot 0 goes from
			// (width/2, height/2 − height/10) up to (width/2, height/10), which on a 480×800
			// screen is (240, 320) to (240, 80).
			moveTo_xaxis = new float[]
			{ width / 2,
					width / 2 + width / 12,
					width / 2 + width / 6,
					width / 2 + width / 6,
					width / 2 + width / 6,
					width / 2 + width / 6,
					width / 2 + width / 6,
					width / 2 + width / 12,
					width / 2,
					width / 2 - width / 10,
					width / 2 - width / 6,
					width / 2 - width / 6,
					width / 2 - width / 6,
					width / 2 - width / 6,
					width / 2 - width / 6,
					width / 2 - width / 10 };
			moveTo_yaxis = new float[]
			{ height / 2 - height / 10,
					height / 2 - height / 10,
					height / 2 - height / 8,
					height / 2 - height / 16,
					height / 2,
					height / 2 + height / 16,
					height / 2 + height / 8,
					height / 2 + height / 8,
					height / 2 + height / 8,
					height / 2 + height / 8,
					height / 2 + height / 8,
					height / 2 + height / 16,
					height / 2,
					height / 2 - height / 16,
					height / 2 - height / 8,
					height / 2 - height / 10, };
			lineTo_xaxis = new float[]
			{ width / 2,
					width / 2 + width / 12,
					width,
					width,
					width,
					width,
					width,
					width / 2 + width / 12,
					width / 2,
					width / 2 - width / 10,
					0,
					0,
					0,
					0,
					0,
					width / 2 - width / 10 };

			lineTo_yaxis = new float[]
			{ height / 10,
					height / 10,
					height / 10,
					height / 2 - height / 16,
					height / 2,
					height / 2 + height / 16,
					height / 2 + height / 3,
					height,
					height,
					height,
					height / 2 + height / 3,
					height / 2 + height / 16,
					height / 2,
					height / 2 - height / 16,
					height / 10,
					height / 10, };

			// Top-left corners of the marker for each slot, near the start of that slot's label
			// path and pulled back by fractions of the marker bitmap size measured above.
			point_xaxis = new float[]
			{ width / 2 - point_width / 2 - point_width / 4,
					width / 2 + width / 12 - point_width / 2 - point_width / 4,
					width / 2 + width / 6 - point_width / 2 - point_width / 3,
					width / 2 + width / 6 - point_width / 2 - point_height / 3,
					width / 2 + width / 6 - point_width / 2 - point_width / 3,
					width / 2 + width / 6 - point_width / 2 - point_width / 3,
					width / 2 + width / 6 - point_width / 2 - point_width / 6,
					width / 2 + width / 12 - point_width / 3,
					width / 2 - point_width / 3,
					width / 2 - width / 10 - point_width / 3,
					width / 2 - width / 6 - point_width / 8,
					width / 2 - width / 6,
					width / 2 - width / 6,
					width / 2 - width / 6,
					width / 2 - width / 6 - point_width / 3,
					width / 2 - width / 10 - point_width / 2 - point_width / 4 };

			point_yaxis = new float[]
			{ height / 2 - height / 10 - point_height / 8,
					height / 2 - height / 10 - point_height / 8,
					height / 2 - height / 8 - point_height / 4,
					height / 2 - height / 16 - point_height / 2 - point_height / 4,
					height / 2 - point_height / 2 - point_height / 4,
					height / 2 + height / 16 - point_height / 2 - point_height / 4,
					height / 2 + height / 8 - point_height,
					height / 2 + height / 8 - point_height,
					height / 2 + height / 8 - point_height,
					height / 2 + height / 8 - point_height,
					height / 2 + height / 8 - point_height / 2
							- point_height / 8,
					height / 2 + height / 16 - point_height / 4,
					height / 2 - point_height / 4,
					height / 2 - height / 16 - point_height / 4,
					height / 2 - height / 8,
					height / 2 - height / 10 - point_height / 8, };
			// The timer is a field of the activity, so it outlives this view and is cancelled only
			// by onDestroy.
			if (timer == null)
			{
				timer = new Timer();
				// The first tick runs at once, then every 40 ms, about 25 redraws per second.
				timer.schedule(new TimerTask()
				{
					public void run()
					{
						handler.sendEmptyMessage(0);
					}
				}, 0, 40);
			}
		}

		public void onDraw(Canvas canvas)
		{
			// The background is centred and is not turned by the heading.
			canvas.drawBitmap(radar_bg, width / 2 - radar_bg.getWidth() / 2,
					height / 2 - radar_bg.getHeight() / 2, null);

			// A new rotated copy is made each frame. Its bounding box grows at diagonal angles, so
			// it is centred using the copy's own size.
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation);

			Bitmap radar_rotate = Bitmap.createBitmap(radar_light, 0, 0,
					radar_light.getWidth(), radar_light.getHeight(), matrix,
					true);

			canvas.drawBitmap(radar_rotate,
					width / 2 - radar_rotate.getWidth() / 2,
					height / 2 - radar_rotate.getHeight() / 2, null);

			// From here on, the overlay, labels and markers turn around the screen centre by the
			// heading; the sweep drawn above does not.
			canvas.rotate(direction, width / 2, height / 2);

			canvas.drawBitmap(radar_transparent,
					width / 2 - radar_transparent.getWidth() / 2, height / 2
							- radar_transparent.getHeight() / 2, null);

			for (int i = 0; i < list.size(); i++)
			{
				Path p = new Path();
				paint.setColor(Color.WHITE);
				p.moveTo(moveTo_xaxis[(list.get(i))],
						moveTo_yaxis[(list.get(i))]);
				p.lineTo(lineTo_xaxis[(list.get(i))],
						lineTo_yaxis[(list.get(i))]);
				canvas.drawTextOnPath(wifi_radar_list.get(i).SSID, p, 0, 0,
						paint);

				// The colour comes from the percentage: up to 30 gives blue, 31 to 60 gives green,
				// above 60 gives red. For example, −45 dBm gives 55, which is green.
				if (getSignalStrength(wifi_radar_list.get(i).level) <= 30)
					canvas.drawBitmap(radar_blue_point,
							point_xaxis[(list.get(i))],
							point_yaxis[(list.get(i))], null);

				else if (getSignalStrength(wifi_radar_list.get(i).level) > 30
						&& getSignalStrength(wifi_radar_list.get(i).level) <= 60)
					canvas.drawBitmap(radar_green_point,
							point_xaxis[(list.get(i))],
							point_yaxis[(list.get(i))], null);

				else if (getSignalStrength(wifi_radar_list.get(i).level) > 60)
					canvas.drawBitmap(radar_red_point,
							point_xaxis[(list.get(i))],
							point_yaxis[(list.get(i))], null);
			}
			super.onDraw(canvas);
		}

		/**
		 * Maps a dBm level to a rough percentage: −100 and below give 0, anything else gives 100 +
		 * level, so −70 gives 30.
		 */
		public int getSignalStrength(int level)
		{
			int percentage;
			if (level <= -100)
				percentage = 0;
			else
				percentage = 100 + level;
			return percentage;
		}

		/**
		 * Called from sensor events; the redraw applies the new heading.
		 */
		public void setDirection(int direction)
		{
			this.direction = direction;
			invalidate();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent)
	{
		// The azimuth is cut to whole degrees, e.g. 123.7 becomes 123.
		int orientation = (int) sensorEvent.values[0];
		demoView.setDirection(orientation);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, MainMenu.FLURY_ID);

		FlurryAgent.logEvent("WiFi Radar");

	}
	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
		FlurryAgent.endTimedEvent("WiFi Radar");
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (timer != null)
		{
			// Stops further ticks to the handler; the field is cleared so a later view can
			// schedule again.
			timer.cancel();
			timer = null;
		}
		if (sensor != null)
			sensorManager.unregisterListener(this);
	}
}
