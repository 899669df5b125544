/*
 * A news search using the clip flow from SearchRelatesActivity, where tapping a result opens the
 * whole result list in NewsActivity.
 */
package com.alvotra.livefootball.v2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alvotra.livefootball.R;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.v2.cache.HighlightCache;

public class SearchNewsActivity extends SearchRelatesActivity {

    @Override
    protected String titleFor(String pattern) {
        return query != null && query.length() > 0 ? "News: " + pattern : "News";
    }

    @Override
    protected String getUrl() {
        return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.newsSearch);
    }

    /**
     * Handle item click on search results list
     * and open the selected article in NewsActivity.
     */
    @Override
    protected void onResultClicked(AdapterView<?> parent, View view, int position, long id) {
        // As in the base class, a row opens only while HighlightCache.isLoading() is true.
        // NewsActivity.articles is replaced by a copy of results, and the index plus any non-blank
        // query are passed on, so NewsActivity opens on the tapped row and keeps paging with the
        // same pattern.
        if (HighlightCache.isLoading()) {
            if (position >= 0 && position < results.size()) {
                NewsActivity.articles.clear();
                for (Object item : results)
                    NewsActivity.articles.add(item);

                Intent intent = new Intent(this, NewsActivity.class);
                intent.putExtra("SELECTED_ARTICLE_INDEX", position);
                if (query != null && query.trim().length() > 0) {
                    intent.putExtra("SELECTED_PATTERN_SEARCH", query);
                }
                startActivityForResult(intent, 1001);
            }
        } else {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.lfb_waitforadsloaded), Toast.LENGTH_LONG).show();
        }
    }
}
