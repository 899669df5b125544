// Stand-in for the support library's FragmentTransaction: wraps the framework's
// android.app.FragmentTransaction, its operations kept in order as the support library's are.
package android.support.v4.app;

public class FragmentTransaction {
	final android.app.FragmentTransaction t;

	FragmentTransaction(android.app.FragmentTransaction t) {
		this.t = t;
		t.setReorderingAllowed(false);
	}

	public FragmentTransaction remove(Fragment fragment) {
		t.remove(fragment);
		return this;
	}

	/** add into the container view with this id */
	public FragmentTransaction add(int containerViewId, Fragment fragment) {
		t.add(containerViewId, fragment);
		return this;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
		t.add(containerViewId, fragment, tag);
		return this;
	}

	public FragmentTransaction add(Fragment fragment, String tag) {
		t.add(fragment, tag);
		return this;
	}

	public FragmentTransaction show(Fragment fragment) {
		t.show(fragment);
		return this;
	}

	public FragmentTransaction hide(Fragment fragment) {
		t.hide(fragment);
		return this;
	}

	/** commit (state loss allowed, so a late callback cannot crash the screen) */
	public int commit() {
		// Does not throw once the activity's state is saved, unlike the support library's
		// commit().
		return t.commitAllowingStateLoss();
	}
}
