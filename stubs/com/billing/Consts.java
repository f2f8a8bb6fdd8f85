// Stand-in for the constants of Google Play in-app billing (version 2): only the states and
// response codes that the project names.
package com.billing;

public class Consts {
	public enum PurchaseState { PURCHASED }

	public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED }
}
