/*
 * Runs a who-is lookup for the text typed in the search box and shows the reply. Pressing search,
 * go or done calls whoisMessage, which resets the timeout counter and hands the text to
 * getWhoisData. That shows the loader, starts a Timer whose ticks reach the UI thread through
 * handler to animate the loader, and runs a LookupWhoisTask tied back to this activity. The task's
 * onPostExecute, or the animation timeout, calls setData, which stops the timer, cancels the task,
 * hides the loader and shows a toast or the formatted text.
 */
package mig.whois;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;
import app.com.superwifi.StartFacebookEventTask;
import app.com.superwifi.Utility;

import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;

import java.util.Timer;
import java.util.TimerTask;

public class WhoIsActivity extends Activity {
	private TextView txt_headername,textView,txt_nodeviceconnct;
	private Timer timer=null;
	LookupWhoisTask lookupWhoisTask = null;
	Handler handler;
	private EditText edit_searchbox;
	private LinearLayout linear_loader;
	private ImageView img_loader,imageView_back;
	String erroe_Response=null;
	/**
	 * The running lookup, kept so that a new search, a back press or setData can cancel it.
	 */
	AsyncTask<String, Void, String> task = null;
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        setContentView(R.layout.whois_activity);
        imageView_back=(ImageView) findViewById(R.id.imageView_back);  
        txt_headername=(TextView) findViewById(R.id.txt_headername); 
        txt_headername.setText(getResources().getString(R.string.strWhoIs));
        textView = (TextView) findViewById(R.id.whoisTextView);
        
        
        imageView_back.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				finish();
			}
		});
        
      edit_searchbox=(EditText) findViewById(R.id.edit_searchbox);
      linear_loader=(LinearLayout) findViewById(R.id.linear_loader);
      img_loader=(ImageView) findViewById(R.id.img_loader);
      
	// If the listener reports true, the activity closes itself.
	EventIDs.getInAppStatus(this, "Who9151", new InAppListener() {

			@Override
			public void finish(boolean finish) {
				if(finish){
					WhoIsActivity.this.finish();
				}
			}

			
		});
        
      edit_searchbox.setOnEditorActionListener(new OnEditorActionListener() {			
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			  // Any of these three keyboard actions starts a lookup, and returning true marks the
			  // action as handled.
			  if (actionId == EditorInfo.IME_ACTION_SEARCH ||
					  actionId == EditorInfo.IME_ACTION_GO ||
					  actionId == EditorInfo.IME_ACTION_DONE) {
				  whoisMessage(v);
			        handled = true;
			    }
			return handled;
		}
	});
      
      
        }
    
    @Override
	protected void onResume() {
		super.onResume();
		
		// facebook event
		StartFacebookEventTask startFacebookEvent = new StartFacebookEventTask(WhoIsActivity.this);
		startFacebookEvent.execute();
		
		// onStop cancels the timer, so it restarts here only if a lookup was still showing its
		// loader.
		if(timer==null && linear_loader.getVisibility()==View.VISIBLE)
		{
		  timer=new Timer();
	      timer .schedule(new MyTimer(), 10, 80);
		}
		
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Only the animation stops while hidden; the lookup keeps running, and onResume restarts
		// the timer if the loader is still showing.
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
			
		
		
	}
	
	@Override
	public void onBackPressed() {
		
		if(task != null){
			// A cancelled task gets no onPostExecute, so a lookup that finishes later never calls
			// setData on the closing activity.
			task.cancel(true);
		}
		super.onBackPressed();
	}
	
	public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
	
	
	
	
	/**
	 * Runs on the Timer's own thread, so it only posts message 0 and leaves the view changes to
	 * handler.
	 */
	class MyTimer extends TimerTask{

		@Override
		public void run() 
		{
			
			
			 handler.sendEmptyMessage(0);
			
		}
		
	}
	
	public void getWhoisData(String lookupString){
		
		

   	 if(Utility.isOnline(this)){ 	 	
   		 
		try {		
		linear_loader.setVisibility(View.VISIBLE);
		// Reusing a running timer keeps a second timer from advancing the frames twice as fast.
		if(timer==null)
		{
		  timer=new Timer();
	      // The first tick comes after 10 ms, then one every 80 ms, and each tick shows the next
	      // loader frame.
	      timer .schedule(new MyTimer(), 10, 80);	      
		}
		
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an earlier
			// lookup cannot overwrite this one's result.
			if(task != null)
				task.cancel(true);
			lookupWhoisTask = new LookupWhoisTask();
			lookupWhoisTask.setWhoisActivityInstance(WhoIsActivity.this);
			task =lookupWhoisTask.execute(lookupString);	
			
					}
			 catch(Exception taskE){
				 String str = taskE.getMessage();
				 String str1 = taskE.toString();
				 
				 // A failure to start the task is only recorded; the loader and timer stay on
				 // until the timeout calls setData(null).
				 erroe_Response = str+"####"+str1;
			 }
		
		
	}
	else
   	 {	
   		 Toast.makeText(WhoIsActivity.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
   	}
	
	
	}
	
	public void setData(String result){
		
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		
		// When the timeout ends the wait, this stops the lookup still running so its late result
		// is not shown.
		if(task !=null)
			task.cancel(true);
		
		if(linear_loader != null){
			
			linear_loader.setVisibility(View.GONE);
			
			// Null comes from the animation timeout or from a lookup that failed.
			if(result == null){
				Toast.makeText(WhoIsActivity.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
			}else if(result.trim().equalsIgnoreCase("")){
				
				Toast.makeText(WhoIsActivity.this, "No Data Found!", Toast.LENGTH_LONG).show();
			}else{
				
				// Keeps only the text before the first ">>>", then doubles each line break and
				// turns the first pair back into one: "a\nb\nc" becomes "a\nb\n\nc".
				result = result.split(">>>")[0];
				result = result.replaceAll("\n", "\n\n");
				result = result.replaceAll("\n\n\n", "\n\n");
				result = result.replaceFirst("\n\n", "\n");				 
				System.out.println("1989Result = "+result);
				if(textView != null){
					
					textView.setText(result);
					
				}
				
			}
		}
		
		
	}
	
     public void whoisMessage(View v){

    	 // Only an exactly empty box is rejected; spaces alone are sent as a query.
    	 if(edit_searchbox.getText().toString().equals("")){
    		     		
    		 Toast.makeText(WhoIsActivity.this, "Please enter website.",Toast.LENGTH_LONG).show();
    	 }else{
      
	        String url = edit_searchbox.getText().toString();
	        hideKeyboard(v);
	         
	        // Resets the count of finished loader passes that ends the wait.
	        timeout = 0;
	        getWhoisData(url);
        
    	 }
}
     
     int imgprog=0;
     int timeout =0;
     {
 		// Built in an instance initializer, so it belongs to the thread that constructs the
 		// activity, the UI thread, which lets timer ticks change views.
 		handler = new Handler()
      {
			@Override
			public void handleMessage(Message msg)
			{
				if(msg.what==0)
				{
					
					img_loader.setImageResource(LanguageDB.loaderImageIds[imgprog]);
					imgprog++;
					// Each full pass through the frames adds one to timeout, and the wait ends
					// after 10001 passes; with, say, 10 frames at 80 ms, one pass takes about 800
					// ms.
					if(imgprog>=LanguageDB.loaderImageIds.length)
					{
						imgprog=0;
						timeout++;
					}
					if(timeout>10000){
						setData(null);
					}
					
						
				}
			}
		};
      }
}
