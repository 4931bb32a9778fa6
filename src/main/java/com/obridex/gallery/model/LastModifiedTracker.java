/*
 * Folds media one at a time into two running maximums of last-modified time, one for photos and
 * GIFs and one for videos. Call track once per media item; each group keeps only its largest
 * value.
 */
package com.obridex.gallery.model;

/**
 * Keeps track of the latest modification date seen for images and for videos.
 */
public final class LastModifiedTracker
{
    /**
     * Maximums start at 0 and only grow, so zero or negative dates never change them.
     */
    private long latestImageModified = 0;
    private long latestVideoModified = 0;


    public void track(Media media)
    {
        // Read before the switch, so getLastModified is called for every media item, tracked type
        // or not.
        long lastModified = media.getLastModified();

        switch (media.getType())
        {
            // GIFs and photos share the image maximum.
            case GIF:
            case PHOTO:
                if (lastModified > latestImageModified)
                {
                    latestImageModified = lastModified;
                }
                break;

            case VIDEO:
                if (lastModified > latestVideoModified)
                {
                    latestVideoModified = lastModified;
                }
                break;

            // Other media types are not tracked.
            default:
                break;
        }
    }
}
