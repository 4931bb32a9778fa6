/*
 * Adapts a flat list of picker rows to four RecyclerView view types and keeps one album row marked
 * as selected. The dialog supplies rows through setItems, and taps from the holders come back
 * through the three listener interfaces and are forwarded to AlbumPickerCallbacks. Selection
 * changes use notifyItemChanged with a Boolean payload, which the payload overload of
 * onBindViewHolder applies to the tick without rebinding the whole row. indexOfAlbum maps an album
 * to its row position so the dialog can scroll to it.
 */
package com.obridex.gallery.view.albums.picker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumCover;
import com.obridex.gallery.model.ShortcutEntry;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.viewmodel.AlbumViewModel;

import java.util.List;

class AlbumPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AlbumViewHolder.AlbumClickListener, NewAlbumViewHolder.NewAlbumClickListener, ShortcutViewHolder.ShortcutClickListener {

    private final boolean lightTheme;
    /**
     * Null until setItems is first called; each method that reads it checks for null and then
     * behaves as if the list were empty.
     */
    private List<AlbumPickerRow> items;
    /**
     * The album shown with a tick, compared with equals; setItems does not reset it, so a full
     * rebind reapplies it if the album is still listed.
     */
    private Album selectedAlbum;
    private final AlbumViewModel albumViewModel;
    private final StorageManager storageManager;
    private final AlbumPickerCallbacks callbacks;

    AlbumPickerAdapter(
            AlbumViewModel albumViewModel,
            StorageManager storageManager,
            boolean lightTheme,
            AlbumPickerCallbacks callbacks) {

        this.albumViewModel = albumViewModel;
        this.storageManager = storageManager;
        this.callbacks = callbacks;
        this.lightTheme = lightTheme;
        setHasStableIds(false);
    }

    /**
     * Finds the first album row equal to album and asks RecyclerView to rebind only that row, with
     * isSelected as the payload. It stops at the first match and does nothing when the album is
     * not listed.
     */
    private void updateSelection(Album album, boolean isSelected) {
        if (items == null) {
            return;
        }

        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            AlbumPickerRow albumPickerRow = items.get(i);
            if (albumPickerRow instanceof AlbumListItem) {
                Album check = ((AlbumListItem) albumPickerRow).getAlbum();
                if (check.equals(album)) {
                    notifyItemChanged(i, isSelected);
                    break;
                }
            }
        }
    }

    Album getSelectedAlbum() {
        return selectedAlbum;
    }

    /**
     * The old row must be cleared before the field is overwritten, because it is found by the
     * previous value. Example: A is selected at row 5 and B is tapped at row 7, so row 5 gets
     * payload false, row 7 gets payload true, then the dialog is told. Tapping the same album
     * again sends false and then true to the same row.
     */
    @Override
    public void onAlbumClicked(Album album) {
        if (selectedAlbum != null) {
            updateSelection(selectedAlbum, false);
        }
        selectedAlbum = album;
        updateSelection(selectedAlbum, true);
        callbacks.onAlbumClicked(album);
    }

    @Override
    public void onShortcutClick(ShortcutEntry shortcut) {
        callbacks.onShortcutClicked(shortcut);
    }

    /**
     * Replaces the list by reference and rebinds every row.
     */
    public void setItems(List<AlbumPickerRow> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the row position, counting shortcut, new-album and divider rows, not the album's
     * index in its own list. With two shortcuts the rows are shortcut, shortcut, divider, new
     * album, divider, so the first album is at 5. Returns -1 when the album is absent or there are
     * no items.
     */
    public int indexOfAlbum(Album album) {
        if (items == null) {
            return -1;
        }

        int itemCount = items.size();

        for (int i = 0; i < itemCount; i++) {
            AlbumPickerRow albumPickerRow = items.get(i);
            if (albumPickerRow instanceof AlbumListItem) {
                Album check = ((AlbumListItem) albumPickerRow).getAlbum();
                if (check.equals(album)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onNewAlbumClicked() {
        callbacks.onCreateAlbumRequested();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * View type codes are 0 album, 1 new album, 2 divider and 3 shortcut, and onCreateViewHolder
     * switches on the same numbers, so both must change together. Any other row type, and the case
     * with no items, fall back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return 0;
        }

        AlbumPickerRow row = items.get(position);
        if (row instanceof NewAlbumItem) {
            return 1;
        }

        if (row instanceof AlbumDividerItem) {
            return 2;
        }

        if (row instanceof ShortcutItem) {
            return 3;
        }

        return 0;
    }

    /**
     * Full bind; divider and new-album holders carry no data and are skipped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null) {
            return;
        }

        AlbumPickerRow item = items.get(position);

        // An album row's tick comes from comparing the album with selectedAlbum, its storage flag
        // from its path, and its cover from the view model.
        if (holder instanceof AlbumViewHolder) {
            Album album = ((AlbumListItem) item).getAlbum();
            boolean isSelected = album.equals(selectedAlbum);
            boolean isSecondaryPath = storageManager.isSecondaryPath(album.getPath());
            AlbumCover cover = albumViewModel.getAlbumCover(album);
            ((AlbumViewHolder) holder).bind(album, isSelected, isSecondaryPath, cover);

        } else if (holder instanceof ShortcutViewHolder) {
            ShortcutEntry shortcutEntry = ((ShortcutItem)item).getShortcut();
            boolean isSecondaryPath = storageManager.isSecondaryPath(shortcutEntry.getAlbumPath());
            // A shortcut holds only a path and a name, so a temporary Album is built from them
            // solely to look up a cover.
            Album album = new Album(shortcutEntry.getAlbumPath(), shortcutEntry.getAlbumName());
            AlbumCover cover = albumViewModel.getAlbumCover(album);
            ((ShortcutViewHolder) holder).bind(shortcutEntry, isSecondaryPath, cover);
        }

    }

    /**
     * Payloads are the Booleans sent by updateSelection. They are applied in order, so when
     * RecyclerView delivers several at once the last one wins. An empty or null payload list falls
     * through to a full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            if (holder instanceof AlbumViewHolder) {
                for (Object payload : payloads) {
                    if (payload instanceof Boolean) {
                        ((AlbumViewHolder) holder).setChosen((Boolean) payload);
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Inflates one layout per view type. The album, new-album and shortcut holders get this
     * adapter as their click listener and the theme flag for tinting their icons.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_album_picker_album, parent, false);
                viewHolder = new AlbumViewHolder(view, lightTheme, this);
                break;
            }

            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_album_picker_new_album, parent, false);
                viewHolder = new NewAlbumViewHolder(view, lightTheme, this);
                break;
            }

            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_album_picker_divider, parent, false);
                viewHolder = new DividerViewHolder(view);
                break;
            }

            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_album_picker_shortcut, parent, false);
                viewHolder = new ShortcutViewHolder(view, lightTheme, this);
                break;
            }
        }
        return viewHolder;
    }

    /**
     * Implemented by the dialog; onAlbumClicked is called after the adapter has updated its
     * selection.
     */
    public interface AlbumPickerCallbacks {
        void onCreateAlbumRequested();
        void onAlbumClicked(Album album);
        void onShortcutClicked(ShortcutEntry shortcut);
    }
}
