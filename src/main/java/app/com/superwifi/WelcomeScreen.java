/*
 * Walks the user through a sequence of welcome images named welcome_screen_1 to welcome_screen_8,
 * moved on by taps on the footer or by horizontal swipes. Both input paths share the counter i,
 * and the image shown is always welcome_screen_(i+1). The footer reads "Next" until the last
 * image, where it reads "Done". One more tap then saves that the welcome screen should not be
 * shown again, opens MainMenu and finishes. Swipes keep i between 0 and 7 and never close the
 * screen.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import mig.slider.MainMenu;

public class WelcomeScreen extends Activity implements OnClickListener {
	private TextView txtViewForWelcomeScreenFooter;
	private LinearLayout btnWelcomeScreen;
	/**
	 * Index of the current image minus one; 0 is the first image.
	 */
	private int i = 0;
	private ImageView imgViewForWelcomeScreen;
	/**
	 * X coordinates of the last touch down and touch up, compared in changeImage.
	 */
	private float pressedXX, releasedXX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.welcome_screen);
		imgViewForWelcomeScreen = (ImageView) findViewById(R.id.imgViewForWelcomeScreen);
		txtViewForWelcomeScreenFooter = (TextView) findViewById(R.id.txtViewForWelcomeScreenFooter);
		btnWelcomeScreen = (LinearLayout) findViewById(R.id.linearLayoutForWelcomeScreenFooter);
		btnWelcomeScreen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Traced for taps: i from 1 to 6 shows images 2 to 7 with "Next", 7 shows image 8 with
		// "Done", and 8 leaves the screen.
		i++;
		if (i >= 7 && i < 8) {
			txtViewForWelcomeScreenFooter.setText("Done");
			imgViewForWelcomeScreen.setBackgroundResource(getWelcomeScreenId("welcome_screen_"
					+ (i + 1)));
		} else if (i >= 8 && i < 9) {
			// The flag is saved before MainMenu starts so the welcome screen is skipped on the
			// next launch.
			SharedData.set_Is_Show_Welcome_Screen(this, false);
			Intent myIntent = new Intent(WelcomeScreen.this, MainMenu.class);
			startActivity(myIntent);
			finish();
		} else if (i < 7) {
			txtViewForWelcomeScreenFooter.setText("Next");
			imgViewForWelcomeScreen.setBackgroundResource(getWelcomeScreenId("welcome_screen_"
					+ (i + 1)));
		}
	}

	/**
	 * Looks up a drawable id by its field name through reflection; if no such field exists, the
	 * error is printed and -1 is returned.
	 */
	private int getWelcomeScreenId(String flag) {
		int resId = -1;
		try {
			Class<R.drawable> res = R.drawable.class;
			Field field = res.getField(flag);
			resId = field.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}

	/*
	 * A swipe of at least 50 px to the left shows the next image,
	 * one to the right shows the previous image.
	 */
	private void changeImage() {
		// Example: a press at x 300 and a release at 240 meet 300 >= 290, so this counts as a
		// swipe to the left and moves forward; a shorter movement does nothing.
		if (pressedXX >= releasedXX + 50) {
			if (i < 7) {
				i += 1;
			}
			if (i >= 7 && i < 8) {
				txtViewForWelcomeScreenFooter.setText("Done");
				imgViewForWelcomeScreen
						.setBackgroundResource(getWelcomeScreenId("welcome_screen_"
								+ (i + 1)));
			} else if (i < 7) {
				txtViewForWelcomeScreenFooter.setText("Next");
				imgViewForWelcomeScreen
						.setBackgroundResource(getWelcomeScreenId("welcome_screen_"
								+ (i + 1)));
			}

		} else if (releasedXX >= pressedXX + 50) {
			// i never goes below 0, so a swipe to the right on the first image just reloads it.
			if (i > 0) {
				i -= 1;
			}
			if(i < 8 && i >=0){
				// Going back never lands on the last image, so the footer always returns to
				// "Next".
				txtViewForWelcomeScreenFooter.setText("Next");
				imgViewForWelcomeScreen
						.setBackgroundResource(getWelcomeScreenId("welcome_screen_"
								+ (i + 1)));
			}
		}

	}

	private void touchStart(float x, float y) {
		pressedXX = x;
	}

	private void touchUp(float x, float y) {
		releasedXX = x;
	}

	/**
	 * Receives only touches that no child view consumed. Returning true keeps the gesture here, so
	 * ACTION_UP arrives after ACTION_DOWN.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStart(x, y);

			break;
		case MotionEvent.ACTION_UP:

			touchUp(x, y);
			changeImage();
			break;
		}
		return true;
	}
}
