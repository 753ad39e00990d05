package mig.networkspy;

/**
 * One device on this phone's hotspot, as read from the ARP table. timestamp is the time in
 * milliseconds at which the device was first seen connected.
 */
public class ClientScanResult {

	private String IpAddr;
	private String HWAddr;
	private String Device;
	private boolean isReachable;
	public long timestamp;

	public ClientScanResult(String ipAddr, String hWAddr, String device, boolean isReachable, long timestamp) {
		this.IpAddr = ipAddr;
		this.HWAddr = hWAddr;
		this.Device = device;
		this.isReachable = isReachable;
		this.timestamp = timestamp;
	}

	public String getIpAddr() {
		return IpAddr;
	}

	public String getHWAddr() {
		return HWAddr;
	}

	public String getDevice() {
		return Device;
	}

	public boolean isReachable() {
		return isReachable;
	}
}
