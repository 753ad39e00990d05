/*
 * Settings screen for the power saver: four check boxes and three spinners are loaded from stored
 * settings when the screen is created, changed by the user, and written back. The check boxes form
 * two levels: the enable box unlocks the connection time-out spinner and the auto-connect box, and
 * the auto-connect box unlocks the interval and duration spinners and the two remaining boxes;
 * locked controls are disabled and greyed. Spinner choices are committed to the POWER_SAVER
 * preferences as soon as they are picked. The four flags live in public static fields and are
 * saved through SharedData only in onPause. Five seconds after creation, or at destruction if that
 * has not happened yet, a PowerSaverReceiver is created and told to start.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.engine.AddManager;
import com.fenririx.Engine.UpdateApplication;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import mig.slider.MainMenu;

public class PowerSaver extends Activity implements View.OnClickListener
{
	/**
	 * The three spinners each store two things: the label text, used to restore the selection on
	 * the next visit, and an int value derived from the selected position.
	 */
	private Spinner spinnerForConnTimeOut,spinnerForAutoConnectInterval,spinnerForAutoConnectDuration;
	private CheckBox checkBoxForEnablePowerSaver,checkBoxForAutoConnect,checkBoxForHonourSchedulerTiming,checkBoxForPostConnect;
	private TextView txtViewForConnTimeOut,txtViewForConnTimeOutDescription,txtViewForAutoConnect,txtViewForAutoConnectDescription;
	private TextView txtViewForAutoConnectInterval,txtViewForAutoConnectIntervalDescription,txtViewForAutoConnectDuration,txtViewForAutoConnectDurationDescription;
	private TextView txtViewForHonourSchedulerTiming,txtViewForHonourSchedulerTimingDescription,txtViewForPostConnect,txtViewForPostConnectDescription;
	/**
	 * Filled only by the spinners' onItemSelected callbacks with the view of the selected item.
	 * onClick recolours these views directly, so it relies on each spinner having reported a
	 * selection at least once before a check box is tapped.
	 */
	private TextView spinnerTextViewForConnTimeOut,spinnerTextViewForAutoConnectInterval,spinnerTextViewForAutoConnectDuration;
	/**
	 * Public and static, so other code sees a change as soon as onClick makes it. They reach
	 * persistent storage only when onPause hands them to SharedData.
	 */
	public static boolean isEnablePowerSaver,isAutoConnect,isHonourSchedulerTiming,isPostConnect;
	/**
	 * Numbers derived from the spinner positions in the onItemSelected callbacks. Before any
	 * callback they hold the stored value, or the defaults 15, 3 and 30.
	 */
	private int connTimeOutValue,autoConnectIntervalValue,autoConnectDurationValue;
	/**
	 * Stored spinner labels. onCreate matches them against the spinner items with getIndex, so a
	 * label that no longer matches any item text falls back to position 0.
	 */
	private String strConnTimeOut,strAutoConnectInterval,strAutoConnectDuration;
	private SharedPreferences sharedPreferences;
	/**
	 * Name of the private preferences file that holds the spinner settings and the counter. It is
	 * public, so code outside this class can open the same file.
	 */
	public static final String PREFERENCE_NAME = "POWER_SAVER";
	/**
	 * The private keys hold label strings that only this screen reads back. The public *_VALUE
	 * keys hold the derived ints.
	 */
	private static final String CONN_TIME_OUT = "CONNECTION_TIME_OUT";
	public static final String CONN_TIME_OUT_VALUE = "CONNECTION_TIME_OUT_VALUE";
	private static final String AUTO_CONN_INTERVAL = "AUTO_CONNECT_INTERVAL";
	public static final String AUTO_CONN_INTERVAL_VALUE = "AUTO_CONNECT_INTERVAL_VALUE";
	private static final String AUTO_CONN_DURATION = "AUTO_CONNECT_DURATION";
	public static final String AUTO_CONN_DURATION_VALUE = "AUTO_CONNECT_DURATION_VALUE";
	/**
	 * Reset to 0 here whenever the power saver is switched off; the class itself never reads it.
	 */
	public static final String COUNTER = "COUNTER_VALUE";
	public static final String AUTO_CONN_DURATION_COUNTER = "AUTO_CONN_DURATION_COUNTER_VALUE";
	private Resources resources;
	/**
	 * Created in onCreate and used only to post the delayed start and to remove it again in
	 * onDestroy.
	 */
	private Handler handler;
	/**
	 * Stays null until the delayed runnable runs, and onDestroy uses that null to tell whether the
	 * start has already happened.
	 */
	private PowerSaverReceiver powerSaverReceiver;
	AddManager addManager;
	
	/**
	 * Restores the saved flags and spinner labels, binds the views, applies the enabled or greyed
	 * look that matches the flags, then registers the spinner listeners and schedules the delayed
	 * start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.power_saver);
		addManager = new AddManager(this);
		handler = new Handler();
		
		isEnablePowerSaver = SharedData.get_Enable_Power_Saver(this);
		isAutoConnect = SharedData.get_Auto_Connect(this);
		isHonourSchedulerTiming = SharedData.get_Honour_Scheduler_Timing(this);
		isPostConnect = SharedData.get_Post_Connect(this);
		sharedPreferences = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		// Each default label and its default int describe the same choice, for example "15 Minute"
		// and 15, so a first run starts with a matching pair.
		strConnTimeOut = sharedPreferences.getString(CONN_TIME_OUT, "15 Minute");
		connTimeOutValue = sharedPreferences.getInt(CONN_TIME_OUT_VALUE, 15);
		strAutoConnectInterval = sharedPreferences.getString(AUTO_CONN_INTERVAL, "3 Minute");
		autoConnectIntervalValue = sharedPreferences.getInt(AUTO_CONN_INTERVAL_VALUE, 3);
		strAutoConnectDuration = sharedPreferences.getString(AUTO_CONN_DURATION, "30 Minute");
		autoConnectDurationValue = sharedPreferences.getInt(AUTO_CONN_DURATION_VALUE, 30);
		resources = getResources();
		spinnerForConnTimeOut = (Spinner)findViewById(R.id.spinnerForConnTimeOut);
		spinnerForAutoConnectInterval = (Spinner)findViewById(R.id.spinnerForAutoConnectInterval);
		spinnerForAutoConnectDuration = (Spinner)findViewById(R.id.spinnerForAutoConnectDuration);
		checkBoxForEnablePowerSaver = (CheckBox)findViewById(R.id.checkBoxForEnablePowerSaver);
		checkBoxForAutoConnect = (CheckBox)findViewById(R.id.checkBoxForAutoConnect);
		checkBoxForHonourSchedulerTiming = (CheckBox)findViewById(R.id.checkBoxForHonourSchedulerTiming);
		checkBoxForPostConnect = (CheckBox)findViewById(R.id.checkBoxForPostConnect);
		txtViewForConnTimeOut = (TextView)findViewById(R.id.txtViewForConnTimeOut);
		txtViewForConnTimeOutDescription = (TextView)findViewById(R.id.txtViewForConnTimeOutDescription);
		txtViewForAutoConnect = (TextView)findViewById(R.id.txtViewForAutoConnect);
		txtViewForAutoConnectDescription = (TextView)findViewById(R.id.txtViewForAutoConnectDescription);
		txtViewForAutoConnectInterval = (TextView)findViewById(R.id.txtViewForAutoConnectInterval);
		txtViewForAutoConnectIntervalDescription = (TextView)findViewById(R.id.txtViewForAutoConnectIntervalDescription);
		txtViewForAutoConnectDuration = (TextView)findViewById(R.id.txtViewForAutoConnectDuration);
		txtViewForAutoConnectDurationDescription = (TextView)findViewById(R.id.txtViewForAutoConnectDurationDescription);
		txtViewForHonourSchedulerTiming = (TextView)findViewById(R.id.txtViewForHonourSchedulerTiming);
		txtViewForHonourSchedulerTimingDescription = (TextView)findViewById(R.id.txtViewForHonourSchedulerTimingDescription);
		txtViewForPostConnect = (TextView)findViewById(R.id.txtViewForPostConnect);
		txtViewForPostConnectDescription = (TextView)findViewById(R.id.txtViewForPostConnectDescription);
		
		checkBoxForEnablePowerSaver.setOnClickListener(this);
		checkBoxForAutoConnect.setOnClickListener(this);
		checkBoxForHonourSchedulerTiming.setOnClickListener(this);
		checkBoxForPostConnect.setOnClickListener(this);
		
		spinnerForConnTimeOut.setSelection(getIndex(spinnerForConnTimeOut,strConnTimeOut));
		spinnerForAutoConnectInterval.setSelection(getIndex(spinnerForAutoConnectInterval,strAutoConnectInterval));
		spinnerForAutoConnectDuration.setSelection(getIndex(spinnerForAutoConnectDuration,strAutoConnectDuration));
		
		// Same two-level enable logic that onClick applies for the enable and auto-connect boxes.
		// Both copies must be changed together, or the screen looks different on opening than
		// after a tap.
		if(isEnablePowerSaver==true)
		{
			checkBoxForEnablePowerSaver.setChecked(true);
			
			spinnerForConnTimeOut.setEnabled(true);
			checkBoxForAutoConnect.setEnabled(true);
			
			checkBoxForAutoConnect.setButtonDrawable(R.drawable.check_box_button);
			
			spinnerForConnTimeOut.setBackgroundResource(R.drawable.selected_arrow);
			
			txtViewForConnTimeOut.setTextColor(resources.getColor(R.color.black));
			txtViewForConnTimeOutDescription.setTextColor(resources.getColor(R.color.black));
			txtViewForAutoConnect.setTextColor(resources.getColor(R.color.black));
			txtViewForAutoConnectDescription.setTextColor(resources.getColor(R.color.black));
			
			// The auto-connect controls are unlocked only when both flags are true. With the power
			// saver on and auto-connect off, they stay greyed but keep their checked state.
			if(isAutoConnect==true)
			{
				checkBoxForHonourSchedulerTiming.setEnabled(true);
				
				checkBoxForHonourSchedulerTiming.setButtonDrawable(R.drawable.check_box_button);
				
				checkBoxForPostConnect.setEnabled(true);
				
				checkBoxForPostConnect.setButtonDrawable(R.drawable.check_box_button);
			    
			    spinnerForAutoConnectInterval.setEnabled(true);
			    spinnerForAutoConnectInterval.setBackgroundResource(R.drawable.selected_arrow);
			    spinnerForAutoConnectDuration.setEnabled(true);
			    spinnerForAutoConnectDuration.setBackgroundResource(R.drawable.selected_arrow);
			    
			    txtViewForAutoConnectInterval.setTextColor(resources.getColor(R.color.black));        
				txtViewForAutoConnectIntervalDescription.setTextColor(resources.getColor(R.color.black));
				txtViewForAutoConnectDuration.setTextColor(resources.getColor(R.color.black));
				txtViewForAutoConnectDurationDescription.setTextColor(resources.getColor(R.color.black));
				txtViewForHonourSchedulerTiming.setTextColor(resources.getColor(R.color.black));
				txtViewForHonourSchedulerTimingDescription.setTextColor(resources.getColor(R.color.black));
				txtViewForPostConnect.setTextColor(resources.getColor(R.color.black));
				txtViewForPostConnectDescription.setTextColor(resources.getColor(R.color.black));
			}
			else
			{
				checkBoxForHonourSchedulerTiming.setEnabled(false);
				
				checkBoxForHonourSchedulerTiming.setButtonDrawable(R.drawable.dull_check_box_button);
				
				checkBoxForPostConnect.setEnabled(false);
				
				checkBoxForPostConnect.setButtonDrawable(R.drawable.dull_check_box_button);
			    
			    spinnerForAutoConnectInterval.setEnabled(false);
			    spinnerForAutoConnectInterval.setBackgroundResource(R.drawable.unselected_arrow);
			    spinnerForAutoConnectDuration.setEnabled(false);
			    spinnerForAutoConnectDuration.setBackgroundResource(R.drawable.unselected_arrow);
			    
			    txtViewForAutoConnectInterval.setTextColor(resources.getColor(R.color.grey));        
				txtViewForAutoConnectIntervalDescription.setTextColor(resources.getColor(R.color.grey));
				txtViewForAutoConnectDuration.setTextColor(resources.getColor(R.color.grey));
				txtViewForAutoConnectDurationDescription.setTextColor(resources.getColor(R.color.grey));
				txtViewForHonourSchedulerTiming.setTextColor(resources.getColor(R.color.grey));
				txtViewForHonourSchedulerTimingDescription.setTextColor(resources.getColor(R.color.grey));
				txtViewForPostConnect.setTextColor(resources.getColor(R.color.grey));
				txtViewForPostConnectDescription.setTextColor(resources.getColor(R.color.grey));
			}
		}
		else
		{
			// With the power saver off, every dependent control is disabled and greyed whatever
			// isAutoConnect holds, but that flag is left unchanged, so enabling the power saver
			// later restores the auto-connect level as it was.
			checkBoxForEnablePowerSaver.setChecked(false);
			
			checkBoxForAutoConnect.setEnabled(false);
			checkBoxForHonourSchedulerTiming.setEnabled(false);
			checkBoxForPostConnect.setEnabled(false);
			
			checkBoxForAutoConnect.setButtonDrawable(R.drawable.dull_check_box_button);
			checkBoxForHonourSchedulerTiming.setButtonDrawable(R.drawable.dull_check_box_button);
			checkBoxForPostConnect.setButtonDrawable(R.drawable.dull_check_box_button);
			
			spinnerForConnTimeOut.setEnabled(false);
			spinnerForAutoConnectInterval.setEnabled(false);
			spinnerForAutoConnectDuration.setEnabled(false);
			
			spinnerForConnTimeOut.setBackgroundResource(R.drawable.unselected_arrow);
			spinnerForAutoConnectInterval.setBackgroundResource(R.drawable.unselected_arrow);
			spinnerForAutoConnectDuration.setBackgroundResource(R.drawable.unselected_arrow);
			
			txtViewForConnTimeOut.setTextColor(resources.getColor(R.color.grey));
			txtViewForConnTimeOutDescription.setTextColor(resources.getColor(R.color.grey));
			txtViewForAutoConnect.setTextColor(resources.getColor(R.color.grey));
			txtViewForAutoConnectDescription.setTextColor(resources.getColor(R.color.grey));
			txtViewForAutoConnectInterval.setTextColor(resources.getColor(R.color.grey));        
			txtViewForAutoConnectIntervalDescription.setTextColor(resources.getColor(R.color.grey));
			txtViewForAutoConnectDuration.setTextColor(resources.getColor(R.color.grey));
			txtViewForAutoConnectDurationDescription.setTextColor(resources.getColor(R.color.grey));
			txtViewForHonourSchedulerTiming.setTextColor(resources.getColor(R.color.grey));
			txtViewForHonourSchedulerTimingDescription.setTextColor(resources.getColor(R.color.grey));
			txtViewForPostConnect.setTextColor(resources.getColor(R.color.grey));
			txtViewForPostConnectDescription.setTextColor(resources.getColor(R.color.grey));
		}
		
		// Checked states are applied separately from the enabled states, so a disabled box still
		// shows its saved value.
		if(isAutoConnect==true)
		{
			checkBoxForAutoConnect.setChecked(true);
		}
		else
		{
			checkBoxForAutoConnect.setChecked(false);
		}
		if(isHonourSchedulerTiming==true)
		{
			checkBoxForHonourSchedulerTiming.setChecked(true);
		}
		else
		{
			checkBoxForHonourSchedulerTiming.setChecked(false);
		}
		if(isPostConnect==true)
		{
			checkBoxForPostConnect.setChecked(true);
		}
		else
		{
			checkBoxForPostConnect.setChecked(false);
		}
		
		// On every selection, including the one reported at start-up, this recolours the chosen
		// item, maps the position to a number, and commits both label and number to the
		// preferences.
		spinnerForConnTimeOut.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				// The cast requires the spinner's item layout to be a plain TextView. The text
				// colour follows the enabled state that onCreate has already set by the time the
				// first callback arrives.
				spinnerTextViewForConnTimeOut = (TextView) view;
				if(spinnerForConnTimeOut.isEnabled()==true)
				{
					spinnerTextViewForConnTimeOut.setTextColor(Color.BLACK);
				}
				else
				{
					spinnerTextViewForConnTimeOut.setTextColor(Color.GRAY);
				}
				// Positions 0 to 6 map to 2, 3, 5, 10, 15, 20 and 30; for example, picking
				// position 4 stores 15. Any other position leaves the previous value in place, so
				// the list order in the layout must match this table.
				if(position==0)
				{
					connTimeOutValue = 2;
				}
				else if(position==1)
				{
					connTimeOutValue = 3;
				}
				else if(position==2)
				{
					connTimeOutValue = 5;
				}
				else if(position==3)
				{
					connTimeOutValue = 10;
				}
				else if(position==4)
				{
					connTimeOutValue = 15;
				}
				else if(position==5)
				{
					connTimeOutValue = 20;
				}
				else if(position==6)
				{
					connTimeOutValue = 30;
				}
				// commit writes synchronously before returning, so the label and its number are
				// saved together each time.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(CONN_TIME_OUT, parent.getSelectedItem().toString());
				editor.putInt(CONN_TIME_OUT_VALUE, connTimeOutValue);
				editor.commit();
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
		
		// Same pattern as the time-out spinner, but the pair goes under the auto-connect interval
		// keys.
		spinnerForAutoConnectInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{ 
				spinnerTextViewForAutoConnectInterval = (TextView) view;
				if(spinnerForAutoConnectInterval.isEnabled()==true)
				{
					spinnerTextViewForAutoConnectInterval.setTextColor(Color.BLACK);
				}
				else
				{
					spinnerTextViewForAutoConnectInterval.setTextColor(Color.GRAY);
				}
				// Same table as the time-out spinner: positions 0 to 6 become 2, 3, 5, 10, 15, 20
				// and 30; the default pair is "3 Minute" and 3.
				if(position==0)
				{
					autoConnectIntervalValue = 2;
				}
				else if(position==1)
				{
					autoConnectIntervalValue = 3;
				}
				else if(position==2)
				{
					autoConnectIntervalValue = 5;
				}
				else if(position==3)
				{
					autoConnectIntervalValue = 10;
				}
				else if(position==4)
				{
					autoConnectIntervalValue = 15;
				}
				else if(position==5)
				{
					autoConnectIntervalValue = 20;
				}
				else if(position==6)
				{
					autoConnectIntervalValue = 30;
				}
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(AUTO_CONN_INTERVAL, parent.getSelectedItem().toString());
				editor.putInt(AUTO_CONN_INTERVAL_VALUE, autoConnectIntervalValue);
				editor.commit();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		});
		
		// Same pattern as the other spinners, with an eleven-entry table that is stored under the
		// duration keys.
		spinnerForAutoConnectDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				spinnerTextViewForAutoConnectDuration = (TextView) view;
				if(spinnerForAutoConnectDuration.isEnabled()==true)
				{
					spinnerTextViewForAutoConnectDuration.setTextColor(Color.BLACK);
				}
				else
				{
					spinnerTextViewForAutoConnectDuration.setTextColor(Color.GRAY);
				}
				// This table differs from the others: position 0 maps to 30 and positions 1 to 10
				// map to their own index, for example position 3 stores 3. The default pair is "30
				// Minute" and 30, which matches position 0 when that is the item with that label.
				if(position==0)
				{
					autoConnectDurationValue = 30;
				}
				else if(position==1)
				{
					autoConnectDurationValue = 1;
				}
				else if(position==2)
				{
					autoConnectDurationValue = 2;
				}
				else if(position==3)
				{
					autoConnectDurationValue = 3;
				}
				else if(position==4)
				{
					autoConnectDurationValue = 4;
				}
				else if(position==5)
				{
					autoConnectDurationValue = 5;
				}
				else if(position==6)
				{
					autoConnectDurationValue = 6;
				}
				else if(position==7)
				{
					autoConnectDurationValue = 7;
				}
				else if(position==8)
				{
					autoConnectDurationValue = 8;
				}
				else if(position==9)
				{
					autoConnectDurationValue = 9;
				}
				else if(position==10)
				{
					autoConnectDurationValue = 10;
				}
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(AUTO_CONN_DURATION, parent.getSelectedItem().toString());
				editor.putInt(AUTO_CONN_DURATION_VALUE, autoConnectDurationValue);
				editor.commit();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		});
		
		// Starts the power saver 5000 ms after creation. onDestroy cancels this post and runs the
		// start itself if it has not happened yet.
		handler.postDelayed(runnable, 5000); 
	}
	
	/**
	 * Linear search over the spinner's items for one equal to the given label. It returns the last
	 * matching position, or 0 when nothing matches.
	 */
	private int getIndex(Spinner spinner, String myString)
	{
		int index = 0;
		for(int i=0;i<spinner.getCount();i++)
		{
			// The comparison relies on each adapter item being equal to a string; items of another
			// type never match, and the result is then 0.
			if(spinner.getItemAtPosition(i).equals(myString))
			{
				index = i;
			}
		}
		return index;
	} 
	
	/**
	 * Handles taps on the four check boxes: it updates the matching static flag and re-applies the
	 * enabled or greyed look to every control below it. Only the power saver and the spinners' own
	 * callbacks write to the preferences file.
	 */
	@Override
	public void onClick(View view)
	{
		// Views are told apart by comparing ids, so each of the four check boxes needs its own id
		// in the layout.
		if(view.getId()==checkBoxForEnablePowerSaver.getId())
		{
			if(checkBoxForEnablePowerSaver.isChecked()==true)
			{
				isEnablePowerSaver = true;
				spinnerForConnTimeOut.setEnabled(true);
				checkBoxForAutoConnect.setEnabled(true);
				
				checkBoxForAutoConnect.setButtonDrawable(R.drawable.check_box_button);
				
				spinnerForConnTimeOut.setBackgroundResource(R.drawable.selected_arrow);
				// Spinner item text is recoloured through the views saved by onItemSelected, not
				// through the spinner, because the spinner's background and enabled state do not
				// change that text.
				spinnerTextViewForConnTimeOut.setTextColor(Color.BLACK);
				
				txtViewForConnTimeOut.setTextColor(resources.getColor(R.color.black));
				txtViewForConnTimeOutDescription.setTextColor(resources.getColor(R.color.black));
				txtViewForAutoConnect.setTextColor(resources.getColor(R.color.black));
				txtViewForAutoConnectDescription.setTextColor(resources.getColor(R.color.black));
				
				// When the power saver is turned back on, the lower level is unlocked only if
				// auto-connect was left checked; otherwise it stays greyed, as in onCreate.
				if(isAutoConnect==true)
				{
					checkBoxForHonourSchedulerTiming.setEnabled(true);
					
					checkBoxForHonourSchedulerTiming.setButtonDrawable(R.drawable.check_box_button);
					
					checkBoxForPostConnect.setEnabled(true);
					
					checkBoxForPostConnect.setButtonDrawable(R.drawable.check_box_button);
					
					spinnerForAutoConnectInterval.setEnabled(true);
					spinnerForAutoConnectInterval.setBackgroundResource(R.drawable.selected_arrow);
					spinnerTextViewForAutoConnectInterval.setTextColor(Color.BLACK);
					
					spinnerForAutoConnectDuration.setEnabled(true);
					spinnerForAutoConnectDuration.setBackgroundResource(R.drawable.selected_arrow);
					spinnerTextViewForAutoConnectDuration.setTextColor(Color.BLACK);
					
					txtViewForAutoConnectInterval.setTextColor(resources.getColor(R.color.black));        
					txtViewForAutoConnectIntervalDescription.setTextColor(resources.getColor(R.color.black));
					txtViewForAutoConnectDuration.setTextColor(resources.getColor(R.color.black));
					txtViewForAutoConnectDurationDescription.setTextColor(resources.getColor(R.color.black));
					txtViewForHonourSchedulerTiming.setTextColor(resources.getColor(R.color.black));
					txtViewForHonourSchedulerTimingDescription.setTextColor(resources.getColor(R.color.black));
					txtViewForPostConnect.setTextColor(resources.getColor(R.color.black));
					txtViewForPostConnectDescription.setTextColor(resources.getColor(R.color.black));
				}
				else
				{
					checkBoxForHonourSchedulerTiming.setEnabled(false);
					
					checkBoxForHonourSchedulerTiming.setButtonDrawable(R.drawable.dull_check_box_button);
					
					checkBoxForPostConnect.setEnabled(false);
					
					checkBoxForPostConnect.setButtonDrawable(R.drawable.dull_check_box_button);
				    
					spinnerForAutoConnectInterval.setEnabled(false);
					spinnerForAutoConnectInterval.setBackgroundResource(R.drawable.unselected_arrow);
					spinnerTextViewForAutoConnectInterval.setTextColor(Color.GRAY);
					
					spinnerForAutoConnectDuration.setEnabled(false);
					spinnerForAutoConnectDuration.setBackgroundResource(R.drawable.unselected_arrow);
					spinnerTextViewForAutoConnectDuration.setTextColor(Color.GRAY);
				    
					txtViewForAutoConnectInterval.setTextColor(resources.getColor(R.color.grey));        
					txtViewForAutoConnectIntervalDescription.setTextColor(resources.getColor(R.color.grey));
					txtViewForAutoConnectDuration.setTextColor(resources.getColor(R.color.grey));
					txtViewForAutoConnectDurationDescription.setTextColor(resources.getColor(R.color.grey));
					txtViewForHonourSchedulerTiming.setTextColor(resources.getColor(R.color.grey));
					txtViewForHonourSchedulerTimingDescription.setTextColor(resources.getColor(R.color.grey));
					txtViewForPostConnect.setTextColor(resources.getColor(R.color.grey));
					txtViewForPostConnectDescription.setTextColor(resources.getColor(R.color.grey));
				}
			}
			else
			{
				// Turning the power saver off greys everything but leaves isAutoConnect,
				// isHonourSchedulerTiming and isPostConnect as they were.
				isEnablePowerSaver = false;
				checkBoxForAutoConnect.setEnabled(false);
				checkBoxForHonourSchedulerTiming.setEnabled(false);
				checkBoxForPostConnect.setEnabled(false);
				
				checkBoxForAutoConnect.setButtonDrawable(R.drawable.dull_check_box_button);
				checkBoxForHonourSchedulerTiming.setButtonDrawable(R.drawable.dull_check_box_button);
				checkBoxForPostConnect.setButtonDrawable(R.drawable.dull_check_box_button);
				
				spinnerForConnTimeOut.setEnabled(false);
				spinnerForAutoConnectInterval.setEnabled(false);
				spinnerForAutoConnectDuration.setEnabled(false);
				
				spinnerForConnTimeOut.setBackgroundResource(R.drawable.unselected_arrow);
				spinnerTextViewForConnTimeOut.setTextColor(Color.GRAY);
				spinnerForAutoConnectInterval.setBackgroundResource(R.drawable.unselected_arrow);
				spinnerTextViewForAutoConnectInterval.setTextColor(Color.GRAY);
				spinnerForAutoConnectDuration.setBackgroundResource(R.drawable.unselected_arrow);
				spinnerTextViewForAutoConnectDuration.setTextColor(Color.GRAY);
				
				txtViewForConnTimeOut.setTextColor(resources.getColor(R.color.grey));
				txtViewForConnTimeOutDescription.setTextColor(resources.getColor(R.color.grey));
				txtViewForAutoConnect.setTextColor(resources.getColor(R.color.grey));
				txtViewForAutoConnectDescription.setTextColor(resources.getColor(R.color.grey));
				txtViewForAutoConnectInterval.setTextColor(resources.getColor(R.color.grey));        
				txtViewForAutoConnectIntervalDescription.setTextColor(resources.getColor(R.color.grey));
				txtViewForAutoConnectDuration.setTextColor(resources.getColor(R.color.grey));
				txtViewForAutoConnectDurationDescription.setTextColor(resources.getColor(R.color.grey));
				txtViewForHonourSchedulerTiming.setTextColor(resources.getColor(R.color.grey));
				txtViewForHonourSchedulerTimingDescription.setTextColor(resources.getColor(R.color.grey));
				txtViewForPostConnect.setTextColor(resources.getColor(R.color.grey));
				txtViewForPostConnectDescription.setTextColor(resources.getColor(R.color.grey));
				
				// Only the counter is cleared when the power saver is switched off; the spinner
				// settings stay, so they come back when it is switched on again.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt(COUNTER, 0);
				editor.commit();
			}
		}
		else if(view.getId()==checkBoxForAutoConnect.getId())
		{
			// This box can only be tapped while the power saver is on, since it is disabled
			// otherwise, so this branch affects only the lower level.
			if(checkBoxForAutoConnect.isChecked()==true)
			{
				isAutoConnect = true;
				checkBoxForHonourSchedulerTiming.setEnabled(true);
				
				checkBoxForHonourSchedulerTiming.setButtonDrawable(R.drawable.check_box_button);
				
				checkBoxForPostConnect.setEnabled(true);
				
				checkBoxForPostConnect.setButtonDrawable(R.drawable.check_box_button);
				
				spinnerForAutoConnectInterval.setEnabled(true);
				spinnerForAutoConnectInterval.setBackgroundResource(R.drawable.selected_arrow);
				spinnerTextViewForAutoConnectInterval.setTextColor(Color.BLACK);
				
				spinnerForAutoConnectDuration.setEnabled(true);
				spinnerForAutoConnectDuration.setBackgroundResource(R.drawable.selected_arrow);
				spinnerTextViewForAutoConnectDuration.setTextColor(Color.BLACK);
				
				txtViewForAutoConnectInterval.setTextColor(resources.getColor(R.color.black));        
				txtViewForAutoConnectIntervalDescription.setTextColor(resources.getColor(R.color.black));
				txtViewForAutoConnectDuration.setTextColor(resources.getColor(R.color.black));
				txtViewForAutoConnectDurationDescription.setTextColor(resources.getColor(R.color.black));
				txtViewForHonourSchedulerTiming.setTextColor(resources.getColor(R.color.black));
				txtViewForHonourSchedulerTimingDescription.setTextColor(resources.getColor(R.color.black));
				txtViewForPostConnect.setTextColor(resources.getColor(R.color.black));
				txtViewForPostConnectDescription.setTextColor(resources.getColor(R.color.black));
			}
			else
			{
				isAutoConnect = false;
				checkBoxForHonourSchedulerTiming.setEnabled(false);
				
				checkBoxForHonourSchedulerTiming.setButtonDrawable(R.drawable.dull_check_box_button);
				
				checkBoxForPostConnect.setEnabled(false);
				
				checkBoxForPostConnect.setButtonDrawable(R.drawable.dull_check_box_button);
				
				spinnerForAutoConnectInterval.setEnabled(false);
				spinnerForAutoConnectInterval.setBackgroundResource(R.drawable.unselected_arrow);
				spinnerTextViewForAutoConnectInterval.setTextColor(Color.GRAY);
				
				spinnerForAutoConnectDuration.setEnabled(false);
				spinnerForAutoConnectDuration.setBackgroundResource(R.drawable.unselected_arrow);
				spinnerTextViewForAutoConnectDuration.setTextColor(Color.GRAY);
				
				txtViewForAutoConnectInterval.setTextColor(resources.getColor(R.color.grey));        
				txtViewForAutoConnectIntervalDescription.setTextColor(resources.getColor(R.color.grey));
				txtViewForAutoConnectDuration.setTextColor(resources.getColor(R.color.grey));
				txtViewForAutoConnectDurationDescription.setTextColor(resources.getColor(R.color.grey));
				txtViewForHonourSchedulerTiming.setTextColor(resources.getColor(R.color.grey));
				txtViewForHonourSchedulerTimingDescription.setTextColor(resources.getColor(R.color.grey));
				txtViewForPostConnect.setTextColor(resources.getColor(R.color.grey));
				txtViewForPostConnectDescription.setTextColor(resources.getColor(R.color.grey));
			}
		}
		else if(view.getId()==checkBoxForHonourSchedulerTiming.getId())
		{
			// These two lower boxes change only their own flag and label colour; nothing depends
			// on them on this screen.
			if(checkBoxForHonourSchedulerTiming.isChecked()==true)
			{
				isHonourSchedulerTiming = true;
				txtViewForHonourSchedulerTiming.setTextColor(resources.getColor(R.color.black));
				txtViewForHonourSchedulerTimingDescription.setTextColor(resources.getColor(R.color.black));
			}
			else
			{
				isHonourSchedulerTiming = false;
				txtViewForHonourSchedulerTiming.setTextColor(resources.getColor(R.color.grey));
				txtViewForHonourSchedulerTimingDescription.setTextColor(resources.getColor(R.color.grey));
			}
		}
		else if(view.getId()==checkBoxForPostConnect.getId())
		{
			if(checkBoxForPostConnect.isChecked()==true)
			{
				isPostConnect = true;
				txtViewForPostConnect.setTextColor(resources.getColor(R.color.black));
				txtViewForPostConnectDescription.setTextColor(resources.getColor(R.color.black));
			}
			else
			{
				isPostConnect = false;
				txtViewForPostConnect.setTextColor(resources.getColor(R.color.grey));
				txtViewForPostConnectDescription.setTextColor(resources.getColor(R.color.grey));
			}
		}
	}
	/**
	 * Reports app activation to the Facebook logger, marks the ad manager as resumed, and closes
	 * the screen when UpdateApplication reports an exit or a pending update install.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		AppEventsLogger.activateApp(this, resources.getString(R.string.app_id));
		AddManager.activityState = "Resumed";
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
		{
			// finish() only schedules the close; execution continues, so the addManager.init call
			// below still runs.
			finish();
		}
		addManager.init(13);
	}
	/**
	 * Every tap only changes the static fields, so this is the point where the four flags are
	 * written to SharedData. Leaving the screen in any way that reaches onPause saves them.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		SharedData.set_Enable_Power_Saver(this, isEnablePowerSaver);
		SharedData.set_Auto_Connect(this, isAutoConnect);
		SharedData.set_Honour_Scheduler_Timing(this, isHonourSchedulerTiming);
		SharedData.set_Post_Connect(this, isPostConnect);
		AddManager.activityState = "Paused";
	}
	/**
	 * Opens a Flurry session for this screen and logs the "Power Saver" event; onStop ends both.
	 */
	@Override
	protected void onStart()
	{
		super.onStart(); 
		FlurryAgent.onStartSession(this, MainMenu.FLURY_ID);
		FlurryAgent.logEvent("Power Saver");
	}
	/**
	 * Pairs with onStart and closes the session and the timed event under the same event name.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
		FlurryAgent.endTimedEvent("Power Saver");
	}
	/**
	 * Removing the callback first ensures the start cannot run again from the handler after the
	 * direct call below.
	 */
	@Override
	protected void onDestroy()
	{
		handler.removeCallbacks(runnable);
		// A start still pending when the screen closes runs now, so the power saver still starts
		if(powerSaverReceiver==null)
			runnable.run();
		super.onDestroy();
	}
	// Starts the power saver shortly after the screen is created
	Runnable runnable = new Runnable() 
	{	
		// Builds a new PowerSaverReceiver, keeps it in the field that onDestroy checks, and passes
		// this activity to its startPowerSaver method.
		@Override
		public void run() 
		{
			powerSaverReceiver = new PowerSaverReceiver();
			if(powerSaverReceiver!=null)
			{
				powerSaverReceiver.startPowerSaver(PowerSaver.this);
			}
		}
	};
}
