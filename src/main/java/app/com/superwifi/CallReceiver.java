/*
 * Turns phone-state and outgoing-call broadcasts into static flags shared by three prompt classes,
 * so the flags last only as long as the process.
 */
package app.com.superwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Mirrors call state into the three prompt classes: ringing, off-hook or a new outgoing call set
 * isIncomingOutgoingCall; idle clears it.
 */
public class CallReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
        // Outgoing-call broadcasts carry no EXTRA_STATE, so state is null there and none of the
        // three state checks match, because equalsIgnoreCase with a null argument returns false.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if(TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(state))
        {
        	AutoBoosterPrompt.isIncomingOutgoingCall	= true;
        	SchedularPrompt.isIncomingOutgoingCall		= true;
        	BackgroundPrompt.isIncomingOutgoingCall		= true;
        }
        else if(TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(state)) 
        {
        	AutoBoosterPrompt.isIncomingOutgoingCall	= true;
        	SchedularPrompt.isIncomingOutgoingCall		= true;
        	BackgroundPrompt.isIncomingOutgoingCall		= true;
        }
        else if(TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(state)) 
        {
        	AutoBoosterPrompt.isIncomingOutgoingCall	= false;
        	SchedularPrompt.isIncomingOutgoingCall		= false;
        	BackgroundPrompt.isIncomingOutgoingCall		= false;
        }
        else if (intent.getAction().equalsIgnoreCase("android.intent.action.NEW_OUTGOING_CALL")) 
        {
        	AutoBoosterPrompt.isIncomingOutgoingCall	= true;
        	SchedularPrompt.isIncomingOutgoingCall		= true;
        	BackgroundPrompt.isIncomingOutgoingCall		= true;
        }
    }
}
