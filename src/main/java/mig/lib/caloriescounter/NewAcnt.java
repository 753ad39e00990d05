/*
 * Shows and edits the user's account profile. onCreate binds the views and starts reload, whose
 * doInBackground posts a getprofile JSON request to PROFILE_LINK and then reads the coin total,
 * both on a worker thread. onPostExecute hands the response to loadData, which fills the form on
 * the UI thread. Save copies the form into the static strings names, emails, ages, genders,
 * interests and hometowns, stores gender, hometown and age through sharedpre and AdsParameter,
 * then starts serviceja with "updateprofile". A picked gallery image is decoded and written to
 * registration/profile.png on external storage, which onCreate loads on later starts.
 */
package mig.lib.caloriescounter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import mig.app.inapp.AppList;
import mig.app.inapp.CustomDialog;
import mig.app.inapp.InAppConfig;
import mig.app.inapp.InAppUtility;
import mig.app.inapp.Resources;

import org.apache.http.client.ResponseHandler;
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

public class NewAcnt extends Activity
{
	/**
	 * Request code passed to startActivityForResult for the gallery pick and checked again in
	 * onActivityResult.
	 */
	public static int RESULT_LOAD_IMAGE = 1;
	/** The account server's profile address; a run points it at a local server. */
	public static String PROFILE_LINK = "https://profile.example/Services/inapp/inappuserprofile.php";
	/**
	 * status holds the last response "code" and starts as "0". age holds the text used to select
	 * the age spinner and is "na" until the server sends one. stringres is written on the worker
	 * thread in postFeedBackData.
	 */
	String myvalue, stringres, status = "0", age = "na";
	EditText name;
	TextView mewards, email;
	Button btn_save;
	ImageView image_circular;
	Spinner spn_age, spn_gender, spn_instapps, spn_intrest;
	LinearLayout coins_row;
	TextView coins, bfr_free, txttotal_coins, ed_hometown;
	ImageView loc_img, add_img, imageviewcart;
	String[] agearr;
	/**
	 * Number of entries the age adapter reports; set from agearr in onCreate.
	 */
	int arraylength = 0;
	/**
	 * Written by reload on its worker thread and read by loadData after onPostExecute.
	 */
	int total_coin = 0;
	/**
	 * Progress dialog shown while reload runs; onPreExecute replaces any earlier one.
	 */
	CustomDialog dialog;
	/**
	 * Form values captured on save; loadData also overwrites genders with the server value.
	 */
	public static String names = "NA", emails = "NA", genders = "NA", ages = "NA", interests = "NA", hometowns = "NA";
	String from;
	sharedpre share;
	Button refresh;
	Button change_pas;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logreg_acnt);
		name = (EditText)findViewById(R.id.ed_name);
		mewards = (TextView)findViewById(R.id.ed_pasw);
		email = (TextView)findViewById(R.id.ed_email);
		coins = (TextView)findViewById(R.id.free_coins);
		ed_hometown = (TextView)findViewById(R.id.ed_hometown);
		bfr_free = (TextView)findViewById(R.id.bfr_free);
		txttotal_coins = (TextView)findViewById(R.id.txttotal_coins);
		imageviewcart = (ImageView)findViewById(R.id.imageviewcart);
		image_circular = (ImageView)findViewById(R.id.image_circular);
		add_img = (ImageView)findViewById(R.id.add_img);
		loc_img = (ImageView)findViewById(R.id.loc_img);
		spn_age = (Spinner)findViewById(R.id.drop_age);
		spn_gender = (Spinner)findViewById(R.id.drop_gender);
		spn_instapps = (Spinner)findViewById(R.id.drop_apps);
		spn_intrest = (Spinner)findViewById(R.id.drop_interests);
		coins_row = (LinearLayout)findViewById(R.id.coins_row);
		share = new sharedpre(getApplicationContext());
		agearr = getResources().getStringArray(R.array.age_array);
		arraylength = agearr.length;
		// The first fetch starts before the spinner adapters below are attached. loadData only
		// runs later, in onPostExecute on the UI thread after onCreate has returned, so the
		// adapters exist by then.
		new reload().execute();
		// Runs before spn_age has an adapter. It selects only when age matches an age_array entry
		// ignoring case, and otherwise leaves the spinner as is.
		setSpinnerEntry(spn_age, age, R.array.age_array);
		refresh = (Button)findViewById(R.id.btn_inapp);
		change_pas = (Button)findViewById(R.id.change_pas);
		// Same path that saveImage writes, so a picture picked in an earlier session reappears.
		File file_image = new File(Environment.getExternalStorageDirectory().toString() + "/registration" + "/" + "profile" + ".png");
		if (file_image.exists())
		{
			Bitmap myBitmap = BitmapFactory.decodeFile(file_image.getAbsolutePath());
			image_circular.setImageBitmap(myBitmap);
		}

		change_pas.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(NewAcnt.this, passconfirmja.class);
				startActivity(intent);

			}
		});

		image_circular.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The result comes back in onActivityResult under RESULT_LOAD_IMAGE.
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});

		imageviewcart.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
			}
		});
		refresh.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Each tap runs a new task, and onPreExecute dismisses the previous dialog first
				// so dialogs don't stack.
				new reload().execute();
			}
		});

		btn_save = (Button)findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The static fields are all set before serviceja is started at the end of this
				// handler.
				names = name.getText().toString();
				emails = email.getText().toString();
				ages = spn_age.getSelectedItem().toString();
				genders = spn_gender.getSelectedItem().toString();
				interests = spn_intrest.getSelectedItem().toString();
				hometowns = ed_hometown.getText().toString();
				// Empty values are skipped, so a blank field keeps whatever gender, hometown or
				// age sharedpre already holds.
				if (genders != null && !genders.equalsIgnoreCase(""))
				{
					share.setSharePrefGender(genders);
					System.out.println("gender value in share is : " + share.getSharePrefGender());
					AdsParameter.getInstance().setGender(genders);
					System.out.println("adsparameter gender : " + AdsParameter.getInstance().getGender());
				}
				if (hometowns != null && !hometowns.equalsIgnoreCase(""))
				{
					share.setSharePrefLoc(hometowns);
					// The typed hometown goes to AdsParameter through getLocationFromAddress,
					// while sharedpre keeps the raw text.
					AdsParameter.getInstance().setUserLocation(InAppAccountUtility.getLocationFromAddress(NewAcnt.this, hometowns));
					System.out.println("adsparameter hometown : " + AdsParameter.getInstance().getUserLocation());
					System.out.println("loc value in share is : " + share.getSharePrefLoc());
				}
				// "Age Group" is skipped like the empty value, so that entry is never stored as an
				// age.
				if (ages != null && !ages.equalsIgnoreCase("") && !ages.equalsIgnoreCase("Age Group"))
				{
					share.setSharePrefAge(ages);
					AdsParameter.getInstance().setYearOfBirth(InAppAccountUtility.getMedianAge(ages));
					System.out.println("adsparameter age : " + AdsParameter.getInstance().getYearOfBirth());
					System.out.println("age value in share is : " + share.getSharePrefGender());
				}
				// Runs on every save, so sharedpre gets the AdsParameter text even when none of
				// the three blocks above ran.
				share.setAdsParameters(AdsParameter.getInstance().toString());
				new serviceja(NewAcnt.this, "updateprofile").execute();

			}
		});
		// age spinner
		ArrayAdapter<String> age_adap = new ArrayAdapter<String>(this, R.layout.logreg_spinitem, agearr)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				return super.getView(position, convertView, parent);
			}

			// Reports arraylength, the length of agearr that backs this adapter, so every entry is
			// counted.
			@Override
			public int getCount()
			{
				int count = arraylength;

				return count;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				View v = null;

				// hide the first entry (the hint) in the drop-down list
				if (position == 0)
				{
					TextView tv = new TextView(getContext());
					tv.setVisibility(View.GONE);
					tv.setHeight(0);
					v = tv;
				}
				else
				{
					// convertView is dropped so that the zero-height view made for position 0 is
					// never reused for a visible row.
					v = super.getDropDownView(position, null, parent);
				}
				return v;
			}
		};
		age_adap.setDropDownViewResource(R.layout.logreg_spinitem);
		spn_age.setAdapter(age_adap);
		// gender spinner
		ArrayAdapter<String> gender_adap = new ArrayAdapter<String>(this, R.layout.logreg_spinitem, getResources().getStringArray(R.array.gender));
		gender_adap.setDropDownViewResource(R.layout.logreg_spinitem);
		spn_gender.setAdapter(gender_adap);
		spn_intrest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});

	}

	/**
	 * Only a successful gallery pick is handled; a pick with any other result code leaves the
	 * picture unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK)
		{
			Bitmap photo = picImageFromGallery(data);
			image_circular.setImageBitmap(photo);
			System.out.println("<<<< bitmap to be loaded : " + photo);
			// Only a decoded bitmap is written, so a failed decode keeps the stored profile.png.
			if (photo != null)
			{
				saveImage(photo);
			}
			else
			{
				System.out.println("<<<< bitmap to be loaded : " + photo);
			}
		}

	}

	/**
	 * Writes b as PNG to registration/profile.png on external storage, replacing any earlier file;
	 * mkdir creates only that one directory level. Every exception is caught and dropped, so the
	 * caller gets no sign of failure.
	 */
	private void saveImage(Bitmap b)
	{
		try
		{
			String path = (Environment.getExternalStorageDirectory()).toString() + "/registration";
			File file = new File(path);
			if (!file.exists())
			{
				file.mkdir();
			}
			File temp = new File(path, "profile" + ".png");
			if (temp.exists())
			{
				temp.delete();
			}
			temp.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(temp);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			try
			{
				// PNG is lossless, so the quality value 100 has no effect here.
				b.compress(Bitmap.CompressFormat.PNG, 100, bos);
			}
			finally
			{
				// Closing the buffered stream flushes it and closes fileOutputStream. Without
				// this, the tail of the image could stay in the buffer.
				bos.close();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Loads the profile and the coin total off the UI thread; the String result is the raw
	 * response body or null.
	 */
	public class reload extends AsyncTask<String, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (dialog != null)
			{
				dialog.dismiss();
				dialog = null;
			}
			dialog = new CustomDialog(NewAcnt.this, Resources.getInstance().getStyle(NewAcnt.this, "inapp_ThemeWithTransparent"), 7, "", "");
			dialog.setCancelable(true);
			// Cancelling the dialog cancels the task with interruption. AsyncTask then calls
			// onCancelled instead of onPostExecute, so loadData does not run.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface arg0)
				{
					if (reload.this != null)
						reload.this.cancel(true);
				}
			});
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params)
		{
			// Both calls run one after the other on the worker. A failed post yields null, and the
			// coin request still runs.
			stringres = postFeedBackData(PROFILE_LINK);
			total_coin = InAppUtility.getInstance().getCoinFromServer(getApplicationContext());
			return stringres;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Dismisses only a dialog that is still showing, then fills the form even when result
			// is null, which still updates the coin label.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			loadData(result);
		}

		/**
		 * Posts getprofile() as a JSON body with 30-second connect and read timeouts and returns
		 * the body text. BasicResponseHandler throws for a status of 300 or more, and that or any
		 * other exception is printed and becomes null. synchronized locks only this task instance,
		 * and each reload is a new instance.
		 */
		synchronized public String postFeedBackData(String url)
		{

			try
			{

				System.out.println("url = " + url);
				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 30000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 30000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				DefaultHttpClient hc = new DefaultHttpClient(httpParameters);

				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(url);
				System.out.println("<<<< json is : " + this.getprofile());
				StringEntity se = new StringEntity(this.getprofile());
				se.setContentType(new BasicHeader("Content-Type", "application/json"));
				postMethod.setEntity(se);
				stringres = hc.execute(postMethod, res);

				System.out.println("Response from server get data is = " + stringres);
				return stringres;

			}
			catch (Exception e)
			{
				System.out.println("<<<<<exception in post is" + e);
				e.printStackTrace();

			}
			return null;
		}

		/**
		 * Builds the request body with mode set to "getprofile" and mewardid taken from
		 * InAppConfig. On JSONException, the partly filled object is still returned.
		 */
		public String getprofile()
		{
			JSONObject json = new JSONObject();

			try
			{
				json.put("mode", "getprofile");
				json.put("mewardid", InAppConfig.getInstance().getMewarsId(NewAcnt.this));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return json.toString();
		}

	}

	/**
	 * The coin label is always set first from total_coin, even when data is null or empty. The
	 * rest runs only for a JSON body whose code is "200". getString and getInt throw JSONException
	 * for a missing key, and the single catch then stops there: fields filled before that key
	 * stay, and later ones keep their old values.
	 */
	public void loadData(String data)
	{
		try
		{
			txttotal_coins.setText(" " + total_coin + " Credits");
			System.out.println("<<<< total coins from server are : " + total_coin + " : " + txttotal_coins.getText());

			if (data != null && !data.equals(""))
			{
				JSONObject json = new JSONObject(data);
				status = json.getString("code");

				if (status.equalsIgnoreCase("200"))
				{
					// "na" and "@" (any case) leave the name field unchanged.
					if (!json.getString("name").equalsIgnoreCase("na") && !json.getString("name").equalsIgnoreCase("@"))
					{
						this.name.setText(json.getString("name"));
					}
					// 0 shows the coins row, 1 hides it, and any other number leaves it as it was.
					if (json.getInt("addi_par_status") == 0)
					{
						coins_row.setVisibility(View.VISIBLE);
					}
					else if (json.getInt("addi_par_status") == 1)
					{
						coins_row.setVisibility(View.GONE);
					}
					this.mewards.setText(json.getString("mewardid"));
					this.email.setText(json.getString("email"));
					age = json.getString("age");
					setSpinnerEntry(spn_age, age, R.array.age_array);
					// This overwrites the static genders captured by a previous save.
					genders = json.getString("gender");
					setSpinnerEntry(spn_gender, genders, R.array.gender);

					String usertype = json.getString("usertype");
					// "f" or "g" hides the change-password button, "m" shows it, and other values
					// leave it unchanged.
					if (usertype.equalsIgnoreCase("f") || usertype.equalsIgnoreCase("g"))
					{
						change_pas.setVisibility(View.GONE);
					}
					else if (usertype.equalsIgnoreCase("m"))
					{
						change_pas.setVisibility(View.VISIBLE);
					}

					// 1 shows add_img, 0 hides it, and other values leave it unchanged.
					int user_verified_status = json.getInt("user_verified_status");
					if (user_verified_status == 1)
					{
						add_img.setVisibility(View.VISIBLE);
					}
					else if (user_verified_status == 0)
					{
						add_img.setVisibility(View.GONE);
					}

					// A hometown of "na" keeps the field text and the icon unchanged.
					if (!json.getString("hometown").equalsIgnoreCase("na"))
					{
						this.ed_hometown.setText(json.getString("hometown"));
						loc_img.setImageResource(R.drawable.location_s);
					}
					// A non-empty coins value is shown along with bfr_free; an empty one leaves
					// both as they were.
					if (json.getString("coins") != null && !json.getString("coins").equalsIgnoreCase(""))
					{
						coins.setText(json.getString("coins") + " FREE Credits!");
						bfr_free.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	// Listener of button....
	public void onClickTotalCredits(View v)
	{
		// Any exception from starting AppList is caught and ignored.
		try
		{
			Intent intent = new Intent(NewAcnt.this, AppList.class);
			startActivity(intent);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Resolves the picked URI to a file path through the MediaStore DATA column and decodes that
	 * file. Returns null when the query has no row or the DATA column is absent.
	 */
	private Bitmap picImageFromGallery(Intent data)
	{
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA };
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		String path = null;
		try
		{
			if (cursor.moveToFirst())
			{
				int columnIndex = cursor.getColumnIndex(filePathColumn[1]);
				if (columnIndex >= 0)
				{
					path = cursor.getString(columnIndex);
				}
			}
		}
		finally
		{
			// The cursor is closed even if reading it throws.
			cursor.close();
		}
		if (path == null)
		{
			return null;
		}

		Bitmap mybitmap = getBitmap(path, 0, 0);

		return mybitmap;
	}

	/**
	 * width and height are not used: the file is decoded at full size, and decodeFile gives null
	 * if it can't be decoded.
	 */
	private Bitmap getBitmap(String path, int width, int height)
	{
		File f = new File(path);
		return BitmapFactory.decodeFile(f.toString());
	}

	/**
	 * Returns the index of the first entry in the string-array resource that equals value ignoring
	 * case, or -1 when none does or the array is empty. For example, with {"A","b"} and "B" the
	 * result is 1.
	 */
	public int isValueExist(String value, int arrayId)
	{

		int result = -1;
		String[] stringArray = getResources().getStringArray(arrayId);
		if (stringArray != null && stringArray.length > 0)
		{
			for (int i = 0; i < stringArray.length; i++)
			{
				if (value.equalsIgnoreCase(stringArray[i]))
				{
					result = i;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The index is in the resource array. It matches spinner positions only because each adapter
	 * above is built from that same array. No match leaves the current selection.
	 */
	private void setSpinnerEntry(Spinner spinner, String value, int stringArray)
	{

		int index = isValueExist(value, stringArray);
		if (index >= 0)
		{
			spinner.setSelection(index);
		}

	}

	@SuppressWarnings("unused")
	private void sendToHome(int from)
	{

		System.out.println("Password page dest sending to home  " + from);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		this.startActivity(intent);
	}

}
