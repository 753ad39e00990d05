package mig.lib.caloriescounter;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import mig.app.inapp.InAppConfig;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account server's client. Each request is posted as JSON: its mode, the type the screen was
 * opened with, the mewards id, and the values its screen left in the static fields (e.g. "forget"
 * sends ResetPassword.email4pas). The server answers {"code":..., "message":...}, and the message
 * is shown.
 */
public class serviceja extends AsyncTask<String, Void, String> {

	/** The account server's address (a placeholder host); a run points it at a local server. */
	public static String LINK = "https://profile.example/Services/inapp/inappaccount.php";
	/** The Mewards benefits CustomDialog_account lists. */
	public static String[] benefits = { "", "" };

	Context context;
	String mode, type;

	public serviceja(Context context, String mode) {
		this(context, mode, "");
	}

	public serviceja(Context context, String mode, String type) {
		this.context = context;
		this.mode = mode;
		this.type = type;
	}

	String getRequest() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("mode", mode);
		json.put("type", type);
		json.put("mewardid", InAppConfig.getInstance().getMewarsId(context));
		if (mode.equals("reg")) {
			json.put("email", registrationJa.email);
			json.put("password", WelcomePage.passwrd);
			json.put("name", WelcomePage.name);
			json.put("gender", WelcomePage.gender);
			json.put("age", WelcomePage.age);
		} else if (mode.equals("regGoogle")) {
			json.put("email", registrationJa.email);
			json.put("name", registrationJa.name);
			json.put("gender", registrationJa.sex);
		} else if (mode.equals("loginGoogle")) {
			json.put("email", loginJa.email);
		} else if (mode.equals("resendlink")) {
			json.put("email", EmailVerify.secondEmail);
		} else if (mode.equals("forget")) {
			json.put("email", ResetPassword.email4pas);
		} else if (mode.equals("updateprofile")) {
			json.put("name", NewAcnt.names);
			json.put("email", NewAcnt.emails);
			json.put("gender", NewAcnt.genders);
			json.put("age", NewAcnt.ages);
			json.put("interest", NewAcnt.interests);
			json.put("hometown", NewAcnt.hometowns);
		} else if (mode.equals("changepassword")) {
			json.put("email", NewAcnt.emails);
			json.put("password", passconfirmja.newpassword);
		}
		return json.toString();
	}

	/** Returns the server's answer, or null when it cannot be reached. */
	@Override
	protected String doInBackground(String... params) {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			HttpPost postMethod = new HttpPost(LINK);
			StringEntity se = new StringEntity(getRequest(), "UTF-8");
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			postMethod.setEntity(se);
			return new DefaultHttpClient(httpParameters).execute(postMethod, new BasicResponseHandler());
		} catch (Exception e) {
			System.out.println("<<<< account request " + mode + " failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		String message = "The account server cannot be reached";
		try {
			if (result != null)
				message = new JSONObject(result).getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
