// Stand-in for the support library's ActionBarDrawerToggle: the DrawerLayout's listener; it puts
// the drawer icon on the framework action bar's home button and keeps its description in step
// with the drawer state.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerImageRes;
	private final int openDescRes;
	private final int closeDescRes;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerImageRes = drawerImageRes;
		this.openDescRes = openDrawerContentDescRes;
		this.closeDescRes = closeDrawerContentDescRes;
	}

	/** The drawer icon and the description that matches the drawer's state. */
	public void syncState() {
		android.app.ActionBar bar = activity.getActionBar();
		if (bar != null) {
			// Sets the image resource directly, with no sliding animation; the support library
			// wraps it in a drawable that slides with the drawer.
			bar.setHomeAsUpIndicator(drawerImageRes);
			describe(drawerLayout.isDrawerOpen(Gravity.START));
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		describe(true);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		describe(false);
	}

	private void describe(boolean open) {
		android.app.ActionBar bar = activity.getActionBar();
		if (bar != null) {
			bar.setHomeActionContentDescription(open ? closeDescRes : openDescRes);
		}
	}
}
