/*
 * Start activity that records a registration event and then hands off to the main menu. onCreate
 * sets up crash reporting, reads the first-install time and adds the old in-app id when LoginDb
 * reports a normal purchase. It then launches MainMenuNew unless the engine's update dialog is
 * showing; while that dialog is up, onResume and onPause finish this activity.
 */
package app.com.superwifi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.app.analytics.EventIDs;
import com.crashlytics.android.Crashlytics;
import com.fenririx.Engine.AppConstants;
import com.fenririx.Engine.MainActivityEngine;
import com.fenririx.Engine.SpleshScreen;
import com.fenririx.Engine.UpdateApplication;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;

import mig.slider.MainMenuNew;

public class MainActivity extends MainActivityEngine {
	Intent i2;
	Timer timer;
	Handler han;
	int count1 = 2;
	boolean check = false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Fabric.with(this, new Crashlytics());

		setContentView(R.layout.startscreen);
		System.out.println("<<<<<12On Create Main Activity = starts");
		// Stays 0 if the package lookup throws.
		long firstInstallTime = 0;
		try {
			firstInstallTime = getPackageManager().getPackageInfo(getPackageName(),
					0).firstInstallTime;
		} catch (Exception e1) {
		}

		String old_pur = "NA";
		// Goes through LoginDb's file-first lookup; any answer other than "yes" leaves old_pur at
		// "NA".
		if (LoginDb.GetNormalPurched(MainActivity.this).equalsIgnoreCase("yes")) {
			old_pur = AppConstants.OLD_INAPPID;
		}
		EventIDs.setRegistration(MainActivity.this, "2580", "A410", old_pur,
				firstInstallTime);

		SpleshScreen.shouldCallMain = true;
		timer = new Timer();
		try {

			// The engine's start flow may have opened the update prompt instead.
			if (!UpdateApplication.showingUpdateDialog)
				performTaskForMain();
			System.out.println("<<<cheeck in project start ");
		} catch (Exception e) {
			System.out.println("Exception here at====111" + e.getMessage());

		}
		System.out.println("<<<<<12On Create Main Activity = ends");
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("<<<<<12On Resume Main Activity = starts");
		System.out.println("Onresume Project Start");

		try {
			System.out.println("<<<<<12On Res  update dialog= "
					+ UpdateApplication.showingUpdateDialog);

			if (UpdateApplication.showingUpdateDialog) {
				finish();
			}
		} catch (Exception e) {
		}

		System.out.println("<<<<<12On Resume Main Activity = ends");
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (UpdateApplication.showingUpdateDialog) {
			finish();
		}

	}

	private void performTaskForMain() {
		System.out.println("<<<cheeck in ");

		// Finishing right after starting the menu removes this screen from the back stack, so Back
		// does not return to it.
		Intent i2 = new Intent(MainActivity.this, MainMenuNew.class);
		startActivity(i2);
		SpleshScreen.FinishSplash();
		finish();

	}

	@Override
	protected void onDestroy() {
		System.out.println("<<<<<12On Resume Main Activity = onDestroy");
		super.onDestroy();
	}
}
