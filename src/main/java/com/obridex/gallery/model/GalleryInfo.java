package com.obridex.gallery.model;

/**
 * Where a Gallery's media came from. Gallery only holds and returns it.
 */
public final class GalleryInfo {
}
