// Stands in for Google Mobile Ads' AdRequest and its Builder.
package com.google.android.gms.ads;

public class AdRequest {
	/** The error code reported when no ad is available. */
	public static final int ERROR_CODE_NO_FILL = 3;

	protected AdRequest() {
	}

	public static class Builder {
		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
