package mig.lib.caloriescounter;

/**
 * The Google+ profile GPlusAuthR22 hands to its callback: first and last name, gender and age.
 */
public class GPlusUser {

	private String firstName, lastName, gender, age;

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
