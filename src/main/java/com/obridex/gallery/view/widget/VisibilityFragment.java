/*
 * Fragment base that turns each setUserVisibleHint call into an onVisible or onInvisible callback
 * after the superclass records the hint. Subclasses override the empty hooks;
 * FragmentCachePagerAdapter sets the hint false on new pages and true on the primary one.
 */
package com.obridex.gallery.view.widget;

import android.support.v4.app.Fragment;

/**
 * Simple extension to fire callbacks when fragment become visible
 */

public class VisibilityFragment extends Fragment {
    protected void onVisible() {

    }

    protected void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires on every call, even when the hint is unchanged.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }
}
