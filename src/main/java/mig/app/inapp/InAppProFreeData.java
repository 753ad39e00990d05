package mig.app.inapp;

/**
 * One row of the Pro-vs-Free table: a feature title, its trial/count status text, and whether
 * the Pro and the Free version have it. header is the group the row belongs to.
 */
public class InAppProFreeData {

	private String desc;
	private String title;
	private String header;
	private boolean prostatus;
	private boolean freestatus;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public boolean getProstatus() {
		return prostatus;
	}

	public void setProstatus(boolean prostatus) {
		this.prostatus = prostatus;
	}

	public boolean getFreestatus() {
		return freestatus;
	}

	public void setFreestatus(boolean freestatus) {
		this.freestatus = freestatus;
	}
}
