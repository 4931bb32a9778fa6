/*
 * Supplies fragments to a ViewPager and keeps a bounded LRU cache of saved fragment states, keyed
 * by a string each StateKeyed fragment reports. Because of this cache, a page destroyed and later
 * recreated gets its state back even after the fragment itself is gone. instantiateItem and
 * destroyItem queue add and remove operations on one shared pending transaction, which
 * finishUpdate commits and runs. The fragments list holds live fragments by pager position, with
 * null gaps. saveState writes the cache as parallel "keys" and "states" arrays, plus each added
 * fragment under "f" + position, and restoreState reads that same layout back.
 */
package com.obridex.gallery.view.widget;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;

/**
 * Base class that implements selective fragment caching
 */
public abstract class FragmentCachePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Maps state keys to the saved states of destroyed fragments, holding at most cacheSize
     * entries.
     */
    private final LruCache<String, Fragment.SavedState> savedStates;
    /**
     * Pending transaction shared by instantiateItem and destroyItem; it is null when nothing is
     * queued and is reset by finishUpdate.
     */
    private FragmentTransaction curTransaction = null;
    /**
     * Indexed by pager position; a null entry is a position with no live fragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment currentPrimary = null;

    /**
     * @param cacheSize size of cache
     */
    public FragmentCachePagerAdapter(FragmentManager fm, int cacheSize) {
        this.fragmentManager = fm;
        // cacheSize is the LruCache maximum entry count. The least recently used entries are
        // dropped beyond it.
        savedStates = new LruCache<>(cacheSize);
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;

        // save states

        if (savedStates.size() > 0) {
            state = new Bundle();
            // Keys and values are both copied from this one snapshot, so element i of each array
            // belongs to the same cache entry.
            Map<String, Fragment.SavedState> snapshot = savedStates.snapshot();
            String[] keys = new String[snapshot.size()];
            Fragment.SavedState[] stateValues = new Fragment.SavedState[snapshot.size()];
            snapshot.keySet().toArray(keys);
            snapshot.values().toArray(stateValues);
            state.putStringArray("keys", keys);
            state.putParcelableArray("states", stateValues);
        }

        // save fragments

        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // Key is "f" plus the position, e.g. "f3" for page 3; restoreState parses the
                // digits after "f" back into the index.
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }

        return state;
    }

    /**
     * Create/retrieve real fragment
     */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses a fragment still held for this position, e.g. one put back by restoreState, so no
        // second copy is added.
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        // For a fresh fragment with a non-null state key, a cached state is set before the add, so
        // the fragment starts from it.
        Fragment fragment = getItem(position);
        if (fragment instanceof StateKeyed) {
            String stateKey = ((StateKeyed) fragment).getStateKey();
            if (stateKey != null) {
                Fragment.SavedState savedState = savedStates.get(stateKey);
                if (savedState != null) {
                    fragment.setInitialSavedState(savedState);
                }
            }
        }

        // Pads with nulls so set(position) is in range: a list of size 2 with position 4 grows to
        // size 5.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start hidden; setPrimaryItem later marks the current page visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        curTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);

        String[] keys = bundle.getStringArray("keys");
        Parcelable[] states = bundle.getParcelableArray("states");
        // Cleared first so stale entries can't mix with restored ones.
        savedStates.evictAll();
        fragments.clear();

        // The cache is refilled only when both arrays exist with equal length; otherwise it stays
        // empty.
        if (keys != null && states != null && keys.length == states.length) {
            // restore cache states

            for (int i = 0; i < keys.length; i++) {
                String key = keys[i];
                savedStates.put(key, (Fragment.SavedState) states[i]);
            }
        }


        // restore fragments

        for (String key : bundle.keySet()) {
            // Any key starting with "f" counts as a fragment entry; "keys" and "states" never
            // match.
            if (key.startsWith("f")) {
                int index = Integer.parseInt(key.substring(1));
                Fragment f = fragmentManager.getFragment(bundle, key);
                if (f != null) {
                    while (fragments.size() <= index) {
                        fragments.add(null);
                    }
                    f.setMenuVisibility(false);
                    fragments.set(index, f);
                } else {
                    Log.w("TagPagerAdapter", "Bad fragment at key " + key);
                }
            }
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        // Before removal, the fragment's state is stored under its key. If none can be saved
        // because the fragment is not added, the old entry is dropped so a stale state isn't
        // restored later.
        if (fragment instanceof StateKeyed) {
            String stateKey = ((StateKeyed) fragment).getStateKey();
            if (stateKey != null) {
                Fragment.SavedState savedState = null;
                if (fragment.isAdded()) {
                    savedState = fragmentManager.saveFragmentInstanceState(fragment);
                }

                if (savedState == null) {
                    savedStates.remove(stateKey);
                } else {
                    savedStates.put(stateKey, savedState);
                }
            }
        }

        // Frees the slot so the next instantiateItem for this position asks getItem for a new
        // fragment.
        if (position < fragments.size()) {
            fragments.set(position, null);
        }

        curTransaction.remove(fragment);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Commits the queued adds and removes and runs them at once, so on return new fragments
        // are attached and their views exist for isViewFromObject to compare.
        if (curTransaction != null) {
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only on a change: the old primary loses its menu and visibility hint, and the new
        // one gains them.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Forgets the position-indexed fragments so pages built after the change come from
        // getItem, not from stale positions.
        fragments.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Fragment state save/restore helper. Every fragment that
     * wants to save/restore state should implement this interface
     */
    public interface StateKeyed {

        void setStateKey(String key);

        /**
         * Key under which destroyItem caches the state and instantiateItem looks it up; returning
         * null opts the fragment out of caching.
         */
        String getStateKey();
    }
}
