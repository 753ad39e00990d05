package mig.DbHandler;

/**
 * One row of WIFI_SCHEDULER_TABLE. schedule_status holds the text "true" or "false".
 */
public class WiFiSchedulerAttribute {
	public int id;
	public String schedule_name;
	public int on_time_hour;
	public int on_time_minute;
	public int off_time_hour;
	public int off_time_minute;
	public String repeat_day;
	public String actual_repeat_day;
	public String schedule_status;

	public WiFiSchedulerAttribute() {
	}
}
