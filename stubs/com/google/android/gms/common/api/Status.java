// Stand-in for Google Play services' Status (sign-in SDK): the outcome of a call, by its status code.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public final class Status {

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		return statusCode == ConnectionResult.SUCCESS;
	}
}
