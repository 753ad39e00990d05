/*
 * Checks device and manifest support and then starts GCM registration if no stored registration ID
 * is found. onRegistered in the intent service receives the result. Any exception from the checks
 * ends the constructor silently with no registration.
 */
package mig.app.pushnotification;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

public class Noti_Registration {
	
	
	public Noti_Registration(final Context context)
	{
		try
		{   
			System.out.println("167 CALL FOR INSIDE REGSITRERATION");
		     GCMRegistrar.checkDevice(context);
		     System.out.println("143 CALL FOR INSIDE DEVICE CHECK PASS");
		     GCMRegistrar.checkManifest(context);
		     System.out.println("143 CALL FOR INSIDE MANIFEST CHECK PASS");

				String regId = GCMRegistrar.getRegistrationId(context);
				System.out.println("143 CALL FOR INSIDE MANIFEST CHECK PASS"+regId);
				// Check for registered already or not
				if (regId.equals(""))
				
				{
					System.out.println("7711 value is here going to register");
					System.out.println("143 CALL FOR INSIDE GOING TO REGSITER CHECK PASS");
					// Asynchronous; the ID arrives later through GCMIntentLibService.onRegistered.
					GCMRegistrar.register(context,GcmServerConstant.SENDER_ID);
				} 
		}catch(Exception e){}
	}
}
