package mig.DbHandler;

/**
 * One open network the app has joined (Used_Open_net). id is the row's _id, date the time of use
 * in milliseconds.
 */
public class OpenNetData {
	public int id;
	public String name;
	public long date;

	public OpenNetData() {
	}
}
