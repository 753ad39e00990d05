/*
 * Tracks whether the screen is on in a static flag readable anywhere in the process, and on
 * screen-off sends a broadcast whose "status" extra is false.
 */
package com.fenririx.Engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenOnOffReciever extends BroadcastReceiver {
	/**
	 * Starts true and stays true until the first SCREEN_OFF; being static, one value is shared by
	 * every receiver instance.
	 */
	public static boolean IS_SCREEN_ACTIVE = true;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Keeps IS_SCREEN_ACTIVE for AutoBooster. On SCREEN_OFF this also rebroadcasts
		// ACTION_NATIVE_RECIEVER with status false; other actions are ignored.
		if(intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_OFF"))
		{
			IS_SCREEN_ACTIVE = false;
			System.out.println("====GP inside=ScreenOnOffReciever===SCREEN_OFF=");
			Intent intent1 = new Intent();
			intent1.setAction(AppConstants.ACTION_NATIVE_RECIEVER);
			intent1.putExtra("status", false);
			context.sendBroadcast(intent1);
		}
		if(intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_ON"))
		{
			IS_SCREEN_ACTIVE = true;
			System.out.println("====GP inside=ScreenOnOffReciever===SCREEN_ON=");
			System.out.println("Calling Screen BroadCast_Screen ONN ");
		}
	}

}
