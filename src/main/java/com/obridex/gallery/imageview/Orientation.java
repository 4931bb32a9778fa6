/*
 * Turns an EXIF orientation code into a quarter-turn rotation and a mirror flag, which ImageView
 * applies with the rotation first and the mirror after. It crosses parcels as the rotation's enum
 * name plus 1 or 0 for the flag, so renaming a Rotation constant stops earlier parcels from being
 * read.
 */
package com.obridex.gallery.imageview;

import android.media.ExifInterface;
import android.os.Parcel;
import android.os.Parcelable;

final class Orientation implements Parcelable {

    public static final Parcelable.Creator<Orientation> CREATOR
            = new Parcelable.Creator<Orientation>() {

        public Orientation readFromParcel(Parcel in) {
            Rotation rotation = Rotation.valueOf(in.readString());
            // Read order must match writeToParcel: the name first, then the flag.
            boolean flipped = in.readInt() == 1;
            return new Orientation(rotation, flipped);
        }

        public Orientation[] newArrayOf(int size) {
            return new Orientation[size];
        }

        @Override
        public Orientation createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Orientation[] newArray(int size) {
            return newArrayOf(size);
        }
    };

    private final Rotation rotation;
    private final boolean flipped;

    /**
     * Each transposing or flipping code maps to a rotation plus a mirror; for example, TRANSPOSE
     * becomes 90 degrees mirrored and FLIP_VERTICAL becomes 180 degrees mirrored.
     */
    public Orientation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = Rotation.ROTATION_90;
                flipped = false;
                break;

            case ExifInterface.ORIENTATION_TRANSPOSE:
                rotation = Rotation.ROTATION_90;
                flipped = true;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = Rotation.ROTATION_180;
                flipped = false;
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                rotation = Rotation.ROTATION_180;
                flipped = true;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = Rotation.ROTATION_270;
                flipped = false;
                break;

            case ExifInterface.ORIENTATION_TRANSVERSE:
                rotation = Rotation.ROTATION_270;
                flipped = true;
                break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                rotation = Rotation.ROTATION_0;
                flipped = true;
                break;

            // Unknown codes, UNDEFINED and NORMAL all give no rotation and no mirror; default is
            // listed first but still falls through to the NORMAL assignments.
            default:
            case ExifInterface.ORIENTATION_UNDEFINED:
                // fall through
            case ExifInterface.ORIENTATION_NORMAL:
                rotation = Rotation.ROTATION_0;
                flipped = false;
        }
    }

    /**
     * Used only by the parcel creator, which already has the decoded values.
     */
    private Orientation(Rotation rotation, boolean flipped) {
        this.rotation = rotation;
        this.flipped = flipped;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public boolean isFlipped() {
        return flipped;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rotation.name());
        dest.writeInt(flipped ? 1 : 0);
    }

    /**
     * Quarter turns; ImageView applies ROTATION_270 as a -90 degree rotation.
     */
    public enum Rotation {

        ROTATION_0,
        ROTATION_90,
        ROTATION_180,
        ROTATION_270
    }
}
