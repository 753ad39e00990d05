package mig.app.pushnotification;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One push: the envelope (event ids and bodies, raw '#'-joined and split, mode, type, app
 * version) and, once fetched, the per-event notification details, index-aligned with
 * getEventIds(): header, text, icon and button link.
 */
public class ServerPush {

	private String eventids;
	private String bodies;
	private String mode;
	private String type;
	private String appVersion;
	private List<String> eventIds;
	private List<String> body;
	private ArrayList<String> headers;
	private ArrayList<String> subheader;
	private ArrayList<String> reDirectionLink;
	private ArrayList<Bitmap> pushIcon;

	public String getEventids() {
		return eventids;
	}

	public void setEventids(String eventids) {
		this.eventids = eventids;
	}

	public String getBodies() {
		return bodies;
	}

	public void setBodies(String bodies) {
		this.bodies = bodies;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public List<String> getEventIds() {
		return eventIds;
	}

	public void setEventIds(List<String> eventIds) {
		this.eventIds = eventIds;
	}

	public void setBody(List<String> body) {
		this.body = body;
	}

	public ArrayList<String> getHeaders() {
		return headers;
	}

	public void setHeaders(ArrayList<String> headers) {
		this.headers = headers;
	}

	public ArrayList<String> getSubheader() {
		return subheader;
	}

	public void setSubheader(ArrayList<String> subheader) {
		this.subheader = subheader;
	}

	public ArrayList<String> getReDirectionLink() {
		return reDirectionLink;
	}

	public void setReDirectionLink(ArrayList<String> reDirectionLink) {
		this.reDirectionLink = reDirectionLink;
	}

	public ArrayList<Bitmap> getPushIcon() {
		return pushIcon;
	}

	public void setPushIcon(ArrayList<Bitmap> pushIcon) {
		this.pushIcon = pushIcon;
	}
}
