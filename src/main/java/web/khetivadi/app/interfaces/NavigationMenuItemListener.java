/*
 * Callback reporting a navigation position together with the Fragment chosen for it.
 */
package web.khetivadi.app.interfaces;

import android.support.v4.app.Fragment;

public interface NavigationMenuItemListener {
    public void setCheckPosition(int position, Fragment fragment);
}
