// Stand-in for Google+'s Person (Plus API of Google Play services, sign-in SDK): a signed-in user's profile; the Plus stand-in never has one.
package com.google.android.gms.plus.model.people;

public interface Person {

	String getDisplayName();

	Image getImage();

	boolean hasAgeRange();

	AgeRange getAgeRange();

	int getGender();

	Name getName();

	interface Image {
		String getUrl();
	}

	interface AgeRange {
		int getMin();

		boolean hasMin();
	}

	interface Name {
		String getGivenName();

		String getFamilyName();
	}
}
