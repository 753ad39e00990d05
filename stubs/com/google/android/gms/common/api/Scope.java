// Stand-in for Google Play services' Scope (sign-in SDK): an OAuth scope, by its URI.
package com.google.android.gms.common.api;

public final class Scope {

	private final String scopeUri;

	public Scope(String scopeUri) {
		this.scopeUri = scopeUri;
	}
}
