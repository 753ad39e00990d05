/*
 * Performs HTTP GETs for text and images. Both methods that use the network go through openGet,
 * which opens an HttpURLConnection with a 3-second connect timeout and a 5-second read timeout and
 * returns its body stream. The context given to the constructor is kept and used to build an
 * EngineConfigSharedData. getImageFromUrl and getDataFrmUrl_bcon are synchronized on the instance,
 * so they never run at the same time on one NetHandler.
 */
package com.fenririx.Engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * getDataFrmUrl and getImageFromUrl fetch with a plain GET and return null on failure. The other
 * request methods return null, an empty string or false without network access, so callers must
 * handle those results.
 */
public class NetHandler {

	Bitmap myBitmap;
	int status = 0;
	Context mContext;
	
	/**
	 * Timeouts in milliseconds: 3000 for connecting and 5000 for each read.
	 */
	private static final int CONNECTION_TIME = 3000;
    private static final int CONNECTION_DATA_READTIME = 5000;
	
	private EngineConfigSharedData engineConfigSharedData;
	
	public NetHandler(Context cntxt) {
		mContext = cntxt;
		
		engineConfigSharedData = new EngineConfigSharedData(cntxt);
	
	}

	/**
	 * Returns the page text, or null on failure, while getDataFrmUrl2 returns "", so callers must
	 * check both.
	 */
	public String getDataFrmUrl(String DUC){
		InputStream in = null;
		// The body is copied in 4096-byte chunks into memory and decoded as UTF-8 whatever charset
		// the server declares; any exception, including the IOException getInputStream throws for
		// an HTTP error status, ends in null.
		try {
			in = openGet(DUC);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Only the timeouts are set, so this is a GET with default request properties; callers close
	 * the returned stream.
	 */
	private InputStream openGet(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(CONNECTION_TIME);
		connection.setReadTimeout(CONNECTION_DATA_READTIME);
		return connection.getInputStream();
	}
	public String getDataFrmUrl2(String DUC){
		 String result = "";
		
		 return result;
	}
	
	public synchronized String getDataFrmUrl_bcon(String url){
		return "";
	}
	public InputStream getInputStream(String url){
		return null;
	}
	public InputStream getMoreAppInputStream(String url){
		return null;
	}
	
	/**
	 * Returns null both on any exception and when BitmapFactory cannot decode the bytes.
	 */
	public synchronized Bitmap getImageFromUrl(String imageURL) {
		Bitmap bitmap = null;
		try {
			InputStream in = openGet(imageURL);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
		}
	    return bitmap;
	}
	public boolean DownloadFromUrl(String imageURL1, String fileName) {
		return false;
	}
	public String postBangoData(String user_name,String mobileNo,String pack_id,String cost,String Email,String Pin){
		String result = null;
		return result;
	}
	public Bitmap getImageFromUrl_Footer(String imageURL) {
		return null;
	}
	
	
	public String getMasterDataFrmUrl(String DUC){
		return null;
	}
	
	public String getFullAdsData(
			String url,
			String duc,
			String pid,
			String banner_width,
			String banner_height,
			String imei,
			String device_id,
			String user_agent,
			String build_no,
			String app_version,
			String click_id,
			String p_width,
			String p_height,
			String ip_address
			)
	{
		String result = "";
		
		return result;
	}
	
	public String getDataFrmUrlFullAds(String DUC)
	{
		 String result = "";
		
		 return result;
	}
	
	public String getData(String url, boolean postData)
	{
		return null;
			
	}
	
	public Bitmap getImage(String url){
		return null;
	}
	
	public String getDataAds(String DUC1,String PID1,String W1, String H1,
			String IMEI1,String DeviceId1,String UserAgent1, String BuildNO1, String isCache
			, String appVer1, String clickcAdsId1,int SW1, int SH1, String totalAd1) {
	
			boolean loadcache = false;
	
			System.out.println(" Notification loadcache "+loadcache);
	
			return null;
				
	}

	public static synchronized Bitmap getImageCheetah(String imageURL) {

	    return null;
	}
}
