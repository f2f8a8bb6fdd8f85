/*
 * Backs the catalog list: loadGiftItems shows a progress dialog, empties the list and asks
 * AsyncApp42Service for catalog items, and onGetGiftItems receives them. Each item is inserted in
 * ascending points order, and then the list is refreshed and the dialog dismissed. getView enables
 * a row's redeem control only when the user can afford the item, and forwards taps to the hosting
 * CatalogActivity.
 */
package com.zenlerio.zapak;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CatalogActivityAdapter extends BaseAdapter implements AsyncApp42Service.CatalogueListener {
	private ArrayList<RewardItem> giftItemList = new ArrayList<RewardItem>();
	private Context context;
	private ProgressDialog progressDialog;

	public CatalogActivityAdapter(Context context) {
		this.context = context;
	}
	
	public void loadGiftItems(){
		// The dialog must exist before the request goes out, since onGetGiftItems dismisses it.
		progressDialog = ProgressDialog.show(context, "", "Loading...", false, true);
		giftItemList.clear();
		
		AsyncApp42Service.instance().getCatalogItemList(this);
	}
	 
	@Override
	public int getCount() {
		return giftItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return giftItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.item_gift, null);
		}
		final RewardItem item = giftItemList.get(pos);

		TextView itemNameView = (TextView) convertView
				.findViewById(R.id.item_name);
		itemNameView.setText(item.getOfferDescription());

		TextView itemPriceView = (TextView) convertView
				.findViewById(R.id.item_price);
		itemPriceView.setText(String.valueOf(item.getPoints()));
		
		TextView redeemButton = (TextView) convertView.findViewById(R.id.redeem);
		// Both branches set state because row views are recycled and may still carry an earlier
		// item's state; an item costing exactly the balance stays redeemable, e.g. 50 points
		// against a balance of 50.
		if(item.getPoints() > UserContext.MyZapperPoints ){
			redeemButton.setEnabled(false);
			redeemButton.setTextColor(context.getResources().getColor(R.color.text_grey));
		}else{
			redeemButton.setEnabled(true);
			redeemButton.setTextColor(context.getResources().getColor(R.color.text_brown));
		}
		// The listener casts the context, so this adapter only works when it is built with a
		// CatalogActivity.
		redeemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CatalogActivity)context).onRedeemClicked(Utils.getItemJSON(item));
			}
		});
		
		return convertView;
	}

	@Override
	public void onGetGiftItems(ArrayList<RewardItem> itemList) {
		// A null list is treated like an empty one and ends in the no-deals toast.
		if (itemList != null) {
			for (int i = 0; i < itemList.size(); i++) {
				insertSorted(itemList.get(i));
			}
		}

		notifyDataSetChanged();
		progressDialog.dismiss();

		if (giftItemList.size() <= 0) {
			Toast.makeText(context, "There are no deals right now",
					Toast.LENGTH_LONG).show();
		}
	}
	
	private void insertSorted(RewardItem nextItem) {
		int i = 0;
		// Finds the first item with strictly more points, so items with equal points keep their
		// arrival order: inserting 10 into [5, 10, 20] stops at index 2 and gives [5, 10, 10, 20].
		for (i = 0; i < giftItemList.size(); i++) {
			RewardItem item = giftItemList.get(i);
			if (item.getPoints() > nextItem.getPoints())
				break;
		}
		
		giftItemList.add(i, nextItem);
	}
	
}
