// Stand-in for the support library's FragmentActivity: a framework Activity whose fragment
// manager (f() / getSupportFragmentManager()) hands on to the framework's FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
	private j fragmentManager;

	/** The fragment manager (short name). */
	public j f() {
		if (fragmentManager == null) {
			fragmentManager = new j(getFragmentManager());
		}
		return fragmentManager;
	}

	public FragmentManager getSupportFragmentManager() {
		return f();
	}
}
