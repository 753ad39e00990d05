package app.com.superwifi;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Wraps one MediaPlayer. Every method catches any exception and only prints its message, so
 * callers never see a failure.
 */
public class MyMediaPlayer {

	MediaPlayer media;
	Context context;

	public MyMediaPlayer(Context context) {
		this.context = context;
	}

	/**
	 * Prepares synchronously, so this blocks until the source is ready. If a step throws, media
	 * stays set but unprepared, and a later start fails and is only printed.
	 */
	public void loadMedia(String uri) {
		try {
			// Create a new Media Player
			media = new MediaPlayer();

			media.reset();

			media.setDataSource(context, Uri.parse(uri));

			// Play through the notification stream
			media.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);

			// Prepare the Media Player for use
			media.prepare();

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

	}

	// === START THE MEDIA PLAYER ===//
	public void startMedia() {
		try {
			// media is null until loadMedia has run once.
			if (media != null) {
				media.start();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	public void pauseMedia() {
		try {
			if (media != null) {
				media.setLooping(false);
				media.pause();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	// === RELEASE THE MEDIA PLAYER ===//
	// You'll have to create a new object if you want to start playing this
	// again.
	public void releaseMedia() {
		try {
			if (media != null) {
				media.setLooping(false);
				media.release();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
