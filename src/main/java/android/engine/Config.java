package android.engine;

import android.content.Context;

/**
 * The engine's build configuration. getDUC gives the distribution code this build is published
 * under: "A410" is the Play build whose code the app's own links carry, "A610" marks the Samsung
 * store build, which shares its billing link and opens the Samsung store for free apps.
 */
public class Config {

	public static String DUC = "A410";

	private Context context;

	public Config(Context context) {
		this.context = context;
	}

	public String getDUC() {
		return DUC;
	}
}
