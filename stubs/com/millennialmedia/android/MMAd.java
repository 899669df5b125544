// Stands in for Millennial Media's MMAd: what banners and interstitials share.
package com.millennialmedia.android;

public interface MMAd {
	void setApid(String apid);

	void setMMRequest(MMRequest request);

	void setListener(RequestListener listener);
}
