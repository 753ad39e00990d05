package mig.app.inapp;

import android.content.Context;

/**
 * Finds the library's resources by name in the app that includes it (layouts, ids, styles,
 * drawables), so the library code needs no R of its own.
 */
public class Resources {

	private static Resources resources;

	private Resources() {
	}

	public static Resources getInstance() {
		if (resources == null)
			resources = new Resources();
		return resources;
	}

	private int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	public int getLayout(Context context, String name) {
		return get(context, name, "layout");
	}

	public int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public int getStyle(Context context, String name) {
		return get(context, name, "style");
	}

	public int getDrawable(Context context, String name) {
		return get(context, name, "drawable");
	}
}
