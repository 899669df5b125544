/*
 * Video clip search results built on HighlightsFragment. It supplies the URL, the "VideoClip"
 * request name, a Clip parser, a thumbnail row layout and a paging cursor. A changed query opens a
 * new SearchRelatesActivity instead of filtering in place.
 */
package com.alvotra.livefootball.v2.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotra.livefootball.R;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.xml.reader.ElementReader;
import com.alvotra.livefootball.v2.SearchRelatesActivity;
import com.alvotra.livefootball.v2.model.Clip;
import com.alvotra.livefootball.v2.util.ImageLoaderHelper;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchRelatesFragment extends HighlightsFragment {
    @Override
    protected String getUrl() {
        return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.VIDEO_CLIP);
    }

    @Override
    protected List<NameValuePair> buildNextPageParams() {
        List<NameValuePair> params = null;
        if (items.size() > 0) {
            params = new LinkedList<NameValuePair>();
            Clip last = (Clip) items.get(items.size() - 1);
            params.add(new BasicNameValuePair("DateModify", last.getDateModify()));
        }
        return params;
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
    protected void bindViewHolder(HighlightsViewHolder holder, Object item) {
        Clip match = (Clip) item;
        // The clip title goes into the holder's subtitle view.
        holder.subtitle.setText(match.getTitle());
        ImageLoaderHelper.getImageLoader(holder.image.getContext()).displayImage(match.getThumbUrl(), holder.image);
    }

    @Override
    protected View createItemView(View contentView, ViewGroup viewGroup) {
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            contentView = inflater.inflate(R.layout.v2_livefootball_other_item, null);
            HighlightsViewHolder holder = new HighlightsViewHolder();
            holder.image = (ImageView) contentView.findViewById(R.id.imgThumb);
            // Thumbnail height comes from ImageLoaderHelper.getThumbnailSize rather than from the
            // list width.
            holder.image.getLayoutParams().height = ImageLoaderHelper.getThumbnailSize(holder.image.getContext());
            holder.subtitle = (TextView) contentView.findViewById(R.id.lb_title);
            contentView.setTag(holder);
        }
        return contentView;
    }

    @Override
    public void onQueryChanged(String newText) {
        Intent intent = new Intent(getActivity(), SearchRelatesActivity.class);
        intent.putExtra("QUERY_PATTERN", newText);
        startActivity(intent);
    }
}
