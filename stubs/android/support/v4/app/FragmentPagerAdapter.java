// Stand-in for the support library's FragmentPagerAdapter: one Fragment a page,
// added through the fragment manager into the pager under "android:switcher:<pager id>:<item id>".
package android.support.v4.app;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentPagerAdapter {
	private final FragmentManager fragmentManager;
	private final DataSetObservable observable = new DataSetObservable();
	private final Map<String, Fragment> added = new HashMap<String, Fragment>();

	public FragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/** The Fragment of a page (a new one). */
	public abstract Fragment getItem(int position);

	/** The page count. */
	public abstract int getCount();

	/** The page title. */
	public CharSequence getPageTitle(int position) {
		return null;
	}

	/** The page's item id. */
	public long getItemId(int position) {
		return position;
	}

	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/**
	 * Adds the pages within one of current that are not there yet into the container, shows the
	 * current one and hides the others.
	 */
	public void showPage(ViewGroup container, int current) {
		// The support library's adapter attaches and detaches fragments through instantiateItem
		// and destroyItem; here pages are added once, kept in the map, and afterwards only shown
		// or hidden, never detached or removed.
		int count = getCount();
		if (count <= 0 || container.getId() == ViewGroup.NO_ID) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < count; i++) {
			String tag = "android:switcher:" + container.getId() + ":" + getItemId(i);
			Fragment fragment = added.get(tag);
			if (fragment == null) {
				fragment = fragmentManager.findFragmentByTag(tag);
			}
			if (fragment == null && Math.abs(i - current) <= 1) {
				fragment = getItem(i);
				transaction.add(container.getId(), fragment, tag);
			}
			if (fragment != null) {
				added.put(tag, fragment);
				if (i == current) {
					transaction.show(fragment);
				} else {
					transaction.hide(fragment);
				}
			}
		}
		transaction.commit();
		fragmentManager.executePendingTransactions();
	}
}
