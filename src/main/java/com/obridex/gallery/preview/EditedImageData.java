/*
 * Carries two image locations between components as a Parcelable: the string form of the image
 * that was edited and the Uri of the edited result. fromIntent builds one from an editor result
 * intent. The parcel constructor and writeToParcel must handle the fields in the same order,
 * source string first and then output Uri.
 */
package com.obridex.gallery.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class EditedImageData implements Parcelable {
    public static final Creator<EditedImageData> CREATOR = new Creator<EditedImageData>() {
        @Override
        public EditedImageData createFromParcel(Parcel in) {
            return new EditedImageData(in);
        }

        @Override
        public EditedImageData[] newArray(int size) {
            return new EditedImageData[size];
        }
    };

    private final String sourceUri;
    private final Uri outputUri;

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would put the wrong
     * value in each field.
     */
    private EditedImageData(Parcel in) {
        sourceUri = in.readString();
        outputUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public EditedImageData(String sourceUri, Uri outputUri) {
        this.sourceUri = sourceUri;
        this.outputUri = outputUri;
    }

    /**
     * The output Uri is a top-level extra, while the source sits inside a nested extras bundle.
     * When that bundle is absent the source is null, and startImageEditor in the preview screen
     * then ignores an edit-again request.
     */
    public static EditedImageData fromIntent(Intent intent) {
        Uri outputUri = intent.getParcelableExtra("extra-output-uri");

        Bundle extras = intent.getBundleExtra("extra-in-extras");
        String sourceUri = extras != null ? extras.getString("bundle-input-uri") : null;

        return new EditedImageData(sourceUri, outputUri);
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceUri);
        dest.writeParcelable(outputUri, flags);
    }
}
