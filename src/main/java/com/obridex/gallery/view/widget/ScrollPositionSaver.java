/*
 * Saves the first visible adapter position of a RecyclerView that uses a LinearLayoutManager into
 * a Bundle under "position", and scrolls back to it later. restoreState keeps the position and
 * tries to apply it at once. scrollToSaved can be called again later, e.g. after data loads, and
 * consumes the pending position.
 */
package com.obridex.gallery.view.widget;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Utility to save current scroll position over fragments etc.
 */
public class ScrollPositionSaver {
    /**
     * -1 means no position is pending.
     */
    private int savedPosition = -1;

    public void restoreState(Bundle bundle, RecyclerView recyclerView) {
        if (bundle == null) {
            return;
        }

        int position = bundle.getInt("position", -1);
        // A missing key reads as -1, which leaves an earlier pending position untouched.
        if (position > -1) {
            savedPosition = position;
        }

        scrollToSaved(recyclerView);
    }

    public void scrollToSaved(RecyclerView recyclerView) {
        if (savedPosition > -1) {
            recyclerView.getLayoutManager().scrollToPosition(savedPosition);
            // Reset so the jump happens only once.
            savedPosition = -1;
        }
    }

    public void saveState(RecyclerView recyclerView, Bundle outState) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager nothing is written, so a later restore has nothing to
        // apply.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int start = linearLayoutManager.findFirstVisibleItemPosition();
            outState.putInt("position", start);
        }
    }
}
