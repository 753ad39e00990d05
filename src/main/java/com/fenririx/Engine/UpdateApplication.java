/*
 * Shows a full-screen update notice whose text, link and type come from Engine_SharedPreference.
 * The link button opens the stored update URL in another app, and the main, cancel and image
 * controls either close the screen (update type "2") or go on into the app through startApp.
 * handler2 handles the end of a download: it closes the progress dialog and opens
 * showInstallDialog, whose OK button then acts on the "Status" extra the activity was started
 * with. Static flags such as exitApp and showingUpdateDialog are shared with other classes and are
 * changed here by the dialog, the back key and onDestroy.
 */
package com.fenririx.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UpdateApplication extends Activity {

	/**
	 * Static flags that other classes can read; onDestroy clears showingUpdateDialog, and exitApp
	 * is set by OK in a "Finish" dialog and cleared by the back key.
	 */
	public static boolean showingUpdateDialog = false;
	public static boolean installUpdate = false;
	public static boolean exitApp = false;
	/**
	 * Filled from the launching intent's "Status" extra; showInstallDialog compares it with
	 * "Finish" and "install" to decide what OK does.
	 */
	private String status = "";
	private static int installationCode;
	private NetHandler netHandler;
	private Engine_SharedPreference engine_sharedPreference;
	private RelativeLayout detailLayout;
	private TextView reviewTitle,secondOption,firstOption;
	private TextView reviewMesz;
	private Button backLayout,mButton,mainButton,cancelButton;
	/**
	 * Stays empty unless the stored update URL is non-null and not "NA", in which case it holds
	 * that URL trimmed; the link button parses whatever is here.
	 */
	private String updateLink = "";
	private ImageView showMore,imageView3;
	private EngineConfigSharedData engineConfigSharedData;
	EngineIO engineIO;
	private ProgressDialog progressDialog;
	/**
	 * Expects a message whose data bundle holds the boolean DownLoadResult: true offers to
	 * install, false shows the download error, and either way the progress dialog is closed first.
	 */
	Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();

			if (msg.getData().getBoolean("DownLoadResult")) {
				// showing message to user.
				showInstallDialog(getResources().getString(
						R.string.Download_Complete_Install_Now), true);
			} else {
				// showing message to user.
				showInstallDialog(getResources().getString(
						R.string.error_in_downloading), false);
			}
		}
	};

	private String tag = "Engine";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView below, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		netHandler = new NetHandler(this);
		engine_sharedPreference = new Engine_SharedPreference(this);
		engineConfigSharedData = new EngineConfigSharedData(
				getApplicationContext());
		engineIO = new EngineIO(this);

		Bundle mBundle = getIntent().getExtras();
		status = mBundle.getString("Status");

		setContentView(R.layout.engine_new_update);
		System.out.println("Inside update app");
		this.mButton = (Button) this.findViewById(R.id.postBtntext);
		reviewMesz = (TextView) this.findViewById(R.id.reviewMesz);
		mainButton=(Button)this.findViewById(R.id.postBtn);
		cancelButton=(Button)this.findViewById(R.id.cancelBtn);
	
		detailLayout=(RelativeLayout)this.findViewById(R.id.detailLayout);
		backLayout=(Button)this.findViewById(R.id.backButton);
		imageView3 = (ImageView)this.findViewById(R.id.imageView3);
		backLayout.setVisibility(View.GONE);
		showMore=(ImageView)this.findViewById(R.id.showMoreMessage);
		showMore.setVisibility(View.GONE);
		imageView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (engine_sharedPreference.getUpdateType().equalsIgnoreCase(
						"2")) {
					finish();
				} else {
					startApp();
				}
			}
		});
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no app can open the link, the handler returns and the screen stays up;
				// otherwise the screen finishes once the link is handed off.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(updateLink));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.v(tag, "No activity to open update link");
					return;
				}
				finish();
			}
		});
		if (engine_sharedPreference.getUpdateText() != null)
			reviewMesz.setText(engine_sharedPreference.getUpdateText());

		if (engine_sharedPreference.getUpdateUrl() != null
				&& !engine_sharedPreference.getUpdateUrl().equals("NA"))
			updateLink = engine_sharedPreference.getUpdateUrl().trim();

		// Type "2" labels the cancel button Exit, and each dismiss control then only finishes; any
		// other type labels it Continue and those controls run startApp.
		if (engine_sharedPreference.getUpdateType().equalsIgnoreCase("2")) {
			
			cancelButton.setText(getResources()
					.getString(R.string.exit));
		} else {
			
			cancelButton.setText(getResources().getString(
					R.string.Continue));
		}
		listentEvents();		
	 // Text longer than 50 characters, for example 51, shows the detail layout and the show-more
	 // icon and scrolls the message as a marquee that runs once.
	 if(reviewMesz.getText().length() > 50){
			detailLayout.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
			reviewMesz.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			showMore.setVisibility(View.VISIBLE);
			reviewMesz.setMarqueeRepeatLimit(1);
		}
	}
	/**
	 * Gives the main and cancel buttons the same rule as the image in onCreate: update type "2"
	 * finishes, anything else starts the app.
	 */
	protected void listentEvents() {
		mainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (engine_sharedPreference.getUpdateType().equalsIgnoreCase(
						"2")) {
					finish();
				} else {
					startApp();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (engine_sharedPreference.getUpdateType().equalsIgnoreCase(
						"2")) {
					finish();
				} else {
					startApp();
				}
			}
		});
		
	}

	/** Showing message on information. */
	private void showInstallDialog(String msg, final boolean downloadSucceeded) {
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle(getResources().getString(R.string.Note));
		prompt.setMessage(msg);

		prompt.setButton(getResources().getString(R.string.Ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// A status other than "Finish" or "install" makes OK only close the dialog
						// and leaves the activity open; with "install", a failed download also
						// just finishes.
						if (status.equals("Finish")) {
							exitApp = true;
							finish(); // closing the application
						} else if (status.equals("install")) {
							if (downloadSucceeded) {
								installUpdatedFile(UpdateApplication.this);

								finish();
							} else {
								finish();
							}
						}
					}
				});

		prompt.show();
	}

	public static void installUpdatedFile(Context context) { // installing
																// updated
																// file.
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file:///sdcard/"
				+ new EngineConfigSharedData(context).getAppName() + ".apk"),
				"application/vnd.android.package-archive");

		((Activity) context).startActivity(intent);
	}

	public void startApp() {

		// When AppConstants.testing is true nothing happens and the screen stays open; otherwise
		// the stored usage count goes up by one before SpleshScreen starts and this activity
		// closes.
		if (!AppConstants.testing) {
			engineIO.setAppUsageCount(engineIO.getAppUsageCount() + 1);
			Intent intent = new Intent(this, SpleshScreen.class);
			startActivity(intent);
			finish();
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared flag once this screen is gone.
		showingUpdateDialog = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// Back is not passed to super, so the default back handling does not run; it only clears
		// exitApp, and flag stays false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitApp = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.v(tag, "resultCode = " + resultCode);

		// The SD card prompt naming AppConstants.updatedFileName appears only when a result for
		// installationCode comes back canceled.
		if (requestCode == installationCode) {
			if (resultCode == RESULT_CANCELED) {
				EngineUtility
						.showPrompt(
								this,
								"Please uninstall current version to install updated version and install updated version from SD Card/"
										+ AppConstants.updatedFileName);
			}
		}
	}
}
