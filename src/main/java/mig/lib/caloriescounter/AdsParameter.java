/*
 * Holds user data used for ad targeting (birth date, location, gender) in one lazily created
 * shared instance. The private constructor means callers reach it through getInstance.
 */
package mig.lib.caloriescounter;

import android.location.Location;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;

public class AdsParameter implements Serializable{

	private static final long serialVersionUID = 1L;
	private Date yearOfBirth=null;
	private Location userLocation=null;
	private String gender="";

	private AdsParameter()
	{

	}

	public Date getYearOfBirth() {
		return yearOfBirth;
	}
	public void setYearOfBirth(Date yearOfBirth) {
		this.yearOfBirth = yearOfBirth;
	}
	public Location getUserLocation() {
		return userLocation;
	}
	public void setUserLocation(Location userLocation) {
		this.userLocation = userLocation;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	 public String toString()
	 {
	    Gson gson=new Gson();
	    // Serializes the shared instance, not necessarily this one, and creates it if none exists
	    // yet.
	    String objString = gson.toJson(getInstance());
	    return objString;
	 }


	static AdsParameter adsParam=null;
	/**
	 * Created on first call and reused afterwards; there is no locking, so this is meant to be
	 * reached from one thread.
	 */
	public static AdsParameter getInstance()
	{
		if(adsParam==null)
		{
			adsParam=new AdsParameter();
		}
		return adsParam;
	}

	public AdsParameter getAdsParameter()
	{
		String paramString=""; 
		Gson gson = new Gson();
		AdsParameter adsParmam = gson.fromJson(paramString, AdsParameter.class);
		return adsParmam;
	}

	public void test()
	{
	}
}
