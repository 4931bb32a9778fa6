/*
 * Resolves the Darkroom and Quick Gallery folders under the shared public Pictures directory, and
 * reports whether a path lies under either. Both paths are computed in the private constructor,
 * which runs when the nested Holder class is first loaded on the first static call; the JVM
 * performs that loading once, even when the first calls are concurrent.
 */
package com.obridex.gallery.model;

import android.os.Environment;

import java.io.File;

/**
 * Well known gallery directories, reached through a lazily created singleton.
 */
public final class GalleryDirs
{
    public static final String picturesDirectory = Environment.DIRECTORY_PICTURES;

    private final String darkroomPath;
    private final String quickGalleryPath;

    private GalleryDirs()
    {
        darkroomPath = new File(Environment.getExternalStoragePublicDirectory(
                picturesDirectory), "Darkroom")
                .getPath();

        quickGalleryPath = new File(Environment.getExternalStoragePublicDirectory(
                picturesDirectory), "Quick Gallery")
                .getPath();
    }

    public static String getDarkroomPath()
    {
        return getInstance().darkroomPath;
    }

    public static boolean isInGallery(String path)
    {
        // This is a prefix test on the path string, not a check of folder containment, and a null
        // path throws NullPointerException.
        return path.startsWith(getDarkroomPath())
                || path.startsWith(getQuickGalleryPath());
    }


    public static String getQuickGalleryPath()
    {
        return getInstance().quickGalleryPath;
    }

    private static GalleryDirs getInstance()
    {
        return GalleryDirs.Holder.INSTANCE;
    }


    private static final class Holder
    {
        /**
         * Holder is loaded only when getInstance first reads this field, which delays the
         * Environment lookups until a path is needed.
         */
        private static final GalleryDirs INSTANCE = new GalleryDirs();
    }
}
