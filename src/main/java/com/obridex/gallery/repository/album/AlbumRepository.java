/*
 * Keeps an in-memory list of albums alongside three separate SharedPreferences stores for
 * temporary, hidden and pinned albums, so one path can be in several of them at once. Sorted
 * AlbumLists are built on request from the in-memory and temporary albums, with hidden ones
 * filtered out unless the settings show them. Each list is sorted, cached per AlbumSortOrder and
 * registered as an observer of albumEvents. Mutating methods update this state and post an
 * AlbumEvent with setValue, so they must be called on the main thread.
 */
package com.obridex.gallery.repository.album;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumEvent;
import com.obridex.gallery.model.AlbumList;
import com.obridex.gallery.model.AlbumNameComparator;
import com.obridex.gallery.model.AlbumSortOrder;
import com.obridex.gallery.model.CameraFolders;
import com.obridex.gallery.model.AlbumsLoadedListener;
import com.obridex.gallery.model.StorageVolume;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.permission.PermissionChecker;
import com.obridex.gallery.repository.storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the albums shown to the user, together with the temporary, hidden and pinned albums
 * kept in SharedPreferences, and builds sorted album lists from them.
 */
public final class AlbumRepository {

    /**
     * Holds the albums in insertion order; indexOf, contains and remove match by Album.equals.
     * Sorting is only ever done on copies.
     */
    private final List<Album> albums;
    private final TemporaryAlbumStore temporaryAlbums;
    private final AlbumPreferencesStore hiddenAlbums;
    private final AlbumPreferencesStore pinnedAlbums;
    /**
     * Guarded by synchronizing on the map itself; the other fields carry no locking.
     */
    private final Map<AlbumSortOrder, AlbumList> sortedAlbumLists;
    private final MutableLiveData<AlbumEvent> albumEvents;

    Context context;

    AlbumCoverCache albumCoverCache;

    AlbumMediaCounter albumMediaCounter;

    StorageManager storageSource;

    MediaRepository mediaRepository;

    PermissionChecker permissionChecker;

    public AlbumRepository() {
        // Injection must come first, because the stores created below need the injected context.
        GalleryAppBase.getAppInjector().inject(this);
        albums = new ArrayList<>(20);
        temporaryAlbums = new TemporaryAlbumStore(context, "temporary_albums");
        hiddenAlbums = new AlbumPreferencesStore(context, "hidden_albums");
        pinnedAlbums = new AlbumPreferencesStore(context, "pinned_albums");
        sortedAlbumLists = new HashMap<>();
        albumEvents = new MutableLiveData<>();
    }

    /**
     * Returns only the albums from the temporary store. With the flag set, it deletes stale
     * entries from preferences and leaves them out; getAllAlbums builds a fresh list, so deleting
     * while iterating over it does not disturb the loop.
     */
    private List<Album> collectAlbums(boolean removeOldTemporaryAlbums) {
        List<Album> allAlbums = new ArrayList<>();
        List<Album> temporaryCopy = temporaryAlbums.getAllAlbums();
        for (Album temp : temporaryCopy) {
            boolean staleAlbum = false;
            if (removeOldTemporaryAlbums && isAlbumStale(temp.getPath())) {
                staleAlbum = true;
                temporaryAlbums.deleteAlbum(temp);
            }
            if (!staleAlbum) {
                allAlbums.add(temp);
            }
        }
        return allAlbums;
    }

    /**
     * Builds the album list sorted by the given order, caches it and hands it to the listener.
     */
    private void buildSortedList(final AlbumSortOrder settings, final AlbumsLoadedListener useList) {
        // The repository list is copied, so sorting and filtering never reorder or shrink the list
        // held in albums.
        List<Album> tempList = new ArrayList<>(albums);
        tempList.addAll(collectAlbums(true));

        // With isHiddenAlbumsVisible true, hidden albums stay in the list.
        if (!settings.isHiddenAlbumsVisible()) {
            List<Album> copy = new ArrayList<>();
            List<Album> hiddenAlbumsList = hiddenAlbums.getAllAlbums();
            for (Album album : tempList) {
                // Matching uses Album.equals against albums rebuilt from the hidden store's path
                // and name.
                if (!hiddenAlbumsList.contains(album)) {
                    copy.add(album);
                }
            }
            tempList = copy;
        }

        Comparator<Album> comparator;
        // Any sort type other than PINNED_FIRST falls back to sorting by name.
        switch (settings.getType()) {
            case PINNED_FIRST:
                comparator = new AlbumPinnedComparator();
                Collections.sort(tempList, comparator);
                break;
            default:
                comparator = new AlbumNameComparator();
                Collections.sort(tempList, comparator);
        }

        // The comparator is kept with the list, so the list can place later albums in the same
        // order.
        AlbumList list = new AlbumList(tempList, settings, comparator);
        // Notify the album list was generated
        albumEvents.observeForever(list);
        // Update the cache
        synchronized (sortedAlbumLists) {
            sortedAlbumLists.put(settings, list);
        }

        useList.onAlbumsLoaded(list);
    }

    /**
     * An album is stale when its folder no longer exists or is a directory that is not empty
     */
    private boolean isAlbumStale(String path) {
        // Worked cases: a missing path or a folder holding one file is stale, an empty folder or a
        // plain file is not, and a folder whose listing returns null also counts as not stale.
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            String[] files = file.list();
            if (files != null && files.length > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Notify changes on the album repository which usually implies in the sorted album list;
     */
    public MutableLiveData<AlbumEvent> getAlbumEvents() {
        return albumEvents;
    }

    /**
     * Scans only the in-memory list, so albums known only to the temporary or hidden stores are
     * not found; returns null when nothing matches.
     */
    public Album findAlbum(String path) {
        for (Album album : albums) {
            if (album.getPath().equals(path)) {
                return album;
            }
        }
        return null;
    }

    public void addOrUpdateAlbum(Album newAlbum, boolean forceNotify) {
        // An equal album already present is replaced at the same position. Temporary albums are
        // written to their store either way, and without forceNotify no event is posted.
        int idx = albums.indexOf(newAlbum);
        if (newAlbum.isTemporary()) {
            temporaryAlbums.saveAlbum(newAlbum);
        }
        if (idx > -1) {
            albums.set(idx, newAlbum);
            if (forceNotify) {
                albumEvents.setValue(new AlbumEvent(AlbumEvent.AlbumAction.UPDATED, newAlbum));
            }
        } else {
            albums.add(newAlbum);
            if (forceNotify) {
                albumEvents.setValue(new AlbumEvent(AlbumEvent.AlbumAction.ADDED, newAlbum));
            }
        }
    }

    /**
     * Get the current sorted list notifying the callback accordingly
     */
    public void getSortedAlbums(AlbumSortOrder settings, AlbumsLoadedListener callback) {
        // Only the lookup is done under the lock; building and the callback happen outside it.
        AlbumList cached;
        synchronized (sortedAlbumLists) {
            cached = sortedAlbumLists.get(settings);
        }
        if (cached != null) {
            // The cached list is rebuilt when the settings stored in it no longer equal the
            // requested ones; otherwise it is handed to the callback as is.
            if (!settings.equals(cached.getSettings())) {
                // Notify the album list will be regenerated
                albumEvents.removeObserver(cached);
                // Clear the cached list
                cached.clear();
                // Rebuild sorted album list
                buildSortedList(settings, callback);
            } else {
                // This list is sorted by current Settings
                callback.onAlbumsLoaded(cached);
            }
        } else {
            // Rebuild sorted album list
            buildSortedList(settings, callback);
        }
    }

    /**
     * Runs its pinning at most once per install, using a flag in its own preferences file. The
     * flag is saved before any pinning, so an interrupted run is not repeated. Each pin posts an
     * UPDATED event, so this must run on the main thread.
     */
    public void applyDefaultPinnedAlbums(List<Album> allAlbumList) {
        SharedPreferences preferences = context.getSharedPreferences("model_preferences", Context.MODE_PRIVATE);
        boolean defaultPinnedSet = preferences.getBoolean("default_pinned_albums_set", false);
        if (!defaultPinnedSet) {
            preferences.edit().putBoolean("default_pinned_albums_set", true).apply();

            Set<StorageVolume> roots = storageSource.getRoots();
            // Sized from the set, so each storage root fills exactly one slot before CameraFolders
            // receives them.
            File[] rootArray = new File[roots.size()];
            int count = 0;
            for (StorageVolume root : roots) {
                rootArray[count++] = root.getFile();
            }

            CameraFolders cameraFolders = new CameraFolders(rootArray);
            for (Album album : allAlbumList) {
                if (cameraFolders.isCameraFolder(album.getPath())) {
                    pinAlbum(album);
                }
            }
        }
    }

    /**
     * Replaces the in-memory albums without posting an event or touching the cached sorted lists.
     */
    public void setAlbums(Set<Album> allAlbumList) {
        albums.clear();
        albums.addAll(allAlbumList);
    }

    /**
     * Checks the in-memory list, then the temporary store, then the hidden store; pinned entries
     * alone do not count.
     */
    public boolean containsAlbum(Album newAlbum) {
        if (albums.contains(newAlbum)) {
            return true;
        }

        if (temporaryAlbums.getAllAlbums().contains(newAlbum)) {
            return true;
        }

        return hiddenAlbums.getAllAlbums().contains(newAlbum);
    }

    /**
     * Returns a copy, so callers cannot change the repository's list through it.
     */
    public List<Album> getAlbumList() {
        return new ArrayList<>(albums);
    }

    /**
     * The ids are album paths; only in-memory albums are searched.
     */
    public List<Album> findAlbumsByIds(Set<String> albumIds) {
        List<Album> affectedAlbums = new ArrayList<>();
        for (Album album : albums) {
            if (albumIds.contains(album.getPath())) {
                affectedAlbums.add(album);
            }
        }
        return affectedAlbums;
    }

    /**
     * Clears the album's counts, cover, temporary entry and hidden entry before posting a DELETED
     * event.
     */
    public void removeAlbum(Album album) {
        albums.remove(album);
        albumMediaCounter.removeCounts(album);
        albumCoverCache.removeCover(album);
        temporaryAlbums.deleteAlbum(album);
        hiddenAlbums.deleteAlbum(album);
        albumEvents.setValue(new AlbumEvent(AlbumEvent.AlbumAction.DELETED, album));
    }

    public boolean isHiddenPath(String path) {
        return hiddenAlbums.containsKey(path);
    }

    public List<Album> getHiddenAlbums() {
        return hiddenAlbums.getAllAlbums();
    }

    /**
     * Uses plain string prefixes, so the prefix "/a" also matches "/ab". The break adds each album
     * at most once, even when several prefixes match.
     */
    public List<Album> findAlbumsByPrefix(Set<String> prefixes) {
        List<Album> albumList = new ArrayList<>();
        for (Album a : albums) {
            String albumPath = a.getPath();

            for (String prefix : prefixes) {
                if (albumPath.startsWith(prefix)) {
                    albumList.add(a);
                    break;
                }
            }
        }
        return albumList;
    }

    public boolean isAlbumHidden(Album album) {
        return isHiddenPath(album.getPath());
    }

    /**
     * The media repository's cache is cleared before the HIDDEN event is posted.
     */
    public void hideAlbum(Album album) {
        hiddenAlbums.saveAlbum(album);
        mediaRepository.clearCache();
        albumEvents.setValue(new AlbumEvent(AlbumEvent.AlbumAction.HIDDEN, album));
    }

    /**
     * Same order as hideAlbum: the cache is cleared before the UNHIDDEN event is posted.
     */
    public void unhideAlbum(Album album) {
        hiddenAlbums.deleteAlbum(album);
        mediaRepository.clearCache();
        albumEvents.setValue(new AlbumEvent(AlbumEvent.AlbumAction.UNHIDDEN, album));
    }

    /**
     * Pinning and unpinning both post UPDATED; no separate pin action exists.
     */
    public void pinAlbum(Album album) {
        pinnedAlbums.saveAlbum(album);
        albumEvents.setValue(new AlbumEvent(AlbumEvent.AlbumAction.UPDATED, album));
    }

    public void unpinAlbum(Album album) {
        pinnedAlbums.deleteAlbum(album);
        albumEvents.setValue(new AlbumEvent(AlbumEvent.AlbumAction.UPDATED, album));
    }

    public boolean isPinned(Album album) {
        return pinnedAlbums.containsAlbum(album);
    }

    /**
     * Promotes a temporary album to "real" album. Notifies an UPDATED album event.
     *
     * @param temporaryAlbum album to be promoted
     */
    public void promoteTemporaryAlbum(Album temporaryAlbum) {
        // A non-temporary album is left as it is, and nothing is posted.
        if (temporaryAlbum.isTemporary()) {
            // Remove previous permanent album
            if (albums.contains(temporaryAlbum)) {
                albums.remove(temporaryAlbum);
            }
            // Promote this temporary album
            Album normalAlbum = new Album(temporaryAlbum.getPath(), temporaryAlbum.getName());
            albums.add(normalAlbum);
            // The store deletes by path, so passing normalAlbum removes the temporary entry for
            // the same folder.
            temporaryAlbums.deleteAlbum(normalAlbum);
            // Notify albums update
            albumEvents.setValue(new AlbumEvent(AlbumEvent.AlbumAction.UPDATED, normalAlbum));
        }
    }

    /**
     * Puts pinned albums first, then orders by name ignoring case: pinned "zoo" sorts before
     * unpinned "Apple", and unpinned "apple" before unpinned "Banana". Each comparison reads the
     * pinned store, so pins changed during a sort affect the result.
     */
    private final class AlbumPinnedComparator implements Comparator<Album> {

        public int compareAlbums(Album a, Album b) {
            boolean aPinned = pinnedAlbums.containsAlbum(a);
            boolean bPinned = pinnedAlbums.containsAlbum(b);
            if ((aPinned && bPinned) || (!aPinned && !bPinned)) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
            return aPinned ? -1 : 1;
        }

        @Override
        public int compare(Album o1, Album o2) {
            return compareAlbums(o1, o2);
        }
    }
}
