/*
 * Three gallery kinds; as enum constants they compare by identity and hash stably.
 */
package com.obridex.gallery.model;

/**
 * Kind of gallery. Together with the name it forms a Gallery's identity in equals and hashCode.
 */
public enum GalleryType {
    ALBUM,
    TIME,
    VIDEO
}
