/*
 * Receives drawer row selections and switch changes, with the new checked state passed as on.
 */
package com.obridex.gallery.view.main.navigation;

public interface NavigationListener {
    void onItemSelected(NavigationItem item);
    void onItemToggled(NavigationItem item, boolean on);
}
