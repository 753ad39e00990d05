// Stand-in for the engine's in-house full-screen ad feed parser (ad service): no ad data is ever loaded.
package android.engine;

public class FullAdsParser {

	public static boolean isDataLoaded = false;
	public static boolean isFullAdsShownOnce = false;
}
