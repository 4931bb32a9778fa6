package com.obridex.gallery.repository;

import android.content.Context;

import com.obridex.gallery.repository.ads.AdController;
import com.obridex.gallery.repository.album.AlbumCoverCache;
import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.albumlist.RecentAlbumsRepository;
import com.obridex.gallery.repository.executor.ExecutorProvider;
import com.obridex.gallery.repository.license.BillingManager;
import com.obridex.gallery.repository.license.LicenseRepository;
import com.obridex.gallery.repository.media.AlbumsRepository;
import com.obridex.gallery.repository.media.MediaCounter;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.permission.PermissionChecker;
import com.obridex.gallery.repository.security.SecurityPreferences;
import com.obridex.gallery.repository.selection.SelectionRepository;
import com.obridex.gallery.repository.settings.MediaDefaults;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.shortcut.ShortcutStore;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.repository.sync.SyncManager;
import com.obridex.gallery.repository.sync.watch.FolderMonitor;
import com.obridex.gallery.repository.thumbnails.ThumbnailRepository;
import com.obridex.gallery.repository.transaction.MediaOperations;

/**
 * Builds each dependency from the context given at construction. No provide method caches
 * anything, so every call returns a new instance.
 */
public class AppModule {

    private final Context context;

    /**
     * The context is kept for the module's whole lifetime. It is handed unchanged to every
     * context-taking constructor below.
     */
    public AppModule(Context appContext) {
        this.context = appContext;
    }

    /**
     * Read through ContextFactory, which passes this value along with a message about null
     * results.
     */
    Context getContext() {
        return context;
    }

    FolderMonitor provideMediaRegistry() {
        return new FolderMonitor();
    }

    /**
     * Method names here need not match their return types. Factories call these methods by name,
     * so renaming one means updating its factory, for example NotificationHelperFactory for this
     * method.
     */
    AlbumRepository provideNotificationHelper() {
        return new AlbumRepository();
    }

    AlbumCoverCache provideSettingsStore() {
        return new AlbumCoverCache();
    }

    AlbumMediaCounter provideSyncStore() {
        return new AlbumMediaCounter();
    }

    RecentAlbumsRepository provideStorageReader() {
        return new RecentAlbumsRepository(context);
    }

    MediaOperations provideThumbnailCache() {
        return new MediaOperations(context);
    }

    AlbumsRepository provideAlbumIndex() {
        return new AlbumsRepository();
    }

    MediaRepository provideMediaIndex() {
        return new MediaRepository();
    }

    MediaCounter provideOperationQueue() {
        return new MediaCounter();
    }

    PermissionChecker provideSecurityStore() {
        return new PermissionChecker();
    }

    SettingsStore provideRecentAlbums() {
        return new SettingsStore(context);
    }

    SelectionRepository provideSelectionStore() {
        return new SelectionRepository();
    }

    SecurityPreferences provideOrganiser() {
        return new SecurityPreferences(context);
    }

    /**
     * The shortcut limit is read from MediaDefaults on each call. Every ShortcutStore
     * is built with whatever that returns at the time.
     */
    ShortcutStore provideLicenseStore() {
        return new ShortcutStore(context, MediaDefaults.maxShortcuts());
    }

    StorageManager providePreferences() {
        return new StorageManager(context);
    }

    SyncManager providePermissionChecker() {
        return new SyncManager();
    }

    LicenseRepository provideLicenseManager() {
        return new LicenseRepository(context);
    }

    BillingManager provideLicenseValidator() {
        return new BillingManager();
    }

    ThumbnailRepository provideThumbnails() {
        return new ThumbnailRepository(context);
    }

    ExecutorProvider provideAdvertsStore() {
        return new ExecutorProvider();
    }

    AdController provideAccountStore() {
        return new AdController(context);
    }
}
