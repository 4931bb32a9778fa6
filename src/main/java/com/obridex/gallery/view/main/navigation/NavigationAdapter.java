/*
 * Builds the navigation drawer's list as a fixed sequence of rows, each mapped to one of four view
 * types and a holder that binds it. The constructor fills the adapter's fields from the app
 * injector. licenseRepository is handed to each plain row holder, and securityPreferences supplies
 * the lock switch's state. Header and divider rows need no binding. The lock row binds the shared
 * lockAccessItem model, and every other row binds its NavigationItem directly. Selections and
 * toggles go to the listener passed in.
 */
package com.obridex.gallery.view.main.navigation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.repository.license.LicenseRepository;
import com.obridex.gallery.repository.security.SecurityPreferences;
import com.obridex.gallery.repository.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in top-to-bottom order; the adapter position indexes this list for both the view type
     * and the binding.
     */
    private final List<NavigationItem> items;
    private final NavigationListener listener;
    /**
     * One model serves the lock row, and it reads the persisted lock state each time the row
     * binds.
     */
    private final NavigationItemModel lockAccessItem;
    /**
     * Passed to each holder so icons are tinted for a light or dark theme.
     */
    private final boolean lightTheme;

    @Inject
    SettingsStore settingsStore;

    @Inject
    SecurityPreferences securityPreferences;

    @Inject
    LicenseRepository licenseRepository;

    @Inject
    Context context;

    NavigationAdapter(boolean lightTheme, NavigationListener listener) {
        // Injection runs first, so licenseRepository and securityPreferences are set before any
        // holder or bindSwitch reads them.
        GalleryAppBase.getAppInjector().inject(this);

        // SETTINGS is not in this list; it is handled by the drawer's own view. DIVIDER occurs
        // several times, so a row is identified by its position, not its item.
        this.items = new ArrayList<>();
        items.add(NavigationItem.HEADER);
        items.add(NavigationItem.UPGRADE);
        items.add(NavigationItem.DIVIDER);
        items.add(NavigationItem.CAMERA);
        items.add(NavigationItem.FAVES);
        items.add(NavigationItem.DIVIDER);
        items.add(NavigationItem.THEME);
        // The lock row has its view type, holder and toggle handler, so it is listed too.
        items.add(NavigationItem.LOCK_ACCESS);
        items.add(NavigationItem.DIVIDER);
        items.add(NavigationItem.RATE_REVIEW);
        items.add(NavigationItem.INVITE_FRIENDS);
        items.add(NavigationItem.SEND_FEEDBACK);
        items.add(NavigationItem.TRANSLATE);

        this.listener = listener;
        this.lockAccessItem = new LockAccessItem();
        this.lightTheme = lightTheme;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * View type codes are 0 for a plain row, 1 for a divider, 2 for the header and 3 for the lock
     * switch, and they must match the cases in onCreateViewHolder. For example, position 7
     * (LOCK_ACCESS) gives 3 and position 3 (CAMERA) gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        switch(items.get(position)) {
            case HEADER:
                return 2;

            case DIVIDER:
                return 1;

            case LOCK_ACCESS:
                return 3;

            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NavigationItem item = items.get(position);

        // The casts rely on onCreateViewHolder having built the holder type that getItemViewType
        // chose for this position.
        switch (items.get(position)) {
            case HEADER:
            case DIVIDER:
                break;

            case LOCK_ACCESS:
                ((SwitchViewHolder)holder).bind(lockAccessItem);
                break;

            default:
                ((NavigationItemViewHolder)holder).bind(item);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates its layout without attaching it to parent, because RecyclerView
        // attaches the holder's view itself.
        switch (viewType) {
            case 0: {
                int layoutId = R.layout.view_holder_navigation_item;
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(layoutId, parent, false);
                return new NavigationItemViewHolder(view, lightTheme,
                        licenseRepository, listener);
            }

            case 1: {
                int layoutId = R.layout.view_holder_navigation_divider;
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(layoutId, parent, false);
                // Dividers need no binding, so an anonymous holder over the inflated view is
                // enough.
                return new RecyclerView.ViewHolder(view) {};
            }

            case 2: {
                int layoutId = R.layout.view_holder_navigation_header;
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(layoutId, parent, false);
                return new HeaderViewHolder(view);
            }

            case 3: {
                int layoutId = R.layout.view_holder_navigation_switch;
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(layoutId, parent, false);
                return new SwitchViewHolder(view, lightTheme, listener);
            }

            default:
                return null;
        }
    }

    /**
     * Model for the lock row, with a fixed icon and title and the switch state taken from the app
     * lock preference.
     */
    private final class LockAccessItem extends NavigationItemModel {

        LockAccessItem() {
            super(NavigationItem.LOCK_ACCESS, R.drawable.ic_lock_white_24dp,
                    R.string.nav_lock_access);
        }

        /**
         * Called by SwitchViewHolder.bind while its change listener is detached, so setting the
         * checked state here reports no toggle.
         */
        @Override
        void bindSwitch(SwitchCompat switchView) {
            switchView.setChecked(securityPreferences.getAppLock().readPersisted());
        }
    }
}
