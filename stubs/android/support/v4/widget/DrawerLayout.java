// Stand-in for the support library's DrawerLayout: a FrameLayout whose first child is the content
// and whose second child is the drawer, shown while open and hidden (GONE) while closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	/** Told when the drawer opens and closes. */
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;
	private boolean open;
	private int shadowResId;
	private int shadowGravity;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/** Kept, not drawn. */
	public void setDrawerShadow(int resId, int gravity) {
		shadowResId = resId;
		shadowGravity = gravity;
	}

	public void openDrawer(int gravity) {
		// The gravity is ignored because the second child is always the drawer. The support
		// library looks the drawer up by gravity and throws when none matches.
		setOpen(true);
	}

	public void closeDrawer(int gravity) {
		setOpen(false);
	}

	public boolean isDrawerOpen(int gravity) {
		return open;
	}

	public void closeDrawers() {
		setOpen(false);
	}

	public void closeDrawer(View drawerView) {
		// The given view is ignored.
		setOpen(false);
	}

	private View drawer() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private void setOpen(boolean open) {
		View drawer = drawer();
		boolean changed = this.open != open;
		this.open = open;
		if (drawer != null) {
			drawer.setVisibility(open ? View.VISIBLE : View.GONE);
		}
		if (changed && listener != null) {
			if (open) {
				listener.onDrawerOpened(drawer);
			} else {
				listener.onDrawerClosed(drawer);
			}
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (child == drawer()) {
			child.setVisibility(open ? View.VISIBLE : View.GONE);
		}
	}
}
