/*
 * Gives the ContentProvider calls a test does not check a fixed answer: onCreate reports success,
 * getType and insert return null, and delete and update report zero rows. Subclasses implement
 * query and override only what they answer.
 */
package com.obridex.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/**
 * A provider a test serves to the app in a system provider's place: the calls the app never makes
 * change nothing, and a subclass answers the ones it does make.
 */
public abstract class TestProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
