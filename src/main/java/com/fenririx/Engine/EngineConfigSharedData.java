package com.fenririx.Engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device and app facts the engine sends with its requests: user agent, app name, update link,
 * IMEI, IMSI, model, country, language and operator.
 */
public class EngineConfigSharedData {

	private SharedPreferences preferences;

	public EngineConfigSharedData(Context context) {
		preferences = context.getSharedPreferences("engine_config", Context.MODE_PRIVATE);
	}

	void setValue(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	private String getValue(String key) {
		return preferences.getString(key, "NA");
	}

	public void setUserAgent(String userAgent) {
		setValue("user_agent", userAgent);
	}

	public String getAppName() {
		return getValue("app_name");
	}

	public void setAppName(String appName) {
		setValue("app_name", appName);
	}

	public void setAppUpdateLink(String link) {
		setValue("app_update_link", link);
	}

	public String getIMEI() {
		return getValue("imei");
	}

	public String getIMSI() {
		return getValue("imsi");
	}

	public String getMODEL() {
		return getValue("model");
	}

	public String getCountryCode() {
		return getValue("country_code");
	}

	public String getPhoneLanguage() {
		return getValue("phone_language");
	}

	public String getONAME() {
		return getValue("operator_name");
	}

	public String getFTYPE() {
		return getValue("file_type");
	}
}
