/*
 * Declares one callback, animationCompleted, for signalling that an animation finished.
 */
package app.com.superwifi;

public interface AnimationCompleteListener {

	/**
	 * Animation Complete
	 */
	public void animationCompleted();

}
