/*
 * Shows the engine_feedback_id layout and writes a fixed text into each of its four ID labels:
 * both Facebook labels get the same text, and the Flurry and Google labels each get their own.
 */
package com.fenririx.Engine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ViewIDs extends Activity {
	
	private TextView txtViewForFBShareID;
	private TextView txtViewForFBLikeID;
	private TextView txtViewForFlurryID;
	private TextView  GooglePlausId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.engine_feedback_id);
		txtViewForFBShareID = (TextView) findViewById(R.id.txtViewForFBShareID);
		txtViewForFBLikeID = (TextView) findViewById(R.id.txtViewForFBLikeID);
		txtViewForFlurryID = (TextView) findViewById(R.id.txtViewForFlurryID);
		GooglePlausId = (TextView) findViewById(R.id.textGooglePlusID);
		txtViewForFBShareID.setText("YOUR_FACEBOOK_APP_ID");
		txtViewForFBLikeID.setText("YOUR_FACEBOOK_APP_ID");
		txtViewForFlurryID.setText("YOUR_FLURRY_API_KEY");
		GooglePlausId.setText("YOUR_GOOGLE_ANALYTICS_ID");
	}

}
