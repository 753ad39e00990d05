package com.fenririx.Engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The engine's static helpers: device facts, connectivity, campaign files and prompts.
 */
public class EngineUtility {

	/** Where the engine keeps downloaded campaign files, one file per campaign id. */
	static File getCampaignFolder() {
		return new File(Environment.getExternalStorageDirectory(), ".engine");
	}

	/** Records the device facts the engine sends with its requests. */
	public static void initialize2(Context context, EngineIO engineIO, EngineConfigSharedData configData) {
		configData.setValue("model", Build.MODEL);
		configData.setValue("country_code", Locale.getDefault().getCountry());
		configData.setValue("phone_language", Locale.getDefault().getLanguage());
		configData.setValue("file_type", "apk");
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			configData.setValue("operator_name", manager.getNetworkOperatorName());
			configData.setValue("imei", manager.getDeviceId());
			configData.setValue("imsi", manager.getSubscriberId());
		} catch (Exception e) {
			// No phone, or no permission to read its ids.
		}
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void deleteFile(ArrayList<String> ids) {
		for (String id : ids) {
			new File(getCampaignFolder(), id).delete();
		}
	}

	public static void deleteAllFile() {
		File[] files = getCampaignFolder().listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public static String removeWhiteSpace(String text) {
		return text.replaceAll("\\s", "");
	}

	public static void showPrompt(Context context, String msg) {
		AlertDialog prompt = new AlertDialog.Builder(context).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int which) {
				dia.dismiss();
			}
		});
		prompt.show();
	}
}
