/*
 * Shows the shared NewsActivity.articles list as thumbnail-and-title rows inside a fixed-width
 * frame, and forwards item taps and near-end scrolling to a NewsListener. A scroll near the end
 * sets the loading flag and asks the listener for more. The flag stays set until refreshList
 * redraws the rows, so only one request is outstanding at a time.
 */
package com.alvotra.livefootball.v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotra.livefootball.R;
import com.alvotra.livefootball.v2.NewsActivity;
import com.alvotra.livefootball.v2.cache.DeviceInfo;
import com.alvotra.livefootball.v2.model.Clip;
import com.alvotra.livefootball.v2.util.ImageLoaderHelper;

public class NewsListFragment extends Fragment {
    /**
     * Blocks further onLoadMore calls between a request and the next refreshList.
     */
    private boolean loading = false;
    /**
     * -1 marks the width as not yet read from DeviceInfo.
     */
    int itemWidth = -1;
    private ListView listView;
    private NewsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(getActivity());
        listView = (ListView) (inflater.inflate(R.layout.v2_fragment_drawer_news, container, false));
        // The list gets the content width rather than the frame's full width.
        rootView.addView(listView, new ViewGroup.LayoutParams(getItemWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new NewsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //ignore
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is within one of the end. For example, with 20
                // items, first visible 15 and 4 visible, 15 + 4 + 1 = 20 >= 20 triggers. An empty
                // list never triggers, and with no listener the flag stays clear.
                if (!loading && adapter != null && adapter.getCount() > 0 && firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
                    if (listener != null) {
                        loading = true;
                        listener.onLoadMore();
                    }
                }
            }
        });
        return rootView;
    }

    protected int getItemWidth() {
        if (itemWidth == -1) {
            DeviceInfo info = DeviceInfo.getInstance();
            itemWidth = info.getContentWidth();
        }
        return itemWidth;
    }

    /**
     * Needs onCreateView to have run, since it uses the adapter. Clearing the flag re-enables
     * load-more.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
        loading = false;
    }

    public interface NewsListener {
        void onItemSelected(int index);

        void onLoadMore();
    }

    protected NewsListener listener;

    public void setListener(NewsListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the static NewsActivity.articles list directly, so any change to that list shows up
     * after the next notifyDataSetChanged.
     */
    class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return NewsActivity.articles.size();
        }

        @Override
        public Object getItem(int position) {
            return NewsActivity.articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            // Recycled rows already carry their holder tag, so only new rows are inflated.
            if (contentView == null) {
                contentView = createItemView(contentView, viewGroup);
            }
            NewsViewHolder holder = (NewsViewHolder) contentView.getTag();
            Object item = getItem(position);
            bindItemView(holder, item);
            return contentView;
        }
    }

    public class NewsViewHolder {
        public ImageView thumbnail;
        public TextView title;
    }

    protected View createItemView(View contentView, ViewGroup viewGroup) {
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            contentView = inflater.inflate(R.layout.v2_livefootball_other_item, null);
            NewsViewHolder holder = new NewsViewHolder();
            holder.thumbnail = (ImageView) contentView.findViewById(R.id.imgThumb);
            // Thumbnail height is the item width passed through scaleForDensity.
            holder.thumbnail.getLayoutParams().height = ImageLoaderHelper.scaleForDensity(getItemWidth());
            holder.title = (TextView) contentView.findViewById(R.id.lb_title);
            contentView.setTag(holder);
        }
        return contentView;
    }

    protected void bindItemView(NewsViewHolder holder, Object item) {
        // Each article is expected to be a Clip.
        Clip match = (Clip) item;
        holder.title.setText(match.getTitle());
        ImageLoaderHelper.getImageLoader(holder.thumbnail.getContext()).displayImage(match.getThumbUrl(), holder.thumbnail);
    }
}
