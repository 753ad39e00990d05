// Stand-in for Google Play services' PendingResult (sign-in SDK): the calls it answers reach no server here, so no result ever comes.
package com.google.android.gms.common.api;

public class PendingResult<R> {

	public void setResultCallback(ResultCallback<R> callback) {
	}
}
