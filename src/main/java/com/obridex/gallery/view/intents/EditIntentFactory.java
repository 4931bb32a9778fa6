package com.obridex.gallery.view.intents;

import android.content.Intent;

public final class EditIntentFactory
{
    public Intent createEditIntent(MediaUriHolder mediaUriHolder)
    {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(mediaUriHolder.getUri(), "image/*");
        // setFlags replaces any earlier flags, so the editor gets read access to the image only.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", "true");
        return intent;
    }
}
