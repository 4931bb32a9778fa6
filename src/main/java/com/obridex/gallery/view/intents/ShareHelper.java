package com.obridex.gallery.view.intents;

import android.app.Activity;
import android.content.Intent;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.Media;

import java.util.ArrayList;
import java.util.List;

public final class ShareHelper
{
    public void share(Activity activity, MediaSelection mediaSelection)
    {
        List<Media> mediaList = mediaSelection.getMedia();
        List<MediaUriHolder> items = new ArrayList<>();
        for (Media media : mediaSelection.getMedia())
        {
            items.add(new MediaUriHolder(activity, media));
        }
        Intent intent = new ShareIntentBuilder(items).build();
        if (intent != null)
        {
            // The receiving app gets only the read grant set by the builder.
            // Nothing is tracked or launched when no activity can handle the intent.
            if (activity.getPackageManager().resolveActivity(intent, 0) != null)
            {
                AnalyticsHub.getShareEvents().shareMedia(mediaList.size(), intent.getType());

                // The chooser result comes back with request code 7000.
                activity.startActivityForResult(Intent.createChooser(intent, activity.getResources()
                                .getText(R.string.action_share)),
                        7000);
            }
        }
    }
}
