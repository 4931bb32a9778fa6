/*
 * Builds the app's shared services from one application Context held since construction. Every
 * provide method returns a fresh object made with new on each call, with no caching. The ones
 * whose constructors need a context are handed the stored one. The Factory classes in this package
 * each wrap a single provide method and pass its result through a null check.
 */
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

public class AppModule {

    /**
     * The only state in the module. It is passed as is to each constructor that takes a Context,
     * so all such services share the same one.
     */
    private final Context context;

    /**
     * The argument is stored without a null check. A null here only surfaces when
     * ContextFactory.get runs and Preconditions.checkNotNull throws NullPointerException.
     */
    public AppModule(Context appContext) {
        this.context = appContext;
    }

    /**
     * Package-private so that ContextFactory, in the same package, can read it without making it
     * public.
     */
    Context getContext() {
        return context;
    }

    FolderMonitor provideFolderMonitor() {
        return new FolderMonitor();
    }

    /**
     * Factories call these methods by name, so renaming one means updating its factory, for
     * example AlbumRepositoryFactory for this method.
     */
    AlbumRepository provideAlbumRepository() {
        return new AlbumRepository();
    }

    AlbumCoverCache provideAlbumCoverCache() {
        return new AlbumCoverCache();
    }

    AlbumMediaCounter provideAlbumMediaCounter() {
        return new AlbumMediaCounter();
    }

    RecentAlbumsRepository provideRecentAlbumsRepository() {
        return new RecentAlbumsRepository(context);
    }

    MediaOperations provideMediaOperations() {
        return new MediaOperations(context);
    }

    AlbumsRepository provideAlbumsRepository() {
        return new AlbumsRepository();
    }

    MediaRepository provideMediaRepository() {
        return new MediaRepository();
    }

    MediaCounter provideMediaCounter() {
        return new MediaCounter();
    }

    PermissionChecker providePermissionChecker() {
        return new PermissionChecker();
    }

    SettingsStore provideSettingsStore() {
        return new SettingsStore(context);
    }

    /**
     * Named provideSelectionStore though it returns a SelectionRepository; SelectionStoreFactory
     * calls it by this name.
     */
    SelectionRepository provideSelectionStore() {
        return new SelectionRepository();
    }

    SecurityPreferences provideSecurityPreferences() {
        return new SecurityPreferences(context);
    }

    /**
     * The shortcut limit is read from MediaDefaults on each call. Every ShortcutStore
     * is built with whatever that returns at the time.
     */
    ShortcutStore provideShortcutStore() {
        return new ShortcutStore(context, MediaDefaults.maxShortcuts());
    }

    StorageManager provideStorageManager() {
        return new StorageManager(context);
    }

    SyncManager provideSyncManager() {
        return new SyncManager();
    }

    /**
     * Returns a LicenseRepository despite the method name; LicenseManagerFactory depends on this
     * name.
     */
    LicenseRepository provideLicenseManager() {
        return new LicenseRepository(context);
    }

    /**
     * Returns a BillingManager built without the context; LicenseValidatorFactory calls this
     * method by name.
     */
    BillingManager provideLicenseValidator() {
        return new BillingManager();
    }

    ThumbnailRepository provideThumbnailRepository() {
        return new ThumbnailRepository(context);
    }

    /**
     * Each call makes a separate ExecutorProvider, so two callers get two providers rather than a
     * shared one.
     */
    ExecutorProvider provideExecutorProvider() {
        return new ExecutorProvider();
    }

    AdController provideAdController() {
        return new AdController(context);
    }
}
