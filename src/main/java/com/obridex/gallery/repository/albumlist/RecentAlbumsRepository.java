/*
 * Keeps the list of albums that recently received media and publishes it, newest first, through an
 * AlbumListLiveData. recordMedia stamps an album when it is told of a media item dated within the
 * last week, and refresh rebuilds the sorted, visibility-filtered list from those stamps. Refresh
 * also runs once syncing finishes, whenever an album is hidden or unhidden, and whenever the
 * hidden-albums setting publishes. Each album also gets an accent colour, drawn once from a
 * shuffled palette.
 */
package com.obridex.gallery.repository.albumlist;

import android.content.Context;
import android.text.format.DateUtils;

import com.obridex.gallery.GalleryApp;
import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.sync.SyncManager;
import com.obridex.gallery.repository.sync.SyncWaiter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecentAlbumsRepository {
    /**
     * Last time recordMedia saw recent media for each album, in epoch milliseconds; an album never
     * recorded does not appear in the list at all.
     */
    private final Map<Album, Long> albumLastModified;
    private final AlbumListLiveData albumsData;
    SyncManager syncManager;
    SettingsStore settings;
    com.obridex.gallery.repository.album.AlbumRepository albumVisibility;
    private final ShuffledColorPicker colorPicker;
    private final Map<Album, Integer> albumColors;

    public RecentAlbumsRepository(Context context) {
        albumLastModified = new HashMap<>();
        albumsData = new AlbumListLiveData();
        albumColors = new HashMap<>();

        int[] colors = context.getResources().getIntArray(R.array.accent_colors);
        colorPicker = new ShuffledColorPicker(colors);
        // Must run before the next lines, which read syncManager, albumVisibility and settings,
        // and those are set only by injection.
        GalleryApp.getAppInjector()
                .inject(this);

        SyncWaiter waiter = new SyncWaiter(syncManager);
        // The first publish waits for sync, so the list is not built from a partly scanned
        // library.
        waiter.runWhenSynced(() -> RecentAlbumsRepository.this.refresh());

        // observeForever has no lifecycle owner and is never removed here, so these listeners live
        // as long as the observed LiveData.
        albumVisibility.getAlbumEvents().observeForever(albumEvent -> {
            if (albumEvent == null) {
                return;
            }

            switch (albumEvent.getType()) {
                case HIDDEN:
                case UNHIDDEN:
                    refresh();
                    break;
            }
        });

        settings.getHiddenAlbumsData().observeForever(aBoolean -> {
            if (aBoolean != null) {
                refresh();
            }
        });
    }

    private List<Album> sortedAlbums(boolean showHidden) {
        List<Map.Entry<Album, Long>> albums = new ArrayList<>(albumLastModified.entrySet());
        Collections.sort(albums, (a1, a2) -> {
            if (a1.getValue() > a2.getValue()) {
                return -1;
            }

            if (a2.getValue() > a1.getValue()) {
                return 1;
            }

            // Equal stamps fall back to album name, keeping the order stable: stamps A=200, B=100,
            // C=200 give A, C, B.
            return a1.getKey().getName().compareTo(a2.getKey().getName());
        });
        List<Album> result = new ArrayList<>();
        for (Map.Entry<Album, Long> album : albums) {
            Album key = album.getKey();
            // Hidden albums are dropped unless the setting shows them; their stamps stay in the
            // map, so unhiding brings them back in place.
            if (showHidden || !albumVisibility.isAlbumHidden(key)) {
                result.add(key);
            }
        }

        return result;
    }

    // Recent means within the last seven days
    private boolean isRecent(long date) {
        return date >= System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS;
    }

    /**
     * Either date counts: an item modified ten days ago but taken two days ago is still recent.
     */
    private boolean isRecentMedia(Media item) {
        return isRecent(item.getLastModified()) || isRecent(item.getDateTaken());
    }


    private void refresh() {
        boolean showHidden = settings.isHiddenAlbumsVisible();
        albumsData.setValue(sortedAlbums(showHidden));
    }

    public int colorOf(Album album) {
        if (albumColors.containsKey(album)) {
            return albumColors.get(album);
        } else {
            final int color = colorPicker.next();
            albumColors.put(album, color);
            return color;
        }
    }

    public AlbumListLiveData getAlbumsData() {
        return albumsData;
    }

    public void recordMedia(Album album, Media item, boolean ready) {
        if (!isRecentMedia(item)) {
            return;
        }

        // The album is stamped with the time of recording, not the item's own date, so the album
        // reported last sorts first.
        albumLastModified.put(album, System.currentTimeMillis());
        // With ready false the stamp is only stored; it shows up on the next refresh from any
        // trigger.
        if (ready) {
            refresh();
        }
    }
}
