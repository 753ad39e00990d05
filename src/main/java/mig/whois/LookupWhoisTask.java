package mig.whois;

import android.os.AsyncTask;

import java.net.SocketException;

import org.apache.commons.net.whois.WhoisClient;

public class LookupWhoisTask extends AsyncTask<String, Void, String>{
	
	// The who-is server queried; a setting so that runs can point it at another server.
	public static String whoisHost = "whois.internic.net";
	public static int whoisPort = WhoisClient.DEFAULT_PORT;


	 protected Exception exception;
	 WhoIsActivity activity;
	 	
	  @Override
	  protected String doInBackground(String... urls) {
		  
		  
		String url = urls[0];
		StringBuilder result = new StringBuilder("");
		WhoisClient whois = new WhoisClient();
		try
				{
			// Sleeping two seconds before connecting keeps the loader animation visible at least
			// that long.
			Thread.sleep(2000);
				whois.connect(
				whoisHost, whoisPort);
				String whoisData1 = whois.query
				("="+url);
				result.append(whoisData1);
		}  catch (SocketException e) {this.exception = e; e.printStackTrace();}
		catch (Exception e) {
			this.exception = e;
			e.printStackTrace();
		} finally {
			try {
				if (whois.isConnected())
					whois.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		  return result.toString();
	  }
	 
	  @Override
	  protected void onPostExecute(String result) {
		   
		  // With no activity attached, the result is dropped. A failed lookup passes null, which
		  // the activity shows as a connection error.
		  if(activity != null)
			  activity.setData(exception == null ? result : null);
	  }
	  
	  public Exception getException(){
		  
		  return this.exception;
	  }
	  
	  public String getExceptionMsg(){
		  
		  return this.exception.getMessage();
	  }
	  
	  public void setWhoisActivityInstance(WhoIsActivity act){
		  this.activity = act;
	  }
	  
	  
}
