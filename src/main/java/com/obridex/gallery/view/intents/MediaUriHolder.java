package com.obridex.gallery.view.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obridex.gallery.model.Media;

public final class MediaUriHolder
{
    private final Uri uri;
    private final Media media;

    public MediaUriHolder(Context context, Media media)
    {
        this.media = media;
        // The scan stores the media store row id as mediaId (see ImageModelBuilder).
        long mediaId = media.getMediaId();
        UriResolver resolver = new UriResolver();
        // A nonzero id is appended to a media store content URI; zero means the stored path is
        // resolved instead.
        if (mediaId != 0)
        {
            this.uri = resolver.buildMediaUri(media.getType(), mediaId);
        }
        else
        {
            this.uri = resolver.resolveUri(context, media.getPath());
        }
    }

    /**
     * addFlags keeps the flags already set on the intent and adds both grants.
     */
    public static void addReadWriteFlags(Intent intent)
    {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public Uri getUri()
    {
        return uri;
    }

    public Media getMedia()
    {
        return media;
    }
}
