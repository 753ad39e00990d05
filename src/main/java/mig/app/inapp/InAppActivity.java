/*
 * Shows the purchasable in-app features and a separate full-app item, and lets the user buy each
 * one through the store or with credits. A background task loads the catalogue from cached JSON or
 * a download and fills the shared list and full-app fields. On the UI thread, setListData then
 * builds the purchase helper, the adapter and the views. Store purchases report to
 * UpdateDataService with mode "InApp", and credit purchases with mode "ConCoin". The service's
 * answer comes back as a sticky "getServiceResonse" broadcast, whose receiver saves the purchased
 * id and reloads in refresh mode. A main-thread Handler turns numeric codes from background code
 * into toasts, dialog dismissals and credit-label updates.
 */
package mig.app.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class InAppActivity extends Activity {
	/**
	 * Created only in setListData, and only when at least one feature id exists; its buy callbacks
	 * lead to onClickBuyId and gotoGetCoin.
	 */
	private InAppAdaptor inAppAdaptor;

	private ListView listView;

	private LinearLayout rel_lay_full_app_id;

	/**
	 * Filled by parseJson on the background thread and cleared, not replaced, at the start of each
	 * task run, so the adapter and the task share this one list instance.
	 */
	private List<InAppData> appDataList;
	/**
	 * Replaced by a fresh InAppData at the start of every task run; shown in the full-app panel
	 * only when getFeature_status() is true.
	 */
	private InAppData full_InAppData;
	
	private LinearLayout coins_background;

	private CustomDialog customDialog1,customDialog2;

	private TextView txt_total_coin;

	/**
	 * Static, so it is shared by every instance of this activity; each load dismisses and nulls it
	 * before a new progress dialog is made.
	 */
	private static CustomDialog dialog;

	/**
	 * onActivityResult forwards to this, so it must have been built by setListData before a store
	 * purchase result comes back.
	 */
	private InAppGoToPurchase callInAppPage;

	private TextView in_nodata;

	private DownloadInAppId downloadInAppId;
	/**
	 * Id of the feature that opened this screen; it picks the row to scroll to and decides whether
	 * the dismiss broadcast is sent.
	 */
	private String parent_id = null;

	/**
	 * Set by the receiver after a purchase and cleared when a new buy starts; a refresh-mode task
	 * checks it against the saved registration list.
	 */
	private String current_purchase_id = null;

	/**
	 * True while a credit-spending request is waiting on UpdateDataService; gotoGetCoin refuses a
	 * second request until the receiver clears it.
	 */
	private boolean isUpdatingConsume = false;

	CustomDialog process;

	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread even
	 * when the background task sends the code; codes with no case here are dropped.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (process != null) {
					process.dismiss();
					process = null;
				}
				break;
				
			case 1:
				if (process != null) {
					process.dismiss();
				}
				Toast.makeText(InAppActivity.this,
						" All the In App Purchases have been restored successfully",
						Toast.LENGTH_SHORT).show();
				break;

			case 2:
				// Sent by setTotalCoinInApp from the background thread, so the label is only
				// touched here on the UI thread.
				updateTotalCoin();

				break;
			case 3:
				Toast.makeText(InAppActivity.this,
						"Network Error.Please Try Again!", Toast.LENGTH_SHORT)
						.show();
				break;

			case 11:
				Toast.makeText(InAppActivity.this, "Server Error.Please refresh!", Toast.LENGTH_SHORT)
						.show();
				break;
				
			}
		}
	};

	/**
	 * Registered in onResume and unregistered in onPause; because the service answers with a
	 * sticky broadcast, an answer that arrives while paused is delivered on the next registration.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				isUpdatingConsume = false;
				// Removing the sticky intent keeps the same result from being delivered again at
				// the next registerReceiver call.
				removeStickyBroadcast(intent);
				String featurid = intent.getStringExtra("featureid");
				// A missing extra counts as success.
				boolean flag = intent.getBooleanExtra("getServerUpdateStaus",
						true);
				System.out.println("Hello broadcastReceive  "+flag);
				String mode = null;
				try {
					mode = intent.getStringExtra("mode");
				} catch (Exception ex) {

				}
				// The error toast appears only when the flag is false and the mode is not "InApp";
				// any other answer takes the refresh branch.
				if (!flag
						&& !mode.equals("InApp")) {
					handler.sendEmptyMessage(3);
				} else {
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					if (downloadInAppId != null) {
						downloadInAppId.cancel(true);
					}
					downloadInAppId = null;
					// false makes this refresh's progress dialog non-cancelable, unlike the
					// user-started loads.
					downloadInAppId = new DownloadInAppId(false);
					downloadInAppId.execute("refresh_reg");

					updateTotalCoin();
					if (featurid != null && !featurid.equals("")) {
						Set<String> inapp_purchase_list = InAppSharedPrefData
								.getPurchasedList(InAppActivity.this,
										"inapp_purchase_list");
						if (inapp_purchase_list == null) {
							inapp_purchase_list = new HashSet<String>();
						}
						// The id is kept in a persisted HashSet, so a repeated purchase of the
						// same feature adds nothing.
						inapp_purchase_list.add(featurid);
						InAppSharedPrefData.setPurchasedList(InAppActivity.this,
								inapp_purchase_list,"inapp_purchase_list");
						current_purchase_id = featurid;
						// the feature that opened this screen was bought: tell the caller to close its prompt
						if(parent_id !=null && featurid.equals(parent_id)){
							System.out.println("Hello InAppActivity. featurid="+featurid+" parent_id="+parent_id);
							Intent intent2 = new Intent();
							intent2.setAction("action_dismiss_inapp_dialog");
							intent2.putExtra("status", true);				
							context.sendStickyBroadcast(intent2);	
						}
					}

				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Three "app_binder" broadcasts with indexes 10, 11 and 3; onDestroy sends index 3 again.
		sendBroadcastToService(10, this);
		sendBroadcastToService(11, this);
		sendBroadcastToService(3, this);
		isUpdatingConsume = false;
		setContentView(Resources.getInstance()
				.getLayout(this, "inapp_main"));
		listView = (ListView) findViewById(Resources.getInstance().getId(this,
				"inappList"));

		txt_total_coin = (TextView) findViewById(Resources.getInstance()
				.getId(this, "txttotal_coins"));
		in_nodata = (TextView) findViewById(Resources.getInstance().getId(this,
				"in_nodata"));
		rel_lay_full_app_id = (LinearLayout) findViewById(Resources
				.getInstance().getId(this, "rel_lay_full_app_id"));

		coins_background = (LinearLayout) findViewById(Resources.getInstance()
				.getId(this, "coins_background"));		
		coins_background.setBackgroundResource(R.drawable.inapp_total_credit_buy);
		
		try{
			// getStringExtra gives null when the extra is absent, so later checks handle both null
			// and "".
			parent_id  = getIntent().getStringExtra("parent_id");
		}catch(Exception ex){
			parent_id = "";
		}
		System.out.println("Hello InAppActivity.onCreate() parent_id = "+parent_id);
		InAppUtility.callApp(this);

		// First load uses mode "load", which reads cached JSON when present and shows a cancelable
		// progress dialog.
		loadData(InAppConfig.getInstance().getDUC(this));
	}	

	private void onClickBuyId(String inapp_id) {
		// Cleared so a later refresh does not check an earlier purchase; the store result returns
		// through PurchaseResult.onSuccess.
		current_purchase_id = null;
		callInAppPage.onClickBuyId(inapp_id);
	}

	/**
	 * Checks run in this order: network, balance, pending request. With 30 credits, coin_value 50
	 * opens dialog variant 2 even if a request is pending; with 80 credits and nothing pending,
	 * the confirm variant 3 opens.
	 */
	private void gotoGetCoin(int coin_value, String featureId) {
		if (InAppUtility.getInstance().getNetworkStatus(InAppActivity.this)) {
			if (coin_value > InAppUtility.getInstance().getTOTAL_COIN(this)) {
				showCustomDialog(2, "", "", coin_value, featureId);
				return;
			}
			if (isUpdatingConsume) {
				Toast.makeText(this, "Please Wait for Previous Response!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			showCustomDialog(3, "Use Credits!", "Do you want to unlock this Feature \nusing "
					+ coin_value + " credits?", coin_value, featureId);
		} else {
			Toast.makeText(this, "Please connect to internet!",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void setTotalCoinInApp() {
		// Runs on the background thread; -1 means the fetch failed, so the stored total and the
		// fetch flag stay as they were.
		int total_coin = InAppUtility.getInstance().getCoinFromServer(this);
		System.out.println("Hello InAppActivity.setTotalCoinInApp() "+total_coin);
		if (total_coin != -1) {
			InAppUtility.getInstance().setTOTAL_COIN(this, total_coin);
			// Clearing the flag makes later task runs skip the server fetch until onClickReferesh
			// sets it again.
			ServicesStaus.getinstance(this).setFetchCoin(false);
		} else {
			handler.sendEmptyMessage(8);
		}
		// Sent either way, so the label shows the stored total even after a failed fetch.
		handler.sendEmptyMessage(2);
	}

	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, since credits can change while AppList is in front.
		updateTotalCoin();
		System.out.println("Hello InAppActivity.onResume()");
		registerReceiver(broadcastReceiver, new IntentFilter(
				"getServiceResonse"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception ex) {
		}
	}

	/**
	 * If the field is null, the view is looked up by the id "txt_total_coin", which differs from
	 * the "txttotal_coins" used in onCreate.
	 */
	private void updateTotalCoin() {
		if(txt_total_coin!=null)
			txt_total_coin.setText(InAppUtility.getInstance().getTOTAL_COIN(this)+ " Credits");
		else{
			txt_total_coin = (TextView) findViewById(Resources.getInstance()
					.getId(this, "txt_total_coin"));
			txt_total_coin.setText(InAppUtility.getInstance().getTOTAL_COIN(this)+ " Credits");
		}
	}

	private void showCustomDialog(int id, String title, String msg,
			final int coin_value, final String featureId) {

		// The int id picks the dialog variant inside CustomDialog; the result string from the
		// callback picks the action, and the service's answer comes back through
		// broadcastReceiver.
		customDialog1 = new CustomDialog(InAppActivity.this, Resources
				.getInstance().getStyle(this, "inapp_ThemeWithCorners"), id,
				msg, title, new CustomDialog.OnDialogFinishResult() {

					@Override
					public void finish(String result, boolean flag) {
						if (result.equalsIgnoreCase("get_coin")) {
							startActivity(new Intent(InAppActivity.this,
									AppList.class));
						}
						if (result.equalsIgnoreCase("consume_coin")) {
							// Set before the service starts, so a second tap is rejected by
							// gotoGetCoin until the receiver runs.
							isUpdatingConsume = true;
							current_purchase_id = null;
							Intent intent = new Intent(InAppActivity.this,
									UpdateDataService.class);
							intent.putExtra("coin", coin_value);
							intent.putExtra("featureid", featureId);
							intent.putExtra(
									"mode",
									"ConCoin");
							startService(intent);
							Toast.makeText(
									InAppActivity.this,
									"Request Send Please Wait for Response!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		customDialog1.setCanceledOnTouchOutside(true);
		customDialog1.setCancelable(true);
		customDialog1.show();
	}

	/**
	 * Called from onPostExecute after each task run, so it rebuilds the purchase helper, adapter
	 * and panels from the freshly parsed data.
	 */
	private void setListData() {
		final Set<String> purchase_Set = getInAppSet(appDataList, full_InAppData);
		// Every list item adds an id, even a null one, to the set, so a non-empty appDataList
		// means the adapter was made here before setList below uses it.
		if(purchase_Set!=null && purchase_Set.size()>0){			
			callInAppPage = new InAppGoToPurchase(this,InAppConfig.getInstance().getDUC(this));
			callInAppPage.setProductList(purchase_Set);
			callInAppPage.setPurchaseResult(new InAppGoToPurchase.PurchaseResult() {
				
				@Override
				public void onSuccess(String msg, String order_id) {
					successResult(msg, order_id);
				}
				
				@Override
				public void onError(String msg) {
					
				}
			});
			
			inAppAdaptor = new InAppAdaptor(this, false,parent_id);
			
			inAppAdaptor.setBuyListner(new InAppAdaptor.BuyListner() {						
				@Override
				public void onClickBuy(String buyInAppId) {
					onClickBuyId(buyInAppId);
				}
				
				@Override
				public void onClickBuyCoin(int coin, String featureId) {
					gotoGetCoin(coin, featureId);
				}
			});
		}
		listView.setVisibility(View.GONE);
		in_nodata.setVisibility(View.GONE);
		if (appDataList != null && appDataList.size() > 0) {
			inAppAdaptor.setList(appDataList);
			listView.setAdapter(inAppAdaptor);			
			
			// scroll to the feature that opened this screen, if any
			listView.post(new Runnable() {
			    @Override
			    public void run() {
			    	int location=0; 
					if(parent_id!=null &&  !parent_id.equals("")){
						if(appDataList !=null ){
							int size = appDataList.size();
							for(int i=0;i<size;i++){
								InAppData inAppData = appDataList.get(i);
								if(parent_id.equals(inAppData.getFeature_id())){
									location = i;
									break;
								}
							}
						}
					}
					System.out.println("Hello InAppActivity. location "+location);
			        listView.smoothScrollToPosition(location);
			    }
			});
			
			listView.setVisibility(View.VISIBLE);
			in_nodata.setVisibility(View.GONE);
		} else
			in_nodata.setVisibility(View.VISIBLE);

		// The full-app panel is hidden by default and shown only when its status is true.
		rel_lay_full_app_id.setVisibility(View.GONE);
		if (full_InAppData != null && full_InAppData.getFeature_status()) {
			rel_lay_full_app_id.setVisibility(View.VISIBLE);
			ImageView appicon = (ImageView) findViewById(Resources
					.getInstance().getId(this, "app_icon"));
			TextView appname = (TextView) findViewById(Resources
					.getInstance().getId(this, "textview_apptitle"));
			Button full_price = (Button) findViewById(Resources
					.getInstance().getId(this, "btn_full_price"));
			Button full_coin = (Button) findViewById(Resources
					.getInstance().getId(this, "btn_full_credits"));
			IconLoader
					.getIconLoader()
					.displayImage(full_InAppData.getImagename(),
							full_InAppData.getFeature_icon_link(), appicon);
			appname.setText(full_InAppData.getFeature_name());
			if (full_InAppData.getFeature_status()) {
				full_price.setText(full_InAppData.getFeature_price());
				full_coin.setText("" + full_InAppData.getFeature_free_coin());
				
				full_price.setVisibility(View.VISIBLE);
				full_coin.setVisibility(View.VISIBLE);
				
				full_coin.setEnabled(true);				
				
				// With zero or fewer free coins the credit button is disabled and made INVISIBLE,
				// which keeps its space in the layout.
				if (full_InAppData.getFeature_free_coin() <= 0) {
					full_coin.setVisibility(View.INVISIBLE);
					full_coin.setEnabled(false);
				}
				full_price.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						onClickBuyId(full_InAppData.getFeature_id());
					}
				});
				full_coin.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						gotoGetCoin(full_InAppData.getFeature_free_coin(),
								full_InAppData.getFeature_id());

					}
				});
			}
		}
		// one-time prompt shown on the first visit
		if(!InAppSharedPrefData.getTrialPromtCheck(this, "multi_app_coin")){
			// The flag is saved before the dialog is shown, so the prompt never appears again even
			// if this one is dismissed at once.
			InAppSharedPrefData.setTrialPromtCheck(this,true,"multi_app_coin");
			customDialog2 = new CustomDialog(this,
					Resources.getInstance().getStyle(
							this, "inapp_ThemeWithCorners"), 11, "", "", null);
			customDialog2.setCanceledOnTouchOutside(true);
			customDialog2.setCancelable(true);
			customDialog2.show();
		}
	}

	/**
	 * appDataList must be non-null; doInBackground always sets it before onPostExecute calls this.
	 */
	private Set<String> getInAppSet(List<InAppData> appDataList,InAppData full_InAppData) {
		Set<String> in_app_id_set = new HashSet<String>();
		final int size = appDataList.size();
		for (int i = 0; i < size; i++) {
			final InAppData appBuyData = appDataList.get(i);
			in_app_id_set.add(appBuyData.getFeature_id());
		}
		if (full_InAppData != null) {			
			in_app_id_set.add(full_InAppData.getFeature_id());
		}
		return in_app_id_set;
	}

	private void updateListData() {
		inAppAdaptor.setList(appDataList);
		inAppAdaptor.notifyDataSetChanged();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("Hello InAppActivity.onActivityResult()");
		// Passes the store's result to the purchase helper, which calls back onSuccess for a
		// completed order.
		callInAppPage.onActivityResult(requestCode, resultCode, data);
	}

	private void successResult(String msg, String order_id) {
		// The order id is sent as the "featureid" extra; the service's answer arrives through
		// broadcastReceiver, which triggers a refresh.
		sendDataToServer(order_id);
		showPromptThanks("Thanks for purchasing.");
	}

	protected void showPromptThanks(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setCancelable(true)
				.setPositiveButton("Ok", null).show();
	}

	private synchronized void loadData(final String duc) {

		// Being offline only shows a toast: the task still runs, because cached JSON may be
		// enough.
		if (!InAppUtility.getInstance().getNetworkStatus(this)) {
			Toast.makeText(InAppActivity.this, "Please connect to internet!",
					Toast.LENGTH_SHORT).show();
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// The previous task is cancelled before a new one starts, so only the newest run's
		// onPostExecute rebuilds the views.
		if (downloadInAppId != null) {
			downloadInAppId.cancel(true);
		}
		downloadInAppId = null;
		downloadInAppId = new DownloadInAppId(true);
		downloadInAppId.execute("load");
	}

	protected void onDestroy() {
		super.onDestroy();
		// Each dismiss has its own try, so a failure on one dialog does not skip the rest or
		// clearData.
		try {
			if (customDialog1 != null) {
				customDialog1.dismiss();
			}
		} catch (Exception ex) {
		}
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception ex) {
		}
		try {
			if (customDialog2 != null) {
				customDialog2.dismiss();
			}
		} catch (Exception ex) {
		}
		clearData();
		sendBroadcastToService(3, this);
	}

	/**
	 * Stops the icon loader, closes the database, releases the purchase helper and cancels any
	 * running task.
	 */
	private void clearData() {
		IconLoader.getIconLoader().stopThread();
		IconLoader.clearImages();
		SubsDB.getInstance(this).closeDb();
		if(callInAppPage!=null)
			callInAppPage.onDestroy();
		if(downloadInAppId!=null) downloadInAppId.cancel(true);
		downloadInAppId = null;
	}

	private void sendDataToServer(String current_id) {
		System.out
				.println("Hello InAppActivity.sendDataToServer() purchase id = "
						+ current_id);
		Intent intent = new Intent(this, UpdateDataService.class);
		intent.putExtra("coin", "NA");			
		intent.putExtra("featureid", current_id);
		intent.putExtra("campid", "NA");
		intent.putExtra("mode", "InApp");
		startService(intent);
	}

	protected String postInAppData(String inapplink, String type,
			String imei, String pid, String product, String trans) {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Both the connect and the read timeouts are 60 seconds.
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient hc = new DefaultHttpClient(httpParameters);
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(inapplink);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("type", type));
			nameValuePairs.add(new BasicNameValuePair("imei", imei));
			nameValuePairs.add(new BasicNameValuePair("pid", pid));
			nameValuePairs.add(new BasicNameValuePair("product", product));
			nameValuePairs.add(new BasicNameValuePair("tid", trans));
			postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// BasicResponseHandler throws for any status of 300 or more; that lands in the catch,
			// so the method returns null for both HTTP and network failures.
			String response = (String) hc.execute(postMethod, res);
			return response;

		} catch (Exception e) {
			System.out.println("error log " + e);
			e.printStackTrace();
		}
		return null;
	}

	 /**
	  * Takes "load" or "refresh_reg" as its only parameter; the constructor flag decides whether
	  * the user can cancel its progress dialog.
	  */
	 class DownloadInAppId extends AsyncTask<String, Void, String> {

		private boolean cancel;

		public DownloadInAppId(boolean toCancel) {
			cancel = toCancel;
		}

		protected void onPreExecute() {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			dialog = new CustomDialog(InAppActivity.this,
					Resources.getInstance().getStyle(InAppActivity.this,
							"inapp_ThemeWithTransparent"), 7, "", "", null);
			dialog.setCancelable(cancel);
			// Cancelling the dialog cancels this task and stops the icon loader thread.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					DownloadInAppId.this.cancel(true);
					InAppActivity.this.onCancel();
				}
			});
			dialog.show();
			super.onPreExecute();
		}

		/**
		 * Returns "" if the task was cancelled before downloading, or null after sending code 4
		 * when the download fails.
		 */
		private String downLoad() {
			String jsonStr = "";
			handler.sendEmptyMessage(5);
			if (!isCancelled()) {
				jsonStr = InAppUtility.getInstance()
						.downloadInappJson(InAppActivity.this);
				if (jsonStr == null) {
					handler.sendEmptyMessage(4);
					return null;
				}
			}
			return jsonStr;
		}

		protected String doInBackground(String... params) {
			if (appDataList != null)
				appDataList.clear();
			else
				appDataList = new ArrayList<InAppData>();
			if (full_InAppData != null) {
				full_InAppData = null;
				full_InAppData = new InAppData();
			} else
				full_InAppData = new InAppData();

			String jsonStr = null;
			// Refresh mode first reloads registrations from the server, then sends code 7 when the
			// last purchased id is missing from "inapp_purchase_reg_list".
			if (params[0] != null && params[0].equals("refresh_reg")) {
				handler.sendEmptyMessage(6);				
				InAppUtility.getInstance().setRegistrationFromServer(
						InAppActivity.this);
				if (current_purchase_id != null) {
					final Set<String> set_full_reg = InAppSharedPrefData
							.getPurchasedList(InAppActivity.this,
									"inapp_purchase_reg_list");
					if (!set_full_reg.contains(current_purchase_id)) {						
						 handler.sendEmptyMessage(7);
					}
				}
			}
			// The server fetch runs only while the fetch flag is set, for example after
			// onClickReferesh.
			if (ServicesStaus.getinstance(InAppActivity.this).isFetchCoin()) {
				setTotalCoinInApp();
			}
			// Stored icons are loaded into the shared map on every "load" run, and on other runs
			// only while the in-app status flag is false.
			if (!ServicesStaus.getinstance(InAppActivity.this).isInAppStatus()
					|| (params[0] != null && params[0].equals("load")))
				InAppUtility.getInstance().getImageFromSdCard(
						IconLoader.saveImageHashmap);
			InAppRegInfo full_reg = null;
			String full_id = InAppSharedPrefData.getConfigData(
					InAppActivity.this, "fullinappid");
			// When the config value equals the key name "fullinappid", no registration lookup is
			// done and full_reg stays null.
			if (!full_id.equals("fullinappid")) {
				full_reg = InAppSharedPrefData.getInAppRegData(
						InAppActivity.this, full_id);
			}
			// the full app is already purchased: nothing to list
			if (full_reg!=null  && full_reg.isPurchase_status()) 
			   return null;

			System.out
					.println("Hello InAppActivity.DownloadInAppId.doInBackground()"
							+ ServicesStaus.getinstance(InAppActivity.this)
									.isInAppStatus());
			boolean download = false;
			// use the cached json unless a refresh was requested
			if (params[0] == null || !params[0].equals("refresh_reg")){
				if (jsonStr == null || jsonStr.equals(""))
					jsonStr = InAppUtility
							.getInstance()
							.getJsonDataFromSdCard(getFilesDir().getAbsolutePath(),
									"json_inapp_data");				
			}
			if (jsonStr == null || jsonStr.equals("")) {
				jsonStr = downLoad();
				download = true;
			}
			System.out
					.println("Hello InAppActivity.DownloadInAppId.doInBackground() jsonStr = "
							+ jsonStr);
			// With no JSON at all, the in-app status flag is set to true, which the icon check
			// above reads on the next run.
			if (jsonStr == null || jsonStr.equalsIgnoreCase("")) {
				ServicesStaus.getinstance(InAppActivity.this).setInAppStatus(
						true);
				return null;
			}
			
			InAppUtility.getInstance().parseJson(InAppActivity.this, jsonStr,
					appDataList, full_InAppData, handler);
			// full_InAppData is never null here because it was reset above, so any downloaded JSON
			// is written to the cache file.
			if (download && (appDataList.size() > 0 || full_InAppData != null)) {
				boolean flag = InAppUtility.getInstance().storeJson(
						InAppActivity.this,jsonStr,"json_inapp_data");
				// Only a successful write clears the in-app status flag.
				if (flag) {
					ServicesStaus.getinstance(InAppActivity.this)
							.setInAppStatus(false);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// AsyncTask does not call this for a cancelled task, so a replaced task never rebuilds
			// the views.
			dialog.dismiss();
			setListData();
		}
	}

	/**
	 * Sets both flags so the next run fetches credits from the server and downloads fresh JSON,
	 * then starts a cancelable refresh.
	 */
	public void onClickReferesh(View v) {
		if (!InAppUtility.getInstance().getNetworkStatus(this)) {
			Toast.makeText(InAppActivity.this, "Please connect to internet!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		ServicesStaus.getinstance(this).setFetchCoin(true);
		ServicesStaus.getinstance(this).setInAppStatus(true);
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if(downloadInAppId!=null) downloadInAppId.cancel(true);
		downloadInAppId = null;
		downloadInAppId = new DownloadInAppId(true);
		downloadInAppId.execute("refresh_reg");
	}
	
	public void onClickTotalCredits(View v) {
		startActivity(new Intent(this,AppList.class));
	}

	private void onCancel() {
		IconLoader.getIconLoader().stopThread();
	}
	
	public void onclickbtnpro(View v) {
		startActivity(new Intent(this, ProFreeActivity.class));
	}


	/**
	 * Sends an "app_binder" broadcast carrying the index; it does nothing when ctx is null.
	 */
	private void sendBroadcastToService(int index,Context ctx){
		Intent intent = new Intent();
		intent.putExtra("index", index);
		intent.setAction("app_binder");
		if (ctx != null)
			ctx.sendBroadcast(intent);
	}
}
