// Stand-in for the purchase database of Google Play in-app billing (version 2): no market
// confirms a purchase here, so it holds no purchased item.
package com.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

public class PurchaseDatabase {
	public PurchaseDatabase(Context context) {
	}

	public Cursor queryAllPurchasedItems() {
		return new MatrixCursor(new String[] { "_id" });
	}
}
