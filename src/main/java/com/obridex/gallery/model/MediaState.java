package com.obridex.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two flags with no meaning of their own here. The no-argument constructor sets both to false.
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
    private final boolean first;
    private final boolean second;

    public MediaState() {
        this(false, false);
    }

    /**
     * One byte per flag, first and then second. Any value other than 0 reads as true.
     */
    private MediaState(Parcel source) {
        first = source.readByte() != 0;
        second = source.readByte() != 0;
    }

    public MediaState(boolean access, boolean fullscreen) {
        this.first = access;
        this.second = fullscreen;
    }

    public boolean getSecond() {
        return second;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the parcel constructor.
        dest.writeByte((byte) (first ? 1 : 0));
        dest.writeByte((byte) (second ? 1 : 0));
    }
}
