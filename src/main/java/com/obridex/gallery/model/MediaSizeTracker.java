package com.obridex.gallery.model;

/**
 * Keeps track of the largest size value seen for images and for videos.
 */
public final class MediaSizeTracker
{
    /**
     * Maximums start at 0 and only grow, so zero or negative sizes never change them.
     */
    private long maxImageSize = 0;
    private long maxVideoSize = 0;


    public void track(Media media)
    {
        long actualSize = media.getLastModified();

        switch (media.getType())
        {
            // GIFs and photos share the image maximum.
            case GIF:
            case PHOTO:
                if (actualSize > maxImageSize)
                {
                    maxImageSize = actualSize;
                }
                break;

            case VIDEO:
                if (actualSize > maxVideoSize)
                {
                    maxVideoSize = actualSize;
                }
                break;

            // Other media types are not tracked.
            default:
                break;
        }
    }
}
