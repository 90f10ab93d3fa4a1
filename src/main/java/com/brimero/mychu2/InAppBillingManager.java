/*
 * Connects the game to in-app billing through IabHelper. setup creates the helper and starts
 * asynchronous setup; on success it registers a BillingReceiver for purchase-update broadcasts and
 * queries five product ids. queryListener copies store prices into GameData, restores the coin
 * booster flags and consumes coin packs still owned. purchaseListener grants the booster at once
 * and sends coin packs to consumption, and consumeListener credits coins and calls
 * savePreferences. All three listeners share the helper field and quit once dispose has set it to
 * null, so setup must run before any buy method.
 */
package com.brimero.mychu2;

import android.app.Activity;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.brimero.mychu2.l.BillingReceiver;
import com.brimero.mychu2.l.IabHelper;
import com.brimero.mychu2.l.IabResult;
import com.brimero.mychu2.l.Inventory;
import com.brimero.mychu2.l.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BillingListener so that the BillingReceiver created in setup can call
 * onPurchasesUpdated on this instance.
 */
public class InAppBillingManager implements BillingReceiver.BillingListener {
	/**
	 * Null until setup runs and again after dispose; the buy methods and listeners check it before
	 * using it.
	 */
	IabHelper helper;
	BillingReceiver billingReceiver;
	/**
	 * Set by setup and used to register the receiver, launch purchase flows and show toasts, so
	 * the other methods assume setup has already run.
	 */
	Activity activity;
	/**
	 * Purchases change gameState, which savePreferences writes out; settings receives the display
	 * prices and the last purchase type.
	 */
	GamePreferences gameState = GamePreferences.getInstance();
	GameData settings = GameData.getInstance();

	// Debug tag, for logging
	static String TAG = "### MY CHU 2 - InAppBilling ###";

	public void setup(Activity activity, String base64EncodedPublicKey) {
		this.activity = activity;

		// Create the helper, passing it our context and the public key to verify signatures with
		showToast("Creating IAB helper.");
		helper = new IabHelper(activity.getApplicationContext(), base64EncodedPublicKey);

		// enable debug logging
		helper.enableDebugLogging(ChuGame.isInitialized);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		logDebug("Starting setup.");
		helper.startSetup(new IabHelper.SetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				// On failure no receiver is registered and no inventory is queried, so
				// billingReceiver stays null and dispose skips unregistering it.
				if (!result.isSuccess()) {
					// There was a problem.
					logDebug("Problem setting up in-app billing: " + result);
					showToast("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (helper == null) return;

				// Dynamically register for broadcast messages about updated purchases.
				billingReceiver = new BillingReceiver(InAppBillingManager.this);
				IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
				// The broadcast comes from another app; from API 34 on, such a receiver must be marked exported.
				if (android.os.Build.VERSION.SDK_INT >= 33)
					InAppBillingManager.this.activity.registerReceiver(billingReceiver, filter, android.content.Context.RECEIVER_EXPORTED);
				else
					InAppBillingManager.this.activity.registerReceiver(billingReceiver, filter);

				logDebug("Setup successful. Querying inventory.");
				showToast("Setup successful.");

				// Inventory is queried only when online; offline, the price fields in settings are
				// not set here.
				if (ConnectionHelper.getInstance().isOnline(InAppBillingManager.this.activity)) {
					showToast("Internet is On. Querying inventory.");

					// IAB is fully set up. Now, let's get an inventory of stuff we own.
					try {
						// Every id that queryListener looks up with getSkuDetails must be in this
						// list so that its details are fetched.
						List<String> inventoryProductIds = new ArrayList<String>();
						inventoryProductIds.add("com.brimero.mychu2.inapp.coinbooster");
						inventoryProductIds.add("com.brimero.mychu2.inapp.coinpack2500");
						inventoryProductIds.add("com.brimero.mychu2.inapp.coinpack25000");
						inventoryProductIds.add("com.brimero.mychu2.inapp.coinpack50000");
						inventoryProductIds.add("com.brimero.mychu2.inapp.coinpack15000starterkit");

						// The true argument requests SKU details along with owned purchases; the
						// outcome arrives on queryListener.
						helper.queryInventoryAsync(true, inventoryProductIds, null, queryListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						showToast("Error querying inventory. Another async operation in progress.");
					}
				} else {
					showToast("No internet connection!.");
				}
			}
		});
	}
	
	@Override
	public void onPurchasesUpdated() {
		Log.d(TAG, "Received broadcast notification. Querying inventory.");
		try {
			helper.queryInventoryAsync(queryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			showToast("Error querying inventory. Another async operation in progress.");
		}
	}
	
	
	/**
	 * Each buy method only opens the store UI and returns silently before setup has finished or
	 * after dispose; the outcome reaches purchaseListener.
	 */
	public void buyCoinBooster() {
        showToast("Buy COIN BOOSTER button clicked; Launching purchase flow...");

        // Launch the purchase UI flow.
        // We will be notified of completion via purchaseListener.
        if (helper == null || !helper.setupDone) return;
		try {
			// The empty string is the developer payload, which verifyPurchase reads back from the
			// Purchase.
			helper.launchPurchaseFlow(activity, "com.brimero.mychu2.inapp.coinbooster", 10005, purchaseListener, "");
		} catch (IabHelper.IabAsyncInProgressException e) {
			showToast("Error launching purchase flow. Another async operation in progress.");
		}
    }

	/**
	 * Same flow as buyCoinBooster, for the 2500-coin consumable pack.
	 */
	public void buyCoinPack2500() {
		showToast("Buy COIN PACK 2500 button clicked; Launching purchase flow...");

		// Launch the purchase UI flow.
		// We will be notified of completion via purchaseListener.
		if (helper == null || !helper.setupDone) return;
		try {
			helper.launchPurchaseFlow(activity, "com.brimero.mychu2.inapp.coinpack2500", 10005, purchaseListener, "");
		} catch (IabHelper.IabAsyncInProgressException e) {
			showToast("Error launching purchase flow. Another async operation in progress.");
		}
	}

	public void buyCoinPack25000() {
		showToast("Buy COIN PACK 25000 button clicked; Launching purchase flow...");

		// Launch the purchase UI flow.
		// We will be notified of completion via purchaseListener.
		if (helper == null || !helper.setupDone) return;
		try {
			helper.launchPurchaseFlow(activity, "com.brimero.mychu2.inapp.coinpack25000", 10005, purchaseListener, "");
		} catch (IabHelper.IabAsyncInProgressException e) {
			showToast("Error launching purchase flow. Another async operation in progress.");
		}
	}

	public void buyCoinPack50000() {
		showToast("Buy COIN PACK 50000 button clicked; Launching purchase flow...");

		// Launch the purchase UI flow.
		// We will be notified of completion via purchaseListener.
		if (helper == null || !helper.setupDone) return;
		try {
			helper.launchPurchaseFlow(activity, "com.brimero.mychu2.inapp.coinpack50000", 10005, purchaseListener, "");
		} catch (IabHelper.IabAsyncInProgressException e) {
			showToast("Error launching purchase flow. Another async operation in progress.");
		}
	}

	/**
	 * The toast says 15000 because this product id is the 15000-coin starter kit that
	 * consumeListener credits.
	 */
	public void buyStarterPack() {
		showToast("Buy COIN PACK 15000 button clicked; Launching purchase flow...");

		// Launch the purchase UI flow.
		// We will be notified of completion via purchaseListener.
		if (helper == null || !helper.setupDone) return;
		try {
			helper.launchPurchaseFlow(activity, "com.brimero.mychu2.inapp.coinpack15000starterkit", 10005, purchaseListener, "");
		} catch (IabHelper.IabAsyncInProgressException e) {
			showToast("Error launching purchase flow. Another async operation in progress.");
		}
	}
	

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener queryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Runs after both the setup query and the broadcast-triggered query, so price fields
			// and flags are rewritten on each successful query.
			logDebug("Query inventory finished.");
			showToast("Query inventory finished.");
			
			// Have we been disposed of in the meantime? If so, quit.
			if (helper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				// On failure the prices and booster flags are left as they were.
				showToast("Failed to query inventory: Getting data from gamePref" + result);
				return;
			} else {
				showToast("Query inventory finished.");
				
				// Every price gets the coin booster's currency code appended, e.g. price "1.99"
				// with currency "USD" becomes "1.99 USD".
				String priceLabel = " " + inventory.getSkuDetails("com.brimero.mychu2.inapp.coinbooster").getCurrency();
				settings.doubleCoinsPrice = inventory.getSkuDetails("com.brimero.mychu2.inapp.coinbooster").getPrice()+priceLabel;
				settings.smallPackPrice = inventory.getSkuDetails("com.brimero.mychu2.inapp.coinpack2500").getPrice()+priceLabel;
				settings.largePackPrice = inventory.getSkuDetails("com.brimero.mychu2.inapp.coinpack25000").getPrice()+priceLabel;
				settings.chestPackPrice = inventory.getSkuDetails("com.brimero.mychu2.inapp.coinpack50000").getPrice()+priceLabel;
				settings.starterPrice = inventory.getSkuDetails("com.brimero.mychu2.inapp.coinpack15000starterkit").getPrice()+priceLabel;

				Purchase coinBoosterPurchase = inventory.getPurchase("com.brimero.mychu2.inapp.coinbooster");
				// The booster is never consumed, so its flag is recomputed from ownership on every
				// query and turns false if no purchase is listed, while hideAds is only ever
				// switched on here.
				gameState.inAppBooster2x = (coinBoosterPurchase != null && verifyPurchase(coinBoosterPurchase));
				if(coinBoosterPurchase != null && verifyPurchase(coinBoosterPurchase)) {
					gameState.hideAds = true;
				}


				// Check for coin pack 2500 delivery
				Purchase coinPack2500Purchase = inventory.getPurchase("com.brimero.mychu2.inapp.coinpack2500");
				// A coin pack still owned here was bought but not yet consumed; consuming it lets
				// consumeListener credit the coins.
				if (coinPack2500Purchase != null && verifyPurchase(coinPack2500Purchase)) {
					
					// consume it
					try {
						// If another async operation is still running, the exception leaves this
						// pack owned, so a later query finds it again.
						helper.consumeAsync(inventory.getPurchase("com.brimero.mychu2.inapp.coinpack2500"), consumeListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						showToast("Error consuming coin pack 2500. Another async operation in progress.");
					}
				}

				// Check for coin pack 25000 delivery
				Purchase coinPack25000Purchase = inventory.getPurchase("com.brimero.mychu2.inapp.coinpack25000");
				if (coinPack25000Purchase != null && verifyPurchase(coinPack25000Purchase)) {

					// consume it
					try {
						helper.consumeAsync(inventory.getPurchase("com.brimero.mychu2.inapp.coinpack25000"), consumeListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						showToast("Error consuming coin pack 25000. Another async operation in progress.");
					}
				}

				// Check for coin pack 50000 delivery
				Purchase coinPack50000Purchase = inventory.getPurchase("com.brimero.mychu2.inapp.coinpack50000");
				if (coinPack50000Purchase != null && verifyPurchase(coinPack50000Purchase)) {

					// consume it
					try {
						helper.consumeAsync(inventory.getPurchase("com.brimero.mychu2.inapp.coinpack50000"), consumeListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						showToast("Error consuming coin pack 50000. Another async operation in progress.");
					}
				}
			}
		}

	};

	// Callback for when a purchase is finished
	IabHelper.PurchaseFinishedListener purchaseListener = new IabHelper.PurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult purchase, Purchase result) {
			showToast("Purchase finished: " + purchase + ", purchase: " + result);

			// if we were disposed of in the meantime, quit.
			if (helper == null) return;

			if (purchase.isFailure()) {
				logDebug("Error purchasing: " + purchase);
				showToast("Error purchasing: " + purchase);
				return;
			}
			if (!verifyPurchase(result)) {
				return;
			} else {
				logDebug("Purchase successful.");

				// The booster is granted directly because it is never consumed; saving before the
				// return keeps the flags across restarts.
				if (result.getSku().equals("com.brimero.mychu2.inapp.coinbooster")) {					
					showToast("Thank you for purchasing COIN BOOSTER!");
					gameState.inAppBooster2x = true;
					gameState.hideAds = true;

					savePreferences();
					settings.purchaseType = 1;
					return;

				}
				// Coin packs are not credited here; coins are added only after consumption
				// succeeds in consumeListener, so a failed consume leaves the purchase for the
				// next inventory query.
				if (result.getSku().equals("com.brimero.mychu2.inapp.coinpack2500")) {
					try {
						helper.consumeAsync(result, consumeListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						showToast("Error consuming COIN PACK 2500. Another async operation in progress.");
						return;
					}
				} else if (result.getSku().equals("com.brimero.mychu2.inapp.coinpack25000")) {
					try {
						helper.consumeAsync(result, consumeListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						showToast("Error consuming COIN PACK 25.000. Another async operation in progress.");
						return;
					}
				} else if (result.getSku().equals("com.brimero.mychu2.inapp.coinpack50000")) {
					try {
						helper.consumeAsync(result, consumeListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						showToast("Error consuming COIN PACK 50.000. Another async operation in progress.");
						return;
					}
				} else if (result.getSku().equals("com.brimero.mychu2.inapp.coinpack15000starterkit")) {
					try {
						helper.consumeAsync(result, consumeListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						showToast("Error consuming STARTER PACK 15000. Another async operation in progress.");
						return;
					}
				}
			}
		}
	};

	// Called when consumption is complete
	IabHelper.ConsumeFinishedListener consumeListener = new IabHelper.ConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Each successful consumption maps the product id to its coin amount, e.g.
			// coinpack25000 adds 25000 coins, sets hideAds and saves; an id not listed changes
			// nothing.
			showToast("Consumption finished. Purchase: " + purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.

			if (helper == null) return;

			if (result.isSuccess() && purchase.getSku().equals("com.brimero.mychu2.inapp.coinpack2500")) {
				gameState.addMoney(2500f);
				gameState.hideAds = true;
				settings.purchaseType = 2;
				savePreferences();
				showToast("COIN PACK 2500 was purchased.");
			} else if (result.isSuccess() && purchase.getSku().equals("com.brimero.mychu2.inapp.coinpack25000")) {
				gameState.addMoney(25000f);
				gameState.hideAds = true;
				settings.purchaseType = 4;
				savePreferences();
				showToast("COIN PACK 25000 was purchased.");
			} else if (result.isSuccess() && purchase.getSku().equals("com.brimero.mychu2.inapp.coinpack50000")) {
				gameState.addMoney(50000f);
				gameState.hideAds = true;
				settings.purchaseType = 5;
				savePreferences();
				showToast("COIN PACK 50000 was purchased.");
			} else if (purchase.getSku().equals("com.brimero.mychu2.inapp.coinpack15000starterkit")) {
				gameState.addMoney(15000f);
				gameState.hideAds = true;
				settings.purchaseType = 7;
				// coinPack15000Bought is one of the four values savePreferences writes, so the
				// starter kit stays marked as bought after a restart.
				gameState.coinPack15000Bought = true;
				savePreferences();
				showToast("COIN PACK 15000 was purchased.");
			}
		}
	};

	// Unregisters the receiver and disposes of the helper.
	public void dispose() {

		// unregisterReceiver throws if the receiver is not registered with this activity; the
		// exception is swallowed so the helper is still disposed.
		if (billingReceiver != null) {
			try {
				activity.unregisterReceiver(billingReceiver);
			} catch (Exception e) {
				// ignored
			}
		}
		if (helper != null) {
			try {
				helper.dispose();
			} catch (Exception e) {
				// ignored
			}
			// Nulling helper is what makes listeners still pending and later buy calls return
			// early.
			helper = null;
		}
	}

	// Accepts every purchase; the developer payload is read but not checked.
	boolean verifyPurchase(Purchase p) {
		p.getDeveloperPayload();

		return true;
	}
 
 	void savePreferences() {
		// Only coins and three flags are stored; prices and purchaseType are not saved, and flush
		// commits the four values.
		Preferences prefs = Gdx.app.getPreferences("comapofissmychu2prefs");

		prefs.putFloat("coins", gameState.getMoney());
		prefs.putBoolean("hideAds", gameState.hideAds);
		prefs.putBoolean("inAppPurchase2xCoinBooster", gameState.inAppBooster2x);
		prefs.putBoolean("inAppPurchaseCoinPack15000StarterKit", gameState.coinPack15000Bought);

		prefs.flush();
	}

	void showToast(final String message) {
		// When ChuGame.isInitialized is false the message is dropped without being logged.
		if (ChuGame.isInitialized) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	/** Logs debug messages */
	private void logDebug(String message) {
		Log.d(TAG, message);
	}
}
