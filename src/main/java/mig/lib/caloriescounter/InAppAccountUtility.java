/*
 * Helpers for account sign-up: they save a profile picture to external storage, turn an age or
 * age-range string into a birth date by subtracting years from today, geocode an address, check
 * connectivity, start other screens, and show or hide a view from two stored verification flags.
 * DownloadImage fetches on its own thread and passes the bitmap to saveImage, so the file appears
 * some time after the call returns. Several methods catch failures and print or drop them, so
 * callers get null or a default value instead of an exception.
 */
package mig.lib.caloriescounter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InAppAccountUtility {

	public static final String PACKAGE_INSTALL_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String ACCOUNT_DIR = "/.account";

	public static final String IMAGE_FILES="MyProPic.png";
	/**
	 * Creates the ".account" folder under the external storage root if needed, then writes the
	 * bitmap there as PNG; a write failure is printed, not thrown.
	 */
	protected void storeImage(Bitmap imageData, String filename) {
		File myDir = new File(PACKAGE_INSTALL_DIR + ACCOUNT_DIR);

	    if (!myDir.exists()) {
	    	myDir.mkdirs();
	    }
	    
		File file = new File(myDir + File.separator + filename);

		try {
			FileOutputStream out = new FileOutputStream(file);
			imageData.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			System.out.println("Hello InAppUtility.storeImage() inside catchc "+e);
		}
		System.out.println("Hello InAppUtility.storeImage()");
	}

	/**
	 * Returns null when the text does not match the pattern.
	 */
	public static Date getInDateFormate(String date, String dateFormat) {
		Date formatedDate = null;

		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		try {
			formatedDate = format.parse(date);

			System.out.println(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatedDate;
	}

	/**
	 * Subtracts the age in whole years from the current date, so "30" gives the same calendar day
	 * 30 years back; non-numeric input yields null.
	 */
	public static Date getInDateFormate(String age) {

		Date formatedDate = null;

		try {

			int myage = Integer.parseInt(age);
			final Calendar cal = Calendar.getInstance();// current date ;
			cal.add(Calendar.YEAR, -myage);
			formatedDate = new Date(cal.getTimeInMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatedDate;
	}
	
	/**
	 * Example: "18-24 Years" splits into "18" and "24 Years", the suffix is stripped, and
	 * (18+24)/2 = 21 by integer division gives a date 21 years ago; "65+ Years" is first rewritten
	 * to "65-65 Years", giving 65. The parsing is outside the try, so input without a dash or with
	 * extra text throws.
	 */
	public static Date getMedianAge(String ageRange){
		if(ageRange.equalsIgnoreCase("65+ Years"))
			ageRange="65-65 Years";
		int min=0,max=0;
		String[] yearRange=null;
		try{
			yearRange=ageRange.split("-");
			if(yearRange!=null && yearRange.length>1){
				yearRange[1]=yearRange[1].replace(" Years", "");
			}
			
		}catch(Exception e){
			System.out.println("Exception on age range=="+e.getMessage());
		}

		min = Integer.parseInt(yearRange[0]);
		max = Integer.parseInt(yearRange[1]);

		int age = (min + max) / 2;

		final Calendar cal = Calendar.getInstance();// current date ;
		cal.add(Calendar.YEAR, -age);

		Date date = new Date(cal.getTimeInMillis());
		System.out.println("Dob is ==="+date.toString());
		return date;
	}
	

	/**
	 * Asks the geocoder for at most one match and copies that match's coordinates; with no match
	 * or a failed lookup, the returned Location keeps unset coordinates.
	 */
	public static Location getLocationFromAddress(Context context, String strAddress) {

		Location loc=new Location("gps");
		try{
			
		Geocoder coder = new Geocoder(context, Locale.getDefault());
		List<Address> address = coder.getFromLocationName(strAddress, 1);
		
		Address[] addresses_array = new Address[address.size()];
		addresses_array=address.toArray(addresses_array);
		for (int i=0; i<addresses_array.length;i++){
			loc.setLatitude(addresses_array[0].getLatitude());
			loc.setLongitude(addresses_array[0].getLongitude());
		}
		}catch(Exception e){
			
		}
		return loc;
	}

	
	public String getLink(String from){
		return "";
	}

	
	/* Downloads the image on a background thread and saves it; always returns null */
	public static Bitmap DownloadImage(final String URL) {
	System.out.println("<<URL = "+ URL);
	Bitmap bitmap = null;
	    // The network work runs on a new thread, and a failure there is only printed, so the
	    // caller is never told whether the file was written.
	    new Thread(new Runnable() {
		public void run() {
		    try {
		        URL url = new URL(URL);
		        URLConnection conn = url.openConnection();
		        conn.connect();
		        InputStream in = conn.getInputStream();
		        Bitmap downloaded;
		        // The stream is closed even if decoding throws; a null bitmap makes compress in
		        // saveImage throw, and saveImage drops that.
		        try {
		            downloaded = BitmapFactory.decodeStream(in);
		        } finally {
		            in.close();
		        }
		        saveImage(downloaded);
		    } catch (Exception e) {
		        e.printStackTrace();
		        System.out.println("HEY"+e);
		    }
		}
	    }).start();

	    return bitmap;
	}

	/**
	 * Deletes any existing "registration/profile.png" under external storage before writing, so
	 * each download replaces the last; errors are silently dropped.
	 */
	private static void saveImage(Bitmap b)
    {
        try
        {
        FileOutputStream fileOutputStream=null;

        String baseDir=Environment.getExternalStorageDirectory().toString();            
        String filename="registration";

        String newpath=baseDir+"/"+filename;            
        File f=new File(newpath);           

        if(!f.exists())
        {
                f.mkdir();
        }

        File temppath=new File(newpath,"profile.png");
        if(temppath.exists())
            {
                temppath.delete();
            }
                temppath.createNewFile();

                fileOutputStream=new FileOutputStream(temppath);
                new BufferedOutputStream(fileOutputStream);

                b.compress(Bitmap.CompressFormat.PNG,100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();

            }
            catch (Exception e)
            {
            }
    }
	
	
	

/*function to check internet connection*/
public static boolean isOnline(Context context) {
	// A network that is still connecting counts as online.
	boolean conn = false;
	ConnectivityManager cm = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);

	NetworkInfo netInfo = cm.getActiveNetworkInfo();
	
	if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		System.out.println("Data connection type:" + netInfo.getTypeName() + "----"
					 + netInfo.getSubtypeName());
	conn = true;
	}
	return conn;

}


/**
 * Finishes the caller after starting the activity, so the context must be an Activity or the cast
 * throws.
 */
public static void openApplicationActivity(Context context){
	Intent in=new Intent();
	in.setClassName(context, "app.com.superwifi.MainActivity");
	context.startActivity(in);
	((Activity)context).finish();
}

	/**
	 * Neither flag set: only checks verification. Password done but unverified: shows the view and
	 * checks. Both set: hides the view and turns off skip. Unverified with the password not done
	 * falls through with no action.
	 */
	public static void hitEverytime(View view, Context context) {
		System.out.println("<<<< brand new logreg hiteverytym");

		sharedpre share = new sharedpre(context);
		if(!share.getPassDone() && !share.getVerification()){
			System.out.println("<<<< brand new logreg hiteverytym case 1");

				
			new serviceja(context, "checkverify").execute();
		}
		if(share.getPassDone() && !share.getVerification()){
			System.out.println("<<<< brand new logreg hiteverytym case 2");

			view.setVisibility(View.VISIBLE);
			new serviceja(context, "checkverify").execute();
		}
		if(share.getPassDone() && share.getVerification()){
			System.out.println("<<<< brand new logreg hiteverytym case 3");

			view.setVisibility(View.GONE);
			share.setshowSkip(false);
		}
		
	}

	public static void onClickSetup(Context context) {
		Intent intent = new Intent(context,
				Setup_page.class);
		context.startActivity(intent);
	}

	
}
