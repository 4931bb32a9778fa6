/*
 * Starts the system still-image camera and later settles a pending photo file whose path is read
 * from the filename key of the prefs_take_photo preferences. launchCamera starts the camera with
 * request code 1001, and handleCameraResult takes the result code to keep the file as .jpg or
 * delete it.
 */
package com.obridex.gallery.view.intents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;

import com.obridex.gallery.Utils;

import java.io.File;

public final class CameraHelper
{
    public static void launchCamera(Activity activity)
    {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // When no app can handle the intent nothing starts, so no result arrives.
        if (intent.resolveActivity(activity.getPackageManager()) != null)
        {
            activity.startActivityForResult(intent, 1001);
        }
    }

    public static void handleCameraResult(Activity activity, int resultCode)
    {
        SharedPreferences preferences = activity.getSharedPreferences("prefs_take_photo", Context.MODE_PRIVATE);
        String filename = preferences.getString("filename", null);
        if (filename != null)
        {
            try
            {
                File file = new File(filename);
                if (file.exists())
                {
                    if (resultCode == Activity.RESULT_OK)
                    {
                        // The boolean from renameTo is not checked, so when a rename fails the
                        // file keeps its temporary name.
                        String newFilename = Utils.replaceLast(filename, ".temp", ".jpg");
                        file.renameTo(new File(newFilename));
                    }
                    else
                    {
                        // A non-OK result deletes the file; the stored filename preference is left
                        // unchanged either way.
                        file.delete();
                    }
                }
            }
            catch (Exception e)
            {
                // Exceptions are swallowed, with a stack trace printed only in debug builds.
                if (Utils.isDebugBuild(activity))
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
