package mig.Route.map;

/**
 * One community hotspot as read from the hotspot server. Coordinates and distance (km) stay text,
 * as the server sends them. Hotspot_new uses the fields, PlacesMapActivity the getters and setters.
 */
public class Place {
	public String id;
	public String placeName;
	public String latitude;
	public String longitude;
	public String signalstrength;
	public String linkspeed;
	public String securityType;
	public String distance;
	/** Never filled by the readers; kept for the map balloons. */
	public String parent;
	public String referenceId;

	public Place() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getParent() {
		return parent;
	}

	public String getReferenceId() {
		return referenceId;
	}
}
