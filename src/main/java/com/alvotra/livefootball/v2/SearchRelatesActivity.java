/*
 * Reuses the highlights search flow for video clips by swapping in the VideoClip element name, the
 * Clip parser and its own decoded request target. It also replaces the row layout and binding with
 * a thumbnail and title only. The Funny, Goal and News searches extend this class and change just
 * the title and the target.
 */
package com.alvotra.livefootball.v2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotra.livefootball.R;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.v2.model.Clip;
import com.alvotra.livefootball.v2.util.ImageLoaderHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchRelatesActivity extends SearchHighlightsActivity {
    @Override
    protected String titleFor(String pattern) {
        return query != null && query.length() > 0 ? "Relates: " + pattern : "Relates";
    }

    @Override
    protected String getUrl() {
        return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.relatesSearch);
    }

    @Override
    protected String getRequestName() {
        return "VideoClip";
    }

    @Override
    protected ElementReader getParser() {
        return Clip.createParser();
    }

    @Override
    protected List<NameValuePair> buildNextPageParams() {
        List<NameValuePair> items = new LinkedList<NameValuePair>();
        // The same pattern as the first page: trimmed, spaces as %.
        items.add(new BasicNameValuePair("Pattern", query.trim().replace(' ', '%')));
        if (results.size() > 0) {
            // Cast to Clip to match the Clip parser returned above; the last clip's DateModify is
            // the paging cursor.
            Clip last = (Clip) results.get(results.size() - 1);
            items.add(new BasicNameValuePair("DateModify", last.getDateModify()));
        }

        return items;
    }

    @Override
    protected void bindView(ViewHolder holder, Object item) {
        // Only the subtitle and the thumbnail are set, because this row layout has no competition
        // label.
        Clip clip = (Clip)item;
        holder.subtitleView.setText(clip.getTitle());
        ImageLoaderHelper.getImageLoader(holder.thumbView.getContext()).displayImage(clip.getThumbUrl(), holder.thumbView);
    }

    @Override
    protected View createItemView(View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // titleView is left null here, so only this class's bindView works with rows from this
            // layout.
            rowView = inflater.inflate(R.layout.v2_livefootball_other_item, null);
            // Configure view holder
            holder = new ViewHolder();
            holder.thumbView = (ImageView) rowView.findViewById(R.id.imgThumb);
            holder.thumbView.getLayoutParams().height = ImageLoaderHelper.getThumbnailSize(holder.thumbView.getContext());
            holder.subtitleView = (TextView) rowView.findViewById(R.id.lb_title);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
        }

        return rowView;
    }
}
