/*
 * Shows a list of items grouped under headers, built from a JSON object whose keys each hold an
 * array. onCreate inflates the layout by resource name and starts the Load task. Load shows a
 * cancelable dialog, then on the worker thread gets the JSON from the server or from a cached file
 * in the app's files directory and parses it into appDataList. Back on the UI thread it hands that
 * list to an InAppAdaptor. The ProFree flag in ServicesStaus decides whether a download is tried
 * first, and is cleared only once a download has been parsed and cached.
 */
package mig.app.inapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProFreeActivity extends FragmentActivity {

	private ListView listView;
	/**
	 * One inner list per top-level JSON key; replaced with a new empty list at the start of every
	 * load.
	 */
	private List<List<InAppProFreeData>> appDataList;
	/**
	 * Forwarded to InAppActivity on Buy Now; stays null if the launching intent has no such extra.
	 */
	private String parent_id = null;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		setContentView(Resources.getInstance().getLayout(this, "inapp_pro_free_layout"));
		listView = (ListView)findViewById(Resources.getInstance().getId(this, "lst_profree"));
		listView.setSelector(getResources().getDrawable(Resources.getInstance().getDrawable(this, "inapp_transp")));
		try{
			parent_id = getIntent().getStringExtra("parent_id");
		}catch(Exception v){
			parent_id = "";
		}
		// Only warns; the load still runs and can fall back to the cached file.
		if(!InAppUtility.getInstance().getNetworkStatus(this)){
			Toast.makeText(this,"Please connect to internet!", Toast.LENGTH_SHORT).show();
		}
		new Load().execute("");
		InAppUtility.callApp(this);
	}
	
	/**
	 * Builds the label shown beside an item from its saved registration data; purchased or unknown
	 * items get "". Trial days win over counts: trial_left 3 gives "(3 Days)", trial_left 0 with
	 * count_left 5 gives "(5 Counts)", and both 0 with any nonzero total gives "(Expired)".
	 */
	private String getDescription(Context context, String id) {
		InAppRegInfo info = InAppSharedPrefData.getInAppRegData(context, id);
		if (info != null && !info.isPurchase_status()) {
			if (info.getTrial_left() > 0)
				return "(" + info.getTrial_left() + " Days)";
			else if (info.getCount_left() > 0)
				return "(" + info.getCount_left() + " Counts)";
			else if (info.getTotal_trial() > 0 || info.getTotal_count() > 0)
				return "(Expired)";
		}
		return "";
	}
	public void onClickNoThanks(View v) {
		finish();
	}

	public void onClickBuyNow(View v) {

		Intent intent = new Intent(ProFreeActivity.this, InAppActivity.class);
		// Sends "" rather than null so the receiver always gets a string.
		intent.putExtra("parent_id", parent_id!=null?parent_id:"");
		// If InAppActivity is already in the back stack, the activities above it are cleared
		// instead of stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// The dialog may still be showing if the activity goes away mid-load; errors from
			// dismissing it are ignored.
			if(dialog!=null)
				dialog.dismiss();
		}catch(Exception e){}
	}
	
	class Load extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Reset on the UI thread before doInBackground fills it, so a repeated load does not
			// append to the old groups.
			appDataList = new ArrayList<List<InAppProFreeData>>();
			
			if(dialog!=null){
				dialog.dismiss();
				dialog = null;
			}
			dialog = new CustomDialog(ProFreeActivity.this, Resources.getInstance().getStyle(ProFreeActivity.this, "inapp_ThemeWithTransparent"),7, "", "", null);
			
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					
					// Cancelling the dialog cancels the task, so onPostExecute is not called and
					// the list is not replaced.
					cancel(true);
				}
			});
			dialog.show();
		}
		private String downlLoad(){
			return InAppUtility.getInstance().downloadProfreeJson(ProFreeActivity.this);
		}
		@Override
		protected String doInBackground(String... param) {

			String result = null;
			boolean download = false;
			// Sources are tried in order: a download if the flag asks for it, else the cached
			// file, else a download as a last resort. A result from the last-resort download
			// leaves download false and so is not cached.
			if(ServicesStaus.getinstance(ProFreeActivity.this).isProFreeStatus()){
				result = downlLoad();
				download = true;
			}
			
			if (result == null || result.equals("")) {
				download = false;
				result = InAppUtility.getInstance().getJsonDataFromSdCard(getFilesDir().getAbsolutePath(),	"json_profree_data");
				if (result == null || result.equals("")) 
					result = downlLoad();
			}
			
			if (result == null || result.equals("")) {
				// Nothing is available, so the flag is set and the next load tries the server
				// first.
				ServicesStaus.getinstance(ProFreeActivity.this).setProFreeStatus(true);
				return null;
			}

			try {
				
				JSONObject object = new JSONObject(result);

				Iterator<String> keysItr = object.keys();
				while(keysItr.hasNext()) {
				    try{
				    	String parent_id = keysItr.next();
				    	// Keys that are empty or whose values are not arrays are skipped; the key
				    	// becomes each item's header.
				    	if(parent_id!=null && !parent_id.equals("") && (object.get(parent_id) instanceof JSONArray)){
				    		
				    		JSONArray jsonArray = object.getJSONArray(parent_id);
				    	
					    	List<InAppProFreeData> list = new ArrayList<InAppProFreeData>();
					    	
					    	for (int i = 0; i < jsonArray.length(); i++) {
					    		
					    		try{
						    		InAppProFreeData prodata = new InAppProFreeData();
									
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									prodata.setDesc(getDescription(ProFreeActivity.this, jsonObject.optString("titleId")));
									// getString throws on a missing title or status field, which
									// drops just that item; only "1" counts as true.
									prodata.setTitle(jsonObject.getString("title"));
									prodata.setProstatus(jsonObject.getString("prostatus").equals("1"));
									prodata.setFreestatus(jsonObject.getString("freestatus").equals("1"));
									prodata.setHeader(parent_id);
									list.add(prodata);
								
					    		}catch(Exception e){
					    			
					    		}
					    	}
					    	
				    		appDataList.add(list);
				    	}
				    	
				    }catch(Exception e){
				    	
				    	System.out.println("Hello MainActivity.DownloadRegStatus.doInBackground() " +e);
				    }
				}
				
				// Caches only fresh downloads that yielded at least one group. Once the JSON is
				// stored the flag is cleared, and later loads read the file until ServicesStaus is
				// recreated.
				if(download && appDataList.size()>0){
					boolean status = InAppUtility.getInstance().storeJson(ProFreeActivity.this, result, "json_profree_data");
					if(status)
						ServicesStaus.getinstance(ProFreeActivity.this).setProFreeStatus(false);
				}
				
			} catch (Exception e) {
				System.out.println("Hello MainActivity.DownloadRegStatus.doInBackground() inside catch " +e);
			}
			
			// The result is always null; onPostExecute reads appDataList instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			ProFreeActivity.this.dialog.dismiss();
			
			InAppAdaptor adaptor = new InAppAdaptor(ProFreeActivity.this,true,null);
			adaptor.setProFreeList(appDataList);
			System.out.println("Hello ProFreeActivity.Load.onPostExecute() "+appDataList.size());
			listView.setAdapter(adaptor);
		}

	}

	private CustomDialog dialog;
	
}
