/*
 * Holds the sender ID array used for GCM registration and the service.
 */
package mig.app.pushnotification;

public class GcmServerConstant 
{
   public static String[] SENDER_ID= {"YOUR_GCM_SENDER_ID"};
}
