/*
 * Marker row for a divider line; it carries no data.
 */
package com.obridex.gallery.view.albums.picker;

class AlbumDividerItem implements AlbumPickerRow {
}
