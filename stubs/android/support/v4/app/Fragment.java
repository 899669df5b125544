// Stand-in for the support library's Fragment (android.support.v4.app.Fragment): a framework
// android.app.Fragment, so the framework calls the lifecycle methods, plus the short names the
// callers use.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {

	/** setArguments */
	public void g(Bundle args) {
		setArguments(args);
	}

	/** The activity this fragment is attached to, or null while it is not attached. */
	public FragmentActivity h() {
		Activity activity = getActivity();
		return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
	}

	/** getString */
	public final String a(int resId) {
		return getString(resId);
	}
}
