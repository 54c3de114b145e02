/*
 * Menu callback for a bottom navigation view that reports an item selection as handled only when
 * BottomNavigationView.a(bottomNav) is non-null and its a(item) returns true; mode changes are
 * ignored.
 */
package unnamed;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;

public class BottomNavListener implements MenuBuilder.Callback {
    final BottomNavigationView bottomNav;
    public BottomNavListener(BottomNavigationView bottomNav){
        this.bottomNav = bottomNav;
    }
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return BottomNavigationView.a(this.bottomNav) != null && BottomNavigationView.a(this.bottomNav).a(item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }
}
