package mig.app.inapp;

/**
 * One purchasable feature of the store list (or the full app), as parseJson reads it from the
 * in-app JSON. feature_status is true while the feature is still for sale.
 */
public class InAppData {

	private String feature_id;
	private String feature_name;
	private String feature_price;
	private String feature_desc;
	private String feature_count;
	private int feature_free_coin;
	private String feature_icon_link;
	private String imagename;
	private boolean feature_status;

	public String getFeature_id() {
		return feature_id;
	}

	public void setFeature_id(String feature_id) {
		this.feature_id = feature_id;
	}

	public String getFeature_name() {
		return feature_name;
	}

	public void setFeature_name(String feature_name) {
		this.feature_name = feature_name;
	}

	public String getFeature_price() {
		return feature_price;
	}

	public void setFeature_price(String feature_price) {
		this.feature_price = feature_price;
	}

	public String getFeature_desc() {
		return feature_desc;
	}

	public void setFeature_desc(String feature_desc) {
		this.feature_desc = feature_desc;
	}

	public void setFeature_count(String feature_count) {
		this.feature_count = feature_count;
	}

	public int getFeature_free_coin() {
		return feature_free_coin;
	}

	public void setFeature_free_coin(int feature_free_coin) {
		this.feature_free_coin = feature_free_coin;
	}

	public String getFeature_icon_link() {
		return feature_icon_link;
	}

	public void setFeature_icon_link(String feature_icon_link) {
		this.feature_icon_link = feature_icon_link;
	}

	public String getImagename() {
		return imagename;
	}

	public void setImageName(String imagename) {
		this.imagename = imagename;
	}

	public boolean getFeature_status() {
		return feature_status;
	}

	public void setFeature_status(boolean feature_status) {
		this.feature_status = feature_status;
	}
}
