/*
 * A frame layout that inflates the drawer layout into itself and wires a fixed settings row
 * outside the list. It fills a vertical RecyclerView with a NavigationAdapter. Clicks and toggles
 * from both paths go to whatever NavigationListener setCallbacks last stored, and they are dropped
 * while none is set, so callers may attach callbacks after construction. reload rebinds every row
 * and returns the list to the top.
 */
package com.obridex.gallery.view.main.navigation;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obridex.gallery.R;
import com.obridex.gallery.view.theme.ThemeUtils;

public final class NavigationDrawer extends FrameLayout {
    private final RecyclerView recyclerView;
    private final NavigationAdapter adapter;
    /**
     * May be null; each dispatch checks it at event time instead of capturing it once.
     */
    private NavigationListener callbacks;

    public NavigationDrawer(Context context) {
        this(context, null);
    }

    public NavigationDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The cast requires the drawer to be created with an Activity context; any other Context
        // throws ClassCastException here.
        boolean lightTheme = ThemeUtils.isLightTheme((Activity) context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_navigation_drawer, this, true);

        final View settingsView = view.findViewById(R.id.nav_settings);
        ImageView settingsImageView = (ImageView) view.findViewById(R.id.image_view_nav_settings);
        ThemeUtils.tintImageView(context, settingsImageView, lightTheme);

        // SETTINGS is not in the adapter's list, so this view is its only source of selection
        // events.
        settingsView.setOnClickListener(v -> dispatchSelection(NavigationItem.SETTINGS));

        this.recyclerView = (RecyclerView) view.findViewById(R.id.nav_recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter gets a forwarding listener rather than callbacks itself, so a later
        // setCallbacks also takes effect for rows already bound.
        this.adapter = new NavigationAdapter(lightTheme, new NavigationListener() {
            @Override
            public void onItemSelected(NavigationItem item) {
                if (callbacks != null) {
                    callbacks.onItemSelected(item);
                }
            }

            @Override
            public void onItemToggled(NavigationItem item, boolean on) {
                if (callbacks != null) {
                    callbacks.onItemToggled(item, on);
                }
            }
        });
        this.recyclerView.setAdapter(adapter);
    }

    private void dispatchSelection(NavigationItem item) {
        if (callbacks != null) {
            callbacks.onItemSelected(item);
        }
    }

    /**
     * Rebinding every row re-reads state such as the upgrade title and the lock switch; the scroll
     * then puts the first row at the top edge.
     */
    public void reload() {
        adapter.notifyDataSetChanged();
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    public void setCallbacks(NavigationListener callbacks) {
        this.callbacks = callbacks;
    }
}
