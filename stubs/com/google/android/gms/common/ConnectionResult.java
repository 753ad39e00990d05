// Stand-in for Google Play services (client library status codes): holds the one status code the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
