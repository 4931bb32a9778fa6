/*
 * Turns URI holders into one share intent: no items give null, one gives ACTION_SEND typed by its
 * media type, and more give ACTION_SEND_MULTIPLE typed by the mix of media types present. Both
 * forms get the new-task and read-grant flags, and build then adds subject and text extras when
 * they are non-empty.
 */
package com.obridex.gallery.view.intents;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class ShareIntentBuilder
{
    private final List<MediaUriHolder> items;
    private String subject;
    private CharSequence text;

    ShareIntentBuilder(List<MediaUriHolder> items)
    {
        this.items = items;
    }

    private Intent singleItemIntent(MediaUriHolder item)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        addShareFlags(shareIntent);
        shareIntent.putExtra(Intent.EXTRA_STREAM, item.getUri());
        //noinspection SwitchIntDef
        switch (item.getMedia().getType())
        {
            case PHOTO:
                shareIntent.setType("image/*");
                break;

            case VIDEO:
                shareIntent.setType("video/*");
                break;

            case GIF:
                shareIntent.setType("image/gif");
                break;
        }
        return shareIntent;
    }

    private Intent multipleItemsIntent(List<MediaUriHolder> items)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        addShareFlags(shareIntent);
        ArrayList<Parcelable> parcelableUris = new ArrayList<>();
        // Bit set of the shared media types: 1 photo, 2 video, 4 gif
        int typesFlag = 0;
        for (MediaUriHolder item : items)
        {
            parcelableUris.add(item.getUri());

            //noinspection SwitchIntDef
            switch (item.getMedia().getType())
            {
                case PHOTO:
                    typesFlag = typesFlag | 1;
                    break;

                case VIDEO:
                    typesFlag = typesFlag | 2;
                    break;

                case GIF:
                    typesFlag = typesFlag | 4;
                    break;
            }
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, parcelableUris);
        shareIntent.setType(mimeTypeFor(typesFlag));
        return shareIntent;
    }

    private String mimeTypeFor(int types)
    {
        String mimeType;
        switch (types)
        {
            case 1:
            case 5:
                mimeType = "image/*";
                break;

            case 2:
                mimeType = "video/*";
                break;

            case 4:
                mimeType = "image/gif";
                break;

            default:
                mimeType = "*/*";
        }
        return mimeType;
    }

    private void addShareFlags(Intent shareIntent)
    {
        // The read grant lets the receiving app open the content URIs placed in EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public Intent build()
    {
        Intent intent;
        // The count alone picks the form, so three photos still go through multipleItemsIntent.
        switch (items.size())
        {
            case 0:
                intent = null;
                break;

            case 1:
                intent = singleItemIntent(items.get(0));
                break;

            default:
                intent = multipleItemsIntent(items);
                break;
        }
        if (intent != null)
        {
            // TextUtils.isEmpty treats null and the empty string alike, so an unset subject or
            // text adds no extra.
            if (!TextUtils.isEmpty(subject))
            {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            if (!TextUtils.isEmpty(text))
            {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
        }
        return intent;
    }
}
