/*
 * Marker row for the create-album entry; it carries no data.
 */
package com.obridex.gallery.view.albums.picker;

class NewAlbumItem implements AlbumPickerRow {
}
