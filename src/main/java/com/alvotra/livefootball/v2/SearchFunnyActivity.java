/*
 * A clip search titled "Funny" (plus the query when one is set) that sends its requests to the
 * decoded funnySearch target.
 */
package com.alvotra.livefootball.v2;

import com.alvotra.livefootball.util.CryptoUtil;

public class SearchFunnyActivity extends SearchRelatesActivity {

    @Override
    protected String titleFor(String pattern) {
        return query != null && query.length() > 0 ? "Funny: " + pattern : "Funny";
    }

    @Override
    protected String getUrl() {
        return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.funnySearch);
    }
}
