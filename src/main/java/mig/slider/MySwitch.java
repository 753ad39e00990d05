package mig.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import app.com.superwifi.R;

/**
 * The on/off switch of the old main menu: a checkable button that a tap toggles, showing ON on
 * the right-hand switch image when checked and OFF on the left-hand one when not.
 */
public class MySwitch extends CompoundButton {

	public MySwitch(Context context) {
		super(context);
		init();
	}

	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MySwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setClickable(true);
		showState();
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		showState();
	}

	private void showState() {
		if (isChecked()) {
			setText("ON");
			setBackgroundResource(R.drawable.switch_right);
		} else {
			setText("OFF");
			setBackgroundResource(R.drawable.switch_left);
		}
	}
}
