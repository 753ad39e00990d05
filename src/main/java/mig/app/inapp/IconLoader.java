package mig.app.inapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the store's feature icons: from memory (saveImageHashmap, which InAppActivity fills
 * from the icons saved on the sd card) or else downloaded on a worker thread, saved to the sd
 * card and kept in memory. An ImageView only gets the icon it asked for last.
 */
public class IconLoader {

	public static HashMap<String, Bitmap> saveImageHashmap = new HashMap<String, Bitmap>();

	private static IconLoader iconLoader;
	private ExecutorService executor;

	private IconLoader() {
	}

	public static IconLoader getIconLoader() {
		if (iconLoader == null)
			iconLoader = new IconLoader();
		return iconLoader;
	}

	public void displayImage(final String fileName, final String url,
			final ImageView imageView) {
		if (imageView == null)
			return;
		final String key = fileName != null && !fileName.equals("") ? fileName : url;
		imageView.setTag(key);
		Bitmap bitmap = null;
		if (key != null) {
			synchronized (saveImageHashmap) {
				bitmap = saveImageHashmap.get(key);
			}
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(null);
		if (key == null || url == null || url.equals(""))
			return;
		synchronized (this) {
			if (executor == null)
				executor = Executors.newSingleThreadExecutor();
			executor.execute(new Runnable() {

				@Override
				public void run() {
					final Bitmap downloaded = InAppUtility.getInstance().downloadImage(url);
					if (downloaded == null || Thread.currentThread().isInterrupted())
						return;
					InAppUtility.getInstance().storeImage(downloaded, key);
					synchronized (saveImageHashmap) {
						saveImageHashmap.put(key, downloaded);
					}
					imageView.post(new Runnable() {

						@Override
						public void run() {
							if (key.equals(imageView.getTag()))
								imageView.setImageBitmap(downloaded);
						}
					});
				}
			});
		}
	}

	/** Drops the downloads still waiting. */
	public synchronized void stopThread() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	public static void clearImages() {
		synchronized (saveImageHashmap) {
			saveImageHashmap.clear();
		}
	}
}
