/*
 * Search screen for news articles. It reuses SearchRelatesFragment's list but uses a different
 * request URL and sends new queries to SearchNewsActivity. A tapped row copies every loaded item
 * into the shared NewsActivity.articles list and opens NewsActivity on that entry.
 */
package com.alvotra.livefootball.v2.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alvotra.livefootball.R;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.v2.NewsActivity;
import com.alvotra.livefootball.v2.SearchNewsActivity;
import com.alvotra.livefootball.v2.cache.HighlightCache;

public class SearchNewsFragment extends SearchRelatesFragment {
    @Override
    protected String getUrl() {
        return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.NEWS);
    }

    @Override
    public void onQueryChanged(String newText) {
        Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
        intent.putExtra("QUERY_PATTERN", newText);
        startActivity(intent);
    }

    @Override
    protected void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows open only while HighlightCache.isLoading() returns true. Otherwise a long toast
        // with the lfb_waitforadsloaded string is shown.
        boolean shouldShowAds = HighlightCache.isLoading();
        if (shouldShowAds) {
            // List positions run one ahead of items. Position 0 is ignored, and position n opens
            // item n - 1 when that item exists.
            if (position - 1 >= 0 && position - 1 < items.size()) {
                // Replaces the shared list wholesale so the selected index matches the copied
                // order.
                NewsActivity.articles.clear();
                for (Object o : items) {
                    NewsActivity.articles.add(o);
                }
                int index = position - 1;
                Intent intent = new Intent(getActivity(), NewsActivity.class);
                intent.putExtra("SELECTED_ARTICLE_INDEX", index);
                startActivityForResult(intent, 1001);
            }
        } else {
            Context context = view.getContext();
            String message = context.getString(R.string.lfb_waitforadsloaded);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
