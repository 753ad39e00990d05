/*
 * Shows the stored speed test history in a list and loads it from the database off the main thread
 * while an animated loader runs. The user can clear the history after a confirmation prompt. The
 * animation is driven by a Timer whose task only posts a message, and the Handler swaps the frame
 * on the main thread. The loaded list is kept in a field and handed to the adapter, so clearing
 * that same list and notifying the adapter empties the screen without a reload. The screen closes
 * itself when the in-app status check or the update flags ask for it.
 */
package mig.checkSpeed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.com.superwifi.CustomPrompt;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;
import app.com.superwifi.StartFacebookEventTask;

import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.fenririx.Engine.UpdateApplication;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mig.DbHandler.DbHandler;

public class CheckSpeedHistory extends Activity {
	
	ListView listView;
	private List<SpeedData> list;
	CheckSpeedAdopter checkSpeedAdopter;
	private ImageView imageView_back;
	private TextView headername;
	private Button btnCheckSpeedClearHistory;
	private ProgressDialog mDialog;
	public static final int DIALOG_LOAD_PROGRESS = 0;
	private LinearLayout linearLayoutForMenu2;
	private LinearLayout linear_loader;
	private DbHandler db;
	private Timer timer = null;
	
	/**
	 * Handler for displaying loader 
	 */
	private ImageView img_loader;
	private int imgprog = 0;
	
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * handleMessage may update views even though the timer fires on its own thread.
	 */
	Handler handler = new Handler() {
		  public void handleMessage(Message msg) 
		  {
			  if (msg.what == 0) 
			  {
				  img_loader.setImageResource(LanguageDB.loaderImageIds[imgprog]);
				  imgprog = imgprog + 1;
				  // Example: with 8 frames, the counter becomes 8 after index 7 and is reset to 0,
				  // so the frames cycle without end.
				  if (imgprog >= LanguageDB.loaderImageIds.length)
					  imgprog = 0;
			  }
		}
	};  
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.checkspeed_history_new);
		
		db = DbHandler.getInstanse(this);

		listView = (ListView) findViewById(R.id.history_list);
		headername = (TextView) findViewById(R.id.txt_headername);
		linearLayoutForMenu2 = (LinearLayout) findViewById(R.id.linearLayoutForMenu2);
		linearLayoutForMenu2.setVisibility(View.INVISIBLE);
		
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		linear_loader = (LinearLayout) findViewById(R.id.linear_loader);
		img_loader = (ImageView) findViewById(R.id.img_loader);
		
		imageView_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		
		headername.setText(getResources().getString(R.string.strLogs));
		
		btnCheckSpeedClearHistory = (Button) findViewById(R.id.txtViewCheckSpeedClearHistory);
		
		btnCheckSpeedClearHistory.setOnClickListener(new View.OnClickListener() 
		{
			
			public void onClick(View v) 
			{
				clearHistoryDialog();
			}
		});
		
		// The history load below starts right after this check is registered and does not wait for
		// its result.
		EventIDs.getInAppStatus(this, "Logs0035", new InAppListener() 
		{
			@Override
			public void finish(boolean finish) 
			{
				if(finish)
				{
					CheckSpeedHistory.this.finish();
				}
			}
		});
		
		
		new LoadHistory().execute("");
		
	}
	
	protected Dialog onCreateDialog(int id) 
	{
		switch (id) 
		{
             // Builds a spinner dialog that the user cannot cancel; any other id yields no dialog.
             case DIALOG_LOAD_PROGRESS:
            	 mDialog = new ProgressDialog(this);
            	 mDialog.setTitle(getResources().getString(R.string.strFetching));
            	 mDialog.setMessage(getResources().getString(R.string.strProcessing));
            	 mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	 mDialog.setCancelable(false);
            	 mDialog.show();
            	 return mDialog;
             default:
             return null;
		}
	}
	
	@Override
	public void onResume() 
	{ 
		super.onResume();
		new StartFacebookEventTask(this).execute();

		// Checked on every resume, so returning to this screen after an exit or update request
		// closes it.
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate) 
			finish();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	private void clearHistoryDialog()
	{
		final CustomPrompt customMenu=new CustomPrompt(CheckSpeedHistory.this, R.style.Transparent, CustomPrompt.CLEAR_HISTORY_PROMPT, LanguageDB.strClearHistoryPrompt, getResources().getString(R.string.strCheckSpeed));
		customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult()
		{
			
			@Override
			public void finish(String result)
			{
				// Only "yes" or "no", ignoring case, acts; any other result leaves the prompt
				// open.
				if (result.equalsIgnoreCase("yes")) 
				{
					db.clearHistory();
					// list is the same object the adapter holds, so clearing it and notifying the
					// adapter empties the rows. Both may be null if the load has not finished yet.
					if (list != null)
						list.clear();
					if (checkSpeedAdopter != null)
						checkSpeedAdopter.notifyDataSetChanged();
					btnCheckSpeedClearHistory.setVisibility(View.GONE);
					customMenu.dismiss();
				}
				else if (result.equalsIgnoreCase("no"))
				{
					customMenu.dismiss();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	
	class MyTimer extends TimerTask 
    {
		  public void run() 
		  {
			  handler.sendEmptyMessage(0);
		  }
	}

	class LoadHistory extends AsyncTask<String, Void, Void> 
	{
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			linear_loader.setVisibility(View.VISIBLE);
			
			// The null check stops a second load from starting another timer; frames are posted
			// every 80 ms after a 10 ms delay.
			if (timer == null) 
            {
				timer = new Timer();
				timer.schedule(new MyTimer(), 10, 80);
			}
		}
		@Override
		protected Void doInBackground(String... params) 
		{
			// Runs on a worker thread; the result is read only in onPostExecute, which runs on the
			// main thread after this returns.
			list = db.getCheckSpeedHistory();			
			return null;
		}		
		
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			if (timer != null) 
            {
				// A cancelled Timer cannot be reused, so it is dropped and a later load creates a
				// new one.
				timer.cancel();
				timer = null;
			}
			linear_loader.setVisibility(View.GONE);
			
			// Null or empty history leaves the list without an adapter and hides the clear button,
			// as a cleared history does.
			if(list!=null && list.size()>0)
			{
				checkSpeedAdopter = new CheckSpeedAdopter(CheckSpeedHistory.this, list);
				listView.setAdapter(checkSpeedAdopter);	
			}
			else
			{
				btnCheckSpeedClearHistory.setVisibility(View.GONE);
			}
		}
	}
}
