/*
 * Callback that receives one yes-or-no answer from an in-app status query.
 */
package com.app.analytics;

public interface InAppListener {
	public void finish ( boolean isActive );
}
