/*
 * Holds a named group of media together with its type, path, sort key, URI and source info; the
 * media list is mutable and handed out directly. Equality and hash use only type and name, so two
 * galleries with different paths or contents compare equal. copy builds a new gallery with the
 * same fields and a new list that holds the same media references.
 */
package com.obridex.gallery.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Gallery {

    private final GalleryType type;
    private final String name;
    private final String baseUri;
    private final Uri uri;
    private final String path;
    private final String sortKey;
    private final List<Media> medias;
    private final GalleryInfo source;

    public Gallery(GalleryType type, String baseUri, String name, String path, GalleryInfo source) {
        // The sort key defaults to the path.
        this(type, baseUri, name, path, path, source);
    }

    public Gallery(GalleryType type, String baseUri, String name, String path, String sortKey, GalleryInfo source) {
        this.type = type;
        this.name = name;
        this.baseUri = baseUri;
        // The name is appended as one encoded segment: baseUri "albums" and name "Camera" give the
        // path "albums/Camera", and a "/" inside the name is escaped rather than splitting the
        // segment.
        this.uri = new Uri.Builder().path(baseUri).appendPath(name).build();
        this.path = path;
        this.sortKey = sortKey;
        this.medias = new ArrayList<>();
        this.source = source;
    }

    public GalleryType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public String getSortKey() {
        return sortKey;
    }

    public GalleryInfo getSource() {
        return source;
    }

    public List<Media> getMedias() {
        // Returns the live list, so changes made by callers change this gallery.
        return this.medias;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o instanceof  Gallery) {
            Gallery g = (Gallery) o;
            if (g.getType().equals(this.type) && g.getName().equals(this.name)) {
                equal = true;
            }
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Uses only the fields compared in equals, so equal galleries hash alike; if either hash
        // is 0 the result is 0, and a null type or name throws.
        return this.type.hashCode() * this.name.hashCode();
    }

    public Gallery copy() {
        Gallery copy = new Gallery(this.type, this.baseUri, this.name, this.path, this.sortKey, this.source);
        // The new list holds the same Media objects, so changing a Media affects both galleries,
        // while adding to or removing from either list does not.
        copy.getMedias().addAll(this.medias);
        return copy;
    }

    @Override
    public Object clone() {
        // Delegates to copy instead of Object.clone, so no Cloneable is needed.
        return copy();
    }
}
