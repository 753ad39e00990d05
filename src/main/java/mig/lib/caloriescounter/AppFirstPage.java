/*
 * Entry screen that offers login or skip. Login starts the serviceja task with "checkregister".
 * Skip stores showSkip as false and closes the screen. Back goes to the home screen instead, and a
 * static field exposes the running activity to other code.
 */
package mig.lib.caloriescounter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AppFirstPage extends Activity {
	Button loginapp;
	TextView skip2app;
	sharedpre share;
	/**
	 * Set in onCreate and never cleared here, so it holds the last created instance.
	 */
	public static Activity appage_act;
	@Override
	 protected void onCreate(Bundle savedInstanceState) 
	 {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logreg_regapp);
		System.out.println("share.getshowSkip oncreate :");
		share= new sharedpre(getApplicationContext());
		loginapp = (Button) findViewById(R.id.login_app);
		skip2app= (TextView) findViewById(R.id.skip2app);
		appage_act=this;
		
		loginapp.setOnClickListener(new View.OnClickListener() {
		     @Override
		            public void onClick(View v) 
		      {
		    	 new serviceja(AppFirstPage.this,"checkregister","").execute();
		       }
		  });
		
		 skip2app.setOnClickListener(new View.OnClickListener() {
		     @Override
		            public void onClick(View v) 
		      {
		    	 // Saved before finish so the choice persists after the screen closes.
		    	 share.setshowSkip(false);
		    	 finish();
		       }
		  });
		 
	 }
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event)
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK )
	    {
	    	// Launches the home screen without calling finish, so this activity stays in its task.
	    	sendToHome(1);
	    	return false;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	private void sendToHome(int from)
	{
		System.out.println("Password page dest sending to home  "+from);
		// MAIN with CATEGORY_HOME opens the home screen; NEW_TASK puts it in its own task.
		Intent intent = new Intent("android.intent.action.MAIN");
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
	}

}
