/*
 * Map from sku to the one Purchase recorded for it. Only this package adds entries, and a later
 * purchase with the same sku overwrites the earlier one.
 */
package com.alvotra.livefootball.v2.store.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by sku.
 */
public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/** The owned purchase of that sku, or null. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}
}
