// Stand-in for the support library's FragmentManager: wraps the framework's
// android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager fm;

	FragmentManager(android.app.FragmentManager fm) {
		this.fm = fm;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(fm.beginTransaction());
	}

	public Fragment findFragmentByTag(String tag) {
		android.app.Fragment found = fm.findFragmentByTag(tag);
		return found instanceof Fragment ? (Fragment) found : null;
	}

	/** Runs the committed transactions now; false when that is not possible at this moment. */
	public boolean executePendingTransactions() {
		// Returns false instead of letting the IllegalStateException propagate, which the support
		// library's FragmentManager does.
		try {
			return fm.executePendingTransactions();
		} catch (IllegalStateException e) {
			return false;
		}
	}
}
