// Stand-in for the in-app library's Google Play In-app Billing wrapper (billing SDK): never completes a purchase; every buy answers onError.
package mig.app.inapp;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class InAppGoToPurchase {

	public interface PurchaseResult {
		void onSuccess(String msg, String orderId);

		void onError(String msg);
	}

	private final Activity activity;
	private final String duc;
	private Set<String> productList = new HashSet<String>();
	private PurchaseResult purchaseResult;

	public InAppGoToPurchase(Activity activity, String duc) {
		this.activity = activity;
		this.duc = duc;
	}

	public void setProductList(Set<String> productList) {
		this.productList = productList;
	}

	public void setPurchaseResult(PurchaseResult purchaseResult) {
		this.purchaseResult = purchaseResult;
	}

	/** No billing service here: the purchase is not made. */
	public void onClickBuyId(String id) {
		if (purchaseResult != null)
			purchaseResult.onError("Billing is not available.");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}
}
