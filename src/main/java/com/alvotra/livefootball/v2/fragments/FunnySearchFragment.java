/*
 * Acts as a funny-clip feed like SearchRelatesFragment, but loads from decoded encodedValueD, and
 * a search opens SearchFunnyActivity with the query under QUERY_PATTERN.
 */
package com.alvotra.livefootball.v2.fragments;

import android.content.Intent;

import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.v2.SearchFunnyActivity;

public class FunnySearchFragment extends SearchRelatesFragment {

	@Override
	protected String getUrl() {
		return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.encodedValueD);
	}
	
	@Override
	public void onQueryChanged(String query) {
		Intent intent = new Intent(getActivity(), SearchFunnyActivity.class);
		intent.putExtra("QUERY_PATTERN", query);
		startActivity(intent);
	}
}
