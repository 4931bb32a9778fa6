/*
 * Plain enum with no fields or behaviour; callers switch on its constants.
 */
package com.obridex.gallery.view;

/**
 * Which actions the album picker offers: copy only, move only, or both.
 */
public enum AlbumPickerMode {
    COPY,
    MOVE,
    BOTH
}
