package mig.app.inapp;

/**
 * Credits earned from a campaign that could not be reported to the server yet; kept in the
 * pending list ("inapp_coin_pending_list") until it can be sent.
 */
public class ClickAppItem {

	private int coin;
	private String campid;

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setCampid(String campid) {
		this.campid = campid;
	}
}
