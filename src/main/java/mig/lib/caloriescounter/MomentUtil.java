package mig.lib.caloriescounter;

/**
 * The Google+ moment (app activity) types the sign-in asks to write.
 */
public class MomentUtil {

	public static final String[] ACTIONS = { "http://schemas.google.com/AddActivity",
			"http://schemas.google.com/CreateActivity" };
}
