/*
 * Immutable description of one photo, video or GIF file that can travel through a Parcel. A
 * Builder collects the values, and build() passes it to the public constructor. That constructor
 * derives the parent folder from the path and rejects a missing parent, mime type or album name.
 * Identity is the path alone: equals, hashCode and toString all use it, so two instances for the
 * same file are equal whatever their dates or ids.
 */
package com.obridex.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public final class Media implements Parcelable {
    private final MediaType type;
    private final Source source;
    private final String mimeType;
    private final String path;
    private final String parentPath;
    private final String albumName;
    private final long dateAdded;
    private final long dateModified;
    private final long lastModified;
    private final long dateTaken;
    private final double latitude;
    private final double longitude;
    private final long mediaId;

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    private Media(Parcel source) {
        // Fields are read in the exact order writeToParcel writes them, which is not the
        // declaration order. path and parentPath come before mimeType, and lastModified before
        // dateTaken before dateModified.
        type = MediaType.valueOf(source.readString());
        this.source = Source.valueOf(source.readString());
        path = source.readString();
        parentPath = source.readString();
        mimeType = source.readString();
        albumName = source.readString();
        dateAdded = source.readLong();
        lastModified = source.readLong();
        dateTaken = source.readLong();
        dateModified = source.readLong();
        latitude = source.readDouble();
        longitude = source.readDouble();
        mediaId = source.readLong();
    }

    /**
     * Validates before any field is assigned, so an invalid builder throws
     * IllegalArgumentException and no Media exists. A path with no separator, such as a bare file
     * name, has no parent and is rejected; a null path makes parentOf throw NullPointerException.
     */
    public Media(Builder builder) {
        String parent = parentOf(builder.path);

        if (parent == null) {
            throw new IllegalArgumentException("Parent path is null");
        }

        if (builder.mimeType == null) {
            throw new IllegalArgumentException("Mime type is null");
        }

        if (builder.albumName == null) {
            throw new IllegalArgumentException("Album name is null");
        }

        type = builder.type;
        source = builder.source;
        mimeType = builder.mimeType;
        path = builder.path;
        parentPath = parent;
        albumName = builder.albumName;
        dateAdded = builder.dateAdded;
        dateModified = builder.dateModified;
        lastModified = builder.lastModified;
        dateTaken = builder.dateTaken;
        latitude = builder.latitude;
        longitude = builder.longitude;
        mediaId = builder.mediaId;
    }

    /**
     * Takes everything before the last File.separatorChar, so /storage/DCIM/a.jpg gives
     * /storage/DCIM. It returns null when the path contains no separator.
     */
    private static String parentOf(String path) {
        String parent = null;
        int indexOfFileName = path.lastIndexOf(File.separatorChar);
        if (indexOfFileName > -1) {
            parent = path.substring(0, indexOfFileName);
        }
        return parent;
    }

    public MediaType getType() {
        return type;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Source getSource() {
        return source;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Media media = (Media) o;

        // Only the path is compared, so MediaList, which finds items by equals and keys its map by
        // Media, treats a changed record for the same file as the same item.
        return path.equals(media.path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getMediaId() {
        return mediaId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written by name and read back with valueOf, so both sides must use the same
        // constant names.
        dest.writeString(type.name());
        dest.writeString(source.name());
        dest.writeString(path);
        dest.writeString(parentPath);
        dest.writeString(mimeType);
        dest.writeString(albumName);
        dest.writeLong(dateAdded);
        dest.writeLong(lastModified);
        dest.writeLong(dateTaken);
        dest.writeLong(dateModified);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeLong(mediaId);
    }

    public static enum MediaType {
        PHOTO,
        VIDEO,
        GIF
    }

    public static enum Source {
        EXTERNAL,
        SD_CARD,
        CONTENT
    }

    /**
     * Type and path are fixed at construction, and every other value stays null or zero until a
     * setter runs. mimeType and albumName must be set before build(), or the Media constructor
     * throws.
     */
    public static final class Builder {
        private final MediaType type;
        private final String path;
        private Source source;
        private String mimeType;
        private String albumName;
        private double latitude;
        private double longitude;
        private long mediaId;
        private long lastModified;
        private long dateAdded;
        private long dateModified;
        private long dateTaken;

        public Builder(MediaType type, Source source, String path) {
            this.type = type;
            this.source = source;
            this.path = path;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setMediaId(long mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setLastModified(long lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        public Builder setDateTaken(long dateTaken) {
            this.dateTaken = dateTaken;
            return this;
        }

        public Builder setAlbumName(String albumName) {
            this.albumName = albumName;
            return this;
        }

        /**
         * Each call creates a new Media from the builder's current values, so one builder can
         * produce several instances.
         */
        public Media build() {
            return new Media(this);
        }
    }
}
