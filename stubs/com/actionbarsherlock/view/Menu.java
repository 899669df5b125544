// Stand-in for ActionBarSherlock's Menu: wraps the framework's android.view.Menu.
package com.actionbarsherlock.view;

/**
 * ActionBarSherlock's Menu is an interface; this is a wrapping class.
 */
public class Menu {
	public static final int NONE = android.view.Menu.NONE;

	private final android.view.Menu menu;

	public Menu(android.view.Menu menu) {
		this.menu = menu;
	}

	public MenuItem add(int titleRes) {
		return new MenuItem(menu.add(titleRes));
	}

	public MenuItem add(int groupId, int itemId, int order, int titleRes) {
		return new MenuItem(menu.add(groupId, itemId, order, titleRes));
	}

	public void clear() {
		menu.clear();
	}
}
