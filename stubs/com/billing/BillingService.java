// Stand-in for the billing service of Google Play in-app billing (version 2). No market can be
// reached here, so it answers unpaid: billing is reported not supported and every purchase is
// refused. Only the tests' market (in src/test) sets sPaid; then a purchase goes through.
package com.billing;

import android.content.Context;

public class BillingService {
	static boolean sPaid;

	public static class RequestPurchase {
		public String mProductId;
	}

	public static class RestoreTransactions {
	}

	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		final boolean supported = sPaid;
		ResponseHandler.post(observer -> observer.onBillingSupported(supported));
		return true;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		if (!sPaid)
			return false;
		final RequestPurchase request = new RequestPurchase();
		request.mProductId = productId;
		final long time = System.currentTimeMillis();
		ResponseHandler.post(observer -> observer.onRequestPurchaseResponse(request, Consts.ResponseCode.RESULT_OK));
		ResponseHandler.post(observer -> observer.onPurchaseStateChange(Consts.PurchaseState.PURCHASED,
				productId, 1, time, developerPayload));
		return true;
	}

	public boolean restoreTransactions() {
		if (!sPaid)
			return false;
		final RestoreTransactions request = new RestoreTransactions();
		ResponseHandler.post(observer -> observer.onRestoreTransactionsResponse(request, Consts.ResponseCode.RESULT_OK));
		return true;
	}
}
