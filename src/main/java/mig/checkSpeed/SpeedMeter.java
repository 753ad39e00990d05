/*
 * Draws a speedometer: a dial bitmap, a needle bitmap rotated to the current angle, a hub circle
 * over the needle, and a rounded box with the speed text near the bottom.
 * calculateAngleOfDeviation stores the label and maps a numeric value onto a piecewise-linear
 * scale of 0 to 180 degrees, then invalidates so onDraw repaints with the new angle. Positions and
 * text sizes depend on the display size, grouped into screen classes that are chosen in the
 * constructor and again in onDraw.
 */
package mig.checkSpeed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.fenririx.Engine.R;

public class SpeedMeter extends View{
	
	private Paint paint;
	private Paint paint_bg;
	private Paint speed_paint; 
	private Bitmap meter_bg,needle,circle;
	/**
	 * max_angle, max_value and min_angle are scratch values for the current scale band; onDraw
	 * reads only angle_of_deviation.
	 */
	private float max_angle=0,max_value=0,min_angle=0,angle_of_deviation=0;
	private String speed="";
	private int intialheight;
	private Display display;

	public SpeedMeter(Context context,AttributeSet atr) {
		super(context,atr);
		// The context must be an Activity, because the display comes from its window manager.
		display = ((Activity) context).getWindowManager().getDefaultDisplay(); 
		paint = new Paint();  
		paint.setColor(this.getResources().getColor(R.color.deep_white));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);  
		paint.setStrokeCap(Paint.Cap.ROUND);
		
		paint_bg = new Paint();  
		paint_bg.setColor(this.getResources().getColor(app.com.superwifi.R.color.manager_grid_bg_sel));
		paint_bg.setAntiAlias(true);
		paint_bg.setStyle(Paint.Style.FILL);  
		paint_bg.setStrokeCap(Paint.Cap.ROUND);
		
		
		speed_paint = new Paint();  
		speed_paint.setColor(this.getResources().getColor(app.com.superwifi.R.color.mainpage_grid_textcolor_largefont));
		
		// density scales the constants to pixels: at a density of 2, text size 24 becomes 48 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		if(display.getWidth()==240 && display.getHeight()==320)
			speed_paint.setTextSize(20 * scale);
		else
			speed_paint.setTextSize(24 * scale);
		
		paint.setTextSize((int) (18 * scale));
		
		// The branches are tested in order: exact 240x320, then at least 720x1080, then exact
		// 320x480, then at least 600x800. A 720x1280 screen therefore takes the large branch, not
		// the tablet one.
		if(display.getWidth()==240 && display.getHeight()==320)
		{
			System.out.println("Setting for small device");
			intialheight = getHeight()/50;
			meter_bg= BitmapFactory.decodeResource(context.getResources(),app.com.superwifi.R.drawable.meter_bg);
		}
		else if(display.getWidth()>=720 && display.getHeight()>=1080)
		{
			System.out.println("Setting for large device");
			intialheight=getHeight()/10;
			meter_bg= BitmapFactory.decodeResource(context.getResources(),app.com.superwifi.R.drawable.meter_bg);
		}
		else if(display.getWidth()==320 && display.getHeight()==480)
		{
			System.out.println("Setting for htc device");
			intialheight=getHeight()/30;
			meter_bg= BitmapFactory.decodeResource(context.getResources(),app.com.superwifi.R.drawable.meter_bg);
		}
		else if(display.getWidth()>=600 && display.getHeight()>=800)
		{
			System.out.println("Setting for tab");
			intialheight=0;
			meter_bg= BitmapFactory.decodeResource(context.getResources(),app.com.superwifi.R.drawable.meter_bg);
		}
		else
		{
			System.out.println("Setting for other device"+display.getWidth());
			intialheight=getHeight()/8;
			meter_bg= BitmapFactory.decodeResource(context.getResources(),app.com.superwifi.R.drawable.meter_bg);
		}
		
		needle= BitmapFactory.decodeResource(context.getResources(),app.com.superwifi.R.drawable.needle);
		circle= BitmapFactory.decodeResource(context.getResources(),app.com.superwifi.R.drawable.circle);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		System.out.println("1989OnDraw Speedmeter Big");
		// for drawing meter background
		
		canvas.drawBitmap(meter_bg,(display.getWidth()-meter_bg.getWidth())/2,intialheight,null);
		
		//for drawing arrow in the meter
		Matrix m=new Matrix();
		// The angle is in degrees about the needle bitmap's origin; createBitmap with this matrix
		// builds a new bitmap sized to the rotated bounds on every draw.
		m.setRotate(angle_of_deviation);
		Bitmap rotated_arrow=Bitmap.createBitmap(needle, 0, 0, needle.getWidth(), needle.getHeight(),m,true);		
		// Centring uses the rotated bitmap's own size, which changes as the needle turns, so the
		// needle stays centred on the dial's vertical midpoint.
		canvas.drawBitmap(rotated_arrow,(display.getWidth()-rotated_arrow.getWidth())/2,intialheight+((meter_bg.getHeight()/2)-rotated_arrow.getHeight()/2),null);
		// The hub is drawn after the needle, so it covers the needle's middle.
		canvas.drawBitmap(circle,(display.getWidth()-circle.getWidth())/2,intialheight+((meter_bg.getHeight()/2)-circle.getHeight()/2),null);
		
		// This rect is drawn only in the 240x320 branch; the other branches build their own box.
		RectF rect = new RectF(display.getWidth()/2-display.getWidth()/4,getHeight()-getHeight()/5,display.getWidth()/2+display.getWidth()/4,getHeight()-getHeight()/40);
		
		if(display.getWidth()==240 && display.getHeight()==320)
		{
			canvas.drawRoundRect(rect,5,5,paint_bg);
			
			canvas.drawText(""+speed,this.getWidth()/2 - speed_paint.measureText(""+speed) / 2, this.getHeight()-this.getHeight()/30,speed_paint);
			
		}
		else if(display.getWidth()>=720 && display.getHeight()>=1080)
		{
			RectF rect1 = new RectF(display.getWidth()/2-display.getWidth()/4,getHeight()-getHeight()/6,display.getWidth()/2+display.getWidth()/4,getHeight());
			canvas.drawRoundRect(rect1,5,5,paint_bg);
			
			canvas.drawText(""+speed,display.getWidth()/2 - speed_paint.measureText(""+speed) / 2, this.getHeight()-this.getHeight()/16,speed_paint);
		}
		else
		{
			RectF rect1 = new RectF(display.getWidth()/2-display.getWidth()/4,getHeight()-getHeight()/5,display.getWidth()/2+display.getWidth()/4,getHeight()-getHeight()/40);
			canvas.drawRoundRect(rect1,5,5,paint_bg);
			
			canvas.drawText(""+speed,display.getWidth()/2 - speed_paint.measureText(""+speed) / 2, this.getHeight()-this.getHeight()/12,speed_paint);
		}
		
	}
	
	
	/**
	 * Maps value onto four linear bands: 0–1024 to 0–60 degrees, 1024–5120 to 60–120, 5120–10240
	 * to 120–150 and 10240–20480 to 150–180. A value above 20480 matches no band and leaves the
	 * previous angle, while the label still changes. A negative value gives a negative angle.
	 */
	public void calculateAngleOfDeviation(float value,String str)
	{
		speed=str;
		
		if(value<=1024)
		{
			max_angle=60;
			max_value=1024;
			
			min_angle=max_angle/max_value;
			angle_of_deviation=min_angle*value;
		}
		else if(value>1024 && value<=5120)
		{
			// Example: 3072 falls in this band and becomes 2048; times 60/4096 gives 30, plus 60
			// gives 90 degrees.
			value=value-1024;
			
			max_angle=60;
			max_value=4096;
			
			min_angle=max_angle/max_value;
			angle_of_deviation=min_angle*value+60;
			
		}
		else if(value>5120 && value<=10240)
		{
			value=value-5120;
			
			max_angle=30;
			max_value=5120;
			
			min_angle=max_angle/max_value;
			angle_of_deviation=min_angle*value+120;
		}
		else if(value>10240 && value<=20480)
		{
			value=value-10240;
			
			max_angle=30;
			max_value=10240;
			
			min_angle=max_angle/max_value;
			// Example: 15360 minus 10240 is 5120; times 30/10240 gives 15, plus 150 gives 165
			// degrees.
			angle_of_deviation=min_angle*value+150;
		}
		
		// Schedules a redraw, in which onDraw reads speed and angle_of_deviation.
		invalidate();
	}
}
