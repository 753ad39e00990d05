package android.engine;

import android.content.Context;

import com.fenririx.Engine.Engine_SharedPreference;

import org.json.JSONObject;

/**
 * Values of the stored master-detail response (saved through EngineIO.saveMasterResponse) that the
 * old screens read: the free-apps download link and the background ad cache time.
 */
public class MasterDetailSharedData {

	private Context context;

	public MasterDetailSharedData(Context context) {
		this.context = context;
	}

	private JSONObject getMasterResponse() {
		try {
			String response = context.getSharedPreferences(Engine_SharedPreference.PREF_NAME,
					Context.MODE_PRIVATE).getString("master_response", "{}");
			return new JSONObject(response);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** The free-apps page link, or null when the response has none. */
	public String getDownloadUrl() {
		JSONObject response = getMasterResponse();
		if (response.isNull("download_url")) {
			return null;
		}
		return response.optString("download_url", null);
	}

	/** How long background ads stay cached, as sent; "" when the response has none. */
	public String getCacheBgTime() {
		return getMasterResponse().optString("cache_bg_time", "");
	}
}
