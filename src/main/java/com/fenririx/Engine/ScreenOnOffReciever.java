package com.fenririx.Engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenOnOffReciever extends BroadcastReceiver {
	public static boolean IS_SCREEN_ACTIVE = true;
	@Override
	public void onReceive(Context context, Intent intent) {
		// On SCREEN_OFF this rebroadcasts ACTION_NATIVE_RECIEVER with status false. SCREEN_ON is
		// only logged, and other actions are ignored.
		if(intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_OFF"))
		{
			
			System.out.println("====GP inside=ScreenOnOffReciever===SCREEN_OFF=");
			Intent intent1 = new Intent();
			intent1.setAction(AppConstants.ACTION_NATIVE_RECIEVER);
			intent1.putExtra("status", false);
			context.sendBroadcast(intent1);
		}
		if(intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_ON"))
		{
			System.out.println("====GP inside=ScreenOnOffReciever===SCREEN_ON=");
			System.out.println("Calling Screen BroadCast_Screen ONN ");
		}
	}

}
