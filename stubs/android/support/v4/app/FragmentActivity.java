// Stand-in for the support library's FragmentActivity: a framework Activity whose fragment
// manager (getSupportFragmentManager()) hands on to the framework's FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
	private FragmentManager fragmentManager;

	public FragmentManager getSupportFragmentManager() {
		if (fragmentManager == null) {
			// Wraps the framework manager, where the support library keeps its own.
			fragmentManager = new FragmentManager(getFragmentManager());
		}
		return fragmentManager;
	}
}
