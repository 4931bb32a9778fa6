/*
 * Maps media to URIs: buildMediaUri appends a numeric id to the external Images or Video content
 * URI, and resolveUri turns a stored path string into a URI by looking at its prefix.
 */
package com.obridex.gallery.view.intents;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Media;

import java.io.File;

final class UriResolver
{
    Uri resolveUri(Context context, String path)
    {
        if (path.startsWith("content://"))
        {
            return Uri.parse(path);
        }
        else if (path.startsWith("file://"))
        {
            return Uri.parse(path);
        }
        else if (path.startsWith("/"))
        {
            return Uri.parse("file://" + path);
        }
        else
        {
            // Any other path goes through FileProvider with the app's authority; a failure, such
            // as a file outside the provider's configured roots, is rethrown as
            // IllegalArgumentException.
            String authority = context.getString(R.string.file_provider_authority);
            try
            {
                return FileProvider.getUriForFile(context, authority, new File(path));
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException("Invalid content path: " + path, e);
            }
        }
    }

    Uri buildMediaUri(Media.MediaType type, long mediaId)
    {
        Uri baseUri;
        switch (type)
        {
            case PHOTO:
            // GIFs use the same Images base URI as photos.
            case GIF:
                baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;

            case VIDEO:
                baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;

            default:
                throw new IllegalArgumentException("Unknown media:" + type);
        }

        // For example, a VIDEO with id 42 gives the Video external content URI followed by /42.
        return baseUri.buildUpon().appendPath(Long.toString(mediaId)).build();
    }
}
