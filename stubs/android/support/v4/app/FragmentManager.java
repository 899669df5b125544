// Stand-in for the support library's FragmentManager (short name j): wraps the framework's
// android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager fm;

	FragmentManager(android.app.FragmentManager fm) {
		this.fm = fm;
	}

	/** beginTransaction */
	public m a() {
		return new m(fm.beginTransaction());
	}

	public m beginTransaction() {
		return a();
	}

	/** findFragmentByTag */
	public Fragment a(String tag) {
		android.app.Fragment found = fm.findFragmentByTag(tag);
		return found instanceof Fragment ? (Fragment) found : null;
	}

	public Fragment findFragmentByTag(String tag) {
		return a(tag);
	}

	/** Runs the committed transactions now; false when that is not possible at this moment. */
	public boolean executePendingTransactions() {
		try {
			return fm.executePendingTransactions();
		} catch (IllegalStateException e) {
			return false;
		}
	}
}
