package com.fenririx.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import android.engine.UpgradedApps;

/**
 * The engine's own counters (install time, app uses) and what it reads from the stored master
 * response: ad positions, update and billing links, and the list of upgraded apps.
 */
public class EngineIO {

	private Context context;
	private SharedPreferences preferences;
	private Engine_SharedPreference sharedPreference;

	public EngineIO(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("engine_io", Context.MODE_PRIVATE);
		sharedPreference = new Engine_SharedPreference(context);
	}

	public int getAppUsageCount() {
		return preferences.getInt("app_usage_count", 0);
	}

	public void setAppUsageCount(int count) {
		preferences.edit().putInt("app_usage_count", count).commit();
	}

	public long getInstallationTime() {
		return preferences.getLong("installation_time", 0);
	}

	public void setInstallationTime(long time) {
		preferences.edit().putLong("installation_time", time).commit();
	}

	public boolean isAddEnable() {
		return sharedPreference.getshouldShowAds();
	}

	public String getAddPosions() {
		return preferences.getString("add_positions", "NA");
	}

	public boolean getForceUpdateEnableStatus() {
		return sharedPreference.getUpdateType().equals("2");
	}

	public void saveMasterResponse(String response) {
		sharedPreference.setMasterResponse(response);
	}

	/** The link shared instead of the store page when the app is sold outside the store. */
	public String getBillingMode() {
		return preferences.getString("billing_link",
				"https://play.google.com/store/apps/details?id=" + context.getPackageName());
	}

	public void installUpdatedFile(Activity activity) {
		UpdateApplication.installUpdatedFile(activity);
	}

	/** Opens the update link, or the app's store page when no link is stored. */
	public void handleUpdateButton(Activity activity) {
		String link = sharedPreference.getUpdateUrl();
		if (link.equals("NA")) {
			link = "market://details?id=" + activity.getPackageName();
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim())));
		} catch (Exception e) {
			EngineUtility.showPrompt(activity, "No application can open " + link);
		}
	}

	public void showBackPressedDialog(final Activity activity) {
		AlertDialog prompt = new AlertDialog.Builder(activity).create();
		prompt.setTitle("Note:");
		prompt.setMessage("Do you want to exit?");
		prompt.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int which) {
				dia.dismiss();
				activity.finish();
			}
		});
		prompt.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int which) {
				dia.dismiss();
			}
		});
		prompt.show();
	}

	public void showUpgradedAppList(Activity activity) {
		Intent intent = new Intent(activity, UpgradedApps.class);
		intent.putExtra("AppState", "Entry");
		activity.startActivity(intent);
	}

	public void close() {
		// Preferences hold nothing open.
	}

	/** One field of every app in the master response's "upgraded_apps" array. */
	private List<String> getUpgradedAppField(String field) {
		List<String> values = new ArrayList<String>();
		try {
			String response = context.getSharedPreferences(Engine_SharedPreference.PREF_NAME,
					Context.MODE_PRIVATE).getString("master_response", "{}");
			JSONArray apps = new JSONObject(response).getJSONArray("upgraded_apps");
			for (int i = 0; i < apps.length(); i++) {
				values.add(apps.getJSONObject(i).optString(field, ""));
			}
		} catch (Exception e) {
		}
		return values;
	}

	public int getUpgradedAppCount() {
		return getAppName().size();
	}

	public List<String> getAppName() {
		return getUpgradedAppField("name");
	}

	public List<String> getAppIcon() {
		return getUpgradedAppField("icon");
	}

	public List<String> getSmallDesc() {
		return getUpgradedAppField("small_desc");
	}

	public List<String> getLongDesc() {
		return getUpgradedAppField("long_desc");
	}

	public List<String> getScreenShot1() {
		return getUpgradedAppField("screenshot1");
	}

	public List<String> getScreenShot2() {
		return getUpgradedAppField("screenshot2");
	}

	public List<String> getPrice() {
		return getUpgradedAppField("price");
	}

	/** "0" to "5" stars. */
	public List<String> getRating() {
		return getUpgradedAppField("rating");
	}

	public List<String> getUpgradedAppBuyLinks() {
		return getUpgradedAppField("buy_link");
	}
}
