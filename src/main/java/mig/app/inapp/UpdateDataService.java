/*
 * Runs server calls off the UI thread for intents queued to this IntentService, one at a time,
 * choosing the work from the "mode" extra. Most modes call InAppUtility.sendDataToServer and treat
 * a reply of exactly "1" as success; on success some of them adjust the locally stored coin total.
 * Several modes also set ServicesStaus flags to true so screens reload their data. Results go back
 * through broadcasts, sticky ones for InApp and ConCoin results and for queued EarnCoin credits.
 */
package mig.app.inapp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class UpdateDataService extends IntentService {

	/**
	 * IntentService needs a no-argument constructor; the name is given to its worker thread.
	 */
	public UpdateDataService() {
		super("UpdateData");
	}

	/**
	 * Actions of the broadcasts sent back; the PKG_* and SERVER_UPDATE_STATUS constants are extra
	 * keys used both in incoming intents and in those broadcasts.
	 */
	public static final String RECEIVER_FILTER = "getServiceResonse";
	public static final String RECEIVER_FILTER_PENDING = "pendingServiceResonse";
	public static final String PKG_FEATURE_ID = "featureid";
	public static final String PKG_MODE = "mode";
	public static final String PKG_COIN = "coin";
	public static final String PKG_CAMPID = "campid";
	public static final String SERVER_UPDATE_STATUS = "getServerUpdateStaus";
	public static final String REGISTRATION = "registration";

	/**
	 * Stores the registration details together with the first-install time, then runs registration
	 * and refreshes the coin total.
	 */
	private void callReg(Context context,String pid,String duc,String old_inapp_id,String os){

		System.out.println("Hello InAppUtility.callAppRegistration() ");

		long timeInMills = 0;
		try {
			timeInMills = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).firstInstallTime;
		} catch (Exception e) {
			// Falls back to the current time when the package lookup fails.
			timeInMills = System.currentTimeMillis();
		}
		InAppConfig.set_PID_DUC_OldData(context,pid,duc,old_inapp_id,os,timeInMills);
		try{
			ServicesStaus.close();
			InAppUtility.getInstance().callRegistraionTask(getBaseContext());	
		}catch(Exception e){}

		// -1 is taken as a failed fetch and leaves the stored total unchanged.
		int coin = InAppUtility.getInstance().getCoinFromServer(context);
		if (coin != -1) {
			InAppUtility.getInstance().setTOTAL_COIN(context, coin);
		}

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		System.out.println("Hello UpdateDataService.onHandleIntent()");
		 
		 // Returns without work when there is no intent or no mode extra; unknown modes also fall
		 // through doing nothing.
		 if(intent == null)
			 return;
		 
		 String mode = null;
		 
		 try{
			 mode = intent.getStringExtra(PKG_MODE);
		 }catch(Exception s){}
		 System.out.println("Hello UpdateDataService.onHandleIntent() "+mode);
		 if(mode == null)
			 return;
		
		if (mode.equals("action_screen_lock")) {

			int coin = 0;
			try {
				coin = intent.getIntExtra(PKG_COIN, 0);
			} catch (Exception ex) {
			}
			
			String campid = null;
			String imagepath = null;
			try {
				campid = intent.getStringExtra(PKG_CAMPID);
				imagepath = intent.getStringExtra("imagepath");
			} catch (Exception ex) {
				campid = null;
			}
			
			// Without a campaign id nothing is sent or broadcast.
			if (campid != null) {
				String str = InAppUtility.getInstance().sendDataToServer(getBaseContext(), coin, "NA",
						"action_screen_lock",
								 campid);
				
				boolean status = false;
				if(str!=null && str.equals("1")){
					status = true;
				}
				
				if(status){
					ServicesStaus.getinstance(getBaseContext()).setFetchCoin(true);
					// Deducts the spent coins, e.g. a total of 50 and coin 10 leave 40.
					InAppUtility.getInstance().setTOTAL_COIN(getBaseContext(), InAppUtility.getInstance().getTOTAL_COIN(getBaseContext())-coin);
				}
				{
					// Sent whether or not the server accepted; the raw reply, possibly null, goes
					// along so the receiver can decide.
					Intent intent_screen = new Intent();
					intent_screen.setAction("action_downloaded_receiver");
					intent_screen.putExtra("imagepath", imagepath);
					intent_screen.putExtra("response", str);
					sendBroadcast(intent_screen);
				}

			}

		}
		else if (mode.equals(REGISTRATION)) {
			try{
			String pid = intent.getStringExtra("pid");
			String duc = intent.getStringExtra("duc");
			String old_inapp_id = intent.getStringExtra("old_inapp_id");
			String os = intent.getStringExtra("os");
			callReg(getBaseContext(),pid,duc,old_inapp_id,os);
			}catch(Exception e){}
		}
		
		else if (mode.equals("InApp")) {
			String featureid = null;
			try{
			featureid = intent.getStringExtra(PKG_FEATURE_ID);
			}catch(Exception g){}
			if (featureid != null) {
				String str = InAppUtility.getInstance().sendDataToServer(
						getBaseContext(), 0, featureid,
						"InApp","NA");
				boolean status = false;
				if(str!=null && str.equals("1")){
					status = true;
				}
				// Set even when the call failed, so the in-app data is reloaded either way.
				ServicesStaus.getinstance(getBaseContext()).setInAppStatus(true);
				
				System.out.println("Hello UpdateDataService.onHandleIntent()  MODE_INAPP "+status+" "+featureid);
				sendBroadcastToActivity(featureid, status, mode);
			}
		} else if (mode.equals("EarnCoin")) {

			int coin = 0;
			try {
				coin = intent.getIntExtra(PKG_COIN, 0);
			} catch (Exception ex) {
			}
			String campid = null;
			try {
				campid = intent.getStringExtra(PKG_CAMPID);
			} catch (Exception ex) {
			}

			// campid may be null here and is still sent.
			String str = InAppUtility.getInstance().sendDataToServer(getBaseContext(), coin, "NA", "EarnCoin", campid);

			if (str != null && str.equals("1")) {
				String fid = null;
				try {
					fid = intent.getStringExtra(PKG_FEATURE_ID);
				} catch (Exception ex) {
				}

				// "NA" or a missing feature id means there is no screen to show;
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
				if(fid!=null && !fid.equals("NA")){
					Intent i = new Intent(getBaseContext(),EarnCoinActivity.class);
					i.putExtra(PKG_FEATURE_ID, fid);
					i.putExtra(PKG_COIN, coin);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getBaseContext().startActivity(i);
					System.out.println("Hello InstallBroadCast.onReceive() "+coin+" "+campid);
				}
				InAppUtility.getInstance().setTOTAL_COIN(getBaseContext(), InAppUtility.getInstance().getTOTAL_COIN(getBaseContext())+coin);
				
			}
			 else if ((str != null) && (!(str.equals("2")))) {
				System.out.println("Hello problem in Sending data ");
				// Save Pending Coin
				List<ClickAppItem> pendingList = InAppSharedPrefData.getPendingList(getBaseContext(),
						"inapp_coin_pending_list");
				if (pendingList == null)
					pendingList = new ArrayList<ClickAppItem>();
				ClickAppItem item = new ClickAppItem();
				item.setCoin(coin);
				item.setCampid(campid);
				pendingList.add(item);
				InAppSharedPrefData.savePendingList(getBaseContext(),
						"inapp_coin_pending_list",
						pendingList);
				sendPendingCoinBroadcast();
			}
			// Set after every EarnCoin call, whatever the reply.
			ServicesStaus.getinstance(getBaseContext()).setFetchCoin(true);
			ServicesStaus.getinstance(getBaseContext()).setHistoryStatus(true);
			ServicesStaus.getinstance(getBaseContext()).setAppListStatus(true);
		}
		else if (mode.equals("ConCoin")) {			
			
			String featureid = null;
			try{
				featureid = intent.getStringExtra(PKG_FEATURE_ID);
			}catch(Exception g){}
			
			if(featureid!=null){

				int amount = 0;
				try {
					amount = intent.getIntExtra(PKG_COIN, 0);
				} catch (Exception ex) {
				}
				
				String str = InAppUtility.getInstance().sendDataToServer (getBaseContext(), amount, featureid,"ConCoin",  "NA");
				boolean status = false;
				if(str!=null && str.equals("1")){
					status = true;
				}
				
				
				
				if(status){
					ServicesStaus.getinstance(getBaseContext()).setFetchCoin(true);
					// Example: a total of 100 and amount 30 leave 70; nothing is deducted on
					// failure.
					InAppUtility.getInstance().setTOTAL_COIN(getBaseContext(), InAppUtility.getInstance().getTOTAL_COIN(getBaseContext())-amount);

				}
				
				System.out.println("Hello UpdateDataService.onHandleIntent()"+status);
				sendBroadcastToActivity(featureid,status, mode);
				ServicesStaus.getinstance(getBaseContext()).setHistoryStatus(true);
				ServicesStaus.getinstance(getBaseContext()).setInAppStatus(true);
			}
		} else if (mode.equals("ActionCount")) {

			String featureid = null;
			try {
				featureid = intent.getStringExtra(PKG_FEATURE_ID);
			} catch (Exception ex) {
			}
			if (featureid != null) {
				int amount = 0;
				try {
					amount = intent.getIntExtra(PKG_COIN, 0);
				} catch (Exception ex) {
				}
				String str = InAppUtility.getInstance().sendDataToServer(getBaseContext(), amount, featureid,
						"ActionCount", "NA");
				
				boolean status = false;
				if(str!=null && str.equals("1")){
					status = true;
				}
				
				boolean served_this_request = false;
				try{
				 served_this_request = intent.getBooleanExtra(SERVER_UPDATE_STATUS, false);
				}catch(Exception f){}
				// Only two of the four cases act. Success with the extra true deletes the saved
				// left count for this feature, and failure with it false saves the amount under
				// json_countleft_data. The other two cases change nothing.
				if (status) {
					if (served_this_request)
						InAppUtility.getInstance().deleteLeftCount(getBaseContext(), featureid);
				} else {
					if (!served_this_request)
						InAppUtility.getInstance().saveLeftCount(getBaseContext(), featureid, amount,
								"json_countleft_data", true);
				}

			}
		}
		else if (mode.equals("action_coin")) {			
			
			String campid = null;
			try{
				campid = intent.getStringExtra(PKG_CAMPID);
			}catch(Exception g){}
			if(campid!=null){
				int amount = 0;
				try {
					amount = intent.getIntExtra(PKG_COIN, 0);
				} catch (Exception ex) {
				}
				// The reply is not checked and nothing is broadcast.
				InAppUtility.getInstance().sendActionDataToServer (getBaseContext (), amount, campid);
			}
		}
	}

	/**
	 * Sticky, so a receiver registered after the call finishes still gets the latest result.
	 */
	private void sendBroadcastToActivity(	String featureid, boolean status, String mode) {
		Intent intent = new Intent(RECEIVER_FILTER);
		intent.putExtra(PKG_FEATURE_ID, featureid);
		intent.putExtra(SERVER_UPDATE_STATUS, status);
		intent.putExtra(PKG_MODE,mode);
		this.sendStickyBroadcast(intent);
	}

	private void sendPendingCoinBroadcast() 
	{
		// Carries no extras; it only signals that the pending list changed.
		Intent intent = new Intent(RECEIVER_FILTER_PENDING);
		this.sendStickyBroadcast(intent);
	}

}
