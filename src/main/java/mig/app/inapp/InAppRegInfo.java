package mig.app.inapp;

/**
 * One feature's registration state as the registration server sent it (parseRegJson):
 * trial days and use counts left, whether it is enabled and whether it was purchased.
 * Stored per feature id by InAppSharedPrefData.
 */
public class InAppRegInfo {

	private String id;
	private String parent_id;
	private String name;
	private int count_left;
	private int total_count;
	private int trial_left;
	private int total_trial;
	private boolean enable_status;
	private boolean purchase_status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount_left() {
		return count_left;
	}

	public void setCount_left(int count_left) {
		this.count_left = count_left;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public int getTrial_left() {
		return trial_left;
	}

	public void setTrial_left(int trial_left) {
		this.trial_left = trial_left;
	}

	public int getTotal_trial() {
		return total_trial;
	}

	public void setTotal_trial(int total_trial) {
		this.total_trial = total_trial;
	}

	public boolean isEnable_status() {
		return enable_status;
	}

	public void setEnable_status(boolean enable_status) {
		this.enable_status = enable_status;
	}

	public boolean isPurchase_status() {
		return purchase_status;
	}

	public void setPurchase_status(boolean purchase_status) {
		this.purchase_status = purchase_status;
	}

	@Override
	public String toString() {
		return "InAppRegInfo [id=" + id + ", parent_id=" + parent_id
				+ ", name=" + name + ", count_left=" + count_left
				+ ", total_count=" + total_count + ", trial_left="
				+ trial_left + ", total_trial=" + total_trial
				+ ", enable_status=" + enable_status + ", purchase_status="
				+ purchase_status + "]";
	}
}
