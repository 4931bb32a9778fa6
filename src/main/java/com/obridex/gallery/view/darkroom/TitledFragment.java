package com.obridex.gallery.view.darkroom;

import android.os.Bundle;

import com.obridex.gallery.view.widget.FragmentCachePagerAdapter;
import com.obridex.gallery.view.widget.VisibilityFragment;

/**
 * Pager page whose state key is the title set by the adapter. When no title is set, it falls back
 * to defaultStateKey.
 */
public abstract class TitledFragment extends VisibilityFragment implements
        FragmentCachePagerAdapter.StateKeyed {
    @SuppressWarnings("NullableProblems")
    private String title;

    public abstract String defaultStateKey();

    public abstract Object getKeyObject();

    @Override
    public final void setStateKey(String title) {
        this.title = title;
    }

    @Override
    public final String getStateKey() {
        // Null when neither a title nor a default key exists.
        String result = title;
        return result != null ? result : defaultStateKey();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isAdded()) {
            // Saves the state a second time while the fragment is added
            super.onSaveInstanceState(outState);
        }
    }
}
