/*
 * Immutable pair of a response code and a message that is never null or blank. When no message is
 * given, the constructor fills in describe's text for the code. isSuccess holds only for
 * RESPONSE_OK, so every other code, USER_CANCELED included, counts as a failure.
 */
package com.alvotra.livefootball.v2.store.billing;

/**
 * The outcome of a billing operation: the store's response code (0 is success) and a message.
 */
public class BillingResult {

	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_USER_CANCELED = 1;
	public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	public static final int RESPONSE_ERROR = 6;
	public static final int RESPONSE_ITEM_NOT_OWNED = 8;

	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		// For example, new BillingResult(3, null) gets the message "Billing unavailable". The
		// unlisted code 6 gets "Error", and toString then gives "Error (response: 6)".
		this.message = (message == null || message.trim().length() == 0) ? describe(response) : message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == RESPONSE_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return message + " (response: " + response + ")";
	}

	static String describe(int response) {
		switch (response) {
			case RESPONSE_OK :
				return "OK";
			case RESPONSE_USER_CANCELED :
				return "User canceled";
			case RESPONSE_BILLING_UNAVAILABLE :
				return "Billing unavailable";
			case RESPONSE_ITEM_NOT_OWNED :
				return "Item not owned";
			default :
				return "Error";
		}
	}
}
