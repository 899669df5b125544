// Stands in for Millennial Media's MMException.
package com.millennialmedia.android;

public class MMException extends Exception {
	private static final long serialVersionUID = 1L;

	public MMException(String message) {
		super(message);
	}
}
