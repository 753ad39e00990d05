/*
 * Draws a small speed gauge: a background dial, a needle bitmap rotated by the current angle, a
 * hub circle over the needle and the speed text near the bottom. calculateAngleOfDeviation takes a
 * reading and its display string, maps the reading piecewise onto 0 to 180 degrees and calls
 * invalidate, so onDraw renders the new angle. The screen size read at construction picks the text
 * size and the dial offset, and onDraw checks it again to place the text. A Handler fed by a
 * TimerTask moves a step counter toward the target angle by one unit per message.
 */
package mig.checkSpeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.fenririx.Engine.R;

import java.util.Timer;
import java.util.TimerTask;

import mig.slider.MainMenuNew;

public class SpeedMeter_Small extends View 
{
	private Paint paint;
	private Paint speed_paint;
	/**
	 * max_angle, max_value and min_angle are scratch values for calculateAngleOfDeviation.
	 * angle_of_deviation is the needle rotation in degrees that onDraw uses. previousangleofdev
	 * keeps the angle from before the last reading so the Handler knows which way to step.
	 */
	private float max_angle = 0, max_value = 0, min_angle = 0,angle_of_deviation = 0,
	previousangleofdev = 0;
	private String speed = "";
	private Timer timer=null;
	/**
	 * Step counter that the Handler moves toward angle_of_deviation, one unit per message.
	 */
	private float imgprog=0;
	private Bitmap needle,circle,meter_bg;
	private Display display;
	/**
	 * Vertical offset in pixels at which the dial is drawn; the needle and hub are centred
	 * relative to it.
	 */
	private int intialheight;

	public SpeedMeter_Small(Context context, AttributeSet atr) 
	{
		super(context, atr);
		// The context must be a MainMenuNew activity, or the cast throws ClassCastException. The
		// display is kept because onDraw tests its size as well.
		display = ((MainMenuNew)context).getWindowManager().getDefaultDisplay();
		
		paint = new Paint();		
        paint.setColor(getResources().getColor(R.color.deep_white)); 
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL); 
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Density multiplier that turns the sizes below into pixels; for example, density 2 gives
        // 26 px text on a 240x320 screen and 30 px elsewhere.
        float scale = context.getResources().getDisplayMetrics().density;  
        
        speed_paint = new Paint();
		speed_paint.setColor(getResources().getColor(R.color.deep_white));
		if(display.getWidth()==240&&display.getHeight()==320)
		{
		    speed_paint.setTextSize(13 * scale);
		}
		else
		{
			speed_paint.setTextSize(15 * scale);
		}
		paint.setTextSize((int) (18 * scale));
		// The tests run in order, so a screen of at least 720x1080 is caught before the 600x800
		// test, which it would also pass. Exact 240x320 and 320x480 sizes get their own cases.
		// Every branch loads the same dial bitmap and differs only in intialheight.
		if(display.getWidth()==240&&display.getHeight()==320)
		{
			System.out.println("Setting for small device");
			intialheight=getHeight()/50;
			meter_bg=BitmapFactory.decodeResource(context.getResources(), app.com.superwifi.R.drawable.meter_bg_small);
		}
		else if(display.getWidth()>=720&&display.getHeight()>=1080)
		{
			System.out.println("Setting for large device");
			intialheight=getHeight()/10;
			meter_bg=BitmapFactory.decodeResource(context.getResources(), app.com.superwifi.R.drawable.meter_bg_small);
		}
		else if(display.getWidth()==320&&display.getHeight()==480)
		{
			System.out.println("Setting for htc device");
			intialheight=getHeight()/30;
			meter_bg=BitmapFactory.decodeResource(context.getResources(), app.com.superwifi.R.drawable.meter_bg_small);
		}
		else if(display.getWidth()>=600&&display.getHeight()>=800)
		{
			System.out.println("Setting for tab");
			intialheight=0;
			meter_bg=BitmapFactory.decodeResource(context.getResources(), app.com.superwifi.R.drawable.meter_bg_small);
		}
		else
		{
			System.out.println("Setting for other device"+display.getWidth());
			intialheight=getHeight()/30;
			meter_bg=BitmapFactory.decodeResource(context.getResources(), app.com.superwifi.R.drawable.meter_bg_small);
		}
		// Needle and hub bitmaps are decoded once here and reused on every draw.
		needle=BitmapFactory.decodeResource(context.getResources(), app.com.superwifi.R.drawable.needle_small);
		circle=BitmapFactory.decodeResource(context.getResources(), app.com.superwifi.R.drawable.circle_small);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		 super.onDraw(canvas);
		 // The dial is centred horizontally and pushed down by intialheight.
		 canvas.drawBitmap(meter_bg, (getWidth()-meter_bg.getWidth())/2,intialheight, null);
		 System.out.println("1989OnDraw Speedmeter small");
		 Matrix matrix = new Matrix(); 
		 matrix.setRotate(angle_of_deviation);
		 // Rotating through createBitmap gives a new bitmap whose bounds grow to fit the turned
		 // needle. The next line therefore centres it by the rotated size, which keeps the
		 // needle's centre on the dial's centre.
		 Bitmap rotate=Bitmap.createBitmap(needle, 0, 0,needle.getWidth(),needle.getHeight(), matrix, true);
		 canvas.drawBitmap(rotate, (getWidth()-rotate.getWidth())/2,(intialheight+meter_bg.getHeight()/2)-rotate.getHeight()/2, null);
		 // The hub is drawn after the needle so it covers the pivot.
		 canvas.drawBitmap(circle, (getWidth()-circle.getWidth())/2,(intialheight+meter_bg.getHeight()/2)-circle.getHeight()/2, null);
		 // The text is centred by subtracting half its measured width. It sits height/30 above the
		 // bottom on a 240x320 screen and height/20 above it otherwise.
		 if(display.getWidth()==240&&display.getHeight()==320)
		 {
			 canvas.drawText(""+speed, getWidth()/2 - speed_paint.measureText(""+speed)/2, getHeight()-getHeight()/30, speed_paint);
			 
		 }
		 else if(display.getWidth()>=720&&display.getHeight()>=1080)
		 {
			 canvas.drawText(""+speed, getWidth()/2 - speed_paint.measureText(""+speed)/2, getHeight()-getHeight()/20, speed_paint);
			 
		 }
		 else
		 {
			 canvas.drawText(""+speed, getWidth()/2 - speed_paint.measureText(""+speed)/2, getHeight()-getHeight()/20, speed_paint);
			 
		 }
		 
	}
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from MyTimer. When the new angle is lower than the previous one the
			// counter counts down, otherwise up. While it has not passed the target, each tick
			// redraws; once it is past, the timer is cancelled and cleared.
			if (msg.what == 0) 
			{
				if(previousangleofdev>angle_of_deviation)
				{
					if(imgprog>=angle_of_deviation)
					{      
						invalidate();
					}
					else
					{
						timer.cancel();
						timer = null;
					}
					imgprog--;
				}
				else
				{
					if(imgprog<=angle_of_deviation)
					{
						invalidate();
					}
					else
					{
						timer.cancel();
						timer = null;
					}
					imgprog++;
				}
				
				
		}
		}
	};
	/**
	 * Runs on the Timer thread and only posts message 0, so the Handler does the redraw on its own
	 * thread.
	 */
	class MyTimer extends TimerTask 
	{

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Maps a reading to a needle angle in four linear bands: 0 to 1024 gives 0 to 60 degrees, 1024
	 * to 5120 gives 60 to 120, 5120 to 10240 gives 120 to 150, and 10240 to 20480 gives 150 to
	 * 180. A reading above 20480 matches no band, so the angle keeps its previous value while the
	 * speed text still updates.
	 */
	public void calculateAngleOfDeviation(final float value,final String newSpeed)
	{	
		float remaining_value = 0;	
		speed =newSpeed;
		// Saved before the new angle is computed so the Handler can tell whether the needle moves
		// down or up.
		this.previousangleofdev = this.angle_of_deviation;
		if(value <= 1024f)
		{
			max_angle = 60f; 
			max_value =1024f;
			min_angle = max_angle/max_value; 
			this.angle_of_deviation = min_angle*value;
		}
		else if(value >1024f && value <= 5120f)
		{
			 // Example: a reading of 3072 is 2048 past the band start. At 60/4096 degrees per
			 // unit, 2048 units give 30 degrees, so the angle is 90.
			 remaining_value = value -1024f;
			 max_angle = 60; 
			 max_value = 5120f-1024f;
			 min_angle = max_angle/max_value; 
			 this.angle_of_deviation = 60f+(min_angle*remaining_value);
		}
		else if(value >5120f && value <= 10240f)
		{
			 remaining_value = value -5120f;
			 max_angle = 30; 
			 max_value = 10240f-5120f;
			 min_angle = max_angle/max_value; 
			 this.angle_of_deviation = 120f+(min_angle*remaining_value);
		}
		else if(value >10240f && value <= 20480f)
		{
			 remaining_value = value -10240f;
			 max_angle = 30; 
			 max_value = 20480-10240f;
			 min_angle = max_angle/max_value;
			 this.angle_of_deviation = 150f+(min_angle*remaining_value);
		}
		
		// Requests a redraw so onDraw shows the new angle and text.
		invalidate();
	}
	
}
