// Stand-in for the support library's Fragment (android.support.v4.app.Fragment): a framework
// android.app.Fragment, so the framework calls the lifecycle methods.
package android.support.v4.app;

/**
 * Extends the framework Fragment, which the support library's Fragment does not.
 */
public class Fragment extends android.app.Fragment {
}
