package android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Loads the engine's cached images (such as backup_header.png and backup_footer.png) from the
 * app's private files.
 */
public class LoadImage {

	/** The bitmap stored under fileName in the app's files, or null when there is none. */
	public static Bitmap loadFromFile1(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.openFileInput(fileName);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
