/*
 * Marker type for picker rows; the adapter tells them apart with instanceof.
 */
package com.obridex.gallery.view.albums.picker;

interface AlbumPickerRow {
}
