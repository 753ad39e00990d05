/*
 * An AsyncTask that keeps the context it is given and whose background step does nothing and
 * returns null.
 */
package app.com.superwifi;

import android.content.Context;
import android.os.AsyncTask;

public class StartFacebookEventTask extends AsyncTask<Void, Integer, Void>{
	Context context;
	public StartFacebookEventTask(Context context){
		this.context=context;
	}
	@Override
	protected Void doInBackground(Void... params) {
	    return null;
	}
}
