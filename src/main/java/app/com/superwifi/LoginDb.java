/*
 * Stores the lock app's settings in two places at once: a SharedPreferences file per key and a
 * plain file under a hidden folder on external storage. The settings are the PIN, pattern, hint
 * question and answer, mail id, default lock, vibration, login, app protection, sharing and
 * purchase tiers. Each mirrored setter commits the preferences entry first and then copies the
 * value to its file through setDataInFile. Each mirrored getter reads the file through getSecutiry
 * and asks preferences only when the file holds that getter's unset marker. File writes can only
 * succeed after createPasswordFolder has made the folders, because the output streams do not
 * create missing directories. The pro, billing, restore and show flags live only in preferences.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The class is abstract and every member is static, so callers go through the class name and it is
 * never instantiated directly.
 */
public abstract class LoginDb {
	/**
	 * Resolved once when the class loads, and every path below is built from it, so a later change
	 * of storage location is not picked up.
	 */
	private static final String root = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Parent of the two subfolders; createFolder uses mkdir, so this folder has to exist before
	 * either subfolder can be made.
	 */
	private static final String passfolderpath = root + "/.M255656/";
	/**
	 * Folder for the credential files: PIN, pattern, hint question and answer, mail id and app
	 * protection.
	 */
	private static final String passfolder_primary = root + "/.M255656/.1235";
	/**
	 * Folder for the sharing, purchase and reminder files and for the vibrator, default lock and
	 * login files.
	 */
	private static final String passfolder_other = root + "/.M255656/.65845";

	/**
	 * Every method fetches its preferences handle again before using it, so these fields only
	 * cache the last handle obtained and carry no state from one call to the next.
	 */
	private static SharedPreferences user_primary_pin;
	/**
	 * Also reused as the handle by the sharing and all three purchase methods, not only by app
	 * protection.
	 */
	private static SharedPreferences user_app_protection;
	private static SharedPreferences user_app_purchase_feature;
	private static SharedPreferences user_primary_pattern;
	private static SharedPreferences user_primary_hint_question;
	private static SharedPreferences user_primary_hint_answer;
	private static SharedPreferences user_primary_mail;
	private static SharedPreferences user_default_lock;
	private static SharedPreferences user_login_succesfully;
	private static SharedPreferences password_vibrator;
	private static SharedPreferences is_pro_user;
	private static SharedPreferences make_billing_send2;
	private static SharedPreferences inapp_restore_status;
	private static SharedPreferences billing_data;
	public static SharedPreferences show_i;
	/**
	 * Each of these names serves as both the SharedPreferences file name and the key inside that
	 * file.
	 */
	private static final String primery_pin_name = "primary_pin";
	private static final String primary_app_protection = "app_protection";
	private static String app_purchase_feature;
	private static final String primery_pattern_name = "primary_pattern";
	private static final String hint_question_name = "primary_hint";
	private static final String hint_ans_name = "primary_ans";
	private static final String mailid_name = "mail_id";
	private static final String default_lock_name = "default_lock";
	private static final String user_login_successful = "is_login";
	private static final String password_vib_name = "vibrator";

	private static String primary_app_restrictions;

	/**
	 * Full paths of the mirror files; each is written by one setter below and read first by the
	 * matching getter.
	 */
	private static String primary_pin_path = passfolder_primary
			+ "/primary_pin";
	private static String primary_pattern_path = passfolder_primary
			+ "/primary_pattern";
	private static String primary_hint_qn_path = passfolder_primary
			+ "/primary_hint_qn";
	private static String primary_hint_ans_path = passfolder_primary
			+ "/primary_hint_ans";
	private static String primary_email_path = passfolder_primary
			+ "/primary_email";

	private static String primary_app_protection_path = passfolder_primary
			+ "/app_protection";

	private static String primary_app_text_note_path = passfolder_other
			+ "/primary_app_text_note";
	private static String primary_app_voice_note_path = passfolder_other
			+ "/primary_app_voice_note";
	private static String primary_app_add_mail_path = passfolder_other
			+ "/primary_app_add_mail";
	/**
	 * The mail modification and reminder file names contain 1666, so getSecutiry falls back to "0"
	 * rather than "no data" when one of them cannot be read.
	 */
	private static String primary_app_mail_modification_path = passfolder_other
			+ "/.166625647";
	private static String primary_app_location_reminder_path = passfolder_other
			+ "/.1666365845";

	private static String primary_app_time_reminder_path = passfolder_other
			+ "/.166632545";
	private static String primary_app_birthday_reminder_path = passfolder_other
			+ "/.16662545855";

	public static String primary_app_text_note = "primary_app_text_note";
	public static String primary_app_voice_note = "primary_app_voice_note";
	public static String primary_app_add_mail = "primary_app_add_mail";
	public static String primary_app_mail_modification = "primary_app_mail_modification";

	public static String primary_app_location_reminder = "primary_app_location_reminder";
	public static String primary_app_time_reminder = "primary_app_time_reminder";
	public static String primary_app_birthday_reminder = "primary_app_birthday_reminder";
	/**
	 * Public so other classes can address the sharing and purchase files; the purchase file names
	 * contain 1777, so a failed read of them falls back to "no".
	 */
	public static String others_app_shared_path = passfolder_other + "/app_shared";
	public static String others_basic_purcheased_path = passfolder_other + "/.177725468";

	public static String others_app_shared = "others_app_shared";
	public static String others_basic_purcheased = "others_basic_purcheased";

	public static String others_normal_purcheased = "others_normal_purcheased";

	public static String others_normal_purcheased_path = passfolder_other + "/.17772458754";

	public static String others_advance_purcheased = "others_advance_purcheased";

	public static String others_advance_purcheased_path = passfolder_other + "/.177714554458";

	/**
	 * The vibrator and login files hold the text form of a boolean, "true" or "false".
	 */
	private static String others_password_vibrator = passfolder_other
			+ "/password_vibrator";
	private static String others_user_default_lock = passfolder_other
			+ "/user_default_lock";
	private static String others_user_login_succesfully = passfolder_other
			+ "/user_login_succesfully";
		
	private static final String dumypath = passfolderpath+"/DUMY_FILE_NAME";

	private static String default_feature_count = "0";

	/**
	 * commit() is synchronous, so the preferences copy is saved before the file write is attempted
	 * and survives even if that write fails.
	 */
	public static void setPrimaryPIN(Context context, String data) {
		user_primary_pin = context.getSharedPreferences(primery_pin_name,
				Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_primary_pin.edit();
		editor.putString(primery_pin_name, data);
		editor.commit();
		setDataInFile(primary_pin_path, data);
		
	}

	public static String getPrimaryPIN(Context context) {
		String result = null;
		// The file copy wins. A stored PIN comes straight from the file. Only when the file reads
		// as "no data" (never set, or unreadable) does the preferences entry answer, and it also
		// defaults to "no data".
		if (getSecutiry(primary_pin_path).equalsIgnoreCase("no data")
				|| getSecutiry(primary_pin_path) == null) {
			user_primary_pin = context.getSharedPreferences(primery_pin_name,
					Context.MODE_WORLD_WRITEABLE);
			result = user_primary_pin.getString(primery_pin_name,
					"no data");
		} else {
			result = getSecutiry(primary_pin_path);
		}
		return result;
	}

	public static String getAppProtection(Context context) {
		String result = null;
		// Here the unset marker is "no". getSecutiry returns "no" for this field when the file
		// can't be read, and a stored "no" also falls through to preferences, which default to
		// "no".
		if (getSecutiry(primary_app_protection_path).equalsIgnoreCase("no")
				|| getSecutiry(primary_app_protection_path) == null) {
			user_app_protection = context.getSharedPreferences(
					primary_app_protection, Context.MODE_WORLD_WRITEABLE);
			result = user_app_protection.getString(primary_app_protection, "no");
		} else {
			result = getSecutiry(primary_app_protection_path);
		}
		return result;
	}

	public static void setAppProtection(Context context, String data) {
		System.out.println("1244 string is" + data);
		user_app_protection = context.getSharedPreferences(
				primary_app_protection, Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_app_protection.edit();
		editor.putString(primary_app_protection, data);
		editor.commit();
		setDataInFile(primary_app_protection_path, data);
	}

	public static String getappshare(Context context) {
		String result = null;
		// A file holding "no" defers to the preferences entry stored under others_app_shared,
		// whose default is also "no".
		if (getSecutiry(others_app_shared_path).equalsIgnoreCase("no")
				|| getSecutiry(others_app_shared_path) == null) {
			user_app_protection = context.getSharedPreferences(
					app_purchase_feature, Context.MODE_WORLD_WRITEABLE);
			result = user_app_protection.getString(others_app_shared, "no");
		} else {
			result = getSecutiry(others_app_shared_path);
		}
		return result;
	}

	public static void setappshare(Context context, String data) {
		System.out.println("1244 string is" + data);
		user_app_protection = context.getSharedPreferences(
				app_purchase_feature, Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_app_protection.edit();
		editor.putString(others_app_shared, data);
		editor.commit();
		setDataInFile(others_app_shared_path, data);
	}

	/**
	 * The if unboxes data, so a null Boolean throws NullPointerException; the flag is stored in
	 * both places as the text "yes" or "no".
	 */
	public static void SetBasicPurched(Context context, Boolean data) {
		String value;
		if (data)
			value = "yes";
		else
			value = "no";
		user_app_protection = context.getSharedPreferences(
				app_purchase_feature, Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_app_protection.edit();
		editor.putString(others_basic_purcheased, value);
		editor.commit();
		setDataInFile(others_basic_purcheased_path, value);
	}

	public static String GetBasicPurched(Context context) {
		String result = null;
		// For purchase files getSecutiry falls back to "no" on a failed read because the path
		// contains 1777, so a missing file and a stored "no" both fall through to preferences.
		// Example: a file holding "yes" returns "yes" without reading preferences.
		if (getSecutiry(others_basic_purcheased_path).equalsIgnoreCase("no")
				|| getSecutiry(others_basic_purcheased_path) == null) {
			user_app_protection = context.getSharedPreferences(
					app_purchase_feature, Context.MODE_WORLD_WRITEABLE);
			result = user_app_protection.getString(others_basic_purcheased,
					"no");
		} else {
			result = getSecutiry(others_basic_purcheased_path);
		}
		return result;
	}

	public static void SetNormalPurched(Context context, Boolean data) {
		String value;
		if (data)
			value = "yes";
		else
			value = "no";
		user_app_protection = context.getSharedPreferences(
				app_purchase_feature, Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_app_protection.edit();
		editor.putString(others_normal_purcheased, value);
		editor.commit();
		setDataInFile(others_normal_purcheased_path, value);
	}

	public static String GetNormalPurched(Context context) {
		String result = null;
		// Same file-first fallback as GetBasicPurched, using the others_normal_purcheased key.
		if (getSecutiry(others_normal_purcheased_path).equalsIgnoreCase("no")
				|| getSecutiry(others_normal_purcheased_path) == null) {
			user_app_protection = context.getSharedPreferences(
					app_purchase_feature, Context.MODE_WORLD_WRITEABLE);
			result = user_app_protection.getString(others_normal_purcheased,
					"no");
		} else {

			result = getSecutiry(others_normal_purcheased_path);
		}
		return result;
	}

	public static void SetAdvancePurched(Context context, Boolean data) {
		String value;
		if (data)
			value = "yes";
		else
			value = "no";
		user_app_protection = context.getSharedPreferences(
				app_purchase_feature, Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_app_protection.edit();
		editor.putString(others_advance_purcheased, value);
		editor.commit();
		setDataInFile(others_advance_purcheased_path, value);
	}

	public static String GetAdvancePurched(Context context) {
		String result = null;
		// Same file-first fallback as GetBasicPurched, using the others_advance_purcheased key.
		if (getSecutiry(others_advance_purcheased_path).equalsIgnoreCase("no")
				|| getSecutiry(others_advance_purcheased_path) == null) {
			user_app_protection = context.getSharedPreferences(
					app_purchase_feature, Context.MODE_WORLD_WRITEABLE);
			result = user_app_protection.getString(others_advance_purcheased, "no");
		} else {
			result = getSecutiry(others_advance_purcheased_path);
		}
		return result;
	}

	public static void setPrimaryPattern(Context context, String data) {
		user_primary_pattern = context.getSharedPreferences(
				primery_pattern_name, Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_primary_pattern.edit();
		editor.putString(primery_pattern_name, data);
		editor.commit();
		setDataInFile(primary_pattern_path, data);
	}

	public static String getPrimaryPattern(Context context) {
		String result = null;
		// Same file-first lookup as getPrimaryPIN, with "no data" as the unset marker in both
		// stores.
		if (getSecutiry(primary_pattern_path).equalsIgnoreCase("no data")
				|| getSecutiry(primary_pattern_path) == null) {
			user_primary_pattern = context.getSharedPreferences(
					primery_pattern_name, Context.MODE_WORLD_WRITEABLE);
			result = user_primary_pattern.getString(primery_pattern_name,
					"no data");
		} else {
			result = getSecutiry(primary_pattern_path);
		}

		return result;
	}

	public static void setHintQuestion(Context context, String data) {
		user_primary_hint_question = context.getSharedPreferences(
				hint_question_name, Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_primary_hint_question.edit();
		editor.putString(hint_question_name, data);
		editor.commit();
		setDataInFile(primary_hint_qn_path, data);
	}

	public static String getHintQuestion(Context context) {
		String result = null;
		// The hint question follows the same "no data" fallback; setHintAnswer and getHintAnswer
		// below pair with it the same way.
		if (getSecutiry(primary_hint_qn_path).equalsIgnoreCase("no data")
				|| getSecutiry(primary_hint_qn_path) == null) {
			user_primary_hint_question = context.getSharedPreferences(
					hint_question_name, Context.MODE_WORLD_WRITEABLE);
			result = user_primary_hint_question.getString(hint_question_name,
					"no data");
		} else {
			result = getSecutiry(primary_hint_qn_path);
		}
		return result;
	}

	public static void setHintAnswer(Context context, String data) {
		user_primary_hint_answer = context.getSharedPreferences(hint_ans_name,
				Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_primary_hint_answer.edit();
		editor.putString(hint_ans_name, data);
		editor.commit();
		setDataInFile(primary_hint_ans_path, data);
	}

	public static String getHintAnswer(Context context) {
		String result = null;
		if (getSecutiry(primary_hint_ans_path).equalsIgnoreCase("no data")
				|| getSecutiry(primary_hint_ans_path) == null) {
			user_primary_hint_answer = context.getSharedPreferences(
					hint_ans_name, Context.MODE_WORLD_WRITEABLE);
			result = user_primary_hint_answer.getString(hint_ans_name,
					"no data");
		} else {
			result = getSecutiry(primary_hint_ans_path);
		}
		return result;
	}

	public static void setMailId(Context context, String data) {
		user_primary_mail = context.getSharedPreferences(mailid_name,
				Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_primary_mail.edit();
		editor.putString(mailid_name, data);
		editor.commit();
		setDataInFile(primary_email_path, data);
	}

	public static String getMailId(Context context) {
		String result = null;
		// Mail id lookup: the file first, then preferences, with "no data" meaning unset.
		if (getSecutiry(primary_email_path).equalsIgnoreCase("no data")
				|| getSecutiry(primary_email_path) == null) {
			user_primary_mail = context.getSharedPreferences(mailid_name,
					Context.MODE_WORLD_WRITEABLE);
			result = user_primary_mail.getString(mailid_name, "no data");
		} else {
			result = getSecutiry(primary_email_path);
		}
		return result;
	}

	public static void setDefaultLock(Context context, String data) {
		user_default_lock = context.getSharedPreferences(default_lock_name,
				Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_default_lock.edit();
		editor.putString(default_lock_name, data);
		editor.commit();
		// Unlike the credentials, the default lock file lives in the other folder, not the primary
		// one.
		setDataInFile(others_user_default_lock, data);
	}

	public static String getDefaultLock(Context context) {
		String result = null;
		if (getSecutiry(others_user_default_lock).equalsIgnoreCase("no data")
				|| getSecutiry(others_user_default_lock) == null) {
			user_default_lock = context.getSharedPreferences(default_lock_name,
					Context.MODE_WORLD_WRITEABLE);
			result = user_default_lock.getString(default_lock_name, "no data");
		} else {
			result = getSecutiry(others_user_default_lock);
		}

		return result;
	}

	public static void setVibrator(Context context, boolean data) {
		password_vibrator = context.getSharedPreferences(password_vib_name,
				Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = password_vibrator.edit();
		editor.putBoolean(password_vib_name, data);
		editor.commit();
		// Preferences hold a real boolean, but the file gets its text via data + "", giving "true"
		// or "false".
		setDataInFile(others_password_vibrator, data + "");
		
	}

	public static boolean getVibrator(Context context) {

		// This initial true is never returned, because both branches assign result.
		boolean result = true;
		if (getSecutiry(others_password_vibrator).equalsIgnoreCase("no data")
				|| getSecutiry(others_password_vibrator) == null) {
			password_vibrator = context.getSharedPreferences(password_vib_name,
					Context.MODE_WORLD_WRITEABLE);
			// With no usable file, vibration is off unless it was explicitly stored as true.
			result = password_vibrator.getBoolean(password_vib_name, false);
			
		} else {
			// parseBoolean gives true only for "true" in any letter case; any other file text,
			// such as "false", gives false.
			result = Boolean.parseBoolean(getSecutiry(others_password_vibrator));
		}
		return result;
	}

	public static void setIsLogined(Context context, boolean data) {
		user_login_succesfully = context.getSharedPreferences(
				user_login_successful, Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = user_login_succesfully.edit();
		editor.putBoolean(user_login_successful, data);
		editor.commit();
		// Stored the same way as the vibrator flag: a boolean in preferences and "true"/"false"
		// text in the file.
		setDataInFile(others_user_login_succesfully, data + "");
		
	}

	public static boolean getIsLogined(Context context) {
		boolean result = false;
		if (getSecutiry(others_user_login_succesfully).equalsIgnoreCase(
				"no data")
				|| getSecutiry(others_user_login_succesfully) == null) {
			user_login_succesfully = context.getSharedPreferences(
					user_login_successful, Context.MODE_WORLD_WRITEABLE);
			result = user_login_succesfully.getBoolean(user_login_successful,
					false);
			
		} else {
			try {
				result = Boolean
						.parseBoolean(getSecutiry(others_user_login_succesfully));
			} catch (Exception e) {
				
			}
		}
		return result;
	}

	// Mirrors a value into its external file, creating the file first if needed
	private static void setDataInFile(String file_path, String data) {
		// A missing file is first created holding "no data" and then overwritten, so both branches
		// end with data in the file. If the parent folder is missing, both writes fail silently
		// and only the preferences copy remains.
		File file = new File(file_path);
		if (file.exists()) {
			setSecurity(data, file_path);
		} else {
			createExtenalFile(file_path);
			setSecurity(data, file_path);
		}
	}

	/**
	 * FileOutputStream opens in truncating mode, so the new value fully replaces the old text.
	 * Bytes use the platform default charset. Exceptions are swallowed and reported only through
	 * the returned flag, which setDataInFile does not check.
	 */
	private static boolean setSecurity(String s, final String path) {
		boolean result = false;
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(path);
			os.write(s.getBytes());
			result = true;
		} catch (Exception e) {
		} finally {
			// Closing in finally releases the file handle even when write throws.
			if (os != null) {
				try {
					os.flush();
					os.close();
					os = null;
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * Preferences only; no file copy is written for the pro flag.
	 */
	public static void set_is_pro_user(Context context, boolean data) {
		is_pro_user = context.getSharedPreferences("is_pro_user",
				Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = is_pro_user.edit();
		editor.putBoolean("is_pro_user", data);
		editor.commit();
		
	}

	public static boolean get_is_pro_user(Context context) {
		is_pro_user = context.getSharedPreferences("is_pro_user",
				Context.MODE_WORLD_WRITEABLE);
		return is_pro_user.getBoolean("is_pro_user", false);
	}

	// Reads a value from its external file; on failure returns a default that depends on the path
	private static String getSecutiry(final String path) {
		// Fallback returned if the file can't be opened or read: "no" for the app protection
		// field, "0" for paths containing 1666, "no" for paths containing 1777 or purcheased_path,
		// and "no data" for every other path.
		String result = "no data";
		System.out.println("114 path is " + path + " and"
				+ path.contains("primary_app"));
		// == compares references, so this matches only when the caller passes the
		// primary_app_protection_path field itself, as getAppProtection does.
		if (path == primary_app_protection_path) {
			result = "no";
		}
		else if(path.contains("1666"))
		{
			result="0";
		}
		else if(path.contains("1777"))
		{
			result="no";
		}
		else if(path.contains("purcheased_path"))
		{
			result="no";
		}
		
		FileInputStream in = null;
		try {
			File file = new File(path);
			in = new FileInputStream(file);
			// For a local file, available() sizes the buffer to the remaining length, so one read
			// normally fills it; the loop stops once read reports no further bytes.
			byte[] reader = new byte[in.available()];
			while (in.read(reader) > 0) {
			}
			// Decoded with the platform default charset, the same one setSecurity encoded with;
			// any exception above leaves the path-dependent fallback as the result.
			result = new String(reader);
		} catch (Exception ignore) {
		} finally {
			if (in != null) {
				try {
					in.close();
					in = null;
				} catch (IOException ignore) {
				}
			}
		}
		return result;
	}

	public static boolean isModeBundleEnable(Context mContext)
	{
		// Returns false without reading the context.
		return false;
	}
	
	public static boolean isLockBundleEnable(Context mContext)
	{
		return false;
	}
	
	/**
	 * The billing-send, restore and billing-data values are kept only in preferences, each in a
	 * file named after its own key.
	 */
	public static void set_billing_send_status(Context context, boolean data) {
		make_billing_send2 = context.getSharedPreferences(
				"make_billing_send2", Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = make_billing_send2.edit();
		editor.putBoolean("make_billing_send2", data);
		editor.commit();
	}

	public static boolean get_billing_send_status(Context context) {
		make_billing_send2 = context.getSharedPreferences(
				"make_billing_send2", Context.MODE_WORLD_WRITEABLE);
		return make_billing_send2.getBoolean("make_billing_send2",
				false);
	}

	public static void set_inapp_restore_status(Context context,
			boolean data) {
		inapp_restore_status = context.getSharedPreferences(
				"inapp_restore_status", Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = inapp_restore_status.edit();
		editor.putBoolean("inapp_restore_status", data);
		editor.commit();
	}

	public static boolean get_inapp_restore_status(Context context) {
		inapp_restore_status = context.getSharedPreferences(
				"inapp_restore_status", Context.MODE_WORLD_WRITEABLE);
		return inapp_restore_status.getBoolean("inapp_restore_status",
				false);
	}

	public static void set_billing_data(Context context, String data) {
		billing_data = context.getSharedPreferences("billing_data",
				Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = billing_data.edit();
		editor.putString("billing_data", data);
		editor.commit();
	}

	public static String get_billing_data(Context context) {
		billing_data = context.getSharedPreferences("billing_data",
				Context.MODE_WORLD_WRITEABLE);
		// "NA" is returned when no billing data has been stored.
		return billing_data.getString("billing_data", "NA");
	}

	/**
	 * Creates a file, not a directory, at the given path and seeds it with "no data", so a fresh
	 * file reads as unset to the getters. Errors such as a missing parent folder are swallowed.
	 */
	public static void createExtenalFile(String folderpath) {
		try {
			File file = new File(folderpath);
			FileOutputStream fos = new FileOutputStream(file);
			fos.write("no data".getBytes());
			fos.close();
		} catch (Exception e) {

		}
	}

	/**
	 * mkdir creates only the last path element, so the parent must already exist; its result is
	 * not checked.
	 */
	public static void createFolder(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	public static void createPasswordFolder() {
		// The order matters: the parent folder first, then the two subfolders, since mkdir creates
		// no intermediate directories.
		createFolder(passfolderpath);
		createFolder(passfolder_primary);
		createFolder(passfolder_other);		

	}
	public static boolean get_is_trail_expired(Context mContext)
	{
		// Returns false without reading the context.
		return false;
	}

	public static void set_show_I(Context context, boolean data) {
		show_i = context.getSharedPreferences("show_i",
				Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = show_i.edit();
		editor.putBoolean("show_i", data);
		editor.commit();
	}

	public static boolean get_show_I(Context context) {
		show_i = context.getSharedPreferences("show_i",
				Context.MODE_WORLD_WRITEABLE);
		// Defaults to true, so the flag stays on until set_show_I(context, false) is stored.
		return show_i.getBoolean("show_i", true);
	}

}
