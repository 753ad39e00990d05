/*
 * Tracks trial days and use counts for in-app features and decides, each time a feature is
 * requested, whether it runs, shows a trial or purchase dialog, or is answered for removal.
 * setRegistrationFromServer fetches registration JSON, and parseRegJson merges it into
 * InAppRegInfo records held by InAppSharedPrefData. The reply is also copied to private and
 * external files so getIDStatus can rebuild state when offline. checkIDStatus reads those records,
 * spends counts through updateCount, and answers the InAppListener either directly or after a
 * CustomDialog callback. The remaining helpers build GET and POST query strings from InAppConfig
 * values, read and write JSON, count and image files, and report coins, all through the single
 * instance from getInstance.
 */
package mig.app.inapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import com.app.analytics.InAppListener;

import mig.app.pushnotification.Noti_Registration;
import mig.app.pushnotification.ServerPush;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared as one lazily created instance; CUSTOMDIALOG, CONTEXT and broadcastReceiver are instance
 * fields, so only one open dialog at a time is tracked for dismissal.
 */
public class InAppUtility {
	protected static final String CONNECTION_TIME_OUT = "timeout";
	/**
	 * Timeout in milliseconds (70 s) for connect and socket reads on the GET downloads, image
	 * downloads and the registration POST; the coin and pending POSTs use 10000 ms instead.
	 */
	private static final int downloadTimeout = 70000;
	/**
	 * Holder for the instance handed out by getInstance.
	 */
	private static InAppUtility utility;
	/**
	 * Computed once when the instance is built; every external JSON and image path below is a
	 * child of this dot-prefixed folder.
	 */
	private final String PACKAGE_INSTALL_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/.app";
	/**
	 * Never used alone: callers append the screen width from InAppConfig, so a width of 720 gives
	 * the folder JSON_DIR + "720" and each width keeps its own files.
	 */
	protected final String JSON_DIR = PACKAGE_INSTALL_DIR + "/.private";
	protected final String IMAGE_FILES = PACKAGE_INSTALL_DIR + "/.image_app";
	/**
	 * Base file names; on external storage the registration, count and count-left files also get
	 * the PID appended, while storeJson writes the bare names into the app's private files
	 * directory.
	 */
	protected final String JSON_APP_FILE = "json_app_data";
	protected final String JSON_INAPP_FILE = "json_inapp_data";
	private final String JSON_REGIST_FILE = "json_reg_data";
	protected final String JSON_HISTORY_FILE = "json_his_data";
	private final String JSON_ID_FILE = "json_id_data";
	protected final String JSON_ANALYTICS_FILE = "json_analytics_data";
	protected final String JSON_PROFREE_FILE = "json_profree_data";
	protected final String JSON_COUNT_LEFT_FILE = "json_countleft_data";
	protected final String JSON_COUNT_FILE = "json_count_data";

	/**
	 * Values sent as the mode parameter in update URLs or as the mode extra to UpdateDataService.
	 */
	protected final String MODE_EARNCOIN = "EarnCoin";
	protected final String MODE_CONSUMECOIN = "ConCoin";
	protected final String MODE_ACTION_COOUNT = "ActionCount";
	protected final String MODE_INAPP = "InApp";
	protected final String MODE_LEFTCOIN1 = "LeftCoin";
	protected final String MODE_ACTION = "action_coin";
	public final String MODE_SCREEN_LOCK = "action_screen_lock";

	protected final String PKG_TYPE_INSTALL = "install";
	protected final String PKG_TYPE_SHARE = "share";
	protected final String PKG_TYPE_ACTION = "action";
	protected final String PKG_TYPE_BANNER = "Banner";
	protected final String PKG_TYPE_CART = "Cart";
	/**
	 * Raised at the start of sendDataToServer and lowered on both its success and exception exits;
	 * it is static, so every caller sees the same flag.
	 */
	protected static boolean IS_UPLOADING_DATA = false;

	/**
	 * Dialog created by showCustomDialog; broadcastReceiver dismisses it and sets it back to null.
	 */
	private CustomDialog CUSTOMDIALOG;
	/**
	 * Context of the most recent showCustomDialog call; broadcastReceiver uses it to remove the
	 * sticky intent and to unregister itself from the same context it was registered on.
	 */
	Context CONTEXT;

	private InAppUtility() {

	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static InAppUtility getInstance() {
		if (utility == null)
			utility = new InAppUtility();

		return utility;
	}

	/**
	 * Reports one use of a count-limited feature to UpdateDataService and, for a real local use,
	 * lowers the stored count_left by one. downloadReg calls it with toGetServerStatus true and a
	 * null info to resend counts saved in the count-left file. The guard below lets those calls
	 * through.
	 */
	private void updateCount(Context context, InAppRegInfo info, String id,
			int count, boolean toGetServerStatus) {
		System.out.println("Hello InAppUtility.updateCount() count " + count
				+ " id = " + id + " " + info);
		// Stops unless server status is requested or the feature is count-based; for example, info
		// with total_count 0 and toGetServerStatus false returns here without starting the
		// service.
		if (!(toGetServerStatus || (info != null && info.getTotal_count() > 0))) {
			return;
		}

		// The count travels in the coin extra with campid NA, and MODE_ACTION_COOUNT tells the
		// service this is a use count rather than a coin update.
		Intent intentService = new Intent(context, UpdateDataService.class);
		intentService.putExtra("coin", count);
		intentService.putExtra("featureid", id);
		intentService.putExtra("campid", "NA");
		intentService
				.putExtra("mode", InAppUtility.getInstance().MODE_ACTION_COOUNT);

		intentService.putExtra("getServerUpdateStaus", toGetServerStatus);
		context.startService(intentService);

		// Only a real use decrements; info is non-null here because the guard above requires
		// total_count > 0 on an info object whenever toGetServerStatus is false.
		if (!toGetServerStatus) {
			// Clamped at zero, so count_left 0 stays 0 instead of -1. The value is saved to the
			// preference record and to the count file, where parseRegJson later reads it and keeps
			// the smaller of the server and local counts.
			int leftCount = info.getCount_left() - 1;
			if (leftCount < 0)
				leftCount = 0;
			info.setCount_left(leftCount);
			InAppSharedPrefData.setInAppRegData(context, info, id);
			saveLeftCount(context, id, info.getCount_left(),
					JSON_COUNT_FILE, false);
		}

	}

	/**
	 * Passes the registration values to UpdateDataService with mode registration, then constructs
	 * Noti_Registration; any exception from either step is swallowed and the caller carries on.
	 */
	protected void callAppRegistration(Context context, String pid, String duc,
			String old_inapp_id, String os) {
		try {
			Intent intentService = new Intent(context, UpdateDataService.class);
			intentService.putExtra("mode", "registration");
			intentService.putExtra("pid", pid);
			intentService.putExtra("duc", duc);
			intentService.putExtra("old_inapp_id", old_inapp_id);
			intentService.putExtra("os", os);

			context.startService(intentService);

			new Noti_Registration(context);

		} catch (Exception e) {

		}

	}

	/**
	 * Runs the daily registration check on the caller's thread, so it can perform network I/O when
	 * a refresh is due.
	 */
	protected void callRegistraionTask(Context context) {
		DownloadRegStatus(context);
	}

	protected InAppRegInfo getInAppRegInfo(Context context, String id) {
		return InAppSharedPrefData.getInAppRegData(context, id);
	}

	/**
	 * Inserts cate_id into SubsDB through insertPackageCoin, passing 0 and NA as the other two
	 * arguments.
	 */
	public void setTileAdClick(Context context, String cate_id) {
		SubsDB.getInstance(context).insertPackageCoin(cate_id, 0, "NA");
	}

	/**
	 * Moves setRegistrationFromServer onto a new thread so the caller does not wait on the
	 * network; that method is synchronized, so overlapping refreshes run one after another.
	 */
	private void callRegistration(final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				setRegistrationFromServer(context);

			}
		}).start();

	}

	/**
	 * Finds the time of the last registration, falling back to stored files when needed, then
	 * passes it to checkIDStatus, which makes the decision. A time of 0 means no registration data
	 * is known.
	 */
	public void getIDStatus(final Context context, String id, String fullId,
			InAppListener listener, boolean toRemove, boolean toShowPrompt) {

		System.out.println("Hello InAppUtility.getIDStatus() " + id);
		// ragdaytime is the millisecond time written by setRegistrationFromServer after a
		// successful parse.
		long time_reg = InAppSharedPrefData.getRegDay(context, "ragdaytime");

		// External copy of the registration JSON, named with the PID and placed inside the
		// width-specific folder.
		File main_json = new File(
				JSON_DIR + InAppConfig.getInstance().getWidth(context),
				JSON_REGIST_FILE + InAppConfig.getInstance().getPID(context));
		System.out.println("Hello InAppUtility.getIDStatus() "
				+ main_json.exists() + " " + main_json);
		// If the external copy is gone, it is rebuilt from the private copy written by storeJson.
		// When that file is also absent, getJsonDataFromSdCard returns an empty string and
		// storeJsonToSdCard writes nothing.
		if (!main_json.exists()) {
			try {
				String json = getJsonDataFromSdCard(context.getFilesDir()
						.getAbsolutePath(), InAppUtility.getInstance().JSON_REGIST_FILE);
				storeJsonToSdCard(context, json, JSON_REGIST_FILE
						+ InAppConfig.getInstance().getPID(context));
			} catch (Exception e) {
				System.out
						.println("Hello InAppUtility.getIDStatus() inside catch " + e);
			}

		}

		// With no server time, the first offline pass parses the external file and uses its
		// modified time; once sdcard_set is true, the file's modified time is used without
		// parsing. A positive server time clears sdcard_set so a later offline pass parses the
		// file again.
		if (time_reg <= 0) {
			if (!InAppSharedPrefData.getTrialPromtCheck(context, "sdcard_set")) {
				time_reg = setRegistraionFromSDCard(context);
			} else {
				// File.lastModified returns 0 for a missing file, so this branch can still produce
				// 0.
				time_reg = main_json.lastModified();
			}
		} else {
			InAppSharedPrefData.setTrialPromtCheck(context, false, "sdcard_set");
		}
		System.out.println("Hello InAppUtility.getIDStatus() " + time_reg);
		// Negative times are treated the same as no registration.
		if (time_reg < 0) {
			time_reg = 0;
		}

		checkIDStatus(context, id, fullId, listener, time_reg, toRemove,
				toShowPrompt);
	}

	/**
	 * Answers the listener for feature id: finish(false) for purchased features and features
	 * without a parent, finish(true) when toRemove is set, or through showCustomDialog. Checks run
	 * in this order: full purchase, the feature's own purchase, a parent purchase, no parent,
	 * toRemove, day trial, count trial, expiry, and pro-only.
	 */
	private void checkIDStatus(final Context context, String id,
			String fullId, InAppListener listener, long time_reg,
			boolean toRemove, boolean toShowPrompt) {

		System.out.println("Hello InAppUtility.getIDStatus() requested " + id
				+ " " + fullId);

		// If the fullId record is purchased, or its parent id or fullId itself is in
		// inapp_purchase_list, the request ends here and isAllPurchased is set true.
		InAppRegInfo full_info = InAppSharedPrefData.getInAppRegData(context,
				fullId);
		Set<String> purchase_info = null;
		purchase_info = InAppSharedPrefData.getPurchasedList(context,
				"inapp_purchase_list");
		if ((full_info != null && full_info.isPurchase_status())
				|| (purchase_info != null && ((full_info != null && purchase_info
						.contains(full_info.getParent_id())) || purchase_info
						.contains(fullId)))) {
			InAppSharedPrefData.setTrialPromtCheck(context, true,
					"isAllPurchased");
			listener.finish(false);
			return;
		}

		// A missing record skips the whole trial logic and falls through to the toRemove and
		// time_reg tests at the end.
		InAppRegInfo info = InAppSharedPrefData.getInAppRegData(context, id);

		System.out.println("Hello InAppUtility.getIDStatus()  " + info);

		if (info != null) {
			System.out.println("Hello InAppUtility.getIDStatus() not null "
					+ info.toString());
			if (info.isPurchase_status()) {
				listener.finish(false);
				return;
			} else if (purchase_info != null
					&& purchase_info.contains(info.getParent_id())) {
				// A parent purchase known only from the local list is written onto the record, so
				// the next call for id stops at the purchase_status test.
				info.setPurchase_status(true);
				InAppSharedPrefData.setInAppRegData(context, info, id);
				listener.finish(false);
				return;
			} else if (info.getParent_id() == null
					|| info.getParent_id().equals("")) {
				// Features with a null or empty parent id are not gated.
				listener.finish(false);
				return;
			} else if (toRemove) {
				listener.finish(true);
				return;
			} else {
				// Day trial: trial_left is reduced by the number of calendar days since time_reg.
				// For example, trial_left 5 with registration three days earlier in the same year
				// gives 2. A registration in a different year ends the trial outright.
				Calendar mCalender = Calendar.getInstance();

				Calendar mCalender2 = Calendar.getInstance();
				mCalender2.setTime(new Date(time_reg));

				int trial_left = info.getTrial_left();
				int total_trial = info.getTotal_trial();
				if (total_trial > 0) {
					int year1 = mCalender.get(Calendar.YEAR);
					int year2 = mCalender2.get(Calendar.YEAR);
					if (year1 != year2) {
						trial_left = 0;
					} else {
						int day1 = mCalender.get(Calendar.DAY_OF_YEAR);
						int day2 = mCalender2.get(Calendar.DAY_OF_YEAR);
						if (day1 != day2) {
							int diff = Math.abs(day1 - day2);
							trial_left = trial_left - diff;
							// Because the stored data is from an earlier day, a background refresh
							// is started so the server can supply a current trial_left.
							callRegistration(context);
						}
					}
				}

				int count_left = info.getCount_left();
				int total_count = info.getTotal_count();
				// Per-feature flag saved from the checkbox result of dialog 5; when it is true,
				// the trial dialog is skipped and the feature is let through.
				boolean toPrompt = InAppSharedPrefData.getTrialPromtCheck(
						context.getApplicationContext(), id);
				System.out.println("Hello InAppUtility.getIDStatus() "
						+ toPrompt + " " + trial_left + " " + total_trial);

				// The trial is still running only while trial_left is within 1..total_trial.
				if (trial_left > 0 && total_trial > 0
						&& trial_left <= total_trial) {
					if (!toPrompt) {
						// Dialog 5 shows the days remaining. With prompts on, the dialog callback
						// answers the listener; with prompts off, showCustomDialog answers false
						// at once.
						showCustomDialog(context, 5, info.getName(),
								trial_left + " days", 0,
								id, listener,
								info.getParent_id(), toShowPrompt);
						System.out.println("=====widgte created 1");
						// For this single id, a stealth_update broadcast carries the trial state
						// in its trial extra: trial_period here, hide when the prompt is
						// suppressed, and trial_expired or Pro_Feature in the branches below.
						if (id
								.equalsIgnoreCase("invisable/visable18")) {
							System.out.println("======widget created aaa");

							Intent intent = new Intent();
							intent.putExtra("trial", "trial_period");
							intent.setAction("stealth_update");
							if(context!=null)
							{
							context.sendBroadcast(intent);}else
							{
								System.out.println("=====widgte created 1 context is null");	
							}

						}
						return;
					} else {
						if (id
								.equalsIgnoreCase("invisable/visable18")) {
							Intent intent = new Intent();
							intent.putExtra("trial", "hide");
							intent.setAction("stealth_update");
							if(context!=null)
							{
							context.sendBroadcast(intent);
							}else
							{
								System.out.println("=====widgte created 2 context is null");	
							}

						}
						System.out.println("=====widgte created 2");
						
						listener.finish(false);

						return;
					}
				} else if (count_left > 0 && total_count > 0
						&& count_left <= total_count) {
					// Count trial: one use is spent before the dialog appears, so count_left 3 is
					// shown as 3 Times while the stored value drops to 2.
					updateCount(context.getApplicationContext(), info,
							id, 1, false);
					if (!toPrompt) {

						showCustomDialog(context, 5, info.getName(),
								count_left + " Times ", 0, id,
								listener, info.getParent_id(),
								toShowPrompt);
						if (id
								.equalsIgnoreCase("invisable/visable18")) {
							Intent intent = new Intent();
							intent.putExtra("trial", "trial_period");
							intent.setAction("stealth_update");

							if(context!=null)
							{
							  context.sendBroadcast(intent);}else
								{
								
									System.out.println("=====widgte created 3 context is null");	
								}

						}
					
					System.out.println("=====widgte created 3");	
					return;
					} else {
						// When the prompt is suppressed, the count is still spent and the feature
						// runs without a dialog.
						listener.finish(false);
						if (id
								.equalsIgnoreCase("invisable/visable18")) {
							Intent intent = new Intent();
							intent.putExtra("trial", "hide");
							intent.setAction("stealth_update");

							if(context!=null)
							{
							 context.sendBroadcast(intent);}else
								{
								
									System.out.println("=====widgte created 4 context is null");	
								}

						}
					
					System.out.println("=====widgte created 4");
						
						return;
					}
				} else if (total_trial > 0 || (total_count > 0 && count_left <= 0)) {
					// Reached when the days are used up, or when every count is spent. For count
					// features the full total_count goes to the service, while the local count
					// only clamps at 0. Dialog 6 follows.
					if (total_count > 0) {
						updateCount(context.getApplicationContext(),
								info, id, total_count, false);
					}

					// With prompts off, dialogs 6 and 8 answer true, whereas dialog 5 answers
					// false.
					showCustomDialog(context, 6, info.getName(), "", 0,
							id, listener,
							info.getParent_id(), toShowPrompt);

					if (id
							.equalsIgnoreCase("invisable/visable18")) {
						Intent intent = new Intent();
						intent.putExtra("trial", "trial_expired");
						intent.setAction("stealth_update");
						if (context!=null)
							
							{
							context.sendBroadcast(intent);}else
								{
								
									System.out.println("=====widgte created 5 context is null");	
								}
						

					}
					System.out.println("=====widgte created 5");
					
					return;

				} else if (total_trial <= 0) {
					// Only a feature with a parent and neither trial days nor counts gets here; it
					// is shown dialog 8.
					showCustomDialog(context, 8, info.getName(), "", 0, id,
							listener, info.getParent_id(),
							toShowPrompt);

					if (id
							.equalsIgnoreCase("invisable/visable18")) {
						Intent intent = new Intent();
						intent.putExtra("trial", "Pro_Feature");
						intent.setAction("stealth_update");
						if (context!=null) {
							context.sendBroadcast(intent);}
							else
							{
							
								System.out.println("=====widgte created 6 context is null");
								
							}
							System.out.println("=====widgte created 6 context is null");

					}
					return;
				}
			}

		} else if (toRemove) {
			// There is no record for id, and the caller asked for removal.
			listener.finish(true);
			return;
		} else if (time_reg <= 0) {
			// No record and no registration yet: when connected, a background registration starts
			// and the feature is let through.
			if (getNetworkStatus(context)) {
				callRegistration(context);
				listener.finish(false);
			}
			return;
		}

		// Reached only when no record exists, toRemove is false and time_reg is positive; every
		// path that has a record returns earlier.
		listener.finish(false);
	}

	/**
	 * Appends the version and meward id to every GET. The url must already contain a query string
	 * because these parameters start with &. Failure yields null, or an empty string if reading
	 * the body fails.
	 */
	private String downloadJson(Context context, String url, int timeout) {
		return getEntityData(getEntity(
				url + "&inappver=" + InAppConfig.getInstance().getVersion(context)
						+ "&mewardid=" + InAppConfig.getInstance().getMewarsId(context),
				timeout));
	}

	/**
	 * Posts the semicolon-joined purchased ids built in downloadReg with type pending. The reply
	 * is only logged, failures are swallowed, and an empty featureid sends nothing.
	 */
	protected void updatePendingInappID(Context context, String featureid) {
		try {
			if (featureid == null || featureid.equals(""))
				return;

			System.out
					.println("Hello InAppUtility.updatePendingInappID() "
							+ featureid);
			String url = InAppLink.getInstance().INAPP_PENDING_URL
					+ "pid="
					+ InAppConfig.getInstance().getPID(context)
					+ "&duc="
					+ InAppConfig.getInstance().getDUC(context)
					+ "&type=pending&featureId="
					+ featureid
					+ "&emailid="
					+ InAppConfig.getInstance().getPrimaryEmail(context)
					+ "&mode=" + InAppUtility.getInstance().MODE_INAPP
					+ "&inappver=" + InAppConfig.getInstance().getVersion(context)
					+ "&mewardid="+InAppConfig.getInstance().getMewarsId(context);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			HttpParams httpParameters = new BasicHttpParams();
			// Shorter 10-second limits than downloadTimeout.
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httppost.setParams(httpParameters);
			HttpResponse httpresponse = httpclient.execute(httppost);
			HttpEntity httpentity = httpresponse.getEntity();
			String json = EntityUtils.toString(httpentity);
			System.out
					.println("Hello Utility.getInstance().updatePendingInappID() "
							+ json + "     " + url);

		} catch (Exception e) {
			System.out
					.println("Hello InAppUtility.updatePendingInappID() inside catch "
							+ e);
		}
	}

	/**
	 * Fetches the feature list JSON for this PID, OS and screen size; the result is passed on
	 * unchanged, including null on failure.
	 */
	protected String downloadInappJson(Context context) {
		String url = InAppLink.getInstance().INAPP_URL + "pid="
				+ InAppConfig.getInstance().getPID(context) + "&duc="
				+ InAppConfig.getInstance().getDUC(context) + "&os="
				+ InAppConfig.getInstance().getOS(context) + "&W="
				+ InAppConfig.getInstance().getWidth(context) + "&H="
				+ InAppConfig.getInstance().getHeight(context);
		return downloadJson(context, url, downloadTimeout);
	}

	/**
	 * Event ids and body are URL-encoded as UTF-8, which is why this method declares
	 * UnsupportedEncodingException; type and mode are inserted as given.
	 */
	public String downloadNotificationdetailJson(Context context,
			ServerPush push) throws UnsupportedEncodingException {
		System.out
				.println("169 inside downloadNotificationdetailJson ");

		String url = InAppLink.getInstance().GET_NOTIFICATION_DETAIL_LINK
				+ "pid=" + InAppConfig.getInstance().getPID(context) + "&duc="
				+ InAppConfig.getInstance().getDUC(context) + "&W="
				+ InAppConfig.getInstance().getWidth(context) + "&H="
				+ InAppConfig.getInstance().getHeight(context) + "&osid=2&"
				 + "duc="+InAppConfig.getInstance().getDUC(context)+ "&eventid="
				+ URLEncoder.encode(push.getEventids(),"UTF-8") + "&type=" + push.getType() + "&mode="
				+ push.getMode() + "&body="
				+ URLEncoder.encode(push.getBodies(),"UTF-8");

		System.out
				.println("url is here "
						+ url);
		return downloadJson(context, url, downloadTimeout);
	}

	/**
	 * Fetches the profree JSON for this PID and duc.
	 */
	protected String downloadProfreeJson(Context context) {
		String url = InAppLink.getInstance().GET_PROFREE_LINK + "pid="
				+ InAppConfig.getInstance().getPID(context) + "&duc="
				+ InAppConfig.getInstance().getDUC(context);
		return downloadJson(context, url, downloadTimeout);
	}

	/**
	 * Sends screen size both as the getWidth/getHeight values and as the getWidthDp/getHeightDp
	 * values, along with imei and email.
	 */
	protected String downloadAppJson(Context context) {
		String url = InAppLink.getInstance().URL_MAIN_Link + "pid="
				+ InAppConfig.getInstance().getPID(context) + "&os="
				+ InAppConfig.getInstance().getOS(context) + "&duc="
				+ InAppConfig.getInstance().getDUC(context) + "&W="
				+ InAppConfig.getInstance().getWidth(context) + "&H="
				+ InAppConfig.getInstance().getHeight(context) + "&imei="
				+ InAppConfig.getInstance().getIMEI(context) + "&sw="
				+ InAppConfig.getInstance().getWidthDp(context) + "&sh="
				+ InAppConfig.getInstance().getHeightDp(context) + "&emailid="
				+ InAppConfig.getInstance().getPrimaryEmail(context);
		System.out
				.println("Got Url as as "
						+ url);
		return downloadJson(context, url, downloadTimeout);
	}

	/**
	 * Fetches the history JSON for this device and account.
	 */
	protected String downloadHisytoryJson(Context context) {
		String url = InAppLink.getInstance().HISTORY_LINK + "pid="
				+ InAppConfig.getInstance().getPID(context) + "&duc="
				+ InAppConfig.getInstance().getDUC(context) + "&imei="
				+ InAppConfig.getInstance().getIMEI(context) + "&emailid="
				+ InAppConfig.getInstance().getPrimaryEmail(context)
				+ "&os=" + InAppConfig.getInstance().getOS(context);
		return downloadJson(context, url, downloadTimeout);
	}

	/**
	 * Reads the entire body in 1024-byte chunks. Returns null for a null entity or any unexpected
	 * exception, an empty string when the content stream is null or a read fails, and the joined
	 * text otherwise.
	 */
	private String getEntityData(HttpEntity entity) {
		try {
			if (entity != null) {
				InputStream instream = entity.getContent();
				StringBuilder sb = new StringBuilder();
				int l;
				byte[] tmp = new byte[1024];
				try {
					if (instream != null) {
						while ((l = instream.read(tmp)) > 0) {

							String text = new String(tmp, 0, l);
							sb.append(text);
							System.out.println("Hello InAppUtility.getEntityData() " + text);

						}
						return sb.toString();
					} else {
						return "";
					}
				} catch (java.io.IOException e) {
					System.out.println("Hello Utility.getInstance().getEntityData() " + e);
					return "";
				}

			}
		} catch (Exception e) {
			System.out.println("Hello Utility.getInstance().getEntityData() 0000 " + e);
		}

		return null;
	}

	/**
	 * Sends a GET with the same limit for connecting and reading. A null or empty URL returns null
	 * without a request, and any exception returns null. The response status is not examined, so
	 * any body is returned.
	 */
	private HttpEntity getEntity(String urladdress, int time) {
		System.out.println("Hello InAppUtility.getEntity() url = " + urladdress);
		HttpEntity entity = null;
		try {
			if (urladdress != null && !urladdress.equals("")) {
				HttpGet httpget = new HttpGet(urladdress);

				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = time;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = time;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient httpclient = new DefaultHttpClient();
				httpget.setParams(httpParameters);
				HttpResponse response = httpclient.execute(httpget);
				entity = response.getEntity();
			}
		} catch (Exception e) {
			System.out.println("Hello Utility.getInstance().getEntity() 000 " + e);
			return null;
		}
		return entity;
	}

	/**
	 * Yields null if the download fails or BitmapFactory cannot decode the stream; the stream is
	 * closed in every case once it has been opened.
	 */
	protected Bitmap downloadImage(String urladdress) {
		Bitmap mBitmap = null;
		try {
			System.out.println("Hello Utility.getInstance().downloadImage() " + urladdress);
			HttpEntity mEntity = getEntity(urladdress, downloadTimeout);
			if (mEntity != null) {
				InputStream in = mEntity.getContent();
				try {
					mBitmap = BitmapFactory.decodeStream(in);
				} finally {
					if (in != null)
						in.close();
				}
			}
		} catch (IOException e) {
			System.out.println("Hello Utility.getInstance().downloadImage() 0000 " + e);
		}

		return mBitmap;
	}

	/**
	 * Replaces file_name inside the width folder and creates the folder when needed. Null or empty
	 * json writes nothing and returns false, so an empty reply never overwrites a stored copy.
	 */
	protected boolean storeJsonToSdCard(Context context, String json, String file_name) {

		System.out.println("Hello InAppUtility.storeJsonToSdCard() " + file_name + " "
				+ json);
		if (json != null && !json.equals("")) {

			File folder = new File(JSON_DIR
					+ InAppConfig.getInstance().getWidth(context));
			if (!folder.exists()) {

				folder.mkdirs();
			}

			System.out.println("Hello InAppUtility.storeJsonToSdCard() "
					+ folder.exists() + " " + folder);
			File fileWithinMyDir = new File(folder, file_name);
			if (fileWithinMyDir.exists()) {
				fileWithinMyDir.delete();
			}

			try {
				FileOutputStream out = new FileOutputStream(fileWithinMyDir);
				out.write(json.getBytes());
				out.flush();
				out.close();
				System.out.println("Hello InAppUtility.storeJsonToSdCard()");

				return true;

			} catch (Exception e) {
				System.out
						.println("Hello InAppUtility.storeJsonToSdCard() inside catch "
								+ e);
			}
		}

		return false;
	}

	/**
	 * Same contract inside the app's private files directory with MODE_PRIVATE; file_name must be
	 * a bare name, because openFileOutput rejects path separators.
	 */
	protected boolean storeJson(Context context, String json, String file_name) {
		if (json != null && !json.equals("")) {
			try {
				File check = new File(context.getFilesDir(), file_name);
				if (check.exists()) {
					check.delete();
				}

				System.out.println("Hello Utility.getInstance().storeJson() "
						+ check);
				FileOutputStream out = context.openFileOutput(file_name,
						Context.MODE_PRIVATE);
				out.write(json.getBytes());
				out.flush();
				out.close();
				System.out.println("Hello InAppUtility.storeJson() "
						+ check.exists());
				return true;

			} catch (Exception e) {
				System.out
						.println("Hello InAppUtility.storeJson() inside catch "
								+ e);
			}

		}

		return false;
	}

	/**
	 * Lists activities that accept a text/plain ACTION_SEND, leaves out any whose label equals
	 * Share ignoring case, and sorts the rest by display name.
	 */
	protected List<ResolveInfo> getShareApp(Context context) {

		PackageManager pm = context.getPackageManager();
		Intent intentemail = new Intent(Intent.ACTION_SEND);
		intentemail.setType("text/plain");
		List<ResolveInfo> launchables = new ArrayList<ResolveInfo>();
		String appname = "";
		List<ResolveInfo> launchables_temp = pm.queryIntentActivities(
				intentemail, 0);
		for (ResolveInfo l : launchables_temp) {

			appname = l.activityInfo.loadLabel(pm).toString();
			System.out.println("Custom " + appname);

			if (!appname.equalsIgnoreCase("Share"))
				launchables.add(l);
		}
		Collections.sort(launchables,
				new ResolveInfo.DisplayNameComparator(pm));

		return launchables;
	}

	/**
	 * Joins lines without their line breaks, which is harmless for JSON; any failure returns the
	 * empty string, even if some lines were read.
	 */
	private String readFileFromSd(File fDir) {
		// Read text from file
		String text = "";
		try {

			FileInputStream fIn = new FileInputStream(fDir);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(
					fIn));
			String aDataRow = "";
			StringBuilder aBuffer = new StringBuilder();
			while ((aDataRow = myReader.readLine()) != null) {
				aBuffer.append(aDataRow);
			}
			myReader.close();

			text = aBuffer.toString();

		} catch (Exception e) {
			System.out.println("Hello InAppUtility.readFileFromSd( ) " + e);
		}
		return text;

	}

	/**
	 * Reads from whatever directory it is given (getIDStatus passes the private files dir).
	 * Returns the empty string when the file is absent or an error occurs.
	 */
	protected String getJsonDataFromSdCard(String directory, String file_name) {

		try {
			// create a File object for the parent directory
			File folder = new File(directory);
			File check = new File(folder, file_name);
			if (check.exists()) {
				return readFileFromSd(check);
			}

		} catch (Exception e) {

		}

		return "";
	}

	/**
	 * Loads every file in the image folder into the map keyed by file name. If the folder is
	 * missing, listFiles returns null and the outer catch leaves the map unchanged. A file that
	 * fails to decode is stored as null.
	 */
	protected void getImageFromSdCard(HashMap<String, Bitmap> savedImageHashmap) {
		try {

			File dir = new File(IMAGE_FILES);
			if (dir.listFiles().length == 0) {

			} else {
				File[] file = dir.listFiles();
				for (int i = 0; i < file.length; i++) {
					try {

						savedImageHashmap.put(file[i].getName(),
								BitmapFactory.decodeFile(file[i]
										.getAbsolutePath()));
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Writes the bitmap as PNG into the image folder under fileName; PNG is lossless, so the
	 * quality value of 90 has no effect. Errors are only logged.
	 */
	protected void storeImage(Bitmap image, String fileName) {
		File pictureFileDir = new File(IMAGE_FILES);
		if (!pictureFileDir.exists()) {
			pictureFileDir.mkdirs();
		}
		File file = new File(pictureFileDir + File.separator + fileName); // filepath
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);

			image.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			System.out
					.println("Hello InAppUtility.storeImage() inside catchc "
							+ e);
		}

		System.out.println("Hello InAppUtility.storeImage()");

	}

	/**
	 * Resends the registration body and discards the reply; network I/O happens on the calling
	 * thread.
	 */
	public void updateGPIdInRegistration(Context context) {
		sendInfoToGetRegistrationInfo(InAppLink.getInstance().INAPP_REGISTRATION_LINK,
				context, false);
	}

	/**
	 * Posts device and config values as a UTF-8 JSON body. The reply text is returned only when
	 * toReturn is true. Otherwise, and on any failure, the result is empty, which parseRegJson
	 * treats as failure.
	 */
	private String sendInfoToGetRegistrationInfo(String url, Context context,
			boolean toReturn) {
		
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
		
		JSONObject holder = new JSONObject();

		try {
			
				// The countryCode field carries the default time zone ID, for example
				// Europe/London.
				holder.put("countryCode", TimeZone.getDefault().getID());
				holder.put("uniqueid", InAppConfig.getInstance()
						.getUniqueID(context));
				holder.put("pid", InAppConfig.getInstance().getPID(context));
				holder.put("imei", InAppConfig.getInstance().getIMEI(context));
				holder.put("emailid", InAppConfig.getInstance()
						.getPrimaryEmail(context));
			
			holder.put("deviceid", InAppConfig.getInstance()
					.getDeviceID(context));
			holder.put("time_stamp", "" + System.currentTimeMillis());
			holder.put("duc", InAppConfig.getInstance().getDUC(context));
			holder.put("mode", "test");
			// A never-stored installation time is replaced by the current time.
			long install_time = InAppSharedPrefData.getRegDay(context,
					"installation_time");
			if (install_time <= 0) {
				install_time = System.currentTimeMillis();
			}
			holder.put("install_time_stamp", "" + install_time);
			holder.put("ouser_inapp", InAppConfig.getInstance()
					.getOldInAppId(context));
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = downloadTimeout;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = downloadTimeout;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httppost.setParams(httpParameters);
			System.out.println("Hello Utility.sendInfoToGetRegistrationInfo() link json " + holder.toString());
			httppost.setEntity(new StringEntity(holder.toString(), "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			if (toReturn) {
				HttpEntity httpentity = httpresponse.getEntity();
				return getEntityData(httpentity);
			}
			return "";
		} catch (Exception e) {
			System.out.println("Hello InAppUtility.sendInfoToGetRegistrationInfo() inside catch " + e);
		}

		return "";
	}

	/**
	 * Before fetching registration, pushes saved state to the server. Each count-left entry goes
	 * through updateCount with toGetServerStatus true, and the purchased ids go out as pending.
	 * For example, purchases a and b become "a;b;", in the set's iteration order.
	 */
	private String downloadReg(Context context) {
		Map<String, Integer> left_map = getCountData(context, JSON_COUNT_LEFT_FILE);
		if (left_map != null && left_map.size() > 0) {
			Iterator<Map.Entry<String, Integer>> it = left_map.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry<String, Integer> thisEntry = (Map.Entry<String, Integer>) it.next();
				String id = thisEntry.getKey();
				int left = thisEntry.getValue();
				updateCount(context, null, id, left, true);

			}
		}

		Set<String> purchased_list = InAppSharedPrefData.getPurchasedList(context,
				"inapp_purchase_list");
		String id = "";
		for (String fid : purchased_list) {
			id = id + fid + ";";
		}

		updatePendingInappID(context, id);

		String reg_link = InAppLink.getInstance().INAPP_REGISTRATION_LINK;
		String reg_json = sendInfoToGetRegistrationInfo(reg_link, context, true);
		System.out.println("Hello Utility.downloadReg() reg =  " + reg_json);
		return reg_json;
	}

	/**
	 * Synchronized so that refreshes from callRegistration threads and DownloadRegStatus cannot
	 * interleave. Only a reply that parses with at least one entry is saved to both copies and
	 * advances ragdaytime, so a failed fetch leaves the day unchanged and the next check tries
	 * again.
	 */
	public synchronized void setRegistrationFromServer(Context context) {
		String json = downloadReg(context);
		if (json != null) {
			boolean json_success = parseRegJson(context, json);
			if (json_success) {
				storeJson(context, json, JSON_REGIST_FILE);
				storeJsonToSdCard(context, json, JSON_REGIST_FILE
						+ InAppConfig.getInstance().getPID(context));
				// A positive isversionPrevoius tells DownloadRegStatus that its one-time extra
				// refresh is no longer needed.
				InAppSharedPrefData.setRegDay(context, 20L, "isversionPrevoius");
				InAppSharedPrefData.setRegDay(context, System.currentTimeMillis(),
						"ragdaytime");
			}
		}
	}

	/**
	 * Re-parses the external copy and returns its modified time when parseRegJson succeeds;
	 * returns 0 when the file is missing or unparsable.
	 */
	private long setRegistraionFromSDCard(Context context) {
		long time = 0;
		File json_reg = new File(JSON_DIR
				+ InAppConfig.getInstance().getWidth(context), JSON_REGIST_FILE
				+ InAppConfig.getInstance().getPID(context));

		if (json_reg.exists()) {
			String json = readFileFromSd(json_reg);
			if (json != null) {
				// The two halves are built only for logging and do not affect parsing.
				int length = (json.length() / 2);
				String json1 = json.substring(0, length);
				String json2 = json.substring(length, json.length());
				System.out
						.println("Hello InAppUtility.setRegistraionFromSDCard() str 1= "
								+ json1);
				System.out
						.println("Hello InAppUtility.setRegistraionFromSDCard() str 2= "
								+ json2);

			}
			boolean json_success = parseRegJson(context, json);
			if (json_success)
				time = json_reg.lastModified();
		}

		return time;
	}

	/**
	 * Merges the registration JSON into stored InAppRegInfo records. InAppVer and mewardid update
	 * InAppConfig unless absent or NA. If the first full_info entry is enabled or purchased,
	 * inapp_all is not read. Returns true once any entry has been read, and false for empty input
	 * or a top-level JSON failure, including a missing inapp_all when it is needed.
	 */
	private boolean parseRegJson(Context context, String json) {
		if (json == null || json.equalsIgnoreCase(""))
			return false;
		// Local counts keyed by feature id; they keep a larger server count from undoing uses
		// recorded on the device.
		Map<String, Integer> data_map = getCountData(context,
				InAppUtility.getInstance().JSON_COUNT_FILE);
		// Collects parent ids purchased either on the server or in the local purchase list. It is
		// saved at the end as inapp_purchase_reg_list, which parseJson uses to skip purchased
		// features.
		Set<String> purchase_reg_list = new HashSet<String>();

		try {
			Set<String> old_purchased_list = null;
			old_purchased_list = InAppSharedPrefData.getPurchasedList(context,
					"inapp_purchase_list");
			JSONObject reg_main = new JSONObject(json);

			try {
				String version = reg_main.getString("InAppVer");
				System.out.println("Hello InAppUtility.parseRegJson()=="
						+ "version " + version);

				if (!(version == null || version.equals("NA"))) {
					InAppConfig.getInstance().setVersion(context, version);
				}

			} catch (Exception e) {
			}
			
			try {
				String mewardid = reg_main.getString("mewardid");
				System.out.println("Hello InAppUtility.parseRegJson() "
						+ mewardid);

				if (!(mewardid == null || mewardid.equals("NA"))) {
					InAppConfig.getInstance().setMewarsId(context, mewardid);
				}

			} catch (Exception e) {
			}

			JSONArray array = null;
			array = reg_main.optJSONArray("full_info");
			boolean full_id_found = false;
			boolean parent_found = false;
			// only the first entry of "full_info" is read
			if (array != null && array.length() > 0) {
				try {
					// Any missing required key throws into the catch below, leaving full_id_found
					// false so that inapp_all is read.
					JSONObject c = array.getJSONObject(0);
					String id = c.getString("id");

					InAppRegInfo full_info = InAppSharedPrefData
							.getInAppRegData(context, id);
					if (full_info == null)
						full_info = new InAppRegInfo();
					String parent = c.getString("parent_id");

					full_info.setId(id);
					full_info.setParent_id(parent);
					full_info.setName(c.optString("name"));
					boolean enable_status = c.getString("enablestatus")
							.equals("1");
					boolean purchased_status = c.getString(
							"purchasestatus").equals("1");
					full_info.setEnable_status(enable_status);
					full_info.setPurchase_status(purchased_status);

					// A parent already bought locally marks the record purchased even when the
					// server reports purchasestatus 0.
					if (full_info != null
							&& (purchased_status || (old_purchased_list != null && old_purchased_list
									.contains(parent)))) {
						purchase_reg_list.add(parent);
						full_info.setPurchase_status(true);
					}

					if (enable_status || purchased_status) {
						full_id_found = true;
					}
					parent_found = true;
					// The full item's id is stored as fullinappid whether or not it is enabled.
					InAppSharedPrefData.setConfigData(context,
							"fullinappid", id);

					InAppSharedPrefData.setInAppRegData(context, full_info,
							id);

				} catch (Exception e) {
					System.out
							.println("Hello InAppUtility.getRegistrationInfo() inside catch "
									+ e);
				}
			}
			// Starts true, so a found full item also sets isAllPurchased below.
			boolean all_purchased = true;
			if (!(full_id_found)) {
				array = reg_main.getJSONArray("inapp_all");
				all_purchased = true;
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject c = array.getJSONObject(i);
						String id = c.getString("id");

						InAppRegInfo info = InAppSharedPrefData
								.getInAppRegData(context, id);
						boolean newInfo = false;
						if (info == null) {
							System.out
									.println("Hello InAppUtility.parseRegJson() inside not set ");
							info = new InAppRegInfo();
							newInfo = true;
						}

						String parent = c.getString("parent_id");
						info.setId(id);
						info.setParent_id(parent);
						info.setName(c.getString("name"));
						// A new record takes its counts from the server, lowered to any smaller
						// local count and clamped to 0..totalcount. For example, countleft 5,
						// local 3 and totalcount 4 give 3; countleft 9 with no local value and
						// totalcount 4 gives 4.
						if (newInfo) {
							int totalCount = getInt(c.getString("totalcount"));
							int leftCount = -1;
							if (data_map != null
									&& data_map.containsKey(id)) {
								leftCount = data_map.get(id);
							}
							int tempLeftCount = getInt(c.getString("countleft"));
							if (leftCount != -1
									&& leftCount < tempLeftCount) {
								tempLeftCount = leftCount;
							}
							System.out
									.println("Hello InAppUtility.parseRegJson() id="
											+ id
											+ " save_count="
											+ leftCount
											+ " count=" + tempLeftCount);
							if (tempLeftCount > totalCount) {
								tempLeftCount = totalCount;
							}

							if (tempLeftCount < 0) {
								tempLeftCount = 0;
							}
							info.setCount_left(tempLeftCount);

							info.setTotal_count(totalCount);
						} else {
							if (info != null) {
								// An existing record keeps its own count_left and total_count,
								// lowered only to a smaller local count; the server's countleft is
								// not read for it.
								int leftCount = -1;
								if (data_map != null
										&& data_map.containsKey(id)) {
									leftCount = data_map.get(id);
								}
								int tempCount = info.getCount_left();
								if (leftCount != -1
										&& leftCount < tempCount) {
									tempCount = leftCount;
								}

								if (tempCount < 0) {
									tempCount = 0;
								}

								info.setCount_left(tempCount);
							}

						}
						// Trial values come straight from the server on every parse, including for
						// existing records; getInt turns an unparsable value into -1.
						info.setTrial_left(getInt(c.getString("trialleft")));
						info.setTotal_trial(getInt(c.getString("totaltrial")));
						info.setEnable_status(c.getString("enablestatus")
								.equals("1"));
						boolean purchased_status = c
								.getString("purchasestatus").equals("1");
						info.setPurchase_status(purchased_status);

						// Any entry that is neither purchased on the server nor bought locally
						// makes all_purchased false.
						if (purchased_status
								|| (old_purchased_list != null && old_purchased_list
										.contains(parent))) {
							purchase_reg_list.add(parent);
							info.setPurchase_status(true);
						}

						else {
							all_purchased = false;
						}

						parent_found = true;
						InAppSharedPrefData.setInAppRegData(context, info, id);
					} catch (Exception e) {
						System.out
								.println("Hello InAppUtility.getRegistrationInfo() inside catch 0000 "
										+ e);
					}

				}
			}

			// isAllPurchased is rewritten on every successful parse, so a new unpurchased entry
			// clears it again.
			if (full_id_found || all_purchased) {
				InAppSharedPrefData.setTrialPromtCheck(context, true,
						"isAllPurchased");

			} else {
				InAppSharedPrefData.setTrialPromtCheck(context, false,
						"isAllPurchased");
			}
			InAppSharedPrefData.setPurchasedList(context, purchase_reg_list,
					"inapp_purchase_reg_list");
			return parent_found;

		} catch (Exception e) {

			System.out.println("Hello InAppUtility.getRegistrationInfo() inside catch main "
					+ e);
		}

		return false;
	}

	public boolean getIsAllPurchased(Context context) {
		boolean isAllPurchased = InAppSharedPrefData.getTrialPromtCheck(context,
				"isAllPurchased");
		isAllPurchased =true;
		return isAllPurchased;
	}

	/**
	 * Parses a decimal integer: "12" gives 12, while null, empty or non-numeric text gives -1.
	 * parseRegJson clamps a -1 count to 0, and a -1 trial value fails the > 0 tests in
	 * checkIDStatus.
	 */
	private int getInt(String value) {
		int num = -1;
		if (value != null && !value.equals("")) {
			try {
				num = Integer.parseInt(value);
			} catch (Exception e) {
			}
		}
		return num;
	}

	/**
	 * Fills info from visible fullinapp entries, then appends visible inapp entries to inappdata
	 * only when no fullinapp entry was skipped as purchased. A top-level JSON error, including a
	 * missing inapp array at that point, sends message 11 to handler.
	 */
	protected void parseJson(Context context, String json,
			List<InAppData> inappdata, InAppData info, Handler handler) {
		try {
			JSONObject jObject = new JSONObject(json);
			JSONArray array = null;

			try {
				array = jObject.getJSONArray("fullinapp");
			} catch (Exception e) {

			}

			Set<String> purchased_list = null;
			purchased_list = InAppSharedPrefData.getPurchasedList(context,
					"inapp_purchase_list");

			Set<String> purchased_reg_list = null;
			purchased_reg_list = InAppSharedPrefData
					.getPurchasedList(context,
							"inapp_purchase_reg_list");
			// Set false as soon as a purchased fullinapp entry is found, which stops the inapp
			// list from being read.
			boolean all_purchaed = true;
			if (array != null) {

				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject c = array.getJSONObject(i);
						String id = c.getString("featureID");

						// skipping purchased
						if (purchased_reg_list.contains(id)
								|| purchased_list.contains(id)) {
							// A bad entry only hits the inner JSONException catch, so the rest of
							// the list is still read.
							all_purchaed = false;
							continue;
						}

						// storing visible
						if (c.getString("featrureVisibility").equalsIgnoreCase(
								"1")) {
							// Every visible entry writes into the same info object, so the last
							// visible fullinapp entry wins.
							info.setFeature_id(id);
							info.setFeature_name(c.getString("featureName"));
							// Currency and price are joined with a space, so USD and 1.99 give
							// "USD 1.99".
							info.setFeature_price(c.getString("featureCurrencyType") + " " + c.getString("featurePrice"));
							info.setFeature_desc(c.optString("featureDesc"));
							int coin = 0;
							try {
								coin = Integer.parseInt(c
										.getString("featureCoins"));
							} catch (Exception e) {
							}

							// The image name is the text after the last slash, so a path ending in
							// /icons/a.png gives a.png; an empty result falls back to the full
							// icon URL.
							String temp = InAppUtility.getInstance()
									.getImagenameFromUrl(c.getString("featureIcon"));
							if (temp != null && !temp.equals("")) {
								info.setImageName(temp);
							} else {
								info.setImageName(c.getString("featureIcon"));
							}

							info.setFeature_free_coin(coin);
							info.setFeature_count(c.getString("featureCount"));
							info.setFeature_icon_link(c
									.getString("featureIcon"));
							info.setFeature_status(!purchased_list
									.contains(id));

						}

					} catch (JSONException e) {

					}

				}
			}

			// Runs when fullinapp is absent or every fullinapp entry was unpurchased.
			if (all_purchaed)
			{
				array = jObject.getJSONArray("inapp");

				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject c = array.getJSONObject(i);
						String id = c.getString("featureID");

						// skipping purchased
						if (purchased_reg_list.contains(id)
								|| purchased_list.contains(id)) {
							continue;
						}

						// storing visible
						if (c.getString("featrureVisibility").equalsIgnoreCase(
								"1")) {
							InAppData data = new InAppData();
							data.setFeature_id(id);
							data.setFeature_name(c.getString("featureName"));
							data.setFeature_price(c.getString("featureCurrencyType") + " " + c.getString("featurePrice"));
							data.setFeature_desc(c.getString("featureDesc"));

							int coin = 0;
							try {
								coin = Integer.parseInt(c
										.getString("featureCoins"));
							} catch (Exception e) {
							}
							String temp = InAppUtility.getInstance()
									.getImagenameFromUrl(c.getString("featureIcon"));
							if (temp != null && !temp.equals("")) {
								data.setImageName(temp);
							} else {
								data.setImageName(c.getString("featureIcon"));
							}

							data.setFeature_free_coin(coin);
							data.setFeature_count(c.getString("featureCount"));
							data.setFeature_icon_link(c
									.getString("featureIcon"));
							data.setFeature_status(!purchased_list
									.contains(id));

							inappdata.add(data);
						}

					} catch (JSONException e) {

					}

				}
			}

		} catch (JSONException e) {
			handler.sendEmptyMessage(11);

		}
	}

	/**
	 * Returns the text after the last slash, or the whole string when there is no slash, because
	 * lastIndexOf gives -1 and -1 + 1 is 0; null gives the empty string.
	 */
	protected String getImagenameFromUrl(String url) {
		try {
			if (url != null) {
				return url.substring(url.lastIndexOf("/") + 1);
			}
		} catch (Exception e) {

		}

		return "";

	}

	/**
	 * Returns -1 when offline or when the request fails, 0 when the reply is not an integer or is
	 * not positive, and otherwise the number the server sent.
	 */
	public int getCoinFromServer(Context context) {
		int total_get_coin = 0;
		if (!(getNetworkStatus(context))) {
			return -1;
		}

		try {
			String url = InAppLink.getInstance().UPDATE_LINK
					+ "pid="
					+ InAppConfig.getInstance().getPID(context)
					+ "&duc="
					+ InAppConfig.getInstance().getDUC(context)
					+ "&imei="
					+ InAppConfig.getInstance().getIMEI(context)
					+ "&macid="
					+ InAppConfig.getInstance().getUniqueID(context)
					+ "&type=receive&purcoin=NA&featureId=NA&mode="
					+ InAppUtility.getInstance().MODE_EARNCOIN + "&emailid="
					+ InAppConfig.getInstance().getPrimaryEmail(context)
					+ "&inappver=" + InAppConfig.getInstance().getVersion(context)
					+ "&mewardid="+InAppConfig.getInstance().getMewarsId(context);
			System.out
					.println("Hello Utility.getInstance().getCoinFromServer() "
							+ url);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httppost.setParams(httpParameters);
			HttpResponse httpresponse = httpclient.execute(httppost);
			HttpEntity httpentity = httpresponse.getEntity();
			String response = EntityUtils.toString(httpentity);
			if (response == null) {
				return -1;
			}

			// A reply of "-3" parses and is raised to 0, while "abc" fails parsing and also
			// returns 0.
			try {
				total_get_coin = Integer.parseInt(response);
				if (total_get_coin <= 0)
					total_get_coin = 0;

				return total_get_coin;

			} catch (Exception e) {
				return 0;
			}
		} catch (Exception e) {
			System.out
					.println("Hello InAppUtility.getCoinFromServer() inside catch "
							+ e);
		}

		return -1;
	}

	/**
	 * Reports a campaign receive; returns true only when the reply body is exactly 1. No timeouts
	 * are set here, so the client defaults apply.
	 */
	protected boolean sendActionDataToServer(Context context, String packagename) {
		try {
			String url = InAppLink.getInstance().URL_ACTION + "type=receive&pid="
					+ InAppConfig.getInstance().getPID(context) + "&duc="
					+ InAppConfig.getInstance().getDUC(context) + "&imei="
					+ InAppConfig.getInstance().getIMEI(context) + "&emailid="
					+ InAppConfig.getInstance().getPrimaryEmail(context) + "&campid="
					+ packagename + "&purcoin=NA" + "&inappver="
					+ InAppConfig.getInstance().getVersion(context) + "&mewardid="
					+ InAppConfig.getInstance().getMewarsId(context);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			HttpResponse httpresponse = httpclient.execute(httppost);
			HttpEntity httpentity = httpresponse.getEntity();
			String response = EntityUtils.toString(httpentity);
			System.out.println("Hello Utility.getInstance().sendDataToServer() "
					+ response + "     " + url);

			if (response != null && response.equals("1")) {
				return true;
			}
			return false;
		} catch (Exception e) {
			System.out.println("Hello InAppUtility.sendDataToServer() inside catch " + e);
		}

		return false;
	}

	/**
	 * The send variant of the call above, with game_coin in purcoin; the same reply rule decides
	 * the result.
	 */
	protected boolean sendActionDataToServer(Context context, int game_coin, String packagename) {
		try {
			String coin = "" + game_coin;
			String url = InAppLink.getInstance().URL_ACTION + "type=send&pid="
					+ InAppConfig.getInstance().getPID(context) + "&duc="
					+ InAppConfig.getInstance().getDUC(context) + "&imei="
					+ InAppConfig.getInstance().getIMEI(context) + "&emailid="
					+ InAppConfig.getInstance().getPrimaryEmail(context) + "&campid="
					+ packagename + "&purcoin=" + coin + "&inappver="
					+ InAppConfig.getInstance().getVersion(context) + "&mewardid="
					+ InAppConfig.getInstance().getMewarsId(context);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			HttpResponse httpresponse = httpclient.execute(httppost);
			HttpEntity httpentity = httpresponse.getEntity();
			String response = EntityUtils.toString(httpentity);
			System.out.println("Hello Utility.getInstance().sendDataToServer() "
					+ response + "     " + url);

			if (response != null && response.equals("1")) {
				return true;
			}
			return false;
		} catch (Exception e) {
			System.out.println("Hello InAppUtility.sendDataToServer() inside catch " + e);
		}

		return false;
	}

	/**
	 * Reads a JSON object that maps ids to integers from the width folder, using jsonName plus the
	 * PID. For example, {"f1":3} gives f1=3. A missing or invalid file yields an empty map, and a
	 * non-integer value is stored as 0.
	 */
	private Map<String, Integer> getCountData(Context context, String jsonName) {
		Map<String, Integer> left_map = new HashMap<String, Integer>();
		try {
			JSONObject left_object = new JSONObject(getJsonDataFromSdCard(
					InAppUtility.getInstance().JSON_DIR
					+ InAppConfig.getInstance().getWidth(context),
					jsonName + InAppConfig.getInstance().getPID(context)));
			if (left_object != null) {
				Iterator<String> it = left_object.keys();
				while (it.hasNext()) {
					try {
						String id = it.next();
						if (id != null && !id.equals("")) {
							int left_count = 0;
							try {
								left_count = left_object.getInt(id);
							} catch (Exception e) {
							}
							System.out
									.println("Hello InAppUtility.getCountData() "
											+ "key="
											+ id
											+ " count="
											+ left_count);
							left_map.put(id, left_count);
						}
					} catch (Exception e) {
					}

				}
			}
		} catch (Exception e) {

		}

		return left_map;
	}

	/**
	 * Removes featureId from the count-left file and writes the result back; if the file is
	 * missing or not JSON, the exception is swallowed and nothing is written.
	 */
	protected void deleteLeftCount(Context context, String featureId) {
		try {
			JSONObject left_object = new JSONObject(getJsonDataFromSdCard(
					InAppUtility.getInstance().JSON_DIR
							+ InAppConfig.getInstance().getWidth(context),
					JSON_COUNT_LEFT_FILE
							+ InAppConfig.getInstance().getPID(context)));
			if (left_object != null) {
				System.out.println("InAppUtility.deleteLeftCount() before "
						+ left_object.toString());
				left_object.remove(featureId);
				storeJsonToSdCard(context, left_object.toString(),
						JSON_COUNT_LEFT_FILE
								+ InAppConfig.getInstance().getPID(context));
				System.out.println("Hello InAppUtility.deleteLeftCount() "
						+ left_object.toString());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Sets or adds to the count for id in the named count file. A missing or unreadable file
	 * starts from an empty object, and negative counts become 0 first.
	 */
	protected void saveLeftCount(Context context, String id, int leftCount,
			String jsonName, boolean toAdd) {
		System.out.println("Hello InAppUtility.saveLeftCount() " + jsonName);
		try {
			JSONObject left_object = null;
			try {
				File check_count_left = new File(
						JSON_DIR + InAppConfig.getInstance().getWidth(context),
						jsonName + InAppConfig.getInstance().getPID(context));
				if (check_count_left.exists()) {
					left_object = new JSONObject(readFileFromSd(check_count_left));
				}
			} catch (Exception e) {
				System.out.println("Hello InAppUtility.saveLeftCount() inside cathc " + e);
			}

			if (left_object == null)
				left_object = new JSONObject();

			System.out.println("Hello InAppUtility.saveLeftCount() before "
					+ left_object.toString());
			if (leftCount < 0) {
				leftCount = 0;
			}
			// With toAdd, a stored 2 plus leftCount 3 saves 5; without it, 3 replaces the 2.
			if (toAdd) {
				int prev = 0;
				try {
					prev = left_object.optInt(id, 0);
				} catch (Exception e) {
				}

				leftCount = prev + leftCount;
				left_object.put(id, leftCount);

			} else
				left_object.put(id, leftCount);

			System.out.println("Hello InAppUtility.saveLeftCount() after "
					+ left_object.toString());
			storeJsonToSdCard(context, left_object.toString(), jsonName
					+ InAppConfig.getInstance().getPID(context));
		} catch (Exception e) {
			System.out.println("Hello InAppUtility.saveLeftCount() inside cathc " + e);
		}

	}

	/**
	 * Posts a coin or feature update and returns the raw reply, or the string 0 when the reply is
	 * null or the request fails.
	 */
	protected String sendDataToServer(Context context, int game_coin,
			String featureId, String mode, String package_name) {
		try {
			// Raised before any work so other code can see that an upload is in progress.
			IS_UPLOADING_DATA = true;
			String coin = "" + game_coin;
			String url = InAppLink.getInstance().UPDATE_LINK + "pid="
					+ InAppConfig.getInstance().getPID(context) + "&duc="
					+ InAppConfig.getInstance().getDUC(context) + "&imei="
					+ InAppConfig.getInstance().getIMEI(context) + "&macid="
					+ InAppConfig.getInstance().getUniqueID(context)
					+ "&type=send&purcoin=" + coin + "&featureId=" + featureId
					+ "&mode=" + mode + "&emailid="
					+ InAppConfig.getInstance().getPrimaryEmail(context)
					+ "&campid=" + package_name + "&inappver="
					+ InAppConfig.getInstance().getVersion(context) + "&mewardid="
					+ InAppConfig.getInstance().getMewarsId(context);
			System.out.println("Hello InAppUtility.sendDataToServer() before "
					+ System.currentTimeMillis() + " " + url);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httppost.setParams(httpParameters);
			HttpResponse httpresponse = httpclient.execute(httppost);
			HttpEntity httpentity = httpresponse.getEntity();
			String response = EntityUtils.toString(httpentity);
			System.out.println("Hello Utility.getInstance().sendDataToServer() "
					+ System.currentTimeMillis() + " " + response + "     "
					+ url);
			IS_UPLOADING_DATA = false;
			if (response == null)
				response = "0";
			return response;
		} catch (Exception e) {
			System.out
					.println("Hello InAppUtility.sendDataToServer() inside catch "
							+ e);
		}

		IS_UPLOADING_DATA = false;
		return "0";
	}

	/**
	 * Posts the install check and returns true only when the reply is exactly 1; network errors
	 * print a stack trace and leave the result false.
	 */
	protected boolean data(String pid, String duc, String imei, String refere) {

		boolean value = false;
		String url = "http://api.example/V5/masterdetail/checkinstall.php?"
				+ "pid=" + pid + "&duc=" + duc + "&IMEI=" + imei + "&refere="
				+ refere;

		DefaultHttpClient client = new DefaultHttpClient();

		HttpPost post = new HttpPost(url);
		try {
			HttpResponse response = client.execute(post);

			HttpEntity httpentity = response.getEntity();

			String result = EntityUtils.toString(httpentity);
			if (result != null && result.equals("1")) {
				value = true;
			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Appends the page and ad id joined by an underscore: url "x?a=1", pageId "p" and adId "7"
	 * give "x?a=1&p_id=p_7".
	 */
	protected String getUrlWithId(String url, String pageId, String adId) {
		return url + "&p_id=" + pageId + "_" + adId;
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public boolean getNetworkStatus(Context context) {

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;

	}

	public int getTOTAL_COIN(Context context) {
		System.out.println("Hello InAppUtility.getTOTAL_COIN() "
				+ InAppSharedPrefData.getCoin(context));
		return InAppSharedPrefData.getCoin(context);
	}

	/**
	 * Negative and zero values are stored as 0; for example, -5 is saved as 0.
	 */
	protected void setTOTAL_COIN(Context context, int coin) {
		System.out.println("Hello Utility.getInstance().setTOTAL_COIN() "
				+ coin);
		InAppSharedPrefData.setCoin(context, coin <= 0 ? 0 : coin);
	}

	/**
	 * Downloads the ID JSON with a 3-second limit and compares each section's UniqueID with the
	 * copy saved last time. A section is flagged in status only when its data file already exists
	 * in private storage. The new JSON is then saved for the next comparison, and an empty or
	 * failed download changes nothing.
	 */
	protected void setServiceStatus(Context context, ServicesStaus status) {
		System.out.println("Hello Utility.setServiceStatus()");
		String id_json = downloadJson(context,
				InAppLink.getInstance().GET_ID_LINK + "pid="
						+ InAppConfig.getInstance().getPID(context) + "&os="
						+ InAppConfig.getInstance().getOS(context) + "&duc="
						+ InAppConfig.getInstance().getDUC(context)
						+ "&emailid="
						+ InAppConfig.getInstance().getPrimaryEmail(context)
						+ "&imei="
						+ InAppConfig.getInstance().getIMEI(context), 3000);
		String json2 = getJsonDataFromSdCard(context.getFilesDir()
				.toString(), JSON_ID_FILE);
		File fDir = context.getFilesDir();
		String[] files = fDir.list();
		List<String> file_list = Arrays.asList(files);
		if (id_json != null && !id_json.equals("")) {

			// With no previous copy, no flags are set; only the new JSON is stored.
			if (json2 != null && !json2.equals("")) {
				try {
					JSONObject key_current = new JSONObject(id_json);
					JSONObject key_prev = new JSONObject(json2);
					System.out.println("Hello Utility.setServiceStatus() "
							+ "current " + id_json);
					System.out.println("Hello Utility.setServiceStatus() "
							+ "prev " + json2);
					if (file_list.contains(JSON_INAPP_FILE)) {
						status.setInAppStatus(getServiceChange(
								"InAppFeatureData", key_current, key_prev));
					}

					if (file_list.contains(JSON_APP_FILE)) {
						status.setAppListStatus(getServiceChange(
								"InAppAppSubData", key_current, key_prev));
					}

					if (file_list.contains(JSON_HISTORY_FILE)) {
						status.setHistoryStatus(getServiceChange(
								"InAppHistory", key_current, key_prev));
					}

					if (file_list.contains(JSON_ANALYTICS_FILE)) {
						status.setAnalyticsStatus(getServiceChange(
								"InAppFixedID", key_current, key_prev));
					}

					if (file_list.contains(JSON_PROFREE_FILE)) {
						status.setProFreeStatus(getServiceChange(
								"InAppFreePro", key_current, key_prev));
					}

				} catch (Exception e) {

				}

			}
			storeJson(context, id_json, JSON_ID_FILE);
		}
	}

	/**
	 * Returns false only when both objects contain the section and their UniqueID values are
	 * equal; a missing section or key counts as changed.
	 */
	private boolean getServiceChange(String id, JSONObject current, JSONObject previous) {
		try {
			JSONObject current_obj = current.getJSONObject(id);
			JSONObject previous_obj = previous.getJSONObject(id);
			if (current_obj.getString("UniqueID").equals(
					previous_obj.get("UniqueID")))
				return false;
		} catch (Exception e) {

		}

		return true;
	}

	/**
	 * Fetches the analytics JSON for this PID, OS and duc.
	 */
	protected String downloadAnalyticsJson(Context context) {
		String url = InAppLink.getInstance().GET_ANALYTICS_LINK + "pid="
				+ InAppConfig.getInstance().getPID(context) + "&os="
				+ InAppConfig.getInstance().getOS(context) + "&duc="
				+ InAppConfig.getInstance().getDUC(context);
		return downloadJson(context, url, downloadTimeout);
	}

	/**
	 * With togShownPrompt false, no dialog appears and the listener is answered at once: true for
	 * dialogs 6 and 8, false otherwise. Otherwise a CustomDialog of type id is shown, and its
	 * callback decides the answer from the which string.
	 */
	private void showCustomDialog(final Context context, final int id, String name, String extra_msg, int coin, final String featureId,
			final InAppListener listener, final String parent_id, boolean togShownPrompt) {
		CONTEXT = context;
		// CONTEXT and CUSTOMDIALOG are assigned before the dialog exists, because
		// broadcastReceiver relies on both.
		if (togShownPrompt) {
			CUSTOMDIALOG = new CustomDialog(context, Resources.getInstance().getStyle(context, "inapp_ThemeWithCorners"), id, extra_msg, name);

			CUSTOMDIALOG
					.setOnDialogResult(new CustomDialog.OnDialogFinishResult() {

						@Override
						public void finish(String which, boolean toCheck) {
							// to_kill_app answers true and ends the process when no network is
							// available.
							if (which.equals("to_kill_app")) {
								listener.finish(true);
								if (!InAppUtility.getInstance().getNetworkStatus(
										context)) {
									System.out
											.println("Hello InAppUtility system .exit ");
									System.exit(0);
								}

							}

							// The checkbox result of dialog 5 is saved per feature, which lets
							// checkIDStatus skip this prompt next time.
							if (id == 5) {
								InAppSharedPrefData.setTrialPromtCheck(context.getApplicationContext(), toCheck, featureId);
							}

							// Pro sends passwordrec and opens InAppActivity for the parent. The
							// receiver is registered first, so a later action_dismiss_inapp_dialog
							// with status true can close this dialog.
							if (which.equals("Pro")) {
								InAppUtility.callApp(context);
								context.registerReceiver(broadcastReceiver,
										new IntentFilter(
												"action_dismiss_inapp_dialog"));

								Intent intent1 = new Intent(context,
										InAppActivity.class);
								intent1.putExtra("parent_id",
										parent_id != null ? parent_id : "");
								context.startActivity(intent1);
							}

							// For dialogs 6 and 8, Buy_Now opens the purchase screen the same way
							// Pro does; for any other dialog it closes the dialog and lets the
							// feature run.
							if (which.equals("Buy_Now")) {
								if (id == 6
										|| id == 8) {
									InAppUtility.callApp(context);
									context.registerReceiver(
											broadcastReceiver, new IntentFilter(
													"action_dismiss_inapp_dialog"));

									Intent intent1 = new Intent(context,
											InAppActivity.class);
									intent1.putExtra("parent_id",
											parent_id != null ? parent_id : "");
									context.startActivity(intent1);

								} else {
									CUSTOMDIALOG.dismiss();
									listener.finish(false);
								}

							}

							// to_kill sends passwordrec and answers true without exiting.
							if (which.equals("to_kill")) {
								InAppUtility.callApp(context);
								listener.finish(true);
							}

							// cancel answers false, the same answer as a run-through.
							if (which.equals("cancel")) {
								listener.finish(false);
							}

						}
					});

			CUSTOMDIALOG.setCanceledOnTouchOutside(true);
			CUSTOMDIALOG.setCancelable(true);
			CUSTOMDIALOG.show();
		} else {
			if (id == 6 || id == 8) {
				listener.finish(true);
			} else {
				listener.finish(false);
			}
		}

	}

	/**
	 * Refreshes registration at most once per calendar day, comparing today with the date of
	 * ragdaytime. Offline, it parses the external copy and sets sdcard_set on success so later
	 * offline calls skip reparsing. After the day's refresh, one extra refresh runs while
	 * isversionPrevoius is unset. It always ends by setting fetch-coin on ServicesStaus.
	 */
	private void DownloadRegStatus(final Context context) {
		System.out.println("Hello InAppUtility.DownloadRegStatus.doInBackground()");
		boolean todo = true;

		Calendar mCalender1 = Calendar.getInstance();
		Calendar mCalender2 = Calendar.getInstance();
		mCalender2.setTimeInMillis(InAppSharedPrefData.getRegDay(context, "ragdaytime"));
		int year1 = mCalender1.get(Calendar.YEAR);
		int year2 = mCalender2.get(Calendar.YEAR);

		int day1 = mCalender1.get(Calendar.DAY_OF_YEAR);
		int day2 = mCalender2.get(Calendar.DAY_OF_YEAR);

		// Same year and same day of year means today's refresh is already done.
		if (year1 == year2 && day1 == day2) {
			todo = false;
		}

		// A never-set time of 0 maps to a 1970 date, which already differs from today; the <= 0
		// test covers that case explicitly.
		if (todo || InAppSharedPrefData.getRegDay(context, "ragdaytime") <= 0) {
			if (getNetworkStatus(context)) {
				InAppSharedPrefData.setTrialPromtCheck(context, false, "sdcard_set");
				System.out.println("Hello InAppUtility.DownloadRegStatus. inside network ");
				setRegistrationFromServer(context);
			} else {
				System.out.println("Hello InAppUtility.DownloadRegStatus. inside sdcard ");
				if (!InAppSharedPrefData.getTrialPromtCheck(context, "sdcard_set")) {
					long time = setRegistraionFromSDCard(context);
					if (time > 0) {
						InAppSharedPrefData.setTrialPromtCheck(context, true, "sdcard_set");
					}

				}

			}
		} else if (InAppSharedPrefData.getRegDay(context, "isversionPrevoius") <= 0) {
			// Runs once when the day's data is current but the marker is unset, then writes the
			// marker.
			setRegistrationFromServer(context);
			InAppSharedPrefData.setRegDay(context, 20L, "isversionPrevoius");
		}
		// The first call makes sure the ServicesStaus instance exists before the flag is set.
		ServicesStaus.getinstance(context);
		ServicesStaus.getinstance(context).setFetchCoin(true);
	}
	

	/**
	 * Registered in showCustomDialog before the purchase screen opens. When an intent with status
	 * true arrives, it dismisses the tracked dialog, clears it and unregisters itself through
	 * CONTEXT.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("Hello InAppUtility.enclosing_method()");
			if (context == null)
				return;

			// Removing the sticky copy keeps a later registration from receiving this same intent
			// again.
			CONTEXT.removeStickyBroadcast(intent);
			if (intent == null)
				return;
			boolean getStatus = false;
			try {
				getStatus = intent.getBooleanExtra("status", false);
			} catch (Exception e) {
			}
			System.out.println("Hello InAppUtility.enclosing_method() "
					+ getStatus + " " + CUSTOMDIALOG);
			if (getStatus && CUSTOMDIALOG != null) {
				CUSTOMDIALOG.dismiss();
				CUSTOMDIALOG = null;
				CONTEXT.unregisterReceiver(broadcastReceiver);
			}

		}
	};

	/**
	 * Sends a passwordrec broadcast; any exception is only logged.
	 */
	protected static void callApp(Context c) {
		try {
			Intent i = new Intent();

			i.setAction("passwordrec");
			c.sendBroadcast(i);

		} catch (Exception e) {
			System.out.println("Password recvvv exxxx " + e);
		}
	}
	
}
