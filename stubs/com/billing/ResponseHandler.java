// Stand-in for the response handler of Google Play in-app billing (version 2): it keeps the
// observer registered last, and BillingService posts each answer to it.
package com.billing;

public class ResponseHandler {
	static PurchaseObserver sObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sObserver = observer;
	}

	static synchronized void post(Answer answer) {
		final PurchaseObserver observer = sObserver;
		if (observer != null)
			observer.mHandler.post(() -> answer.to(observer));
	}

	interface Answer {
		void to(PurchaseObserver observer);
	}
}
