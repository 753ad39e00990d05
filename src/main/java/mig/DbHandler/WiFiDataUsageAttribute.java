package mig.DbHandler;

/**
 * One row of per-app, per-network or hotspot traffic. The same bean serves DATA_USAGE_TABLE and
 * DATA_USAGE_TABLE_HOURLY (app_name, app_icon), tbl_wifidatausage (wifi_name, wifi_bssid) and the
 * hotspot tables (macaddress kept in wifi_bssid). Counters are bytes; callers add to them in place
 * when they merge rows. month is zero-based, as Calendar.MONTH.
 */
public class WiFiDataUsageAttribute {
	public int id;
	public String app_name;
	public byte[] app_icon;
	public long previous_send;
	public long previous_received;
	public long send_data;
	public long receive_data;
	public int day;
	public int month;
	public int year;
	public long timestamp;
	public String wifi_name;
	public String wifi_bssid;

	public WiFiDataUsageAttribute() {
	}
}
