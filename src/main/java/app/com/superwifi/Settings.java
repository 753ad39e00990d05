/*
 * Shows and edits the app's stored settings: two sliders, a speed-unit drop-down, a cooling-period
 * switch pair, and two collapsible groups of notification and background-prompt checkboxes, each
 * with a master checkbox. onCreate copies every stored value from SharedData into fields, binds
 * the widgets and mirrors the fields into them. The click, touch and seek-bar handlers then change
 * only those fields and widgets, and onPause writes most fields back in one batch. The
 * ongoing-notification flag is the exception: it is saved and broadcast at once. Each time the
 * activity resumes, a purchase check read from LoginDb decides whether the sub-options can be used
 * at all, or whether InAppActivity buttons are shown in place of the master checkboxes.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.engine.AddManager;
import com.fenririx.Engine.UpdateApplication;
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

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import mig.app.inapp.InAppActivity;
import mig.slider.MainMenu;

/**
 * The activity is its own click and touch listener, so one onClick and one onTouch dispatch on the
 * id of the view that fired. A widget registered in onCreate without a matching branch in the
 * right method produces no effect when used.
 */
public class Settings extends Activity implements OnClickListener,
		OnTouchListener {

	/**
	 * Containers whose visibility the handlers toggle: the cooling-period seek bar row, the two
	 * collapsible option lists, and the two header rows that open those lists when tapped.
	 */
	private RelativeLayout relativeLayoutForCoolingPeriodSeekBar,
			relativeLayoutForNotificationSettings, relativeLayoutForPushNotifications,
			relativeLayoutForBackgroundPromptsSettings, relativeLayoutForPrompts;
	/**
	 * Holds the kbps and mbps options; onTouch shows and hides it from the drop-down button.
	 */
	private LinearLayout linearLayoutForDisplaySpeed;
	/**
	 * The stored value is always one more than the progress, so the largest storable value is the
	 * layout's maximum progress plus one.
	 */
	private SeekBar seekBaarForStrengthDiffrence, seekBaarForCoolingPeriod;
	/**
	 * Label colours follow state: light_black when an option is on and usable, grey when it is off
	 * or disabled.
	 */
	private TextView txtViewForStrengthDifference, txtViewForCoolingPeriod,
			txtViewForWiFiPriority, txtViewForPowerSaver, txtViewForWiFiScheduler,
			txtViewForAutoBoostedPrompt, txtViewForPowerSaverPrompt,
			txtViewForWiFiSchedulerPrompt, txtViewForCoolingPeriodOnOff;
	/**
	 * These use click listeners, not checked-change listeners. onClick therefore sees only user
	 * taps, never the programmatic setChecked calls in onCreate or onClick.
	 */
	private CheckBox checkBoxForWiFiPriority, checkBoxForPowerSaver,
			checkBoxForWiFiScheduler, checkBoxForManageNotifications,
			checkBoxForNotificationsSound, checkBoxForAutoBoostedPrompt,
			checkBoxForPowerSaverPrompt, checkBoxForWiFiSchedulerPrompt,
			checkBoxForBackgroundPrompts, checkBoxForCoolingPeriod,
			checkBoxForOnGoingNotification, checkBoxForCoolingPeriodOnOff;
	private ImageView imgViewForPushNotifications, imgViewForPrompts;
	/**
	 * btnForDisplaySpeed, btnKBPS and btnMBPS are the drop-down and its two options, driven by
	 * onTouch. The other four open InAppActivity or a tutorial from onClick.
	 */
	private Button btnForDisplaySpeed, btnKBPS, btnMBPS, btnForManageNotifications,
			btnForBackgroundPrompts, btnNotificationTutorial,
			btnBackgroundPromptTutorial;
	/**
	 * Working copies of the two slider values, each one more than its slider's progress; they are
	 * written to SharedData only in onPause.
	 */
	private int strengthDifferenceTime, coolingPeriod;
	/**
	 * Text shown on the drop-down button. onTouch sets it to the fixed strings "kbps" or "mbps",
	 * and onCreate displays whatever was stored.
	 */
	private String displaySpeedUnit;
	/**
	 * Working copies of every toggle. The three true initialisers are overwritten by SharedData
	 * reads in onCreate before any use. The two ListVisible flags are never loaded or saved, so
	 * they start false on every creation and the first tap on either header always shows its list.
	 */
	private boolean isCoolingPeriodOnOff, isCoolingPeriod,
			isBackgroundPrompts = true, isPowerSaver, isWiFiScheduler,
			isAutoBoostedPrompt, isPowerSaverPrompt, isWiFiSchedulerPrompt,
			isNotificationsSound = true, isManageNotifications = true,
			isBackgroundPromptListVisible, isNotificationListVisible,
			isWiFiPriority, isOnGoingNotificationShow;
	/**
	 * Cached once so the many label colour lookups in the handlers share one Resources instance.
	 */
	private Resources resources;
	/**
	 * Package-visible; built in onCreate and initialised again on every onResume.
	 */
	AddManager addManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting one after the
		// content is set makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.settings);
		addManager = new AddManager(this);

		// Going by the labels set below, strength difference is shown as a percent and cooling
		// period in minutes.
		strengthDifferenceTime = SharedData.get_Strength_Difference_Time(this);
		coolingPeriod = SharedData.get_Cooling_Period_Time(this);
		displaySpeedUnit = SharedData.get_Display_Speed_Unit(this);
		isManageNotifications = SharedData.get_Manage_Notifications(this);
		isWiFiPriority = SharedData.get_WiFi_Priority_Notifications(this);
		isPowerSaver = SharedData.get_Power_Saver_Notifications(this);
		isWiFiScheduler = SharedData.get_WiFi_Scheduler_Notifications(this);
		isBackgroundPrompts = SharedData.get_Background_Prompts(this);
		isAutoBoostedPrompt = SharedData.get_Auto_Boosted_Background_Prompt(this);
		isPowerSaverPrompt = SharedData.get_Power_Saver_Background_Prompt(this);
		isWiFiSchedulerPrompt = SharedData.get_WiFi_Scheduler_Background_Prompt(this);
		isNotificationsSound = SharedData.get_Notification_Alert(this);
		isCoolingPeriod = SharedData.get_Cooling_Period(this);
		isCoolingPeriodOnOff = SharedData.get_Cooling_Period_On_Off(this);
		// This flag is the one loaded value that onPause does not write back, because the onClick
		// branch for it saves the flag immediately.
		isOnGoingNotificationShow = SharedData.get_Is_On_Going_Notification_Show(this);

		resources = getResources();
		// Each cast assumes R.layout.settings holds a view of that type under that id; a missing
		// id gives null and a wrong type throws ClassCastException.
		txtViewForCoolingPeriodOnOff = (TextView) findViewById(R.id.txtViewForCoolingPeriodOnOff);
		seekBaarForStrengthDiffrence = (SeekBar) findViewById(R.id.seekBaarForStrengthDiffrence);
		txtViewForStrengthDifference = (TextView) findViewById(R.id.txtViewForStrengthDifference);
		seekBaarForCoolingPeriod = (SeekBar) findViewById(R.id.seekBaarForCoolingPeriod);
		txtViewForCoolingPeriod = (TextView) findViewById(R.id.txtViewForCoolingPeriod);
		txtViewForWiFiPriority = (TextView) findViewById(R.id.txtViewForWiFiPriority);
		txtViewForPowerSaver = (TextView) findViewById(R.id.txtViewForPowerSaver);
		txtViewForWiFiScheduler = (TextView) findViewById(R.id.txtViewForWiFiScheduler);
		txtViewForAutoBoostedPrompt = (TextView) findViewById(R.id.txtViewForAutoBoostedPrompt);
		txtViewForPowerSaverPrompt = (TextView) findViewById(R.id.txtViewForPowerSaverPrompt);
		txtViewForWiFiSchedulerPrompt = (TextView) findViewById(R.id.txtViewForWiFiSchedulerPrompt);
		imgViewForPushNotifications = (ImageView) findViewById(R.id.imgViewForPushNotifications);
		imgViewForPrompts = (ImageView) findViewById(R.id.imgViewForPrompts);
		relativeLayoutForCoolingPeriodSeekBar = (RelativeLayout) findViewById(R.id.relativeLayoutForCoolingPeriodSeekBar);
		relativeLayoutForNotificationSettings = (RelativeLayout) findViewById(R.id.relativeLayoutForNotificationSettings);
		linearLayoutForDisplaySpeed = (LinearLayout) findViewById(R.id.linearLayoutForDisplaySpeed);
		relativeLayoutForPushNotifications = (RelativeLayout) findViewById(R.id.relativeLayoutForPushNotifications);
		relativeLayoutForPrompts = (RelativeLayout) findViewById(R.id.relativeLayoutForPrompts);
		relativeLayoutForBackgroundPromptsSettings = (RelativeLayout) findViewById(R.id.relativeLayoutForBackgroundPromptsSettings);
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
		checkBoxForPowerSaver = (CheckBox) findViewById(R.id.checkBoxForPowerSaver);
		checkBoxForWiFiScheduler = (CheckBox) findViewById(R.id.checkBoxForWiFiScheduler);
		checkBoxForBackgroundPrompts = (CheckBox) findViewById(R.id.checkBoxForBackgroundPrompts);
		checkBoxForNotificationsSound = (CheckBox) findViewById(R.id.checkBoxForNotificationsSound);
		checkBoxForAutoBoostedPrompt = (CheckBox) findViewById(R.id.checkBoxForAutoBoostedPrompt);
		checkBoxForPowerSaverPrompt = (CheckBox) findViewById(R.id.checkBoxForPowerSaverPrompt);
		checkBoxForWiFiSchedulerPrompt = (CheckBox) findViewById(R.id.checkBoxForWiFiSchedulerPrompt);
		checkBoxForOnGoingNotification = (CheckBox) findViewById(R.id.checkBoxForOnGoingNotification);

		// Shows the stored unit string verbatim; once the user picks an option, the option
		// button's own text replaces it.
		btnForDisplaySpeed.setText(displaySpeedUnit);
		// The change listeners are attached only further down, so these two setProgress calls do
		// not run them, and the labels are written directly instead. For example, a stored 5 gives
		// progress 4 and the label "5%".
		seekBaarForStrengthDiffrence.setProgress(strengthDifferenceTime - 1);
		txtViewForStrengthDifference.setText(strengthDifferenceTime + "%");
		// For example, a stored cooling period of 10 gives progress 9 and the label "10 Min".
		seekBaarForCoolingPeriod.setProgress(coolingPeriod - 1);
		txtViewForCoolingPeriod.setText(coolingPeriod + " Min");

		checkBoxForCoolingPeriod.setOnClickListener(this);
		checkBoxForCoolingPeriodOnOff.setOnClickListener(this);
		checkBoxForNotificationsSound.setOnClickListener(this);
		checkBoxForManageNotifications.setOnClickListener(this);
		checkBoxForWiFiPriority.setOnClickListener(this);
		checkBoxForPowerSaver.setOnClickListener(this);
		checkBoxForWiFiScheduler.setOnClickListener(this);
		// Taps on the two header rows expand or collapse the notification and prompt lists.
		relativeLayoutForPushNotifications.setOnClickListener(this);
		relativeLayoutForPrompts.setOnClickListener(this);
		checkBoxForBackgroundPrompts.setOnClickListener(this);
		checkBoxForAutoBoostedPrompt.setOnClickListener(this);
		checkBoxForPowerSaverPrompt.setOnClickListener(this);
		checkBoxForWiFiSchedulerPrompt.setOnClickListener(this);
		checkBoxForOnGoingNotification.setOnClickListener(this);
		// The drop-down and its two options use touch listeners so onTouch can draw press
		// highlights. Because onTouch consumes every event, these buttons never receive clicks.
		btnForDisplaySpeed.setOnTouchListener(this);
		btnKBPS.setOnTouchListener(this);
		btnMBPS.setOnTouchListener(this);
		btnForManageNotifications.setOnClickListener(this);
		btnForBackgroundPrompts.setOnClickListener(this);
		btnNotificationTutorial.setOnClickListener(this);
		btnBackgroundPromptTutorial.setOnClickListener(this);

		// The cooling-period master box enables the on/off box and shows the seek bar row. This
		// styling duplicates the first onClick branch, and the two must be changed together.
		if (isCoolingPeriod) {
			checkBoxForCoolingPeriod.setChecked(true);
			checkBoxForCoolingPeriodOnOff.setEnabled(true);
			checkBoxForCoolingPeriodOnOff.setButtonDrawable(R.drawable.check_box_button);
			txtViewForCoolingPeriodOnOff.setTextColor(resources.getColor(R.color.light_black));
			relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.VISIBLE);
		} else {
			checkBoxForCoolingPeriod.setChecked(false);
			checkBoxForCoolingPeriodOnOff.setEnabled(false);
			checkBoxForCoolingPeriodOnOff.setButtonDrawable(R.drawable.dull_check_box_button);
			txtViewForCoolingPeriodOnOff.setTextColor(resources.getColor(R.color.grey));
			relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.GONE);
		}
		// The on/off box gets its stored check even when the block above has disabled it, so its
		// state survives while the master is off.
		if (isCoolingPeriodOnOff) {
			checkBoxForCoolingPeriodOnOff.setChecked(true);
		} else {
			checkBoxForCoolingPeriodOnOff.setChecked(false);
		}

		// Only the master boxes, the sound box and the ongoing box are checked here. The six
		// sub-checkboxes get their checked state only in onClick, when a list is opened or a
		// master box is tapped.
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

		if (isOnGoingNotificationShow) {
			checkBoxForOnGoingNotification.setChecked(true);
		} else {
			checkBoxForOnGoingNotification.setChecked(false);
		}

		// Seek bar progress is zero-based; the stored values start at 1
		seekBaarForStrengthDiffrence.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			// Unused; the value is taken on every progress change instead of at the end of a drag.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Runs on every change, whether from a drag or a programmatic call. It updates the
			// label and the field at once; the value is persisted in onPause.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// For example, progress 0 shows "1%" and stores 1.
				txtViewForStrengthDifference.setText((progress + 1) + "%");
				strengthDifferenceTime = progress + 1;
			}
		});

		// Same progress-plus-one mapping for the cooling period, labelled in minutes.
		seekBaarForCoolingPeriod.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// For example, progress 29 shows "30 Min" and stores 30.
				txtViewForCoolingPeriod.setText((progress + 1) + " Min");
				coolingPeriod = progress + 1;
			}
		});
	}

	/**
	 * An if/else chain on the tapped view's id; the first match wins and at most one branch runs.
	 * Every branch changes only fields and widgets, except the ongoing-notification branch, which
	 * also saves and broadcasts.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == checkBoxForCoolingPeriod.getId()) {
			// By the time the click listener runs, the checkbox has already toggled, so isChecked
			// reports the new state.
			if (checkBoxForCoolingPeriod.isChecked()) {
				isCoolingPeriod = true;

				checkBoxForCoolingPeriodOnOff.setEnabled(true);
				checkBoxForCoolingPeriodOnOff.setButtonDrawable(R.drawable.check_box_button);
				txtViewForCoolingPeriodOnOff.setTextColor(resources.getColor(R.color.light_black));
				relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.VISIBLE);
			} else {
				// Unchecking greys and disables the on/off box but leaves isCoolingPeriodOnOff
				// unchanged, so checking the master again restores its previous value.
				isCoolingPeriod = false;

				checkBoxForCoolingPeriodOnOff.setEnabled(false);
				checkBoxForCoolingPeriodOnOff.setButtonDrawable(R.drawable.dull_check_box_button);
				txtViewForCoolingPeriodOnOff.setTextColor(resources.getColor(R.color.grey));
				relativeLayoutForCoolingPeriodSeekBar.setVisibility(View.GONE);
			}
		} else if (v.getId() == checkBoxForCoolingPeriodOnOff.getId()) {
			if (checkBoxForCoolingPeriodOnOff.isChecked()) {
				isCoolingPeriodOnOff = true;
			} else {
				isCoolingPeriodOnOff = false;
			}
			
		} else if (v.getId() == relativeLayoutForPushNotifications.getId()) {
			// Each tap flips the notification list between shown and hidden and swaps the arrow
			// image to match. Closing the list does nothing else.
			if (isNotificationListVisible) {
				isNotificationListVisible = false;
				relativeLayoutForNotificationSettings.setVisibility(View.GONE);
				imgViewForPushNotifications.setBackgroundResource(R.drawable.setting_down_arrow);
			} else {
				isNotificationListVisible = true;
				relativeLayoutForNotificationSettings.setVisibility(View.VISIBLE);
				imgViewForPushNotifications.setBackgroundResource(R.drawable.setting_up_arrow);
				// Opening the list has three outcomes, with purchase state checked first. If
				// LoginDb reports "no" (ignoring case), the three boxes are greyed and disabled.
				// If purchased and the master is on, the checks are restored. If purchased and the
				// master is off, the boxes are greyed and disabled as well.
				if (LoginDb.GetNormalPurched(Settings.this).equalsIgnoreCase("no")) {
					checkBoxForWiFiPriority.setEnabled(false);
					checkBoxForPowerSaver.setEnabled(false);
					checkBoxForWiFiScheduler.setEnabled(false);
					checkBoxForWiFiPriority.setButtonDrawable(R.drawable.dull_check_box_button);
					checkBoxForPowerSaver.setButtonDrawable(R.drawable.dull_check_box_button);
					checkBoxForWiFiScheduler.setButtonDrawable(R.drawable.dull_check_box_button);
					txtViewForWiFiPriority.setTextColor(resources.getColor(R.color.grey));
					txtViewForPowerSaver.setTextColor(resources.getColor(R.color.grey));
					txtViewForWiFiScheduler.setTextColor(resources.getColor(R.color.grey));
				} else if (isManageNotifications) {
					checkBoxForWiFiPriority.setButtonDrawable(R.drawable.check_box_button);
					checkBoxForPowerSaver.setButtonDrawable(R.drawable.check_box_button);
					checkBoxForWiFiScheduler.setButtonDrawable(R.drawable.check_box_button);
					// Each box takes its remembered field value, and its label is light_black when
					// checked and grey otherwise.
					if (isWiFiPriority) {
						checkBoxForWiFiPriority.setChecked(true);
						txtViewForWiFiPriority.setTextColor(resources.getColor(R.color.light_black));
					} else {
						checkBoxForWiFiPriority.setChecked(false);
						txtViewForWiFiPriority.setTextColor(resources.getColor(R.color.grey));
					}
					if (isPowerSaver) {
						checkBoxForPowerSaver.setChecked(true);
						txtViewForPowerSaver.setTextColor(resources.getColor(R.color.light_black));
					} else {
						checkBoxForPowerSaver.setChecked(false);
						txtViewForPowerSaver.setTextColor(resources.getColor(R.color.grey));
					}
					if (isWiFiScheduler) {
						checkBoxForWiFiScheduler.setChecked(true);
						txtViewForWiFiScheduler.setTextColor(resources.getColor(R.color.light_black));
					} else {
						checkBoxForWiFiScheduler.setChecked(false);
						txtViewForWiFiScheduler.setTextColor(resources.getColor(R.color.grey));
					}
				} else {
					// The same greyed, disabled look as the not-purchased case above.
					checkBoxForWiFiPriority.setEnabled(false);
					checkBoxForPowerSaver.setEnabled(false);
					checkBoxForWiFiScheduler.setEnabled(false);
					checkBoxForWiFiPriority.setButtonDrawable(R.drawable.dull_check_box_button);
					checkBoxForPowerSaver.setButtonDrawable(R.drawable.dull_check_box_button);
					checkBoxForWiFiScheduler.setButtonDrawable(R.drawable.dull_check_box_button);
					txtViewForWiFiPriority.setTextColor(resources.getColor(R.color.grey));
					txtViewForPowerSaver.setTextColor(resources.getColor(R.color.grey));
					txtViewForWiFiScheduler.setTextColor(resources.getColor(R.color.grey));
				}
			}

		} else if (v.getId() == checkBoxForManageNotifications.getId()) {
			// Checking the master box enables the three sub-boxes and restores their remembered
			// checks from the fields. Unchecking disables and greys them but leaves isWiFiPriority
			// and its siblings alone, so re-checking the master brings back the earlier choices.
			if (checkBoxForManageNotifications.isChecked()) {
				checkBoxForManageNotifications.setChecked(true);
				checkBoxForWiFiPriority.setEnabled(true);
				checkBoxForPowerSaver.setEnabled(true);
				checkBoxForWiFiScheduler.setEnabled(true);
				checkBoxForWiFiPriority.setButtonDrawable(R.drawable.check_box_button);
				checkBoxForPowerSaver.setButtonDrawable(R.drawable.check_box_button);
				checkBoxForWiFiScheduler.setButtonDrawable(R.drawable.check_box_button);
				
				if (isWiFiPriority) {
					checkBoxForWiFiPriority.setChecked(true);
					txtViewForWiFiPriority.setTextColor(resources.getColor(R.color.light_black));
				} else {
					checkBoxForWiFiPriority.setChecked(false);
					txtViewForWiFiPriority.setTextColor(resources.getColor(R.color.grey));
				}
				if (isPowerSaver) {
					checkBoxForPowerSaver.setChecked(true);
					txtViewForPowerSaver.setTextColor(resources.getColor(R.color.light_black));
				} else {
					checkBoxForPowerSaver.setChecked(false);
					txtViewForPowerSaver.setTextColor(resources.getColor(R.color.grey));
				}
				if (isWiFiScheduler) {
					checkBoxForWiFiScheduler.setChecked(true);
					txtViewForWiFiScheduler.setTextColor(resources.getColor(R.color.light_black));
				} else {
					checkBoxForWiFiScheduler.setChecked(false);
					txtViewForWiFiScheduler.setTextColor(resources.getColor(R.color.grey));
				}
				// Kept in memory only until onPause saves it.
				isManageNotifications = true;
			} else {
				checkBoxForManageNotifications.setChecked(false);
				checkBoxForWiFiPriority.setEnabled(false);
				checkBoxForPowerSaver.setEnabled(false);
				checkBoxForWiFiScheduler.setEnabled(false);
				checkBoxForWiFiPriority.setButtonDrawable(R.drawable.dull_check_box_button);
				checkBoxForPowerSaver.setButtonDrawable(R.drawable.dull_check_box_button);
				checkBoxForWiFiScheduler.setButtonDrawable(R.drawable.dull_check_box_button);
				txtViewForWiFiPriority.setTextColor(resources.getColor(R.color.grey));
				txtViewForPowerSaver.setTextColor(resources.getColor(R.color.grey));
				txtViewForWiFiScheduler.setTextColor(resources.getColor(R.color.grey));
				isManageNotifications = false;
			}
		} else if (v.getId() == btnForManageNotifications.getId()) {
			// The current activity is not finished, so Back returns here. onResume then re-reads
			// purchase state and updates the gating.
			Intent intent = new Intent(Settings.this, InAppActivity.class);
			startActivity(intent);

		} else if (v.getId() == btnNotificationTutorial.getId()) {
			// Finishing runs onPause, so the current choices are saved before the tutorial takes
			// over.
			Intent intent = new Intent(Settings.this, NotificationTutorial.class);
			startActivity(intent);
			finish();

		} else if (v.getId() == checkBoxForWiFiPriority.getId()) {
			// Sub-checkboxes update their own field and label colour. They only receive taps while
			// enabled by the master or onResume.
			if (checkBoxForWiFiPriority.isChecked()) {
				isWiFiPriority = true;
				txtViewForWiFiPriority.setTextColor(resources.getColor(R.color.light_black));
			} else {
				isWiFiPriority = false;
				txtViewForWiFiPriority.setTextColor(resources.getColor(R.color.grey));
			}
		} else if (v.getId() == checkBoxForPowerSaver.getId()) {
			// Same pattern for the power saver notification option.
			if (checkBoxForPowerSaver.isChecked()) {
				isPowerSaver = true;
				txtViewForPowerSaver.setTextColor(resources.getColor(R.color.light_black));
			} else {
				isPowerSaver = false;
				txtViewForPowerSaver.setTextColor(resources.getColor(R.color.grey));
			}
		} else if (v.getId() == checkBoxForWiFiScheduler.getId()) {
			// Same pattern for the WiFi scheduler notification option.
			if (checkBoxForWiFiScheduler.isChecked()) {
				isWiFiScheduler = true;
				txtViewForWiFiScheduler.setTextColor(resources.getColor(R.color.light_black));
			} else {
				isWiFiScheduler = false;
				txtViewForWiFiScheduler.setTextColor(resources.getColor(R.color.grey));
			}
		} else if (v.getId() == relativeLayoutForPrompts.getId()) {
			// Toggles the background-prompt list the same way as the notification list, with its
			// own visibility flag and arrow.
			if (isBackgroundPromptListVisible) {
				isBackgroundPromptListVisible = false;
				relativeLayoutForBackgroundPromptsSettings.setVisibility(View.GONE);
				imgViewForPrompts.setBackgroundResource(R.drawable.setting_down_arrow);
			} else {
				isBackgroundPromptListVisible = true;
				relativeLayoutForBackgroundPromptsSettings.setVisibility(View.VISIBLE);
				imgViewForPrompts.setBackgroundResource(R.drawable.setting_up_arrow);
				// The same three-way choice as the notification list: not purchased, purchased
				// with the prompts master on, or purchased with it off.
				if (LoginDb.GetNormalPurched(Settings.this).equalsIgnoreCase("no")) {
					checkBoxForAutoBoostedPrompt.setEnabled(false);
					checkBoxForPowerSaverPrompt.setEnabled(false);
					checkBoxForWiFiSchedulerPrompt.setEnabled(false);
					checkBoxForAutoBoostedPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
					checkBoxForPowerSaverPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
					checkBoxForWiFiSchedulerPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
					txtViewForAutoBoostedPrompt.setTextColor(resources.getColor(R.color.grey));
					txtViewForPowerSaverPrompt.setTextColor(resources.getColor(R.color.grey));
					txtViewForWiFiSchedulerPrompt.setTextColor(resources.getColor(R.color.grey));
				} else if (isBackgroundPrompts) {
					checkBoxForAutoBoostedPrompt.setButtonDrawable(R.drawable.check_box_button);
					checkBoxForPowerSaverPrompt.setButtonDrawable(R.drawable.check_box_button);
					checkBoxForWiFiSchedulerPrompt.setButtonDrawable(R.drawable.check_box_button);
					if (isAutoBoostedPrompt) {
						checkBoxForAutoBoostedPrompt.setChecked(true);
						txtViewForAutoBoostedPrompt.setTextColor(resources.getColor(R.color.light_black));
					} else {
						checkBoxForAutoBoostedPrompt.setChecked(false);
						txtViewForAutoBoostedPrompt.setTextColor(resources.getColor(R.color.grey));
					}
					if (isPowerSaverPrompt) {
						checkBoxForPowerSaverPrompt.setChecked(true);
						txtViewForPowerSaverPrompt.setTextColor(resources.getColor(R.color.light_black));
					} else {
						checkBoxForPowerSaverPrompt.setChecked(false);
						txtViewForPowerSaverPrompt.setTextColor(resources.getColor(R.color.grey));
					}
					if (isWiFiSchedulerPrompt) {
						checkBoxForWiFiSchedulerPrompt.setChecked(true);
						txtViewForWiFiSchedulerPrompt.setTextColor(resources.getColor(R.color.light_black));
					} else {
						checkBoxForWiFiSchedulerPrompt.setChecked(false);
						txtViewForWiFiSchedulerPrompt.setTextColor(resources.getColor(R.color.grey));
					}
				} else {
					checkBoxForAutoBoostedPrompt.setEnabled(false);
					checkBoxForPowerSaverPrompt.setEnabled(false);
					checkBoxForWiFiSchedulerPrompt.setEnabled(false);
					checkBoxForAutoBoostedPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
					checkBoxForPowerSaverPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
					checkBoxForWiFiSchedulerPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
					txtViewForAutoBoostedPrompt.setTextColor(resources.getColor(R.color.grey));
					txtViewForPowerSaverPrompt.setTextColor(resources.getColor(R.color.grey));
					txtViewForWiFiSchedulerPrompt.setTextColor(resources.getColor(R.color.grey));
				}
			}

		} else if (v.getId() == checkBoxForBackgroundPrompts.getId()) {
			// Master box for background prompts. It mirrors the manage-notifications branch:
			// checking restores the sub-boxes from their fields, and unchecking disables them
			// without clearing those fields.
			if (checkBoxForBackgroundPrompts.isChecked()) {
				checkBoxForBackgroundPrompts.setChecked(true);
				checkBoxForAutoBoostedPrompt.setEnabled(true);
				checkBoxForPowerSaverPrompt.setEnabled(true);
				checkBoxForWiFiSchedulerPrompt.setEnabled(true);
				checkBoxForAutoBoostedPrompt.setButtonDrawable(R.drawable.check_box_button);
				checkBoxForPowerSaverPrompt.setButtonDrawable(R.drawable.check_box_button);
				checkBoxForWiFiSchedulerPrompt.setButtonDrawable(R.drawable.check_box_button);
				if (isAutoBoostedPrompt) {
					checkBoxForAutoBoostedPrompt.setChecked(true);
					txtViewForAutoBoostedPrompt.setTextColor(resources.getColor(R.color.light_black));
				} else {
					checkBoxForAutoBoostedPrompt.setChecked(false);
					txtViewForAutoBoostedPrompt.setTextColor(resources.getColor(R.color.grey));
				}
				if (isPowerSaverPrompt) {
					checkBoxForPowerSaverPrompt.setChecked(true);
					txtViewForPowerSaverPrompt.setTextColor(resources.getColor(R.color.light_black));
				} else {
					checkBoxForPowerSaverPrompt.setChecked(false);
					txtViewForPowerSaverPrompt.setTextColor(resources.getColor(R.color.grey));
				}
				if (isWiFiSchedulerPrompt) {
					checkBoxForWiFiSchedulerPrompt.setChecked(true);
					txtViewForWiFiSchedulerPrompt.setTextColor(resources.getColor(R.color.light_black));
				} else {
					checkBoxForWiFiSchedulerPrompt.setChecked(false);
					txtViewForWiFiSchedulerPrompt.setTextColor(resources.getColor(R.color.grey));
				}
				// The flag is set after the widgets are updated; it reaches storage in onPause.
				isBackgroundPrompts = true;
			} else {
				checkBoxForBackgroundPrompts.setChecked(false);
				checkBoxForAutoBoostedPrompt.setEnabled(false);
				checkBoxForPowerSaverPrompt.setEnabled(false);
				checkBoxForWiFiSchedulerPrompt.setEnabled(false);
				checkBoxForAutoBoostedPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
				checkBoxForPowerSaverPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
				checkBoxForWiFiSchedulerPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
				txtViewForAutoBoostedPrompt.setTextColor(resources.getColor(R.color.grey));
				txtViewForPowerSaverPrompt.setTextColor(resources.getColor(R.color.grey));
				txtViewForWiFiSchedulerPrompt.setTextColor(resources.getColor(R.color.grey));
				isBackgroundPrompts = false;
			}
		} else if (v.getId() == btnForBackgroundPrompts.getId()) {
			// Opens the same InAppActivity as the notifications button, again without finishing
			// this screen.
			Intent intent = new Intent(Settings.this, InAppActivity.class);
			startActivity(intent);

		} else if (v.getId() == btnBackgroundPromptTutorial.getId()) {
			// Like the notification tutorial, finishing triggers onPause and saves the settings
			// first.
			Intent intent = new Intent(Settings.this, BackgroundPromptTutorial.class);
			startActivity(intent);
			finish();

		} else if (v.getId() == checkBoxForAutoBoostedPrompt.getId()) {
			// The three prompt sub-boxes follow the same field-and-colour pattern as the
			// notification sub-boxes.
			if (checkBoxForAutoBoostedPrompt.isChecked()) {
				isAutoBoostedPrompt = true;
				txtViewForAutoBoostedPrompt.setTextColor(resources.getColor(R.color.light_black));
			} else {
				isAutoBoostedPrompt = false;
				txtViewForAutoBoostedPrompt.setTextColor(resources.getColor(R.color.grey));
			}
		} else if (v.getId() == checkBoxForPowerSaverPrompt.getId()) {
			if (checkBoxForPowerSaverPrompt.isChecked()) {
				isPowerSaverPrompt = true;
				txtViewForPowerSaverPrompt.setTextColor(resources.getColor(R.color.light_black));
			} else {
				isPowerSaverPrompt = false;

				txtViewForPowerSaverPrompt.setTextColor(resources.getColor(R.color.grey));
			}
		} else if (v.getId() == checkBoxForWiFiSchedulerPrompt.getId()) {
			if (checkBoxForWiFiSchedulerPrompt.isChecked()) {
				isWiFiSchedulerPrompt = true;
				txtViewForWiFiSchedulerPrompt.setTextColor(resources.getColor(R.color.light_black));
			} else {
				isWiFiSchedulerPrompt = false;
				txtViewForWiFiSchedulerPrompt.setTextColor(resources.getColor(R.color.grey));
			}
		} else if (v.getId() == checkBoxForNotificationsSound.getId()) {
			// The sound flag has no dependent widgets; it changes in memory and is saved in
			// onPause.
			if (checkBoxForNotificationsSound.isChecked()) {
				isNotificationsSound = true;
			} else {
				isNotificationsSound = false;
			}

		} else if (v.getId() == checkBoxForOnGoingNotification.getId()) {
			// The ongoing-notification box is independent of the purchase check and of both
			// masters.
			if (checkBoxForOnGoingNotification.isChecked()) {
				isOnGoingNotificationShow = true;
			} else {
				isOnGoingNotificationShow = false;
			}
			// Saved at once instead of in onPause, so anything handling the broadcast below
			// already reads the new value from SharedData.
			SharedData.set_Is_On_Going_Notification_Show(this, isOnGoingNotificationShow);
			// An implicit broadcast carrying only the action string "ON_GOING_NOTIFICATION" and no
			// extras. A receiver must read the stored flag to learn the new state.
			Intent intent = new Intent();
			intent.setAction("ON_GOING_NOTIFICATION");
			getBaseContext().sendBroadcast(intent);
		}
	}

	/**
	 * Works as a small press-and-release state machine for the three drop-down buttons. The views
	 * with this listener are the drop-down and its two options, and no events reach their own
	 * click handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The speed-unit drop-down is driven by touch events, not clicks. ACTION_DOWN only
		// highlights the button; ACTION_UP applies the action.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Highlights only the pressed button; nothing changes in the settings until release.
			if (v.getId() == btnForDisplaySpeed.getId()) {
				btnForDisplaySpeed.setBackgroundResource(R.drawable.selected_drop_down);
			} else if (v.getId() == btnKBPS.getId()) {
				btnKBPS.setTextColor(resources.getColor(R.color.deep_white));
				btnKBPS.setBackgroundResource(R.drawable.selected_drop_down_menu);
			} else if (v.getId() == btnMBPS.getId()) {
				btnMBPS.setTextColor(resources.getColor(R.color.deep_white));
				btnMBPS.setBackgroundResource(R.drawable.selected_drop_down_menu);
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Each release on the drop-down flips the option list between shown and hidden. The up
			// event goes to the view that took the down event, so a release after sliding off the
			// button still counts.
			if (v.getId() == btnForDisplaySpeed.getId()) {
				btnForDisplaySpeed.setBackgroundResource(R.drawable.unselected_drop_down);
				if (linearLayoutForDisplaySpeed.getVisibility() == View.GONE) {
					linearLayoutForDisplaySpeed.setVisibility(View.VISIBLE);
				} else {
					linearLayoutForDisplaySpeed.setVisibility(View.GONE);
				}

			} else if (v.getId() == btnKBPS.getId()) {
				// Choosing an option closes the list and copies the option's label onto the
				// drop-down. It stores a fixed lowercase string rather than that label, so after
				// the next onCreate the button shows the stored string.
				linearLayoutForDisplaySpeed.setVisibility(View.GONE);
				btnForDisplaySpeed.setText(btnKBPS.getText());
				btnKBPS.setTextColor(resources.getColor(R.color.light_black));
				btnKBPS.setBackgroundResource(R.drawable.unselected_drop_down_menu);
				displaySpeedUnit = "kbps";
			} else if (v.getId() == btnMBPS.getId()) {
				linearLayoutForDisplaySpeed.setVisibility(View.GONE);
				btnForDisplaySpeed.setText(btnMBPS.getText());
				btnMBPS.setTextColor(resources.getColor(R.color.light_black));
				btnMBPS.setBackgroundResource(R.drawable.unselected_drop_down_menu);
				// For example, tapping the mbps option stores "mbps", and onPause saves it as the
				// display unit.
				displaySpeedUnit = "mbps";
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled touch only clears the highlight.
			if (v.getId() == btnForDisplaySpeed.getId()) {
				btnForDisplaySpeed.setBackgroundResource(R.drawable.unselected_drop_down);

			} else if (v.getId() == btnKBPS.getId()) {
				btnKBPS.setTextColor(resources.getColor(R.color.light_black));
				btnKBPS.setBackgroundResource(R.drawable.unselected_drop_down_menu);
			} else if (v.getId() == btnMBPS.getId()) {
				btnMBPS.setTextColor(resources.getColor(R.color.light_black));
				btnMBPS.setBackgroundResource(R.drawable.unselected_drop_down_menu);
			}
		}
		// Always consumes the event, so later stages such as the view's own click handling never
		// see these touches.
		return true;
	}

	/**
	 * Reapplies purchase gating every time the screen comes to the front, including on return from
	 * InAppActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Logs 'install' and 'app activate' App Events.
		AppEventsLogger.activateApp(this, getResources().getString(R.string.app_id));
		// Not purchased (LoginDb reports "no", ignoring case): the two InAppActivity buttons
		// replace the master checkboxes. The masters become INVISIBLE and keep their layout space,
		// and all six sub-checkboxes are disabled and greyed.
		if (LoginDb.GetNormalPurched(Settings.this).equalsIgnoreCase("no")) {
			btnForManageNotifications.setVisibility(View.VISIBLE);
			btnForBackgroundPrompts.setVisibility(View.VISIBLE);
			checkBoxForManageNotifications.setVisibility(View.INVISIBLE);
			checkBoxForBackgroundPrompts.setVisibility(View.INVISIBLE);

			checkBoxForWiFiPriority.setEnabled(false);
			checkBoxForPowerSaver.setEnabled(false);
			checkBoxForWiFiScheduler.setEnabled(false);
			checkBoxForAutoBoostedPrompt.setEnabled(false);
			checkBoxForPowerSaverPrompt.setEnabled(false);
			checkBoxForWiFiSchedulerPrompt.setEnabled(false);

			checkBoxForWiFiPriority.setButtonDrawable(R.drawable.dull_check_box_button);
			checkBoxForPowerSaver.setButtonDrawable(R.drawable.dull_check_box_button);
			checkBoxForWiFiScheduler.setButtonDrawable(R.drawable.dull_check_box_button);
			checkBoxForAutoBoostedPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
			checkBoxForPowerSaverPrompt.setButtonDrawable(R.drawable.dull_check_box_button);
			checkBoxForWiFiSchedulerPrompt.setButtonDrawable(R.drawable.dull_check_box_button);

		} else {
			// Purchased: the masters are shown and the InAppActivity buttons are hidden but still
			// take up space.
			btnForManageNotifications.setVisibility(View.INVISIBLE);
			btnForBackgroundPrompts.setVisibility(View.INVISIBLE);
			checkBoxForManageNotifications.setVisibility(View.VISIBLE);
			checkBoxForBackgroundPrompts.setVisibility(View.VISIBLE);
			// The sub-setting checkboxes follow their master flags here. onClick also updates
			// them when a master switch is toggled or a list opens.
			checkBoxForWiFiPriority.setEnabled(isManageNotifications);
			checkBoxForPowerSaver.setEnabled(isManageNotifications);
			checkBoxForWiFiScheduler.setEnabled(isManageNotifications);
			checkBoxForAutoBoostedPrompt.setEnabled(isBackgroundPrompts);
			checkBoxForPowerSaverPrompt.setEnabled(isBackgroundPrompts);
			checkBoxForWiFiSchedulerPrompt.setEnabled(isBackgroundPrompts);

			// For example, with isManageNotifications false and isBackgroundPrompts true, the
			// three notification boxes get the dull drawable and the three prompt boxes the normal
			// one.
			int notificationDrawable = isManageNotifications ? R.drawable.check_box_button : R.drawable.dull_check_box_button;
			int promptDrawable = isBackgroundPrompts ? R.drawable.check_box_button : R.drawable.dull_check_box_button;
			checkBoxForWiFiPriority.setButtonDrawable(notificationDrawable);
			checkBoxForPowerSaver.setButtonDrawable(notificationDrawable);
			checkBoxForWiFiScheduler.setButtonDrawable(notificationDrawable);
			checkBoxForAutoBoostedPrompt.setButtonDrawable(promptDrawable);
			checkBoxForPowerSaverPrompt.setButtonDrawable(promptDrawable);
			checkBoxForWiFiSchedulerPrompt.setButtonDrawable(promptDrawable);
		}
		// A static field, so every user of AddManager sees it; it is set to "Paused" in onPause.
		AddManager.activityState = "Resumed";
		// If either static flag is set, the activity closes. finish only schedules the close, so
		// the init call below still runs in that case.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate){
			finish();
		}
		// Runs on every resume, after the state field has been set to "Resumed".
		addManager.init(16);
		
		
	}

	/**
	 * Writes every working value except the ongoing flag back to SharedData. This runs whenever
	 * the screen leaves the foreground, including when a tutorial button finishes it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The slider values are stored as the values shown on the labels, not as raw progress.
		SharedData.set_Strength_Difference_Time(this, strengthDifferenceTime);
		SharedData.set_Cooling_Period_Time(this, coolingPeriod);
		SharedData.set_Display_Speed_Unit(this, displaySpeedUnit);
		SharedData.set_Cooling_Period(this, isCoolingPeriod);
		SharedData.set_Cooling_Period_On_Off(this, isCoolingPeriodOnOff);
		SharedData.set_Manage_Notifications(this, isManageNotifications);
		SharedData.set_WiFi_Priority_Notifications(this, isWiFiPriority);
		SharedData.set_Power_Saver_Notifications(this, isPowerSaver);
		SharedData.set_WiFi_Scheduler_Notifications(this, isWiFiScheduler);
		SharedData.set_Background_Prompts(this, isBackgroundPrompts);
		SharedData.set_Auto_Boosted_Background_Prompt(this, isAutoBoostedPrompt);
		SharedData.set_Power_Saver_Background_Prompt(this, isPowerSaverPrompt);
		SharedData.set_WiFi_Scheduler_Background_Prompt(this, isWiFiSchedulerPrompt);
		SharedData.set_Notification_Alert(this, isNotificationsSound);
		// Marks the paused state in the same static field that onResume sets.
		AddManager.activityState = "Paused";
	}

	/**
	 * Opens the analytics session with the id held in MainMenu and logs an event named "Settings".
	 * onStop ends both.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Must come before logEvent so the event belongs to this session.
		FlurryAgent.onStartSession(this, MainMenu.FLURY_ID);
		FlurryAgent.logEvent("Settings");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the session
		FlurryAgent.onEndSession(this);
		// Uses the same event name as onStart, after the session end above.
		FlurryAgent.endTimedEvent("Settings");
	}

}
