/*
 * Runs in-app credit purchases through the billing service and turns a successful purchase
 * response into stored credits and, when asked, an immediate upgrade. The constructor parses the
 * credit pack list from an XML asset, registers a purchase observer and asks whether billing is
 * supported; a positive answer starts a one-time transaction restore. createBuyDialogue works out
 * how many credits are missing, offers the first listed pack that covers them, and on confirmation
 * calls makePurchaseRequest. makePurchaseRequest stores the pending upgrade in fields and shows a
 * progress dialog. The observer's purchase response then reads those fields, adds the pack's
 * credits, applies the upgrade and clears the progress state.
 */
package com.pelnenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.billing.BillingService;
import com.billing.Consts;
import com.billing.PurchaseDatabase;
import com.billing.PurchaseObserver;
import com.billing.ResponseHandler;
import com.zentazo.MainMenuActivity;
import com.zentazo.R;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ServerInappHandler 
{
	private static final String TAG = "Borderwar";	
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    /**
     * Static, so it is shared by every instance; each way out of the buy dialog resets it to
     * false.
     */
    public static boolean bIsBtnPressed=false;
    private UpdateXML updateServerXML;
    private UpdateList updateServerStructure;
    Activity activity;
    private Handler mHandler;
    private MYPurchaseObserver mMyPurchaseObserver;
    private BillingService mBillingService;
    private PurchaseDatabase mPurchaseDatabase;
    /**
     * Requeried after every purchase state change reported to the observer.
     */
    private Cursor mOwnedItemsCursor;
    /**
     * Product ids reported in the PURCHASED state, plus any read back by doInitializeOwnedItems.
     */
    private Set<String> mOwnedItems = new HashSet<String>();    
    /**
     * Key in the activity's private preferences; it becomes true only after a restore finishes
     * with RESULT_OK.
     */
    private static final String DB_INITIALIZED = "db_initialized";
    /**
     * Set true when a request starts, and set false by every purchase response branch or when
     * billing is reported unsupported.
     */
    public boolean bPurchaseInProgress=false; 
    /**
     * When true, the next successful purchase response also applies the pending upgrade held in
     * iInappTypeId, iInappId, iUpgradeCost and iUpgradeVal, and then resets this flag.
     */
    boolean bIsInAppWithLocalDatabase;
    /**
     * Index i pairs with level i of the parsed server XML, because the purchase response credits
     * the value of the level at the matching index. The two lists must keep the same order.
     */
    public static String[] productId={
        	"buycredits1",
        	"buycredits2",
        	"buycredits3",
        	"buycredits4",
        	"buycredits5",
        };
    /**
     * These fields hold the context of the pending purchase, written by makePurchaseRequest and
     * read when the billing response arrives. A new request overwrites them, so only one purchase
     * is tracked at a time.
     */
    public ProgressDialog oBuyInProgres;
    public int iUpgradeCost;
    public int iUpgradeVal;
    public int iInappTypeId;
    public int iInappId;
    public Map<String, String> storyGalaxyParams = new HashMap<String, String>();
    
    /**
     * Must run on a thread with a Looper, normally the UI thread. The Handler created here binds
     * to the calling thread and is handed to the observer and used to post results back. The
     * observer is registered before checkBillingSupported so that the answer has a receiver.
     */
    public ServerInappHandler(final Activity context) 
    {
        this.activity=context;
        updateServerXML = new UpdateXML();
        // The order of levels in this asset decides which pack each productId entry buys.
        updateServerXML.initUpdateStructure(activity,"xml/inapp/server_inapp.xml");
    	updateServerStructure=updateServerXML.getUpdateListArray();
        mHandler = new Handler();        
        mMyPurchaseObserver = new MYPurchaseObserver(mHandler);
        mBillingService = new BillingService();
        mBillingService.setContext(context);
        mPurchaseDatabase = new PurchaseDatabase(context);        
        mOwnedItemsCursor = mPurchaseDatabase.queryAllPurchasedItems();
        // The activity now deactivates and requeries this cursor along with its own lifecycle.
        context.startManagingCursor(mOwnedItemsCursor);
        ResponseHandler.register(mMyPurchaseObserver);
        // The answer arrives in onBillingSupported, which calls restoreDatabase when billing
        // works.
        mBillingService.checkBillingSupported();
    }
    /**
     * UpgradePosition selects the product id and must lie within productId's five entries. The
     * upgrade context is stored before the request goes out, because the response callback reads
     * it. The progress dialog is shown first so that the failure path and each response branch can
     * dismiss it.
     */
    public void makePurchaseRequest(int UpgradePosition,int iTypeId,int iId,int iUCost,int iUVal,boolean bIsLocalUpgrade)
    {
    	iInappTypeId =iTypeId;
    	iInappId=iId;
    	iUpgradeCost=iUCost;
    	iUpgradeVal=iUVal;
    	bIsInAppWithLocalDatabase=bIsLocalUpgrade;
    	bPurchaseInProgress=true;
    	oBuyInProgres=ProgressDialog.show(activity, "Processing", "Please wait...");
    	makePurchaseRequest(productId[UpgradePosition]);
    	
    }
    
    /**
     * Creates a background thread that reads the database and initializes the
     * set of owned items.
     */
    private void initializeOwnedItems() {
            new Thread(new Runnable() {
            public void run() {
                doInitializeOwnedItems();
            }
        }).start();
    }
    
    /**
     * Reads the purchased product ids from the database and adds them to the
     * set of owned items.
     */
    private void doInitializeOwnedItems() {
        // Runs on the background thread started by initializeOwnedItems. A null cursor leaves
        // mOwnedItems unchanged.
        Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
        if (cursor == null) {
            return;
        }

        final Set<String> ownedItems = new HashSet<String>();
        try {
            // Throws IllegalArgumentException if the column is missing; the finally block still
            // closes the cursor.
            int productIdCol = cursor.getColumnIndexOrThrow(
                    "_id");
            while (cursor.moveToNext()) {
                String productId = cursor.getString(productIdCol);
                ownedItems.add(productId);
            }
        } finally {
            cursor.close();
        }
        
        // We will add the set of owned items in a new Runnable that runs on
        // the UI thread so that we don't need to synchronize access to
        // mOwnedItems.
        mHandler.post(new Runnable() {
            public void run() {
                mOwnedItems.addAll(ownedItems);
            }
        });
    }
    
    /**
     * If the database has not been initialized, we request a restore of the
     * transactions to get the list of purchased items for this user. We do not
     * want to do this on every startup, only when the database needs to be
     * initialized.
     */
    private void restoreDatabase() 
    {
        // getPreferences is scoped to the hosting activity's class, so a different host activity
        // keeps its own flag.
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        if (!initialized) 
        {
        	 System.out.println("restoring Database.........");
             // The result comes back through onRestoreTransactionsResponse, which sets the flag
             // only on RESULT_OK. A failed restore is therefore retried the next time billing is
             // confirmed as supported.
             mBillingService.restoreTransactions();
        }
    }
    
    /**
     * Bolds the product id with an HTML b tag and appends the activity text; for example
     * buycredits1 with PURCHASED gives "buycredits1: PURCHASED" with the id in bold.
     */
    private void logProductActivity(String product, String activity) {
        SpannableStringBuilder contents = new SpannableStringBuilder();
        contents.append(Html.fromHtml("<b>" + product + "</b>: "));
        contents.append(activity);
        prependLogEntry(contents);
    }
    
    private void prependLogEntry(CharSequence cs) {
        SpannableStringBuilder contents = new SpannableStringBuilder(cs);
        contents.append('\n');
    }
    
    /**
     * Expects oBuyInProgres to be showing, as the int overload arranges, because a false return
     * from requestPurchase dismisses it and shows the billing-not-supported dialog. The request is
     * sent with a null developer payload.
     */
    public void makePurchaseRequest(String prodID) 
    {        
       if (!mBillingService.requestPurchase(prodID, null)) 
        {
            oBuyInProgres.dismiss();
        	onCreateDialog(DIALOG_BILLING_NOT_SUPPORTED_ID).show();
        }	 
    }
  
    
    
    
    /**
     * Returns null for any id other than the two dialog constants, so a caller must pass one of
     * them before calling show().
     */
    protected Dialog onCreateDialog(int id) 
    {
        final Dialog dialog;
        switch (id) {
        case DIALOG_CANNOT_CONNECT_ID:
            dialog = createDialog(R.string.cannot_connect_title,
                    R.string.cannot_connect_message);
            break;
        case DIALOG_BILLING_NOT_SUPPORTED_ID:
            dialog = createDialog(R.string.billing_not_supported_title,
                    R.string.billing_not_supported_message);
            break;
        default:
            dialog = null;
            break;
        }
        return dialog;
    }
    
    private Dialog createDialog(int titleId, int messageId) {
    	// The help URL from resources gets its locale placeholders filled in before it is logged
    	// and parsed.
    	String helpUrl = this.replaceLanguageAndRegion(activity.getResources().getString(R.string.help_url));
    	Log.i(TAG, helpUrl);
    	final Uri helpUri =
    	    Uri.parse(helpUrl);

    	final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	// The dialog cannot be cancelled. OK has a null listener, so it only closes the dialog.
    	builder.setTitle(titleId)
    	    .setIcon(android.R.drawable.stat_sys_warning)
    	    .setMessage(messageId)
    	    .setCancelable(false)
    	    .setPositiveButton(android.R.string.ok, null)
    	    .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
    	    	@Override
    	        public void onClick(DialogInterface dialog, int which) {
    	            // Opens the help URI in whichever activity handles ACTION_VIEW for it.
    	            Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
    	            activity.startActivity(intent);
    	        }
    	    });
    	        

    	return builder.create();
    }
    
    /**
     * Example: with the default locale en_US, "help?hl=%lang%_%region%" becomes "help?hl=en_us". A
     * locale with no country replaces %region% with an empty string, and a string with neither
     * placeholder comes back unchanged.
     */
    private String replaceLanguageAndRegion(String str) {
        // Substitute language and or region if present in string
        if (str.contains("%lang%") || str.contains("%region%")) {
            Locale locale = Locale.getDefault();
            str = str.replace("%lang%", locale.getLanguage().toLowerCase());
            str = str.replace("%region%", locale.getCountry().toLowerCase());
        }
        return str;
    }
    
    /**
     * Marks upgrade slot index as bought for the upgrade kind UpgradeId (0 to 3), subtracts
     * iUpgradeCost from itotalCredits and stores the result; any other UpgradeId changes nothing.
     * The purchase response passes a total that already includes the new pack: 30 held plus a 200
     * pack gives 230, and a cost of 100 then stores 130.
     */
    public void updateUpgradePrefs(int UpgradeId,int index, int itotalCredits, int iUpgradeCost,int iUpgradeVal)
    {
    	
    	switch(UpgradeId)
    	{
    		case 0:
    			MainMenuActivity.playerInAppPrefs.SetDamageUpgradePrefs(index,true);
				float DamHealth=MainMenuActivity.playerPrefs.getDamagePreferences(null);
				itotalCredits=itotalCredits-iUpgradeCost;
				MainMenuActivity.CreditPrefs.setTotalCreditPreferences(itotalCredits);
				// Percentage increase in float arithmetic: 200 with iUpgradeVal 10 becomes 200 +
				// (10*200)/100 = 220.
				DamHealth=DamHealth+((iUpgradeVal*DamHealth)/100);
				MainMenuActivity.playerPrefs.setDamagePreferences(DamHealth, null);
				
				FlurryAgent.logEvent("Damage Upgrade"+index);
				break;
				
    		case 1:
    			MainMenuActivity.playerInAppPrefs.SetHealthUpgradePrefs(index,true);
				float health=MainMenuActivity.playerPrefs.getArmorPreferences(null);
				itotalCredits=itotalCredits-iUpgradeCost;
				MainMenuActivity.CreditPrefs.setTotalCreditPreferences(itotalCredits);
				// Same percentage rule as case 0, applied to the armor preference.
				health=health+((iUpgradeVal*health)/100);
				MainMenuActivity.playerPrefs.setArmorPreferences(health, null);
				FlurryAgent.logEvent("Health Upgrade"+index);
				break;
				
    		case 2:          						                
				MainMenuActivity.playerInAppPrefs.SetWeapon1UpgradePrefs(index,true);
				itotalCredits=itotalCredits-iUpgradeCost;
				MainMenuActivity.CreditPrefs.setTotalCreditPreferences(itotalCredits);
				// Damage and quantity are written back as read; only the third value changes, to
				// iUpgradeVal times 100, so a value of 3 stores 300.
				MainMenuActivity.rocketPrefs.setRocketPreferences(MainMenuActivity.rocketPrefs.getDamage(),MainMenuActivity.rocketPrefs.getQuantity(),iUpgradeVal*100);
				FlurryAgent.logEvent("Missile Upgrade"+index);
				break;
				
						
			case 3:
				MainMenuActivity.playerInAppPrefs.SetWeapon2UpgradePrefs(index,true);
				itotalCredits=itotalCredits-iUpgradeCost;
				MainMenuActivity.CreditPrefs.setTotalCreditPreferences(itotalCredits);
				// Same pattern as case 2, applied to the sonic wave preferences.
				MainMenuActivity.sonicWavePrefs.setSonicWavePreferences(MainMenuActivity.sonicWavePrefs.getDamage(),MainMenuActivity.sonicWavePrefs.getQuantity(),iUpgradeVal*100);
				FlurryAgent.logEvent("Sonic Wave Upgrade"+index);
				break;
    	}
    	
    }
    /**
     * Re-parses the pack XML into locals that shadow the fields, so the offer reflects the asset
     * as read at this moment. iCreditsRequired is the shortfall between the upgrade cost and the
     * credits held.
     */
    public void createBuyDialogue(int iHeadingId,int iMessageId,int iButtonText1,int iCostToUpgrade,int iCreditPrefs,int iUpgradeVal,int iInappTypeId,int iId)
    {
		int index=0;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		UpdateXML updateServerXML = new UpdateXML();
		updateServerXML.initUpdateStructure(activity,"xml/inapp/server_inapp.xml");
		UpdateList updateServerStructure=updateServerXML.getUpdateListArray();
		int iCreditsRequired = iCostToUpgrade - iCreditPrefs;
		int iServerCredits=0;
			// pick the first credit pack that covers the missing credits
			for(int i=0;i<updateServerStructure.getLevels().size();i++)
			{
				iServerCredits=updateServerStructure.getCurrentupdatelevel(i).getUpgradeValue();
				// Example: a cost of 150 with 40 held gives a shortfall of 110, and with packs
				// valued 100 and 250 the loop passes over 100 and picks index 1. Because the
				// comparison is strict, a pack exactly equal to the shortfall is passed over, and
				// if no pack exceeds it, index stays 0.
				if(iCreditsRequired < iServerCredits)
				{
					index=i;
					break;
				}
			}
		// Copied into a final local so the click listener can capture it.
		final int itemIndex=index;
			
		String message=activity.getResources().getString(iMessageId);
		// The XX placeholder in the message receives the shortfall and YY receives the chosen
		// pack's credit value.
		message=message.replace("XX", "" + iCreditsRequired );
		message=message.replace("YY", "" + updateServerStructure.
				getCurrentupdatelevel(itemIndex).getUpgradeValue());
				
		alertDialogBuilder.setTitle(activity.getResources().getString(iHeadingId));
		alertDialogBuilder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(activity.getResources().getString(iButtonText1),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id)
					{
						// bIsLocalUpgrade is true, so a successful response applies this upgrade
						// right after crediting the pack.
						makePurchaseRequest(itemIndex,iInappTypeId,iId,iCostToUpgrade,iUpgradeVal,true);
						dialog.dismiss();
						dialog.cancel();
						bIsBtnPressed=false;
					}
					
				})
				.setOnKeyListener(new DialogInterface.OnKeyListener(){
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
					{
						// setCancelable(false) disables Back, so this listener handles it
						// explicitly. It acts only on the key-down of an uncancelled Back press
						// and consumes it; other keys and the key-up fall through to default
						// handling.
						if ((keyCode ==  KeyEvent.KEYCODE_BACK)
								&&(event.getAction()== KeyEvent.ACTION_DOWN) 
								&& !(event.isCanceled()))
						{
							dialog.cancel();
							bIsBtnPressed=false;
    				        return true;
						}
						else
							return false;
					}
				})
    			.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface dialog,int id) 
			     {
			    		dialog.cancel();
			    		bIsBtnPressed=false;
			     }
			   });
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
					
	}

	
    /**
     * A {@link PurchaseObserver} that handles the billing responses for the
     * in-app credit purchases.
     */
    private class MYPurchaseObserver extends PurchaseObserver {
        /**
         * Passes the outer activity and handler to the base observer.
         */
        public MYPurchaseObserver(Handler handler) {
            super(activity, handler);
        }

        @Override
        public void onBillingSupported(boolean supported) {
            Log.i(TAG, "supported: " + supported);
            if (supported) {
                // restoreDatabase restores transactions only if the stored flag says this has
                // never completed.
                restoreDatabase();
            } else {
            	// Also clears bPurchaseInProgress, so nothing is left waiting for a purchase that
            	// cannot start.
            	onCreateDialog(DIALOG_BILLING_NOT_SUPPORTED_ID).show();
            	bPurchaseInProgress=false;
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
            Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

            // A null payload logs only the state; otherwise the payload follows on an indented new
            // line.
            if (developerPayload == null) {
                logProductActivity(itemId, purchaseState.toString());
            } else {
                logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
            }
            
            // Only PURCHASED adds the id, but the cursor is requeried for every state.
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
                mOwnedItems.add(itemId);
            }
            mOwnedItemsCursor.requery();
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) 
        {
            Log.d(TAG, request.mProductId + ": " + responseCode);
            if (responseCode == Consts.ResponseCode.RESULT_OK) 
            {
                Log.i(TAG, "purchase was successfully sent to server");
                logProductActivity(request.mProductId, "sending purchase request");
                // Finds the product id's index and credits the value of the XML level at that same
                // index; for example buycredits2 maps to index 1. An id not in the array adds no
                // credits but still reaches the success toast.
                for(int i=0;i<ServerInappHandler.productId.length;i++)
    			{
    				if(ServerInappHandler.productId[i].equals(request.mProductId))
    				{
    					FlurryAgent.logEvent(request.mProductId);
    					int itotalCredits=MainMenuActivity.CreditPrefs.getTotalCreditPreferences();
        				int iInappUpgradedVal=updateServerStructure.getCurrentupdatelevel(i).getUpgradeValue();
        				int total=itotalCredits+iInappUpgradedVal;
        				MainMenuActivity.CreditPrefs.setTotalCreditPreferences(total);
        				// The new total is passed on, so the upgrade cost is subtracted after the
        				// pack credits have been added.
        				if(bIsInAppWithLocalDatabase)
        					updateUpgradePrefs(iInappTypeId,iInappId,total,iUpgradeCost,iUpgradeVal);
        				// Cleared so that a later purchase started without an upgrade does not
        				// apply this one again.
        				bIsInAppWithLocalDatabase=false;
        				break;
    				}
    			}
				Log.i(TAG, "Purchase successfully!.........");
				oBuyInProgres.dismiss();
				Toast.makeText(activity, "Purchased successfully!", Toast.LENGTH_LONG).show();
				bPurchaseInProgress=false;
            } 
            else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) 
            {
                Log.i(TAG, "user canceled purchase");
                logProductActivity(request.mProductId, "dismissed purchase dialog");
                oBuyInProgres.dismiss();
                Toast.makeText(activity, "User canceled purchase", Toast.LENGTH_LONG).show();
                bPurchaseInProgress=false;
            }
            else 
            {
                Log.i(TAG, "purchase failed");
                Toast.makeText(activity, "purchase failed", Toast.LENGTH_LONG).show();
                oBuyInProgres.dismiss();
                bPurchaseInProgress=false;
                logProductActivity(request.mProductId, "request purchase returned " + responseCode);
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) 
        {
            if (responseCode == Consts.ResponseCode.RESULT_OK) 
            {
                Log.d(TAG, "completed RestoreTransactions request");
                // Update the shared preferences so that we don't perform
                // a RestoreTransactions again.
                SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
                // commit writes synchronously, so the flag is stored before this callback returns.
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                edit.commit();
            }
            else 
            {
                // The flag stays false, so the restore runs again the next time billing is
                // reported supported.
                Log.d(TAG, "RestoreTransactions error: " + responseCode);
            }
        }
    }
   


}
