package mig.checkSpeed;

/**
 * One speed test result from Check_Speed_history. date is the test time in milliseconds, kept as
 * text; ping, download and upload are kept as text as well, in the unit given by speed_unit.
 */
public class SpeedData {
	private String network_type;
	private String date;
	private String ping;
	private String download;
	private String upload;
	private String speed_unit;

	public SpeedData() {
	}

	public String getNetwork_type() {
		return network_type;
	}

	public void setNetwork_type(String network_type) {
		this.network_type = network_type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPing() {
		return ping;
	}

	public void setPing(String ping) {
		this.ping = ping;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getUpload() {
		return upload;
	}

	public void setUpload(String upload) {
		this.upload = upload;
	}

	public String getSpeed_unit() {
		return speed_unit;
	}

	public void setSpeed_unit(String speed_unit) {
		this.speed_unit = speed_unit;
	}
}
