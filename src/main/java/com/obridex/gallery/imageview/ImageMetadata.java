/*
 * Immutable holder for an image's full pixel size and orientation that can be sent as a Parcel.
 * writeToParcel writes two ints and then lets Orientation write itself, and CREATOR reads back in
 * that same order. Any field added later must be written and read at the same position in both.
 */
package com.obridex.gallery.imageview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Full image size and EXIF orientation, read before the pixels are decoded. Passed in a Parcel
 * as width, height and then the orientation.
 */
final class ImageMetadata implements Parcelable {

    /**
     * Rebuilds an instance from a Parcel positioned at the width; Orientation's own CREATOR
     * consumes its part after the two ints.
     */
    public static final Parcelable.Creator<ImageMetadata> CREATOR
            = new Parcelable.Creator<ImageMetadata>() {

        @Override
        public ImageMetadata createFromParcel(Parcel in) {
            // The read order must match writeToParcel.
            int width = in.readInt();
            int height = in.readInt();
            Orientation orientation = Orientation.CREATOR.createFromParcel(in);
            return new ImageMetadata(width, height, orientation);
        }

        @Override
        public ImageMetadata[] newArray(int size) {
            return new ImageMetadata[size];
        }
    };

    private final int width;
    private final int height;
    private final Orientation orientation;

    ImageMetadata(int width, int height, Orientation orientation) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        // Orientation is written last, matching where createFromParcel reads it.
        orientation.writeToParcel(dest, flags);
    }
}
