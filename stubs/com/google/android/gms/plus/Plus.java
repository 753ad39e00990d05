// Stand-in for Google+ (the Plus API of Google Play services, sign-in SDK): there is no Google account here, so no person and no account name are known, and a revoke reaches no server.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final Api<PlusOptions> API = new Api<PlusOptions>();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final Account AccountApi = new Account();
	public static final People PeopleApi = new People();

	public static final class PlusOptions {

		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public Builder addActivityTypes(String... activityTypes) {
				return this;
			}

			public PlusOptions build() {
				return new PlusOptions();
			}
		}
	}

	public static final class Account {

		public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
			client.disconnect();
			return new PendingResult<Status>();
		}

		public String getAccountName(GoogleApiClient client) {
			return null;
		}
	}

	public static final class People {

		public Person getCurrentPerson(GoogleApiClient client) {
			return null;
		}
	}
}
