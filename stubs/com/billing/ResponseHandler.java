// Stand-in for the response handler of Google Play in-app billing (version 2): it keeps every
// registered observer, and BillingService posts each answer to all of them whose activity has
// not finished.
package com.billing;

import java.util.ArrayList;
import java.util.List;

public class ResponseHandler {
	static final List<PurchaseObserver> sObservers = new ArrayList<PurchaseObserver>();

	public static synchronized void register(PurchaseObserver observer) {
		sObservers.add(observer);
	}

	static synchronized void post(Answer answer) {
		for (final PurchaseObserver observer : sObservers)
			if (!observer.mActivity.isFinishing())
				observer.mHandler.post(() -> answer.to(observer));
	}

	interface Answer {
		void to(PurchaseObserver observer);
	}
}
