package com.obridex.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether a media lies in a gallery folder and whether it is a favourite. The no-argument
 * constructor sets both to false.
 */
public final class MediaState implements Parcelable {
    public static final Creator<MediaState> CREATOR = new Creator<MediaState>() {
        @Override
        public MediaState createFromParcel(Parcel source) {
            return new MediaState(source);
        }

        @Override
        public MediaState[] newArray(int size) {
            return new MediaState[size];
        }
    };
    private final boolean inGallery;
    private final boolean favourite;

    public MediaState() {
        this(false, false);
    }

    /**
     * One byte per flag, inGallery and then favourite. Any value other than 0 reads as true.
     */
    private MediaState(Parcel source) {
        inGallery = source.readByte() != 0;
        favourite = source.readByte() != 0;
    }

    public MediaState(boolean inGallery, boolean favourite) {
        this.inGallery = inGallery;
        this.favourite = favourite;
    }

    public boolean isFavourite() {
        return favourite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the parcel constructor.
        dest.writeByte((byte) (inGallery ? 1 : 0));
        dest.writeByte((byte) (favourite ? 1 : 0));
    }
}
