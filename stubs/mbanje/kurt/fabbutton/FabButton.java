// Stand-in for FabButton (round action button with a progress ring, UI library): draws a filled circle, the icon in its middle and a progress ring around it.
package mbanje.kurt.fabbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Progress runs from 0 to 100; values above 100 draw a full ring. The ring shows only after
 * showProgress(true).
 */
public class FabButton extends ImageView {

	private static final float MAX = 100f;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ringRect = new RectF();
	private float progress;
	private boolean progressShown;
	private int iconRes;

	public FabButton(Context context) {
		this(context, null);
	}

	public FabButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_INSIDE);
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(0xFF2196F3);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
		ringPaint.setColor(0xFF0D47A1);
	}

	/** Icon shown in the middle of the button. */
	public void setImageView(int drawableRes) {
		iconRes = drawableRes;
		setImageResource(drawableRes);
	}

	/** Fill colour of the circle. */
	public void setColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	public void setProgressColor(int color) {
		ringPaint.setColor(color);
		invalidate();
	}

	/** Shows the icon last given with setImageView again and empties the ring. */
	public void resetIcon() {
		if (iconRes != 0)
			setImageResource(iconRes);
		progress = 0;
		invalidate();
	}

	public void showProgress(boolean show) {
		progressShown = show;
		invalidate();
	}

	public void setProgress(float value) {
		progress = value < 0 ? 0 : value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float ring = size / 12f;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, size / 2f - ring, circlePaint);
		super.onDraw(canvas);
		if (progressShown) {
			ringPaint.setStrokeWidth(ring);
			float r = size / 2f - ring / 2f;
			ringRect.set(cx - r, cy - r, cx + r, cy + r);
			canvas.drawArc(ringRect, -90, 360f * Math.min(progress, MAX) / MAX, false, ringPaint);
		}
	}
}
