// Stand-in for the engine's in-house entry-ad prompts (ad service): only the flag the app resets; no prompt is shown.
package android.engine;

public class CustomizedPrompts {

	public static boolean adsShowncurntEntry = false;
}
