// Stand-in for the support library's FragmentTransaction under its short name: the same class.
package android.support.v4.app;

public class m extends FragmentTransaction {
	m(android.app.FragmentTransaction t) {
		super(t);
	}
}
