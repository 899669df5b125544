/*
 * Wraps BillingStore in asynchronous callbacks. Setup, the inventory query and consume each run on
 * a new daemon thread and deliver their BillingResult through mainHandler. A purchase runs at once
 * on the caller's thread, and its answer comes back through handleActivityResult. startSetup must
 * succeed first, because every later call checks setupDone before it does any store work. dispose
 * sets disposed, which makes postToMain drop every queued callback, and it also clears setupDone
 * and the pending purchase listener.
 */
package com.alvotra.livefootball.v2.store.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import store.BillingStore;

/**
 * The app's in-app billing client. It talks to the store's billing service, does its work on a
 * background thread and calls every listener on the main thread.
 */
public class BillingHelper {

	private static final String TAG = "BillingHelper";

	public interface SetupFinishedListener {
		public void onSetupFinished(BillingResult result);
	}

	public interface QueryInventoryListener {
		public void onQueryInventoryFinished(BillingResult result, Inventory inventory);
	}

	public interface PurchaseFinishedListener {
		public void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	public interface ConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, BillingResult result);
	}

	private final Context context;
	private final String publicKey;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLogging = false;
	/**
	 * Written on background threads and read on the main thread, hence volatile.
	 */
	private volatile boolean setupDone = false;
	private volatile boolean disposed = false;

	/**
	 * One pending purchase at a time: a new launchPurchaseFlow replaces the stored code and
	 * listener.
	 */
	private int purchaseRequestCode;
	private PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String publicKey) {
		// Keeping the application context when there is one stops the helper from holding an
		// activity alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.publicKey = publicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(final SetupFinishedListener listener) {
		logDebug("Starting setup.");
		runInBackground(new Runnable() {
			@Override
			public void run() {
				final BillingResult result;
				// Only store support sets setupDone. Otherwise it stays false, and later queries,
				// consumes and purchases answer with RESPONSE_ERROR.
				if (BillingStore.isBillingSupported()) {
					setupDone = true;
					result = new BillingResult(BillingResult.RESPONSE_OK, "Setup successful.");
				} else {
					result = new BillingResult(BillingResult.RESPONSE_BILLING_UNAVAILABLE,
							"Billing is not supported.");
				}
				postToMain(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onSetupFinished(result);
						}
					}
				});
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryListener listener) {
		runInBackground(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				final BillingResult result;
				// Without setup the listener still gets an empty, non-null inventory along with
				// the error.
				if (!setupDone) {
					result = new BillingResult(BillingResult.RESPONSE_ERROR, "Billing is not set up.");
				} else {
					for (BillingStore.Owned owned : BillingStore.getPurchases()) {
						// Inventory keys purchases by sku, so if two owned entries share a sku
						// only the last one is kept.
						inventory.addPurchase(new Purchase(owned.sku, owned.payload, owned.token));
					}
					result = new BillingResult(BillingResult.RESPONSE_OK, "Inventory refresh successful.");
				}
				logDebug("Query inventory: " + result);
				postToMain(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onQueryInventoryFinished(result, inventory);
						}
					}
				});
			}
		});
	}

	/**
	 * Asks the store to buy sku. The store's answer comes back through
	 * {@link #handleActivityResult(int, int, Intent)} with requestCode, as the store's purchase
	 * screen returning would deliver it.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, final int requestCode,
			PurchaseFinishedListener listener, String payload) {
		// Unlike the other calls, this failure reaches the listener synchronously on the caller's
		// thread, before the method returns.
		if (!setupDone || disposed) {
			BillingResult result = new BillingResult(BillingResult.RESPONSE_ERROR, "Billing is not set up.");
			if (listener != null) {
				listener.onPurchaseFinished(result, null);
			}
			return;
		}
		logDebug("Launching purchase flow for " + sku);
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		// The store is asked on the calling thread. Its answer becomes an activity-style code:
		// RESULT_OK when the RESPONSE_CODE extra is 0, RESULT_CANCELED otherwise. A missing extra
		// counts as RESPONSE_ERROR.
		final Intent data = BillingStore.buy(sku, payload);
		final int resultCode = data.getIntExtra(BillingStore.RESPONSE_CODE, BillingResult.RESPONSE_ERROR) == BillingResult.RESPONSE_OK
				? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		// Posting instead of calling directly means the listener runs after this method returns,
		// as a real activity result would, and dispose can still cancel it.
		postToMain(new Runnable() {
			@Override
			public void run() {
				handleActivityResult(requestCode, resultCode, data);
			}
		});
	}

	/**
	 * Handles the result of a purchase flow. Returns false when requestCode is not the one of a
	 * pending purchase.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false lets the activity handle other request codes itself. The listener is
		// cleared before it is called, so a repeat result with the same code is ignored.
		if (purchaseListener == null || requestCode != purchaseRequestCode) {
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;

		BillingResult result;
		Purchase purchase = null;
		if (data == null) {
			result = new BillingResult(BillingResult.RESPONSE_ERROR, "Null data in purchase result.");
		} else {
			int response = data.getIntExtra(BillingStore.RESPONSE_CODE, BillingResult.RESPONSE_ERROR);
			// Three cases. RESULT_OK with response 0 builds a Purchase from the sku, payload and
			// token extras. RESULT_CANCELED with response 0 becomes USER_CANCELED (1). Any other
			// response, say 8, is passed through with describe's default message.
			if (resultCode == Activity.RESULT_OK && response == BillingResult.RESPONSE_OK) {
				purchase = new Purchase(data.getStringExtra(BillingStore.PURCHASE_SKU),
						data.getStringExtra(BillingStore.PURCHASE_PAYLOAD),
						data.getStringExtra(BillingStore.PURCHASE_TOKEN));
				result = new BillingResult(BillingResult.RESPONSE_OK, "Success");
			} else if (response == BillingResult.RESPONSE_OK) {
				result = new BillingResult(BillingResult.RESPONSE_USER_CANCELED, "Purchase canceled.");
			} else {
				result = new BillingResult(response, null);
			}
		}
		logDebug("Purchase result: " + result);
		if (listener != null) {
			listener.onPurchaseFinished(result, purchase);
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		runInBackground(new Runnable() {
			@Override
			public void run() {
				final BillingResult result;
				if (!setupDone) {
					result = new BillingResult(BillingResult.RESPONSE_ERROR, "Billing is not set up.");
				} else {
					// purchase must be non-null here. Its token names what the store consumes.
					int response = BillingStore.consume(purchase.getToken());
					result = response == BillingResult.RESPONSE_OK
							? new BillingResult(response, "Successful consume of sku " + purchase.getSku())
							: new BillingResult(response, "Error consuming sku " + purchase.getSku());
				}
				logDebug("Consume: " + result);
				postToMain(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onConsumeFinished(purchase, result);
						}
					}
				});
			}
		});
	}

	/** Ends the helper: no listener is called after this. */
	public void dispose() {
		logDebug("Disposing.");
		disposed = true;
		// Clearing setupDone makes later queries and consumes report that billing is not set up,
		// and makes a later purchase fail at once.
		setupDone = false;
		purchaseListener = null;
	}

	private void runInBackground(Runnable work) {
		Thread thread = new Thread(work, TAG);
		// A daemon thread does not keep the process alive while a store call is still running.
		thread.setDaemon(true);
		thread.start();
	}

	private void postToMain(final Runnable callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// disposed is checked when the callback runs, so a callback queued before dispose
				// is still dropped.
				if (!disposed) {
					callback.run();
				}
			}
		});
	}

	private void logDebug(String message) {
		if (debugLogging) {
			Log.d(TAG, message);
		}
	}
}
