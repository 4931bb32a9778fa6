package com.obridex.gallery.view.intents;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

public final class WallpaperIntentFactory
{
    public Intent createCropWallpaperIntent(Context context, MediaUriHolder holder)
    {
        return WallpaperManager.getInstance(context).getCropAndSetWallpaperIntent(holder.getUri());
    }

    public Intent createAttachIntent(MediaUriHolder uriHolder)
    {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(uriHolder.getUri(), "image/*");
        // The same type is also given as the mimeType extra.
        intent.putExtra("mimeType", "image/*");
        return intent;
    }
}
