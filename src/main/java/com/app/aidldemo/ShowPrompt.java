package com.app.aidldemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.com.superwifi.SharedData;

/**
 * Exists only to host the plugin dialog. Every way out of the dialog finishes the activity.
 */
public class ShowPrompt extends Activity{
	String remote_service_url="https://play.google.com/store/apps/details?id=mig.remote.service";
	String message="In order to ensure smooth functioning of the locking feature, it is recommended to download this Plugin!";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		showPrompt2(message);
		
	}
	public void showPrompt2(final String msg) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Setting Dialog Title
		alertDialog.setTitle("Note:");
		// Setting Dialog Message
		alertDialog.setMessage(msg);
		
		
		// Setting Positive "Download Now" Button
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				"Download Now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(remote_service_url));
						startActivity(i);
						dia.dismiss();
						finish();
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
				"Don't Show Again", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {
						// Stores the opt-out in SharedData so later launches can skip this prompt.
						SharedData.set_Is_Plugin_Dialog_Show_Again(ShowPrompt.this, false);
						dia.dismiss();
						finish();						
					}
				});
		// Setting Negative "Cancel" Button
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {
						
						dia.dismiss();
						finish();
					}
				});
		// Back or an outside tap cancels the dialog without a button, so finish here too.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();
		
		// Buttons exist only after show(), so hiding must come after it. Only "Download Now" stays
		// visible until the counter exceeds 3, i.e. from 4 on.
		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
		
		if(SharedData.get_Plugin_Dialog_Counter(this)>3){
			alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
			alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);			
		}
		
	}
	
}
