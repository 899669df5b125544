/*
 * Immutable record of one store purchase, built only within this package. A null payload is stored
 * as "" so getDeveloperPayload never returns null. Sku and token are kept as given, so they are
 * null when the result intent lacks those extras.
 */
package com.alvotra.livefootball.v2.store.billing;

/**
 * One purchase the store reported: its sku, the developer payload sent with it and the token that
 * consumes it.
 */
public class Purchase {

	private final String sku;
	private final String developerPayload;
	private final String token;

	Purchase(String sku, String developerPayload, String token) {
		this.sku = sku;
		this.developerPayload = developerPayload == null ? "" : developerPayload;
		this.token = token;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "Purchase(sku: " + sku + ", payload: " + developerPayload + ", token: " + token + ")";
	}
}
