/*
 * Passes each selected item to onNavigationItemSelected on the view's c field. It returns false
 * when c is null or that call returns false. Menu mode changes do nothing.
 */
package unnamed;

import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;

public class NavigationMenuListener implements MenuBuilder.Callback {
    final NavigationView view;
    public NavigationMenuListener(NavigationView view) {
        this.view = view;
    }
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return view.c != null && view.c.onNavigationItemSelected(item);
    }
    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
