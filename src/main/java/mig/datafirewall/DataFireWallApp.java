package mig.datafirewall;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the Data Firewall list. selected_wifi and selected_3g are the check boxes:
 * a checked box lets the app use that network, an unchecked one blocks it.
 */
public class DataFireWallApp {
	public android.content.pm.ApplicationInfo ApplicationInfo;
	public int uid;
	public String appName;
	public Drawable appIcon;
	public boolean selected_wifi;
	public boolean selected_3g;
}
