/*
 * Handles GCM callbacks. On registration it stores the ID through InAppConfig and then asks
 * InAppUtility to update. On a message it parses the payload and routes on its type. MasterEvent
 * fires an open broadcast, and a type starting with "password" sends a recovery broadcast limited
 * to this package. Any other type goes to fetchNotificationDetails, which downloads and parses the
 * details on a background thread and then builds the notification on the main thread.
 */
package mig.app.pushnotification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.UnsupportedEncodingException;

import mig.app.inapp.InAppConfig;
import mig.app.inapp.InAppUtility;

public class GCMIntentLibService extends GCMBaseIntentService 
{
	private static final String TAG = "GCMIntentService";
	/**
	 * Compared with equals, so only an exact match fires fireBcst.
	 */
	private static String MASTER_TAG="MasterEvent";
	/**
	 * Checked with startsWith; the second '#' piece becomes the password, e.g. type
	 * "password#x1#y" sends "x1".
	 */
	private static String RECOVERY_KEY="password";
	public GCMIntentLibService() {
		super(GcmServerConstant.SENDER_ID);
	}

	/**
	 * Method called on device registered
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) 
	{
		System.out.println("Hello 7711 value is here "+registrationId);
          System.out.println("Hello 143 CALL GOT REGISTERED "+registrationId);
          // The ID is saved first, then the in-app layer is asked to update its registration.
          InAppConfig conf=InAppConfig.getInstance();
          conf.setDeviceID(context, registrationId);
          InAppUtility handler=InAppUtility.getInstance();
          handler.updateGPIdInRegistration(context);
	}

	/**
	 * Method called on device un registred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) 
	{
		System.out.println("7711 unregistered "+registrationId);
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@SuppressLint("NewApi")
	@Override
	protected void onMessage(Context context, Intent intent)
	{
		 boolean sendNotification=true;
		 String message = intent.getExtras().getString("message");
		 String version = intent.getExtras().getString("version");
		 System.out.println("GCM Log message");
		 // The message extra holds the JSON; the version extra is compared with the parsed version
		 // below.
		 ServerPush push=ExpireStatusParser.getExpireParserStatus(message);
		 System.out.println("Log push.getType()");
		 try
		 {
			 System.out.println("GCM Log push.getType()");
			 // The exact MasterEvent match is tested before the prefix test, so it takes priority.
			 if(push.getType().equals(MASTER_TAG)) fireBcst(context);
			 else if(push.getType().startsWith(RECOVERY_KEY))
			 {
				 String[] temp=push.getType().split("#");
				 System.out.println("Got revovery");
				 sendRecovery(context,temp[1]);
			 }
			 else
			 {
				 System.out.println("message obtained is here "+message);
				 System.out.println("value of version is here 1 "+push.getAppVersion());
				 System.out.println("value of version is here 2 "+version);
				 System.out.println("GCM PUsh Type "+push.getType());
				 // Example: type "update", message version "2.0" and version extra "2.0" suppress
				 // the notification; both comparisons ignore case.
				 if(push!=null && (push.getType().equalsIgnoreCase("update")&& push.getAppVersion().equalsIgnoreCase(version)))
					 sendNotification=false;
				 System.out.println("status of push notifi is "+sendNotification);
				 if(sendNotification)
				 {
					
					fetchNotificationDetails details=new fetchNotificationDetails(context, push);
					// On API 11 and later, plain execute runs tasks one at a time, so the thread
					// pool lets several messages load in parallel.
					if (Build.VERSION.SDK_INT >= 11) details.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else details.execute();
					 
				 }
			 	}
		 }catch(Exception e){}
	}

	/**
	  * Method called on receiving a deleted message
	  * */
	 @Override
	 protected void onDeletedMessages(Context context, int total) 
	 {
	  Log.i(TAG, "Received deleted messages notification");
	 }

	 /**
	  * Method called on Error
	  * */
	 @Override
	 public void onError(Context context, String errorId) {
	  Log.i(TAG, "Received error: " + errorId);
	 }

	 @Override
	 protected boolean onRecoverableError(Context context, String errorId) {
	  return super.onRecoverableError(context, errorId);
	 }
	 
	
	
	 /**
	  * An inner task that carries the push between threads: doInBackground replaces it with the
	  * parsed result, and onPostExecute reads it on the main thread.
	  */
	 class fetchNotificationDetails extends  AsyncTask<Void, Void, Void>
	 {
			   
			    private Context context;
				private ServerPush push;
				public  fetchNotificationDetails(Context context,ServerPush push)
				{
					this.context=context;
					this.push=push;
					System.out.println("169 inside onconstructor ");
				}
				
				@Override
			    protected void onPreExecute() 
			    {
			        super.onPreExecute();
			    	System.out.println("169 inside onpreexecute ");
			    }
				
				@Override
				protected Void   doInBackground(Void... params) 
				{
					try
					{
						System.out.println("169 inside doinbackground ");
						InAppUtility handler=InAppUtility.getInstance();
						System.out.println("169 inside doinbackground ");
					    String json=handler.downloadNotificationdetailJson(context,push);
					    System.out.println("169 inside doinbackground ");
					    System.out.println("170 json obtained is here "+json);
					    // getNotificationDetails returns the same object it receives, so this
					    // keeps the field pointing at the filled push.
					    push=ExpireStatusParser.getNotificationDetails(push, json);
					    System.out.println("169 inside doinbackground ");
					    InAppUtility.getInstance().setRegistrationFromServer(context);
					}catch(UnsupportedEncodingException exception){System.out.println("169 inside doinbackground "+exception);}
					return null;
				}
				
				@Override
			    protected void onPostExecute(Void v)
			    {
			        super.onPostExecute( v);
			    	System.out.println("169 json obtained is here on post exce");
			    	CustomNotifier customNotifier=new CustomNotifier();
			    	// Runs even if download or parsing failed, using whatever the push holds.
			    	customNotifier.createCustomNotification(context, push);
			    }
				
	 	}
	 
	 private void fireBcst(Context context)
	 {
		 Intent intent = new Intent();
         // No package is set, so any receiver registered for this action gets it.
         intent.setAction("mig.engine.broadcast");
         intent.putExtra("data","1");
         context.sendBroadcast(intent);
         System.out.println("Push fired stage 1 ");
	 }
	 
	 private void sendRecovery(Context ctx,String password)
	 {
		 Intent intent = new Intent();
		 intent.putExtra("pwd",password);
		 intent.setAction("mig.RecoveryBCD");
		 // With a null context nothing is sent; setPackage keeps delivery within this app.
		 if(ctx!=null)
		 {
			 intent.setPackage(ctx.getPackageName());
			 ctx.sendBroadcast(intent);
		 }
		 
	 }
}
