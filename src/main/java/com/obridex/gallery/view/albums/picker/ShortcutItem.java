/*
 * Picker row wrapping one saved shortcut entry, which the adapter binds to a shortcut holder.
 */
package com.obridex.gallery.view.albums.picker;

import com.obridex.gallery.model.ShortcutEntry;

class ShortcutItem implements AlbumPickerRow {
    private final ShortcutEntry shortcut;

    public ShortcutItem(ShortcutEntry shortcut) {
        this.shortcut = shortcut;
    }

    public ShortcutEntry getShortcut() {
        return shortcut;
    }
}
