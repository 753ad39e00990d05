/*
 * Shows and edits the app's WiFi switching, notification, prompt and speed-unit settings as one
 * Android screen. onCreate reads the stored values from SharedData into fields, binds the views,
 * mirrors the fields into checkboxes, seek bars and labels, and then registers the listeners.
 * After that, onClick, onTouch and the two seek bar listeners change only the fields and the look
 * of the views, sending one AppAnalytics event per change. onPause writes the fields back through
 * SharedData. The ongoing-notification flag is the one exception: each click saves it at once and
 * sends a broadcast.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.app.analytics.AppAnalytics;
import com.fenririx.Engine.UpdateApplication;

/**
 * Implements both listener interfaces so that one onClick and one onTouch serve every settings
 * control, each choosing its branch by comparing the incoming view's id with the id of each stored
 * widget.
 */
public class Settings_new extends Activity implements OnClickListener,
		OnTouchListener {
	/**
	 * Minimum strength difference in percent, shown as progress + 1 on its seek bar, so a stored
	 * 10 sits at progress 9.
	 */
	private int strengthDifferenceTime;
	/**
	 * Wait time in minutes; onCreate and the seek bar listener keep it even and at least 4 before
	 * it is shown or saved.
	 */
	private int coolingPeriod;
	/**
	 * Master switch for the cooling period; while false, the on/off checkbox is disabled and
	 * dulled and the seek bar row is gone.
	 */
	private boolean isCoolingPeriod;
	/**
	 * Separate flag with its own checkbox, which can be changed only while isCoolingPeriod is
	 * true; it is kept and saved even while that checkbox is disabled.
	 */
	private boolean isCoolingPeriodOnOff;
	/**
	 * The initializer is overwritten in onCreate by the stored value, so it matters only if a
	 * field is read before that load.
	 */
	private boolean isManageNotifications = true;
	private boolean isWiFiPriority;
	private boolean isWiFiScheduler;
	
	/**
	 * Bodies of the collapsible sections; each header click flips one of these between VISIBLE and
	 * GONE.
	 */
	private LinearLayout includesettingsWifiPriorityNew,includesettingsCheckSpeedNew;
	private LinearLayout includesettingsPushNotificationNew;
	private LinearLayout includesettingsPromptsNew,includesettingsOnGoingNotification;

	/**
	 * Parent switch for the two prompt checkboxes below it; the children keep their own values
	 * while it is off, so turning it back on restores them.
	 */
	private boolean isBackgroundPrompts = true;
	private boolean isAutoBoostedPrompt;
	private boolean isWiFiSchedulerPrompt;
	private boolean isNotificationsSound = true;

	/**
	 * Expanded state of the push notification section; it starts false, so the first header tap
	 * takes the expand branch.
	 */
	private boolean isNotificationListVisible;
	/**
	 * Expanded state of the prompts section, toggled like isNotificationListVisible rather than
	 * read back from the view.
	 */
	private boolean isBackgroundPromptListVisible;
	/**
	 * Persisted unit label; the touch handler sets it to "kbps" or "mbps".
	 */
	private String displaySpeedUnit;
	private boolean isOnGoingNotificationShow;
	
	/**
	 * Cached once in onCreate and used for every color lookup in the handlers.
	 */
	private Resources resources;
	private ImageView imgViewForPushNotifications, imgViewForPrompts,
			imgViewForWiFiPriorityHeader, imgViewForCheckSpeed,
			imgViewForOnGoingNotificationHeader;
	private RelativeLayout relativeLayoutForPushNotifications, relativeLayoutForPrompts,
			relativeLayoutForWiFiPriorityHeader, relativeLayoutForCheckSpeed,
			relativeLayoutForOnGoingNotificationHeader,
			relativeLayoutForCoolingPeriodSeekBar,
			relativeLayoutForNotificationSettings,
			relativeLayoutForBackgroundPromptsSettings;
	
	private SeekBar seekBaarForStrengthDiffrence, seekBaarForCoolingPeriod;
	private TextView txtViewForCoolingPeriodOnOff, txtViewForStrengthDifference,
			txtViewForCoolingPeriod, txtViewForWiFiPriority,
			txtViewForWiFiScheduler, txtViewForPushNotifications,
			txtViewForPrompts, txtViewForWiFiPriorityHeader,
			txtViewForCheckSpeed, txtViewForOnGoingNotificationHeader,
			txtViewForAutoBoostedPrompt, txtViewForWiFiSchedulerPrompt;
	private TextView txt_headername;
	private Button btnForManageNotifications, btnForBackgroundPrompts,
			btnForDisplaySpeed, btnKBPS, btnMBPS,btnNotificationTutorial,btnBackgroundPromptTutorial;
	private CheckBox checkBoxForCoolingPeriod, checkBoxForCoolingPeriodOnOff,
			checkBoxForManageNotifications, checkBoxForWiFiPriority,
			checkBoxForWiFiScheduler, checkBoxForBackgroundPrompts,
			checkBoxForOnGoingNotification, checkBoxForNotificationsSound,
			checkBoxForAutoBoostedPrompt, checkBoxForWiFiSchedulerPrompt;
	private ImageView imageView_back;
	private LinearLayout linearLayoutForDisplaySpeed;

	/**
	 * Offset between seek bar progress and minutes: minutes = progress + 1 + 3, so progress 0 is 4
	 * minutes and progress 4 is 8 minutes.
	 */
	private final int PROGRESS_STARTPOINT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard hidden while this screen is shown.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.settings_new);

		// The stored values are loaded into fields before any view is touched, so the initial
		// widget states below can be built from them.
		strengthDifferenceTime = SharedData
				.get_Strength_Difference_Time(Settings_new.this);
		coolingPeriod = SharedData.get_Cooling_Period_Time(Settings_new.this);
		displaySpeedUnit = SharedData
				.get_Display_Speed_Unit(Settings_new.this);

		isManageNotifications = SharedData
				.get_Manage_Notifications(Settings_new.this);
		isWiFiPriority = SharedData
				.get_WiFi_Priority_Notifications(Settings_new.this);
		isWiFiScheduler = SharedData
				.get_WiFi_Scheduler_Notifications(Settings_new.this);

		isBackgroundPrompts = SharedData
				.get_Background_Prompts(Settings_new.this);
		isAutoBoostedPrompt = SharedData
				.get_Auto_Boosted_Background_Prompt(Settings_new.this);
		isWiFiSchedulerPrompt = SharedData
				.get_WiFi_Scheduler_Background_Prompt(Settings_new.this);
		isNotificationsSound = SharedData
				.get_Notification_Alert(Settings_new.this);

		isCoolingPeriod = SharedData.get_Cooling_Period(Settings_new.this);
		isCoolingPeriodOnOff = SharedData
				.get_Cooling_Period_On_Off(Settings_new.this);

		isOnGoingNotificationShow=SharedData.get_Is_On_Going_Notification_Show(Settings_new.this);
		
		resources = getResources();
		// set the specific ids
		txtViewForCoolingPeriodOnOff = (TextView) findViewById(R.id.txtViewForCoolingPeriodOnOff);
		seekBaarForStrengthDiffrence = (SeekBar) findViewById(R.id.seekBaarForStrengthDiffrence);
		txtViewForStrengthDifference = (TextView) findViewById(R.id.txtViewForStrengthDifference);
		seekBaarForCoolingPeriod = (SeekBar) findViewById(R.id.seekBaarForCoolingPeriod);
		txtViewForCoolingPeriod = (TextView) findViewById(R.id.txtViewForCoolingPeriod);
		txtViewForWiFiPriority = (TextView) findViewById(R.id.txtViewForWiFiPriority);
		txtViewForWiFiScheduler = (TextView) findViewById(R.id.txtViewForWiFiScheduler);
		
		txtViewForAutoBoostedPrompt = (TextView) findViewById(R.id.txtViewForAutoBoostedPrompt);
		txtViewForWiFiSchedulerPrompt = (TextView) findViewById(R.id.txtViewForWiFiSchedulerPrompt);
		
		txtViewForWiFiPriorityHeader = (TextView) findViewById(R.id.txtViewForWiFiPriorityHeader);
		txtViewForCheckSpeed = (TextView) findViewById(R.id.txtViewForCheckSpeed);
		txtViewForPushNotifications = (TextView) findViewById(R.id.txtViewForPushNotifications);
		txtViewForPrompts = (TextView) findViewById(R.id.txtViewForPrompts);
		txtViewForOnGoingNotificationHeader = (TextView) findViewById(R.id.txtViewForOnGoingNotificationHeader);
		
		imgViewForPushNotifications = (ImageView) findViewById(R.id.imgViewForPushNotifications);
		imgViewForPrompts = (ImageView) findViewById(R.id.imgViewForPrompts);
		imgViewForWiFiPriorityHeader = (ImageView) findViewById(R.id.imgViewForWiFiPriorityHeader);
		imgViewForCheckSpeed = (ImageView) findViewById(R.id.imgViewForCheckSpeed);
		imgViewForOnGoingNotificationHeader = (ImageView) findViewById(R.id.imgViewForOnGoingNotificationHeader);
		
		relativeLayoutForCoolingPeriodSeekBar = (RelativeLayout) findViewById(R.id.relativeLayoutForCoolingPeriodSeekBar);
		relativeLayoutForNotificationSettings = (RelativeLayout) findViewById(R.id.relativeLayoutForNotificationSettings);
		
		linearLayoutForDisplaySpeed = (LinearLayout) findViewById(R.id.linearLayoutForDisplaySpeed);
		
		relativeLayoutForPushNotifications = (RelativeLayout) findViewById(R.id.relativeLayoutForPushNotifications);
		relativeLayoutForPrompts = (RelativeLayout) findViewById(R.id.relativeLayoutForPrompts);
		
		relativeLayoutForWiFiPriorityHeader = (RelativeLayout) findViewById(R.id.relativeLayoutForWiFiPriorityHeader);
		relativeLayoutForCheckSpeed = (RelativeLayout) findViewById(R.id.relativeLayoutForCheckSpeed);
		relativeLayoutForOnGoingNotificationHeader = (RelativeLayout) findViewById(R.id.relativeLayoutForOnGoingNotificationHeader);
		relativeLayoutForBackgroundPromptsSettings = (RelativeLayout) findViewById(R.id.relativeLayoutForBackgroundPromptsSettings);

		includesettingsWifiPriorityNew = (LinearLayout) findViewById(R.id.includesettingsWifiPriorityNew);
		includesettingsCheckSpeedNew = (LinearLayout) findViewById(R.id.includesettingsCheckSpeedNew);
		
		includesettingsPushNotificationNew = (LinearLayout) findViewById(R.id.includesettingsPushNotificationNew);
		
		
		includesettingsPromptsNew = (LinearLayout) findViewById(R.id.includesettingsPromptsNew);
		includesettingsOnGoingNotification = (LinearLayout) findViewById(R.id.includesettingsOnGoingNotification);
		
		btnForDisplaySpeed = (Button) findViewById(R.id.btnForDisplaySpeed);
		btnKBPS = (Button) findViewById(R.id.btnKBPS);
		btnMBPS = (Button) findViewById(R.id.btnMBPS);
		
		btnForManageNotifications = (Button) findViewById(R.id.btnForManageNotifications);
		
		btnForBackgroundPrompts = (Button) findViewById(R.id.btnForBackgroundPrompts);
		btnNotificationTutorial = (Button) findViewById(R.id.btnNotificationTutorial);
		btnBackgroundPromptTutorial = (Button) findViewById(R.id.btnBackgroundPromptTutorial);

		checkBoxForCoolingPeriod = (CheckBox) findViewById(R.id.checkBoxForCoolingPeriod);
		checkBoxForCoolingPeriodOnOff = (CheckBox) findViewById(R.id.checkBoxForCoolingPeriodOnOff);
		checkBoxForManageNotifications = (CheckBox) findViewById(R.id.checkBoxForManageNotifications);
		checkBoxForWiFiPriority = (CheckBox) findViewById(R.id.checkBoxForWiFiPriority);
		checkBoxForWiFiScheduler = (CheckBox) findViewById(R.id.checkBoxForWiFiScheduler);
		checkBoxForBackgroundPrompts = (CheckBox) findViewById(R.id.checkBoxForBackgroundPrompts);
		checkBoxForNotificationsSound = (CheckBox) findViewById(R.id.checkBoxForNotificationsSound);
		
		checkBoxForAutoBoostedPrompt = (CheckBox) findViewById(R.id.checkBoxForAutoBoostedPrompt);
		checkBoxForWiFiSchedulerPrompt = (CheckBox) findViewById(R.id.checkBoxForWiFiSchedulerPrompt);
		checkBoxForOnGoingNotification = (CheckBox) findViewById(R.id.checkBoxForOnGoingNotification);
		
		// The unit button starts with the stored unit string as its label.
		btnForDisplaySpeed.setText(displaySpeedUnit);

		// The strength bar is zero-based, so a value of N percent goes to progress N - 1.
		seekBaarForStrengthDiffrence.setProgress(strengthDifferenceTime - 1);
		txtViewForStrengthDifference.setText(strengthDifferenceTime + "%");

	
		// Brings the stored minutes into the bar's even grid: anything up to 4 becomes 4, and an
		// odd value above 4 is raised by one, so 7 becomes 8 while 10 stays 10.
		if (coolingPeriod <= 4) {
			coolingPeriod = 4;
		} else {
			if (coolingPeriod % 2 != 0) {
				coolingPeriod += 1;
			}
		}
		// Inverse of the listener's mapping progress + 1 + PROGRESS_STARTPOINT: 8 minutes gives
		// progress 8 - 3 - 1 = 4.
		seekBaarForCoolingPeriod.setProgress(coolingPeriod - 3 - 1);
		txtViewForCoolingPeriod.setText(coolingPeriod + " Min");

		// find header components
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		txt_headername = (TextView) findViewById(R.id.txt_headername);
		// The shared header layout gets this screen's title from resources.
		txt_headername.setText(getResources().getString(R.string.strSettings));

		// back button click listener
		imageView_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// add click listener
		checkBoxForCoolingPeriod.setOnClickListener(this);
		checkBoxForCoolingPeriodOnOff.setOnClickListener(this);
		checkBoxForNotificationsSound.setOnClickListener(this);
		checkBoxForManageNotifications.setOnClickListener(this);
		checkBoxForWiFiPriority.setOnClickListener(this);
		checkBoxForWiFiScheduler.setOnClickListener(this);
		
		relativeLayoutForPushNotifications.setOnClickListener(this);
		relativeLayoutForPrompts.setOnClickListener(this);

		relativeLayoutForWiFiPriorityHeader.setOnClickListener(this);
		relativeLayoutForCheckSpeed.setOnClickListener(this);
		relativeLayoutForOnGoingNotificationHeader.setOnClickListener(this);
		checkBoxForBackgroundPrompts.setOnClickListener(this);
		
		checkBoxForAutoBoostedPrompt.setOnClickListener(this);
		checkBoxForWiFiSchedulerPrompt.setOnClickListener(this);
		checkBoxForOnGoingNotification.setOnClickListener(this);
		
		// The speed unit buttons use touch rather than click so they can show a pressed color on
		// ACTION_DOWN and act on ACTION_UP.
		btnForDisplaySpeed.setOnTouchListener(this);
		btnKBPS.setOnTouchListener(this);
		btnMBPS.setOnTouchListener(this);
		
		
		btnForManageNotifications.setOnClickListener(this);

		btnForBackgroundPrompts.setOnClickListener(this);

		// Applies the cooling master switch to its dependent controls, matching the look that the
		// onClick branch gives for the same state.
		if (isCoolingPeriod) {
			checkBoxForCoolingPeriod.setChecked(true);
			checkBoxForCoolingPeriodOnOff.setEnabled(true);
			checkBoxForCoolingPeriodOnOff
					.setButtonDrawable(R.drawable.check_box_button);
			txtViewForCoolingPeriodOnOff.setTextColor(resources
					.getColor(R.color.light_black));
			
			relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.VISIBLE);
		} else {
			checkBoxForCoolingPeriod.setChecked(false);
			checkBoxForCoolingPeriodOnOff.setEnabled(false);
			checkBoxForCoolingPeriodOnOff
					.setButtonDrawable(R.drawable.dull_check_box_button);
			txtViewForCoolingPeriodOnOff.setTextColor(resources
					.getColor(R.color.deep_grey));
			
			relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.GONE);
		}

		// setChecked called from code does not call the OnClickListener, so these initial states
		// send no analytics events.
		if (isCoolingPeriodOnOff) {
			checkBoxForCoolingPeriodOnOff.setChecked(true);
		} else {
			checkBoxForCoolingPeriodOnOff.setChecked(false);
		}

		if (isManageNotifications) {
			checkBoxForManageNotifications.setChecked(true);
		} else {
			checkBoxForManageNotifications.setChecked(false);
		}

		if (isBackgroundPrompts) {
			checkBoxForBackgroundPrompts.setChecked(true);
		} else {
			checkBoxForBackgroundPrompts.setChecked(false);
		}

		if (isNotificationsSound) {
			checkBoxForNotificationsSound.setChecked(true);
		} else {
			checkBoxForNotificationsSound.setChecked(false);
		}
		
		if(isOnGoingNotificationShow){
		checkBoxForOnGoingNotification.setChecked(true);
		}else {
			checkBoxForOnGoingNotification.setChecked(false);
		}

		// Registered only after the setProgress call above, so the initial position does not log
		// an event; this listener has no fromUser check, so any later setProgress from code would
		// log one.
		seekBaarForStrengthDiffrence
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Converts zero-based progress back to percent; progress 24 gives 25%,
						// which falls in the 1%–25% analytics bucket.
						txtViewForStrengthDifference.setText(progress + 1
								+ "%");
						strengthDifferenceTime = progress + 1;

						if (strengthDifferenceTime <= 25) {
							AppAnalytics.sendSingleLogEvent(
									Settings_new.this,
									"Settings Info",
									"Minimum Difference for WiFi",
									"1% - 25%");
						} else {
							AppAnalytics
									.sendSingleLogEvent(Settings_new.this,
											"Settings Info",
											"Minimum Difference for WiFi",
											"26% - 50%");
						}

					}
				});

		seekBaarForCoolingPeriod
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only user drags are handled; the setProgress calls below re-enter this
						// method with fromUser false, so the guard also stops them from recursing.
						if (fromUser) {
							// snap the cooling period to even minutes
							if ((progress + 1 + PROGRESS_STARTPOINT) % 2 == 0) {
								seekBaarForCoolingPeriod.setProgress(progress);
								txtViewForCoolingPeriod
										.setText(progress + 1
												+ PROGRESS_STARTPOINT + " Min");
								coolingPeriod = progress + 1
										+ PROGRESS_STARTPOINT;
							} else {
								seekBaarForCoolingPeriod
										.setProgress(progress + 1);
								txtViewForCoolingPeriod
										.setText(progress + 2
												+ PROGRESS_STARTPOINT + " Min");
								coolingPeriod = progress + 2
										+ PROGRESS_STARTPOINT;
							}

							// Logs each snapped value into one of two buckets, up to 15 minutes or
							// above.
							if (coolingPeriod <= 15) {
								AppAnalytics.sendSingleLogEvent(
										Settings_new.this, "Settings Info",
										"Wait before changing again",
										"1 Min \u2013 15 Min");
							} else {
								AppAnalytics.sendSingleLogEvent(
										Settings_new.this, "Settings Info",
										"Wait before changing again",
										"16 Min \u2013 30 Min");
							}
						}
					}
				});

	}

	/**
	 * Handles every checkbox and section header registered in onCreate. Each branch changes fields
	 * and view styling only; nothing is persisted here except the ongoing-notification flag.
	 */
	@Override
	public void onClick(View v) {

		// A CheckBox toggles itself before its click listener runs, so isChecked() in each
		// checkbox branch already gives the new state.
		if (v.getId() == checkBoxForCoolingPeriod.getId()) {
			// Turning the cooling period on enables the on/off checkbox with the normal drawable
			// and shows the minutes seek bar. Turning it off reverses all three, but leaves
			// isCoolingPeriodOnOff unchanged.
			if (checkBoxForCoolingPeriod.isChecked()) {
				isCoolingPeriod = true;
				checkBoxForCoolingPeriodOnOff.setEnabled(true);
				checkBoxForCoolingPeriodOnOff
						.setButtonDrawable(R.drawable.check_box_button);
				txtViewForCoolingPeriodOnOff.setTextColor(resources
						.getColor(R.color.light_black));
				relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.VISIBLE);

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Wait before changing again",
						"Cooling Period True");
			} else {
				isCoolingPeriod = false;
				checkBoxForCoolingPeriodOnOff.setEnabled(false);
				checkBoxForCoolingPeriodOnOff
						.setButtonDrawable(R.drawable.dull_check_box_button);
				txtViewForCoolingPeriodOnOff.setTextColor(resources
						.getColor(R.color.deep_grey));
				relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.GONE);

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Wait before changing again",
						"Cooling Period False");
			}

		} else if (v.getId() == checkBoxForCoolingPeriodOnOff.getId()) {
			// Records the on/off choice in its field; the checkbox can only be clicked while the
			// cooling period master switch is on.
			if (checkBoxForCoolingPeriodOnOff.isChecked()) {
				isCoolingPeriodOnOff = true;

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info",
						"Switch when difference is more than 30%",
						"Switch WiFi 30% True");
			} else {
				isCoolingPeriodOnOff = false;

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info",
						"Switch when difference is more than 30%",
						"Switch WiFi 30% False");
			}
		} 
		else if (v.getId() == relativeLayoutForPushNotifications.getId()) {
			// Expand state comes from isNotificationListVisible, not from the view's visibility as
			// in the three headers below, so the flag and the view have to be changed together.
			if (isNotificationListVisible) {
				isNotificationListVisible = false;
				includesettingsPushNotificationNew
						.setVisibility(View.GONE);
				relativeLayoutForPushNotifications.setBackgroundColor(resources
						.getColor(R.color.manager_grid_bg));
				txtViewForPushNotifications.setTextColor(resources
						.getColor(R.color.mainpage_grid_textcolor_smallfont));
				imgViewForPushNotifications
						.setBackgroundResource(R.drawable.setting_down_arrow);
			} else {
				isNotificationListVisible = true;
				includesettingsPushNotificationNew
						.setVisibility(View.VISIBLE);
				relativeLayoutForPushNotifications.setBackgroundColor(resources
						.getColor(R.color.setting_list_selected));
				txtViewForPushNotifications.setTextColor(resources
						.getColor(R.color.white_button));
				imgViewForPushNotifications
						.setBackgroundResource(R.drawable.setting_up_arrow);

				// When the section opens, the children are refreshed from the fields. If
				// notifications are on, they get the normal drawable and their saved checks; their
				// enabled state is left as onResume or the manage checkbox branch set it.
				if (isManageNotifications) {
					checkBoxForWiFiPriority.setButtonDrawable(R.drawable.check_box_button);    
					checkBoxForWiFiScheduler.setButtonDrawable(R.drawable.check_box_button);
					if (isWiFiPriority) {
						checkBoxForWiFiPriority.setChecked(true);
						txtViewForWiFiPriority.setTextColor(resources
								.getColor(R.color.light_black));
					} else {
						checkBoxForWiFiPriority.setChecked(false);
						txtViewForWiFiPriority.setTextColor(resources
								.getColor(R.color.deep_grey));
					}
					if (isWiFiScheduler) {
						checkBoxForWiFiScheduler.setChecked(true);
						txtViewForWiFiScheduler.setTextColor(resources
								.getColor(R.color.light_black));
					} else {
						checkBoxForWiFiScheduler.setChecked(false);
						txtViewForWiFiScheduler.setTextColor(resources
								.getColor(R.color.deep_grey));
					}
				} else {
					// With notifications off, both children are disabled and dulled, but their
					// fields are kept for when notifications are turned back on.
					checkBoxForWiFiPriority.setEnabled(false);
					checkBoxForWiFiScheduler.setEnabled(false);
					checkBoxForWiFiPriority.setButtonDrawable(R.drawable.dull_check_box_button);    
					checkBoxForWiFiScheduler.setButtonDrawable(R.drawable.dull_check_box_button);
					txtViewForWiFiPriority.setTextColor(resources
							.getColor(R.color.deep_grey));
					txtViewForWiFiScheduler.setTextColor(resources
							.getColor(R.color.deep_grey));
				}
			}
		} else if (v.getId() == relativeLayoutForWiFiPriorityHeader.getId()) {
			// Expanding gives the header the selected color, white text and an up arrow;
			// collapsing restores the normal color, text color and down arrow.
			if (includesettingsWifiPriorityNew.getVisibility() != View.VISIBLE) {
				includesettingsWifiPriorityNew.setVisibility(View.VISIBLE);
				relativeLayoutForWiFiPriorityHeader
						.setBackgroundColor(resources
								.getColor(R.color.setting_list_selected));
				txtViewForWiFiPriorityHeader.setTextColor(resources
						.getColor(R.color.white_button));
				imgViewForWiFiPriorityHeader
						.setBackgroundResource(R.drawable.setting_up_arrow);
			} else {
				includesettingsWifiPriorityNew.setVisibility(View.GONE);
				relativeLayoutForWiFiPriorityHeader
						.setBackgroundColor(resources
								.getColor(R.color.manager_grid_bg));
				txtViewForWiFiPriorityHeader
						.setTextColor(resources
								.getColor(R.color.mainpage_grid_textcolor_smallfont));
				imgViewForWiFiPriorityHeader
						.setBackgroundResource(R.drawable.setting_down_arrow);
			}
		} else if (v.getId() == relativeLayoutForCheckSpeed.getId()) {
			// Same expand and collapse pattern as the priority header.
			if (includesettingsCheckSpeedNew.getVisibility() != View.VISIBLE) {
				includesettingsCheckSpeedNew.setVisibility(View.VISIBLE);
				relativeLayoutForCheckSpeed.setBackgroundColor(resources
						.getColor(R.color.setting_list_selected));
				txtViewForCheckSpeed.setTextColor(resources
						.getColor(R.color.white_button));
				imgViewForCheckSpeed
						.setBackgroundResource(R.drawable.setting_up_arrow);
			} else {
				includesettingsCheckSpeedNew.setVisibility(View.GONE);
				relativeLayoutForCheckSpeed.setBackgroundColor(resources
						.getColor(R.color.manager_grid_bg));
				txtViewForCheckSpeed
						.setTextColor(resources
								.getColor(R.color.mainpage_grid_textcolor_smallfont));
				imgViewForCheckSpeed
						.setBackgroundResource(R.drawable.setting_down_arrow);

				// Collapsing this section also closes the unit dropdown inside it, so the dropdown
				// is not found already open the next time the section expands.
				if (linearLayoutForDisplaySpeed.getVisibility() == View.VISIBLE) {
					linearLayoutForDisplaySpeed.setVisibility(View.GONE);
				}
			}
		}
		else if (v.getId() == relativeLayoutForOnGoingNotificationHeader.getId()) {
			// Same expand and collapse pattern for the ongoing-notification section.
			if (includesettingsOnGoingNotification.getVisibility() != View.VISIBLE) {
				includesettingsOnGoingNotification.setVisibility(View.VISIBLE);
				relativeLayoutForOnGoingNotificationHeader
						.setBackgroundColor(resources
								.getColor(R.color.setting_list_selected));
				txtViewForOnGoingNotificationHeader.setTextColor(resources
						.getColor(R.color.white_button));
				imgViewForOnGoingNotificationHeader
						.setBackgroundResource(R.drawable.setting_up_arrow);
			} else {
				includesettingsOnGoingNotification.setVisibility(View.GONE);
				relativeLayoutForOnGoingNotificationHeader
						.setBackgroundColor(resources
								.getColor(R.color.manager_grid_bg));
				txtViewForOnGoingNotificationHeader
						.setTextColor(resources
								.getColor(R.color.mainpage_grid_textcolor_smallfont));
				imgViewForOnGoingNotificationHeader
						.setBackgroundResource(R.drawable.setting_down_arrow);
			}
		}else if (v.getId() == checkBoxForManageNotifications.getId()) {
			// Turning notifications on re-enables both children and restores their checks and text
			// colors from isWiFiPriority and isWiFiScheduler. Turning them off disables and dulls
			// the children without clearing those fields.
			if (checkBoxForManageNotifications.isChecked()) {
				checkBoxForManageNotifications.setChecked(true);
				checkBoxForWiFiPriority.setEnabled(true);
				checkBoxForWiFiScheduler.setEnabled(true);
				checkBoxForWiFiPriority.setButtonDrawable(R.drawable.check_box_button);    
				checkBoxForWiFiScheduler.setButtonDrawable(R.drawable.check_box_button);
				if (isWiFiPriority) {
					checkBoxForWiFiPriority.setChecked(true);
					txtViewForWiFiPriority.setTextColor(resources
							.getColor(R.color.light_black));
				} else {
					checkBoxForWiFiPriority.setChecked(false);
					txtViewForWiFiPriority.setTextColor(resources
							.getColor(R.color.deep_grey));
				}
				if (isWiFiScheduler) {
					checkBoxForWiFiScheduler.setChecked(true);
					txtViewForWiFiScheduler.setTextColor(resources
							.getColor(R.color.light_black));
				} else {
					checkBoxForWiFiScheduler.setChecked(false);
					txtViewForWiFiScheduler.setTextColor(resources
							.getColor(R.color.deep_grey));

				}
				isManageNotifications = true;
				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Push Notification",
						"Manage Notifications True");
			} else {
				checkBoxForManageNotifications.setChecked(false);
				checkBoxForWiFiPriority.setEnabled(false);
				checkBoxForWiFiScheduler.setEnabled(false);
				checkBoxForWiFiPriority.setButtonDrawable(R.drawable.dull_check_box_button);    
				checkBoxForWiFiScheduler.setButtonDrawable(R.drawable.dull_check_box_button);
				txtViewForWiFiPriority.setTextColor(resources
						.getColor(R.color.deep_grey));
				txtViewForWiFiScheduler.setTextColor(resources
						.getColor(R.color.deep_grey));

				isManageNotifications = false;
				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Push Notification",
						"Manage Notifications False");
			}

		} else if (v.getId() == btnForManageNotifications.getId()) {


		} else if (v.getId() == checkBoxForWiFiPriority.getId()) {
			// Each child checkbox updates its own field and text color: light_black when checked,
			// deep_grey when not.
			if (checkBoxForWiFiPriority.isChecked()) {
				isWiFiPriority = true;
				txtViewForWiFiPriority.setTextColor(resources
						.getColor(R.color.light_black));

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Push Notification", "WIFi Priority True");
			} else {
				isWiFiPriority = false;
				txtViewForWiFiPriority.setTextColor(resources
						.getColor(R.color.deep_grey));
				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Push Notification", "WIFi Priority False");
			}

		} else if (v.getId() == checkBoxForWiFiScheduler.getId()) {
			// Mirrors the WiFi priority branch for the scheduler notification flag.
			if (checkBoxForWiFiScheduler.isChecked()) {
				isWiFiScheduler = true;
				txtViewForWiFiScheduler.setTextColor(resources
						.getColor(R.color.light_black));

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Push Notification", "WiFi Scheduler True");
			} else {
				isWiFiScheduler = false;
				txtViewForWiFiScheduler.setTextColor(resources
						.getColor(R.color.deep_grey));

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Push Notification", "WiFi Scheduler False");
			}

		} 
		else if (v.getId() == relativeLayoutForPrompts.getId()) {
			// Toggled through isBackgroundPromptListVisible, in the same way as the push
			// notification section.
			if (isBackgroundPromptListVisible) {
				isBackgroundPromptListVisible = false;
				includesettingsPromptsNew.setVisibility(View.GONE);
				relativeLayoutForPrompts.setBackgroundColor(resources
						.getColor(R.color.manager_grid_bg));
				txtViewForPrompts.setTextColor(resources
						.getColor(R.color.mainpage_grid_textcolor_smallfont));
				imgViewForPrompts
						.setBackgroundResource(R.drawable.setting_down_arrow);
			} else {
				isBackgroundPromptListVisible = true;
				includesettingsPromptsNew.setVisibility(View.VISIBLE);
				relativeLayoutForPrompts.setBackgroundColor(resources
						.getColor(R.color.setting_list_selected));
				txtViewForPrompts.setTextColor(resources
						.getColor(R.color.white_button));
				imgViewForPrompts
						.setBackgroundResource(R.drawable.setting_up_arrow);
				
				// When the section opens with prompts on, the children get the normal drawable and
				// their saved checks, and their enabled state is left unchanged. With prompts off,
				// they are disabled and dulled as well.
				if(isBackgroundPrompts){
					checkBoxForAutoBoostedPrompt.setButtonDrawable(R.drawable.check_box_button);
					checkBoxForWiFiSchedulerPrompt.setButtonDrawable(R.drawable.check_box_button);
					
					if(isAutoBoostedPrompt){
						checkBoxForAutoBoostedPrompt.setChecked(true);
						txtViewForAutoBoostedPrompt.setTextColor(resources
								.getColor(R.color.light_black));
					}
					else{
						checkBoxForAutoBoostedPrompt.setChecked(false);
						txtViewForAutoBoostedPrompt.setTextColor(resources
								.getColor(R.color.deep_grey));
					}
					
					if(isWiFiSchedulerPrompt){
						checkBoxForWiFiSchedulerPrompt.setChecked(true);
						txtViewForWiFiSchedulerPrompt.setTextColor(resources
								.getColor(R.color.light_black));
					}
					else{
						checkBoxForWiFiSchedulerPrompt.setChecked(false);
						txtViewForWiFiSchedulerPrompt.setTextColor(resources
								.getColor(R.color.deep_grey));
					}
				}
				else{
					checkBoxForAutoBoostedPrompt.setEnabled(false);
					checkBoxForWiFiSchedulerPrompt.setEnabled(false);
					checkBoxForAutoBoostedPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
					checkBoxForWiFiSchedulerPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
					txtViewForAutoBoostedPrompt.setTextColor(resources
							.getColor(R.color.deep_grey));
					txtViewForWiFiSchedulerPrompt.setTextColor(resources
							.getColor(R.color.deep_grey));
				}
			}
		} 
		else if (v.getId() == checkBoxForBackgroundPrompts.getId()) {
			// Turning prompts on re-enables both children and restores them from
			// isAutoBoostedPrompt and isWiFiSchedulerPrompt.
			if (checkBoxForBackgroundPrompts.isChecked()) {
				checkBoxForBackgroundPrompts.setChecked(true);
				checkBoxForAutoBoostedPrompt.setEnabled(true);
				checkBoxForWiFiSchedulerPrompt.setEnabled(true);
				checkBoxForAutoBoostedPrompt.setButtonDrawable(R.drawable.check_box_button);
				checkBoxForWiFiSchedulerPrompt.setButtonDrawable(R.drawable.check_box_button);
				if(isAutoBoostedPrompt){
					checkBoxForAutoBoostedPrompt.setChecked(true);
					txtViewForAutoBoostedPrompt.setTextColor(resources
							.getColor(R.color.light_black));
				}
				else{
					checkBoxForAutoBoostedPrompt.setChecked(false);
					txtViewForAutoBoostedPrompt.setTextColor(resources
							.getColor(R.color.deep_grey));
				}
				
				if(isWiFiSchedulerPrompt){
					checkBoxForWiFiSchedulerPrompt.setChecked(true);
					txtViewForWiFiSchedulerPrompt.setTextColor(resources
							.getColor(R.color.light_black));
				}
				else{
					checkBoxForWiFiSchedulerPrompt.setChecked(false);
					txtViewForWiFiSchedulerPrompt.setTextColor(resources
							.getColor(R.color.deep_grey));
				}
				
				// The parent field is set after the children are restyled; onPause saves it
				// together with the child values.
				isBackgroundPrompts = true;
				
				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Prompts", "Background Prompts True");

			} else {
				
				// Turning prompts off disables and dulls the children; their own fields keep their
				// last values.
				checkBoxForBackgroundPrompts.setChecked(false);
				checkBoxForAutoBoostedPrompt.setEnabled(false);
				checkBoxForWiFiSchedulerPrompt.setEnabled(false);
				checkBoxForAutoBoostedPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
				checkBoxForWiFiSchedulerPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
				txtViewForAutoBoostedPrompt.setTextColor(resources
						.getColor(R.color.deep_grey));
				txtViewForWiFiSchedulerPrompt.setTextColor(resources
						.getColor(R.color.deep_grey));
				isBackgroundPrompts = false;
				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Prompts", "Background Prompts False");
			}

		} else if (v.getId() == btnForBackgroundPrompts.getId()) {
		
		} else if (v.getId() == btnBackgroundPromptTutorial.getId()) {
		} else if (v.getId() == checkBoxForAutoBoostedPrompt.getId()) {
			// Updates the auto-boosted prompt field and its label color from the new checked
			// state.
			if (checkBoxForAutoBoostedPrompt.isChecked()) {
				isAutoBoostedPrompt = true;
				txtViewForAutoBoostedPrompt.setTextColor(resources
						.getColor(R.color.light_black));

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Prompts", "Auto Boosted True");
			} else {
				isAutoBoostedPrompt = false;
				txtViewForAutoBoostedPrompt.setTextColor(resources
						.getColor(R.color.deep_grey));
				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Prompts", "Auto Boosted False");
			}

		} else if (v.getId() == checkBoxForWiFiSchedulerPrompt.getId()) {
			// Same pattern for the scheduler prompt, which is a separate field from the scheduler
			// notification flag.
			if (checkBoxForWiFiSchedulerPrompt.isChecked()) {
				isWiFiSchedulerPrompt = true;
				txtViewForWiFiSchedulerPrompt.setTextColor(resources
						.getColor(R.color.light_black));

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Prompts", "WiFi Scheduler True");
			} else {
				isWiFiSchedulerPrompt = false;
				txtViewForWiFiSchedulerPrompt.setTextColor(resources
						.getColor(R.color.deep_grey));

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Prompts", "WiFi Scheduler False");
			}

		} else if (v.getId() == checkBoxForNotificationsSound.getId()) {
			// The sound flag changes only the field and analytics; it has no dependent views.
			if (checkBoxForNotificationsSound.isChecked()) {
				isNotificationsSound = true;
				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Prompts", "Notifications Sound True");
			} else {
				isNotificationsSound = false;
				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Prompts", "Notifications Sound False");
			}

		}
		else if (v.getId() == checkBoxForOnGoingNotification.getId()) {
			// Unlike the other settings, this flag is saved right away instead of in onPause;
			// onPause does not write it.
			if (checkBoxForOnGoingNotification.isChecked()) {
				isOnGoingNotificationShow = true;
				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Show App Running Status", "On Going Notification True");
			} else {
				isOnGoingNotificationShow = false;
				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Show App Running Status", "On Going Notification False");
			}
			// The flag is saved before the broadcast is sent, so a receiver that reads SharedData
			// when it gets the broadcast sees the new value.
			SharedData.set_Is_On_Going_Notification_Show(Settings_new.this, isOnGoingNotificationShow);
			// Implicit broadcast with the "ON_GOING_NOTIFICATION" action only; the new value goes
			// through SharedData, not through intent extras.
			Intent intent=new Intent();
	    	intent.setAction("ON_GOING_NOTIFICATION");
	    	getBaseContext().sendBroadcast(intent);
		}
		
	}

	/**
	 * Handles the unit button and its kbps and mbps options. It always returns true, which
	 * consumes every event, so these buttons get no click callbacks or built-in pressed handling
	 * and this method supplies both.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On press, the chosen option is given the header color as feedback; the main unit button
		// has no press effect.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == btnForDisplaySpeed.getId()) {
			} else if (v.getId() == btnKBPS.getId()) {
				btnKBPS.setBackgroundColor(resources
						.getColor(R.color.mainpagetop_headercolor));
			}else if (v.getId() == btnMBPS.getId()) {
				btnMBPS.setBackgroundColor(resources
						.getColor(R.color.mainpagetop_headercolor));
			}

		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			// On release, the main button opens or closes the unit dropdown, and an option sets
			// the unit, closes the dropdown and restores its own color.
			if (v.getId() == btnForDisplaySpeed.getId()) {
				if (linearLayoutForDisplaySpeed.getVisibility() == View.GONE) {
					linearLayoutForDisplaySpeed.setVisibility(View.VISIBLE);
				} else {
					linearLayoutForDisplaySpeed.setVisibility(View.GONE);
				}
			} else if (v.getId() == btnKBPS.getId()) {
				linearLayoutForDisplaySpeed.setVisibility(View.GONE);

				// The label is copied from the option button's text, while the saved value is the
				// lowercase literal set below.
				btnForDisplaySpeed.setText(btnKBPS.getText());

				btnKBPS.setBackgroundColor(resources
						.getColor(R.color.manager_grid_bg_selautoboost_border));

				displaySpeedUnit = "kbps";

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Display Speed In", "kbps");
			}
			else if (v.getId() == btnMBPS.getId()) {
				linearLayoutForDisplaySpeed.setVisibility(View.GONE);

				btnForDisplaySpeed.setText(btnMBPS.getText());

				btnMBPS.setBackgroundColor(resources
						.getColor(R.color.manager_grid_bg_selautoboost_border));

				displaySpeedUnit = "mbps";

				AppAnalytics.sendSingleLogEvent(Settings_new.this,
						"Settings Info", "Display Speed In", "mbps");
			}

		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// If the gesture is cancelled, the option's pressed color is removed and no unit is
			// chosen.
			if (v.getId() == btnForDisplaySpeed.getId()) {
			} else if (v.getId() == btnKBPS.getId()) {
				btnKBPS.setBackgroundColor(resources
						.getColor(R.color.manager_grid_bg_selautoboost_border));
			}
			else if (v.getId() == btnMBPS.getId()) {
				btnMBPS.setBackgroundColor(resources
						.getColor(R.color.manager_grid_bg_selautoboost_border));
			}


		}
		return true;
	}

	/**
	 * Every resume enables the four child checkboxes with the active drawable only while their
	 * parent setting is on, and otherwise disables them with the dull drawable.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs a StartFacebookEventTask each time the screen resumes.
		new StartFacebookEventTask(this).execute();
		
		// After this, the lines below set the enabled state of the child checkboxes. onClick does
		// not set it when it expands a section.
		checkBoxForManageNotifications.setVisibility(View.VISIBLE);
		checkBoxForWiFiPriority.setEnabled(isManageNotifications);
		checkBoxForWiFiScheduler.setEnabled(isManageNotifications);
		checkBoxForAutoBoostedPrompt.setEnabled(isBackgroundPrompts);
		checkBoxForWiFiSchedulerPrompt.setEnabled(isBackgroundPrompts);
		checkBoxForWiFiPriority.setButtonDrawable(isManageNotifications ? R.drawable.check_box_button : R.drawable.dull_check_box_button);    
		checkBoxForWiFiScheduler.setButtonDrawable(isManageNotifications ? R.drawable.check_box_button : R.drawable.dull_check_box_button);
		checkBoxForAutoBoostedPrompt.setButtonDrawable(isBackgroundPrompts ? R.drawable.check_box_button : R.drawable.dull_check_box_button);
		checkBoxForWiFiSchedulerPrompt.setButtonDrawable(isBackgroundPrompts ? R.drawable.check_box_button : R.drawable.dull_check_box_button);
		
		// When either UpdateApplication flag is set, the screen closes right after resuming. onPause
		// still runs, so current values are saved.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate){
			finish();
		}
	}

	@Override
	protected void onPause() {
		// Every field except the ongoing-notification flag is persisted here; until this runs,
		// changes made in the handlers exist only in the fields.
		super.onPause();
		
		// The seek bar values are saved exactly as snapped, with the strength in percent and the
		// cooling period as even minutes of at least 4.
		SharedData.set_Strength_Difference_Time(
				Settings_new.this, strengthDifferenceTime);
		SharedData.set_Cooling_Period_Time(Settings_new.this,
				coolingPeriod);
		SharedData.set_Display_Speed_Unit(Settings_new.this,
				displaySpeedUnit);

		// Parent and child flags are saved independently, so a child's choice survives while its
		// parent switch is off.
		SharedData.set_Cooling_Period(Settings_new.this, isCoolingPeriod);
		SharedData.set_Cooling_Period_On_Off(Settings_new.this,
				isCoolingPeriodOnOff);
		SharedData.set_Manage_Notifications(Settings_new.this,
				isManageNotifications);
		SharedData.set_WiFi_Priority_Notifications(
				Settings_new.this, isWiFiPriority);
		SharedData.set_WiFi_Scheduler_Notifications(
				Settings_new.this, isWiFiScheduler);
		
		// Prompt settings and the sound flag are saved last and in the same way, from the fields
		// the handlers changed.
		SharedData.set_Background_Prompts(Settings_new.this,
				isBackgroundPrompts);
		SharedData.set_Auto_Boosted_Background_Prompt(Settings_new.this, isAutoBoostedPrompt);
	    SharedData.set_WiFi_Scheduler_Background_Prompt(Settings_new.this, isWiFiSchedulerPrompt);
	    SharedData.set_Notification_Alert(Settings_new.this,
				isNotificationsSound);

	}

}
