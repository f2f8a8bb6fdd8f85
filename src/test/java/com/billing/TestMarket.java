package com.billing;

/**
 * The tests' market: it forgets the observer of earlier tests and makes the billing stand-in
 * answer paid or unpaid. Only tests reach it.
 */
public class TestMarket {
	public static void open(boolean paid) {
		ResponseHandler.sObserver = null;
		BillingService.sPaid = paid;
	}
}
