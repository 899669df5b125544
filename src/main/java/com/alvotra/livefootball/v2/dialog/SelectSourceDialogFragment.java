/*
 * Shows a dialog listing every source in HighlightCache.highlights, each with a checkbox that
 * shows its selected flag. show() drops any earlier dialog found under the same tag, then displays
 * a new one with the caller's listener. The adapter reads the shared cache on every call, so rows
 * reflect whatever the cache holds when drawn. Tapping a row only reports its position to the
 * listener; this dialog never changes a source's selection itself.
 */
package com.alvotra.livefootball.v2.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotra.livefootball.BaseFragmentActivity;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.v2.cache.HighlightCache;
import com.alvotra.livefootball.v2.model.HighlightSource;

public class SelectSourceDialogFragment extends TransparentDialogFragment {
	
	private static final String DIALOG_FRAGMENT_TAG = "SelectSourceDialogFragment:DIALOG_FRAGMENT_TAG";
	
	private ListView listView;
	private SourceAdapter adapter;
	
	public static final void show(BaseFragmentActivity activity, OnItemClickListener listener) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		Fragment prev  = activity.getSupportFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG);
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }
		
        SelectSourceDialogFragment dialog = new SelectSourceDialogFragment();
        dialog.setItemClickListener(listener);
        dialog.show(ft, DIALOG_FRAGMENT_TAG);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The layout root must be a ListView, because it is cast and returned as the dialog's
		// whole content.
		listView = (ListView) inflater.inflate(R.layout.livefootball_list, container, false);
		adapter = new SourceAdapter();
		listView.setAdapter(adapter);
		return listView;
	}
	
	class SourceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return HighlightCache.highlights.size();
		}

		@Override
		public Object getItem(int position) {
			return HighlightCache.highlights.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used; every row reports 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated only when none is offered, and its holder
			// is kept as the tag so later binds skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_select_source_item, null);
				ViewHolder holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_selected);
				holder.sourceNameLabel = (TextView) convertView.findViewById(R.id.lb_source_name);
				convertView.setTag(holder);
			}
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			HighlightSource source = (HighlightSource) getItem(position);
			holder.checkBox.setChecked(source.isSelected());
			holder.sourceNameLabel.setText(source.getSourceName());
			
			// The click listener is set again on each bind so a recycled row reports its current
			// position; action is always -1 and value null.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(clickedView, position, -1, null);
					}
				}
			});
			
			return convertView;
		}
	}

	class ViewHolder {
		public CheckBox checkBox;
		public TextView sourceNameLabel;
	}
}
