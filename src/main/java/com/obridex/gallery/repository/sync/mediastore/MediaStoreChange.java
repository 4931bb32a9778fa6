/*
 * Describes one media store change (its change type, whether it concerns images or videos, and the
 * content Uri) as a Parcelable so it can travel as an Intent extra. The private parcel constructor
 * reads the fields in the same order writeToParcel writes them: change type name, media kind name,
 * then the Uri. CREATOR is what the framework calls to rebuild instances from a parcel.
 */
package com.obridex.gallery.repository.sync.mediastore;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class MediaStoreChange implements Parcelable {

    private final ChangeType changeType;
    private final MediaKind mediaKind;
    private final Uri uri;

    public static final Creator<MediaStoreChange> CREATOR = new Creator<MediaStoreChange>() {

        @Override
        public MediaStoreChange createFromParcel(Parcel in) {
            return new MediaStoreChange(in);
        }

        @Override
        public MediaStoreChange[] newArray(int size) {
            return new MediaStoreChange[size];
        }

    };

    private MediaStoreChange(Parcel parcel) {
        // Enum constants travel as their names, and valueOf throws on a name that matches no
        // constant, so writer and reader must share the same constants.
        this.changeType = ChangeType.valueOf(parcel.readString());
        this.mediaKind = MediaKind.valueOf(parcel.readString());
        this.uri = parcel.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Package-private and without null checks; a null change type or media kind would make
     * writeToParcel throw when it calls name().
     */
    MediaStoreChange(ChangeType changeType, MediaKind mediaKind, Uri uri) {
        this.changeType = changeType;
        this.mediaKind = mediaKind;
        this.uri = uri;
    }

    public ChangeType getChangeType() {
        return changeType;
    }

    public MediaKind getMediaKind() {
        return mediaKind;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return changeType + " " + uri;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(changeType.name());
        parcel.writeString(mediaKind.name());
        parcel.writeParcelable(uri, flags);
    }

    public enum ChangeType {
        INSERT, UPDATE
    }

    public enum MediaKind {
        IMAGES, VIDEOS
    }

}
