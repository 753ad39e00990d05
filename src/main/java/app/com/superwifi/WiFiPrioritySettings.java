/*
 * Edits four settings kept through SharedData: a strength-difference percentage, a cooling period
 * in minutes, and two cooling-period switches. onCreate loads the values, brings the cooling
 * period to an even minimum and positions the two seek bars. The listeners and onClick only change
 * the fields and views, and onPause writes all four values back, so edits are saved when the
 * screen leaves the foreground, not as they happen. onClick also expands and collapses two
 * sections and turns their arrow icons.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenririx.Engine.UpdateApplication;

public class WiFiPrioritySettings extends Activity implements View.OnClickListener{

	private TextView headername;
	private LinearLayout linearLayoutOptions;
	private ImageView imageView_back;
	
	private RelativeLayout linearViewForAutoBooster;
	private RelativeLayout linearViewForWifiPriority;
	private RelativeLayout relativeAutoData;
	private ImageView imagwifipriorityarrow;
	private ImageView imagautoboosterarrow;
	private RelativeLayout relativeWifiPriorityData;
	private Resources resources;
	private SeekBar seekBaarForStrengthDiffrence;
	private SeekBar seekBaarForCoolingPeriod;
	private TextView txtViewForStrengthDifference;
	/**
	 * Offset between cooling-period progress and minutes: progress p shows p+PROGRESS_STARTPOINT+1
	 * minutes, so progress 0 is 4 minutes.
	 */
	private final int PROGRESS_STARTPOINT=3;
	private int strengthDifferenceTime;
	private int coolingPeriod;
	private TextView txtViewForCoolingPeriod;
	private RelativeLayout relativeLayoutForCoolingPeriodSeekBar;
	private CheckBox checkBoxForCoolingPeriod;
	private CheckBox checkBoxForCoolingPeriodOnOff;
	private boolean isCoolingPeriod;
	private boolean isCoolingPeriodOnOff;
	private TextView txtViewForCoolingPeriodOnOff;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.wifi_priority_settings);

		resources=getResources();

		// Read once here and held in fields until onPause writes them back.
		strengthDifferenceTime=SharedData.get_Strength_Difference_Time(this);
		coolingPeriod=SharedData.get_Cooling_Period_Time(this);
		isCoolingPeriod=SharedData.get_Cooling_Period(this);
		isCoolingPeriodOnOff=SharedData.get_Cooling_Period_On_Off(this);
		
		headername= (TextView) findViewById(R.id.txt_headername);
		linearLayoutOptions=(LinearLayout)findViewById(R.id.linearLayoutForOptions);
		imageView_back=(ImageView)findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{	
				finish();
			}
		});
		headername.setText(getResources().getString(R.string.strSettings));
		
		txtViewForCoolingPeriodOnOff=(TextView)findViewById(R.id.txtViewForCoolingPeriodOnOff);
		
		linearViewForWifiPriority=(RelativeLayout)findViewById(R.id.linearViewForWifiPriority);
		linearViewForAutoBooster=(RelativeLayout)findViewById(R.id.linearViewForAutoBooster);
		relativeAutoData=(RelativeLayout)findViewById(R.id.relativeLayoutForStrengthDifference);
		relativeWifiPriorityData=(RelativeLayout)findViewById(R.id.relativewifipriority);
		imagwifipriorityarrow=(ImageView)findViewById(R.id.imagwifipriorityarrow);
		imagautoboosterarrow=(ImageView)findViewById(R.id.imagautoboosterarrow);
		seekBaarForStrengthDiffrence=(SeekBar)findViewById(R.id.seekBaarForStrengthDiffrence);
		txtViewForStrengthDifference=(TextView)findViewById(R.id.txtViewForStrengthDifference);
		seekBaarForCoolingPeriod=(SeekBar)findViewById(R.id.seekBaarForCoolingPeriod);
		txtViewForCoolingPeriod=(TextView)findViewById(R.id.txtViewForCoolingPeriod);
		relativeLayoutForCoolingPeriodSeekBar=(RelativeLayout)findViewById(R.id.relativeLayoutForCoolingPeriodSeekBar);
		checkBoxForCoolingPeriod=(CheckBox)findViewById(R.id.checkBoxForCoolingPeriod);
		checkBoxForCoolingPeriodOnOff=(CheckBox)findViewById(R.id.checkBoxForCoolingPeriodOnOff);
		
		// The listener below maps progress p to p+1, so the stored value N sits at progress N-1.
		seekBaarForStrengthDiffrence.setProgress(strengthDifferenceTime-1);
		// The text is set by hand because the change listener is attached later, so this
		// setProgress does not update it.
		txtViewForStrengthDifference.setText(strengthDifferenceTime+"%");
		// Cooling period is kept even and at least PROGRESS_STARTPOINT+1 minutes
		if(coolingPeriod<=PROGRESS_STARTPOINT)
		{
			// Any stored value of 3 or less becomes 4.
			coolingPeriod=PROGRESS_STARTPOINT+1;
		}
		else if(coolingPeriod%2!=0)
		{
			coolingPeriod=coolingPeriod+1;
		}
		// Example: a stored 7 is raised to 8 and lands at progress 8-3-1=4.
		seekBaarForCoolingPeriod.setProgress(coolingPeriod-PROGRESS_STARTPOINT-1);
		txtViewForCoolingPeriod.setText(coolingPeriod+" Min");
		
		checkBoxForCoolingPeriod.setOnClickListener(this);
		checkBoxForCoolingPeriodOnOff.setOnClickListener(this);
		linearViewForAutoBooster.setOnClickListener(this);
		linearViewForWifiPriority.setOnClickListener(this);
		
		// The dependent on/off box is enabled and the seek bar shown only while the cooling period
		// is on.
		if(isCoolingPeriod)
		{
			checkBoxForCoolingPeriod.setChecked(true);
			checkBoxForCoolingPeriodOnOff.setEnabled(true);
			checkBoxForCoolingPeriodOnOff.setButtonDrawable(R.drawable.check_box_button);
			txtViewForCoolingPeriodOnOff.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_largefont));
			relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.VISIBLE);
		}
		else
		{
			checkBoxForCoolingPeriod.setChecked(false);
			checkBoxForCoolingPeriodOnOff.setEnabled(false);
			txtViewForCoolingPeriodOnOff.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_smallfont));
			relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.GONE);
		}
		
		// The on/off checked state is restored even while that box is disabled.
		if(isCoolingPeriodOnOff)
		{
			checkBoxForCoolingPeriodOnOff.setChecked(true);
		}
		else
		{
			checkBoxForCoolingPeriodOnOff.setChecked(false);
		}
		
		seekBaarForStrengthDiffrence.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{	
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Progress 0 is shown and stored as 1%, progress 9 as 10%.
				txtViewForStrengthDifference.setText((progress+1)+"%");
				strengthDifferenceTime=progress+1;
			} 
		});
		
		seekBaarForCoolingPeriod.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{	
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Snap user changes to an even number of minutes
				if(fromUser)
				{
					// Odd minutes are pushed up one step: progress 1 gives 1+1+3=5, so the bar
					// jumps to progress 2 and 6 minutes are stored; progress 0 gives 4 and stays.
					if((progress+1+PROGRESS_STARTPOINT)%2==0)
					{
						seekBaarForCoolingPeriod.setProgress(progress);
						txtViewForCoolingPeriod.setText((progress+1+PROGRESS_STARTPOINT)+" Min");
						coolingPeriod=progress+1+PROGRESS_STARTPOINT;
					}
					else
					{
						// This setProgress fires the listener again with fromUser false, which the
						// outer check ignores, so the snap does not loop.
						seekBaarForCoolingPeriod.setProgress(progress+1);
						txtViewForCoolingPeriod.setText((progress+1+1+PROGRESS_STARTPOINT)+" Min");
						coolingPeriod=progress+1+1+PROGRESS_STARTPOINT;
					}
				}
			} 
		});
	}
	
	@Override
	public void onClick(View v) 
	{
		// A checkbox has already toggled when its click listener runs, so isChecked gives the new
		// state.
		if(v.getId()==checkBoxForCoolingPeriod.getId())
		{
			if(checkBoxForCoolingPeriod.isChecked())
			{
				isCoolingPeriod=true;
				checkBoxForCoolingPeriodOnOff.setEnabled(true);
				checkBoxForCoolingPeriodOnOff.setButtonDrawable(R.drawable.check_box_button);
				txtViewForCoolingPeriodOnOff.setTextColor(resources.getColor(R.color.grey_text));
				relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.VISIBLE);
			}
			else
			{
				// Turning the cooling period off disables and hides its controls but leaves
				// isCoolingPeriodOnOff as it was, so that value is still saved.
				isCoolingPeriod=false;
				checkBoxForCoolingPeriodOnOff.setEnabled(false);
				checkBoxForCoolingPeriodOnOff.setButtonDrawable(R.drawable.dull_check_box_button);
				txtViewForCoolingPeriodOnOff.setTextColor(resources.getColor(R.color.deep_grey));
				relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.GONE);
			}
		}
		else if(v.getId()==checkBoxForCoolingPeriodOnOff.getId())
		{
			if(checkBoxForCoolingPeriodOnOff.isChecked())
			{
				isCoolingPeriodOnOff=true;
			}
			else
			{
				isCoolingPeriodOnOff=false;
			}
		}
		else if(v.getId()==linearViewForAutoBooster.getId())
		{
			// Each header toggles its section between VISIBLE and GONE, with a down arrow when
			// collapsed and an up arrow when expanded.
			if(relativeAutoData.getVisibility()==View.VISIBLE)
			{
				imagautoboosterarrow.setImageResource(R.drawable.setting_down_arrow);
				relativeAutoData.setVisibility(View.GONE);
			}
			else
			{
				imagautoboosterarrow.setImageResource(R.drawable.setting_up_arrow);
				relativeAutoData.setVisibility(View.VISIBLE);
			}
		}
		else if(v.getId()==linearViewForWifiPriority.getId())
		{
			if(relativeWifiPriorityData.getVisibility()==View.VISIBLE)
			{
				imagwifipriorityarrow.setImageResource(R.drawable.setting_down_arrow);
				relativeWifiPriorityData.setVisibility(View.GONE);
			}
			else
			{
				imagwifipriorityarrow.setImageResource(R.drawable.setting_up_arrow);
				relativeWifiPriorityData.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() 
	{
		super.onResume();

		new StartFacebookEventTask(WiFiPrioritySettings.this).execute();
		
		// The same update-flag check as the data-usage screen: the screen closes on resume once
		// either flag is set.
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate) 
		{
			finish();
		} 
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		// All four fields are written on every pause, including the pause after finish() in
		// onResume, so the values held at that moment are what get saved.
		SharedData.set_Strength_Difference_Time(this, strengthDifferenceTime);
		SharedData.set_Cooling_Period_Time(this, coolingPeriod);
		SharedData.set_Cooling_Period(this, isCoolingPeriod);
		SharedData.set_Cooling_Period_On_Off(this, isCoolingPeriodOnOff);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
