package com.fenririx.Engine;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads the stored SDK navigation JSON, {"Full":[{"name":..,"id":..,"count":..}],"Footer":[..],
 * "Native":[..]}, into AppConstants' full, footer and inlay SDK lists.
 */
public class SdkNavigationJsonParser {

	private Context context;

	public SdkNavigationJsonParser(Context context) {
		this.context = context;
	}

	/** Parses every ad type when adsType is null, else only that one. */
	public void parseSdkPriorityJson(String adsType, String json, String from) {
		try {
			JSONObject navigation = new JSONObject(json);
			if (adsType == null || adsType.equals("Full"))
				fill(AppConstants.FULL_SDK_LIST, "Full", navigation.optJSONArray("Full"));
			if (adsType == null || adsType.equals("Footer"))
				fill(AppConstants.FOOTER_SDK_LIST, "Footer", navigation.optJSONArray("Footer"));
			if (adsType == null || adsType.equals("Native"))
				fill(AppConstants.INLAY_SDK_LIST, "Native", navigation.optJSONArray("Native"));
		} catch (Exception e) {
			if (AppConstants.IS_SHOW_LOG)
				System.out.println("SdkNavigationJsonParser " + e);
		}
	}

	private void fill(List<SDKPriorityBean> list, String type, JSONArray sdks) throws Exception {
		list.clear();
		if (sdks == null)
			return;
		for (int i = 0; i < sdks.length(); i++) {
			JSONObject sdk = sdks.getJSONObject(i);
			SDKPriorityBean bean = new SDKPriorityBean(context);
			bean.setadstype(type);
			bean.setSdkName(sdk.optString("name"));
			bean.setSdkId(sdk.optString("id"));
			bean.setSdkCounter(sdk.optInt("count"));
			list.add(bean);
		}
	}
}
