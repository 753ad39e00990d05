/*
 * Lets the user choose whether speeds are shown in kbps or mbps through one image button that
 * flips the choice. The saved unit is read once on create into the unit field, and that field
 * tracks every flip, so each tap toggles away from the current state. Each flip is written back
 * through SharedData, and the two labels swap their highlight colours.
 */
package mig.checkSpeed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.superwifi.R;
import app.com.superwifi.SharedData;
import app.com.superwifi.StartFacebookEventTask;

import com.fenririx.Engine.UpdateApplication;

import mig.DbHandler.DbHandler;

public class CheckSpeedSettings extends Activity {

	private TextView txt_kbps, txt_mbps;
	private ImageButton btnKbps;
	private Resources resources;
	/**
	 * Copy of the saved unit, kept in step with SharedData so toggleSpeedUnit never has to read it
	 * again.
	 */
	private String unit;
	private ImageView imageView_back;
	private TextView headername;
	private LinearLayout linearLayoutForMenu2;
	private Button txtViewCheckSpeedClearHistory;

	DbHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.check_speed_settings_new);

		resources = getResources();
		db = DbHandler.getInstanse(this);

		// The ImageButton is the only control; the kbps and mbps labels only show which side is
		// active.
		btnKbps = (ImageButton) findViewById(R.id.btnKbps);
		txt_kbps = (TextView) findViewById(R.id.txt_kbps);
		txt_mbps = (TextView) findViewById(R.id.txt_mbps);
		headername = (TextView) findViewById(R.id.txt_headername);
		linearLayoutForMenu2 = (LinearLayout) findViewById(R.id.linearLayoutForMenu2);
		linearLayoutForMenu2.setVisibility(View.INVISIBLE);

		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		headername.setText(getResources().getString(R.string.strSettings));

		btnKbps.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				toggleSpeedUnit();
			}
		});
		
		// Must not be null, because the comparison below is called on it. Any value other than
		// "kbps", ignoring case, is shown as mbps.
		unit = SharedData.get_Display_Speed_Unit(CheckSpeedSettings.this);
		if (unit.equalsIgnoreCase("kbps")) 
		{
			// The large-font colour marks the selected unit and the small-font colour marks the
			// other one, with a matching toggle image.
			txt_kbps.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_largefont));
			txt_mbps.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_smallfont));
			
			btnKbps.setImageResource(R.drawable.kbps_togglebg);
		} 
		else
		{
			txt_kbps.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_smallfont));
			txt_mbps.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_largefont));
			
			btnKbps.setImageResource(R.drawable.mbps_togglebg);
		}
	}

	/**
	 * Flips the stored unit as well as the colours. Only "mbps" switches to
	 * kbps; kbps or any unknown value switches to mbps.
	 */
	private void toggleSpeedUnit() 
	{
		if (unit.equalsIgnoreCase("mbps")) 
		{
			txt_kbps.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_largefont));
			txt_mbps.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_smallfont));
			// Both the saved preference and the field change, because the field is what the next
			// tap compares against.
			SharedData.set_Display_Speed_Unit(CheckSpeedSettings.this, "kbps");
			unit = "kbps";
			btnKbps.setImageResource(R.drawable.kbps_togglebg);
		} 
		else
		{
			SharedData.set_Display_Speed_Unit(CheckSpeedSettings.this, "mbps");
			unit = "mbps";
			txt_kbps.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_smallfont));
			txt_mbps.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_largefont));
			btnKbps.setImageResource(R.drawable.mbps_togglebg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		new StartFacebookEventTask(this).execute();

		// Finishes on resume when the update engine has flagged an exit or a pending install.
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate) 
			finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
