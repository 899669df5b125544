// Stands in for the app store's in-app billing service (the store app the billing client talks
// to). Plain and in memory: it answers unpaid (every purchase is cancelled by the user) unless a
// test's own call approves the next purchase or records an owned one.
package store;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import android.content.Intent;

public class BillingStore {

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String PURCHASE_SKU = "PURCHASE_SKU";
	public static final String PURCHASE_PAYLOAD = "PURCHASE_PAYLOAD";
	public static final String PURCHASE_TOKEN = "PURCHASE_TOKEN";

	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	/** A purchase the user owns and has not consumed yet. */
	public static final class Owned {
		public final String sku;
		public final String payload;
		public final String token;

		Owned(String sku, String payload, String token) {
			this.sku = sku;
			this.payload = payload;
			this.token = token;
		}
	}

	private static final List<Owned> owned = new ArrayList<Owned>();
	private static boolean approveNext = false;

	public static synchronized boolean isBillingSupported() {
		return true;
	}

	/**
	 * The result intent the store's purchase screen would return: RESPONSE_CODE 1 (cancelled)
	 * unless {@link #approveNextPurchase()} was called, then 0 with the new purchase's sku,
	 * payload and token.
	 */
	public static synchronized Intent buy(String sku, String payload) {
		Intent result = new Intent();
		if (!approveNext) {
			result.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
			return result;
		}
		approveNext = false;
		Owned p = recordPurchase(sku, payload);
		result.putExtra(RESPONSE_CODE, RESULT_OK);
		result.putExtra(PURCHASE_SKU, p.sku);
		result.putExtra(PURCHASE_PAYLOAD, p.payload);
		result.putExtra(PURCHASE_TOKEN, p.token);
		return result;
	}

	public static synchronized List<Owned> getPurchases() {
		return new ArrayList<Owned>(owned);
	}

	/** Removes the owned purchase with that token: 0, or 8 when nothing owned has it. */
	public static synchronized int consume(String token) {
		for (int i = 0; i < owned.size(); i++) {
			if (owned.get(i).token.equals(token)) {
				owned.remove(i);
				return RESULT_OK;
			}
		}
		return RESULT_ITEM_NOT_OWNED;
	}

	/** For tests: the next buy succeeds. */
	public static synchronized void approveNextPurchase() {
		approveNext = true;
	}

	/** For tests: records an owned purchase directly. */
	public static synchronized Owned recordPurchase(String sku, String payload) {
		Owned p = new Owned(sku, payload, UUID.randomUUID().toString());
		owned.add(p);
		return p;
	}

	public static synchronized void reset() {
		owned.clear();
		approveNext = false;
	}
}
