/*
 * Feeds a ViewPager from a MediaList. getItem builds a Photo, Video, Gif or Grouping fragment for
 * a position and tags it with a state key. After setItems replaces the list, getItemPosition maps
 * each existing fragment back to a position through its key object. The superclass holds the built
 * fragments.
 */
package com.obridex.gallery.view.darkroom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.obridex.gallery.model.Grouping;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaList;
import com.obridex.gallery.view.darkroom.video.VideoFragment;
import com.obridex.gallery.view.widget.FragmentCachePagerAdapter;

/**
 * Pager adapter over a MediaList mixing Media and Grouping entries. Each entry gets a fragment
 * keyed by its path or its grouping string.
 */
class MediaListPagerAdapter extends FragmentCachePagerAdapter {

    private MediaList items;

    public MediaListPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, 5);
    }

    @Override
    public int getItemPosition(Object object) {
        // Finds a page by its key object, so existing pages follow their item when the list is
        // reordered. Items that are gone get POSITION_NONE and their pages are removed.
        if (items != null && object instanceof TitledFragment) {
            TitledFragment fragment = (TitledFragment) object;
            Object mediaObject = fragment.getKeyObject();
            if (mediaObject != null) {
                int index = items.indexOfItem(mediaObject);
                // If a page's item moves from position 2 to 4 after setItems, the page is told 4
                // and kept; if the item is gone, indexOfItem gives a negative index and the page
                // is dropped.
                if (index >= 0) return index;
            }
        }
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when the list is unset or empty.
        if (items == null || items.isEmpty()) return null;

        // position is expected to be below getCount(); nothing here checks the bound.
        Object item = items.getItem(position);
        TitledFragment fragment = null;
        String stateKey = null;
        // Entries that are neither Media nor Grouping leave both fragment and stateKey null.
        if (item instanceof Media) {
            Media media = (Media) item;
            stateKey = media.getPath();
            Media.MediaType type = media.getType();
            // A media type with no case leaves the fragment null, and null is returned.
            switch (type) {
                case PHOTO:
                    fragment = PhotoFragment.newInstance(media, position);
                    break;
                case VIDEO:
                    fragment = VideoFragment.newInstance(media, position, true);
                    break;
                case GIF:
                    fragment = GifFragment.newInstance(media, position);
                    break;
            }
        } else if (item instanceof Grouping) {
            Grouping grouping = (Grouping) item;
            fragment = GroupingFragment.newInstance(grouping);
            stateKey = grouping.toString();
        }

        if (fragment != null) {
            // These keys match each fragment's defaultStateKey: the media path or
            // grouping.toString().
            fragment.setStateKey(stateKey);
        }

        return fragment;
    }

    public void setItems(MediaList items) {
        this.items = items;
        // Makes the pager recount and re-run getItemPosition for the pages it already holds.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An unset list counts as empty, so the pager shows no pages until setItems runs.
        return items != null ? items.size() : 0;
    }
}
