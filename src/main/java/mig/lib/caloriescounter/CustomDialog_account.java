/*
 * Dialog that shows the user's Mewards ID from InAppConfig. Below it, an HTML bullet list built
 * from the static serviceja.benefits array, if the first entry has text. In that case it also
 * finishes registrationJa.act. Otherwise it hides the list. The OK button only dismisses.
 */
package mig.lib.caloriescounter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mig.app.inapp.InAppConfig;

public class CustomDialog_account extends Dialog {
	TextView tv1,tv2;
	Button b1;
	sharedpre share;
	String calledfrom;
	
	public CustomDialog_account(Activity a) {
		super(a);
		this.calledfrom=calledfrom;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
		
		setContentView(R.layout.logreg_dialogview);
		b1 = (Button) findViewById(R.id.mewardsOk);
		tv1 = (TextView) findViewById(R.id.textMewards);
		tv2 = (TextView) findViewById(R.id.mewards_benefits);
			
		// Reads the ID stored for the dialog's context at creation time.
		tv1.setText(InAppConfig.getInstance().getMewarsId(getContext()));
		
		
		// benefits must hold at least two entries when the dialog is created, since index 1 is
		// read here.
		System.out.println("benefits in onpost are : "+serviceja.benefits[0]+"   "+serviceja.benefits[1]+"with length : "+serviceja.benefits.length);
        
        String value = "";
		// Builds an HTML bullet list, e.g. ["A","B"] gives "&#8226;A<br>&#8226;B<br>".
		for (int i = 0; i < serviceja.benefits.length; i++) {
			value = value
					+ "&#8226;"
					+serviceja.benefits[i]
					+ "<br>";
		}
		
		if(serviceja.benefits[0] != null && !serviceja.benefits[0].equals("")){
			System.out.println(">>>> inside true case" );
			// Concatenating the Spanned into a String keeps the decoded bullets and line breaks
			// but drops any span styling.
			tv2.setText("Why Mewards ID? \n"+Html.fromHtml(value));
			// Closing the registration screen happens only when benefits exist; the null check
			// covers it never having been opened.
			if(registrationJa.act != null){
				registrationJa.act.finish();
			}
		}
		else{ 
			System.out.println(">>>> inside else case" );
			// The text hides but keeps its layout space.
			tv2.setVisibility(View.INVISIBLE);
		}
				
		b1.setOnClickListener(new View.OnClickListener() 
		{
			
			public void onClick(View v) 
			{
				dismiss();
			}
		});
    }
}
