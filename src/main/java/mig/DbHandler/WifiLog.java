package mig.DbHandler;

/**
 * One entry of the activity log (Super_wifi_log). time_value is the time of the entry in
 * milliseconds.
 */
public class WifiLog {
	public String auto_connect;
	public String name;
	public String previ_autoboost;
	public String curr_autoboost;
	public String previ_loaction_priority;
	public String curr_loaction_priority;
	public String priority_activate_deactivate;
	public String check_speed_download;
	public String check_speed_upload;
	public String check_speed_ping;
	public String wifi_schdular_on_off;
	public String power_saver_on_off;
	public String data_uses;
	public long time_value;

	public WifiLog() {
	}
}
