package mig.DbHandler;

import java.util.ArrayList;

/**
 * One network saved under a location in WIFI_PRIORITY_TABLE. When the bean stands for a location
 * group, childlist holds that location's networks; null means no children.
 */
public class WiFiPriorityAttribute {
	public String location;
	public String ssid;
	public int priority;
	public ArrayList<WiFiPriorityAttribute> childlist;

	public WiFiPriorityAttribute() {
	}
}
