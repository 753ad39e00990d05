/*
 * Turns push JSON into ServerPush objects in two stages. getExpireParserStatus reads the message
 * object and splits its '#'-joined event ids and bodies into lists. getNotificationDetails then
 * looks up each of those event ids in the body object of a second JSON document and fetches its
 * icon through getBitmapFromURL. Both stages catch every exception and return the push object they
 * made or were given, holding whatever was set before the failure.
 */
package mig.app.pushnotification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class ExpireStatusParser 
{
	/* Parses the push message JSON into a ServerPush; returns an empty ServerPush
	   when the data is null, empty or "NA" */
	
	 @SuppressWarnings("static-access")
	public static ServerPush getExpireParserStatus(String data)
		{
		   	ServerPush push=new mig.app.pushnotification.ServerPush();
			String value=data;
			try
			{
				if(value!=null && !value.equalsIgnoreCase("NA") && !value.equalsIgnoreCase(""))
				{
				     JSONObject object=new JSONObject(value);
				     object=object.getJSONObject("message");
				     // All five fields are read before any setter runs, so a missing key throws
				     // here and the caller gets an empty push, not a partly filled one.
				     String eventid=object.getString("eventid");
				     String body=object.getString("body");
				     String mode=object.getString("mode");
				     String type=object.getString("type");
				     String ver=object.getString("ver");
				     // Splitting on '#' turns "e1#e2" into [e1, e2] and drops trailing empty
				     // pieces; the joined string and the list are both stored.
				     String[] eventids=eventid.split("#");
				     push.setBodies(body);
					 String[] bodys=body.split("#");
					 push.setEventids(eventid);
					 // Arrays.asList returns a fixed-size list backed by the array, so add and
					 // remove on it throw.
					 push.setEventIds(Arrays.asList(eventids));
					 push.setMode(mode);
					 push.setType(type);
					 push.setBody(Arrays.asList(bodys));
					 push.setAppVersion(ver);
				}
			}catch(Exception e){System.out.println("got exception is "+e);e.printStackTrace();}
			return push;
			
		}
	 
	 public static ServerPush getNotificationDetails(ServerPush push,String data)
	 {
		     try
		     {
		    	 System.out.println("value is here "+data);
		    	 if(data!=null && !data.equalsIgnoreCase("NA") && !data.equalsIgnoreCase(""))
				{
					JSONObject object=new JSONObject(data);
					object=object.getJSONObject("body");
					ArrayList<String> headers=new ArrayList<String>();
					ArrayList<String> subHeaders=new ArrayList<String>();
					ArrayList<Bitmap> bitmaps=new ArrayList<Bitmap>();
					ArrayList<String> redirectionLInk=new ArrayList<String>();
					System.out.println("obtaining headers "+push.getEventIds().size());
					// Lists fill in event-id order, so index k in headers, subheaders, icons and
					// links refers to the same event; a missing key throws before the setters
					// below, leaving the details unset.
					for(int k=0;k<push.getEventIds().size();k++)
					{
						JSONObject jsonObjects=object.getJSONObject(push.getEventIds().get(k));
						String header=jsonObjects.getString("pushheader");
						String Subheader=jsonObjects.getString("pushtext");
						String BitmapIcon=jsonObjects.getString("pushicon");
						// Blocks the calling thread for the download and may return null; the null
						// is still added so the indexes stay aligned.
						Bitmap bitmap=getBitmapFromURL(BitmapIcon);
						String RedirectionLink=jsonObjects.getString("pushbuttonlink");
						System.out.println("obtaining headers "+header+" and "+Subheader+"and "+RedirectionLink+" and ");
						bitmaps.add(bitmap);
						headers.add(header);
						subHeaders.add(Subheader);
						redirectionLInk.add(RedirectionLink);
						
					}
					push.setHeaders(headers);
					push.setSubheader(subHeaders);
					push.setReDirectionLink(redirectionLInk);
					push.setPushIcon(bitmaps);
				}
		     }catch(Exception e){System.out.println("1325 2582GOt json exception is "+e);}
			return push;
			
	 }
	
	
	 /**
	  * Returns the decoded image, or null when the URL is bad, the connection or read fails, or
	  * the data can't be decoded; finally closes the stream and disconnects on both paths.
	  */
	 public static Bitmap getBitmapFromURL(String urlString ) 
	 {
		    Bitmap bitmap=null;
		    HttpURLConnection connection=null;
		    InputStream input=null;
		    try 
		    {
		    System.out.println("GOt json exception is "+urlString);
		        URL url = new URL(urlString);
		        connection = (HttpURLConnection) url.openConnection();
		        connection.setDoInput(true);
		        connection.connect();
		        input = connection.getInputStream();
		        bitmap= BitmapFactory.decodeStream(input);
		    } catch (Exception e) 
		    {
		    	bitmap=null;
		    	System.out.println("GOt json exception is "+e);e.printStackTrace();
		        
		    }
		    finally
		    {
		    	if(input!=null)
		    	{
		    		try{input.close();}catch(Exception ignored){}
		    	}
		    	if(connection!=null)
		    	{
		    		connection.disconnect();
		    	}
		    }
		    return bitmap;
		}
	 
}
