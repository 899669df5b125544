// Stand-in for the support library's FragmentManager under its short name: the same class.
package android.support.v4.app;

public class j extends FragmentManager {
	j(android.app.FragmentManager fm) {
		super(fm);
	}
}
