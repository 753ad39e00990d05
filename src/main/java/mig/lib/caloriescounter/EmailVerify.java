/*
 * Screen to enter a second email address. Verify validates the address, stores it in the static
 * secondEmail and starts the serviceja task with "resendlink". An invalid entry only shows a
 * toast. Skip closes the screen. Focus changes swap the field's background drawable.
 */
package mig.lib.caloriescounter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.analytics.RippleView;

public class EmailVerify extends Activity {
	
	 /**
	  * Static reference to the latest instance, reachable from other classes.
	  */
	 public static Activity actVerify; 
	 RippleView b1,b2;
	 Button b3;
	 EditText ed1,ed2;
	 /**
	  * Static, so the last entered address outlives the activity and other package classes can
	  * read it.
	  */
	 static String secondEmail = "";
	 LinearLayout email_layout;
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logreg_emailverify);
        
        actVerify = this;
        ed2 = (EditText)findViewById(R.id.edEmailver);
        b1 = (RippleView)findViewById(R.id.skipver);
        b2 = (RippleView)findViewById(R.id.Verifyver);
        b3 = (Button)findViewById(R.id.transButver);
        email_layout=(LinearLayout)findViewById(R.id.email_layout);
       
        b1.setOnClickListener(new View.OnClickListener() {
        
         public void onClick(View v) {
        	   finish();
         }
        });
        
        b2.setOnClickListener(new View.OnClickListener() 
        {
         
         public void onClick(View v) {
        	  // Stored before validation, so even an invalid entry replaces the previous value.
        	  secondEmail = ed2.getText().toString();
        	  if(validateEmailID(secondEmail)){
        		  new serviceja(EmailVerify.this,"resendlink").execute();
        	  }
        	  else{
        		  Toast.makeText(EmailVerify.this, "Please check the email entered",1000).show();
        	  }  
               
         }
       });
        
        
        ed2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
     		@Override
     		public void onFocusChange(View v, boolean hasFocus) {
     			if(hasFocus) {
     				// The focused and unfocused states use two drawables whose names differ by one
     				// letter.
     				email_layout.setBackgroundResource(R.drawable.layout_logregs);
     				  
     			} else {
     				email_layout.setBackgroundResource(R.drawable.layout_logreg);
     				}
     			}
     		});
        
    }
    /*-----------------------email validity----------------------------------*/
    boolean validateEmailID(String email) {
 		// Null or empty returns false without matching. Otherwise the whole text must match the
 		// platform email pattern, so text with no dot after the @ fails.
 		boolean status = false;
 		if (email != null && !email.equalsIgnoreCase("")) {
 			status = android.util.Patterns.EMAIL_ADDRESS.matcher(email)
 					.matches();
 			
 		}
 		return status;

 	}
}
