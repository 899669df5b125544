// Stand-in for the support library's DrawerLayout: a FrameLayout whose first child is the content
// and whose second child is the drawer, shown while open and hidden (GONE) while closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	/** Told when the drawer opens, a(View), and closes, b(View). */
	public interface DrawerListener {
		void a(View drawerView);

		void b(View drawerView);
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

	/** setDrawerShadow: kept, not drawn. */
	public void a(int resId, int gravity) {
		shadowResId = resId;
		shadowGravity = gravity;
	}

	/** openDrawer */
	public void d(int gravity) {
		setOpen(true);
	}

	/** closeDrawer */
	public void e(int gravity) {
		setOpen(false);
	}

	/** isDrawerOpen */
	public boolean f(int gravity) {
		return open;
	}

	/** closeDrawers */
	public void b() {
		setOpen(false);
	}

	/** closeDrawer(drawerView) */
	public void i(View drawerView) {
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
				listener.a(drawer);
			} else {
				listener.b(drawer);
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
