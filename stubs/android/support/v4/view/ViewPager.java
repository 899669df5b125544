// Stand-in for the support library's ViewPager: a FrameLayout that shows the adapter's pages (the
// adapter adds each page's Fragment into it through the fragment manager), the current one shown
// and the others hidden, and tells its page listener of a change. No swiping.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private FragmentPagerAdapter adapter;
	private int currentItem;
	private OnPageChangeListener listener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}
	};

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(FragmentPagerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		currentItem = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
			populate();
		}
	}

	public FragmentPagerAdapter getAdapter() {
		return adapter;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() <= 0) {
			currentItem = Math.max(0, item);
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = item != currentItem;
		currentItem = item;
		populate();
		if (changed && listener != null) {
			// The listener gets one scrolled, selected and idle callback in a row with offset 0.
			// The stub jumps straight to the page, so there are no in-between scroll offsets.
			listener.onPageScrolled(item, 0f, 0);
			listener.onPageSelected(item);
			listener.onPageScrollStateChanged(0);
		}
	}

	private void populate() {
		if (adapter != null) {
			adapter.showPage(this, currentItem);
		}
	}
}
