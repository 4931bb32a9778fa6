package com.obridex.gallery.view.darkroom;

import android.os.Bundle;

import com.obridex.gallery.view.widget.FragmentCachePagerAdapter;
import com.obridex.gallery.view.widget.VisibilityFragment;

/**
 * Pager page whose state key is the one set by the adapter. When no key is set, it falls back
 * to defaultStateKey.
 */
public abstract class TitledFragment extends VisibilityFragment implements
        FragmentCachePagerAdapter.StateKeyed {
    @SuppressWarnings("NullableProblems")
    private String stateKey;

    public abstract String defaultStateKey();

    public abstract Object getKeyObject();

    @Override
    public final void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    @Override
    public final String getStateKey() {
        // Null when neither a set key nor a default key exists.
        return stateKey != null ? stateKey : defaultStateKey();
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
