/*
 * Supplies the tutorial pages: one TutorialFragment per asset image, in array order, with the page
 * count equal to the number of images.
 */
package com.obridex.gallery.view.storage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TutorialPagerAdapter extends FragmentPagerAdapter {

    /**
     * Array order is page order; adding a path adds a page, and the activity's last-page check
     * follows through getCount.
     */
    private static final String[] IMAGE_PATHS = {
            "file:///android_asset/storage_tutorial_1.png",
            "file:///android_asset/storage_tutorial_2.png",
            "file:///android_asset/storage_tutorial_3.png",
    };

    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount minus 1, so the index stays inside the
        // array.
        return TutorialFragment.newInstance(IMAGE_PATHS[position]);
    }

    @Override
    public int getCount() {
        return IMAGE_PATHS.length;
    }
}
