/*
 * Declares the set of objects that can receive injected dependencies, with one inject overload per
 * receiving type. The types include the application class, background tasks and listeners,
 * repositories, activities, fragments, a dialog, an adapter and view models. Java picks the
 * overload from the argument's compile-time type, so a class can only be passed if it or a
 * supertype appears here. The interface holds no state and fixes no call order, and what each call
 * fills in is decided by its implementation.
 */
package com.obridex.gallery.repository;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.background.LicenseChecker;
import com.obridex.gallery.background.MediaLoadTask;
import com.obridex.gallery.background.MediaScannerListener;
import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.albumlist.RecentAlbumsRepository;
import com.obridex.gallery.repository.license.BillingManager;
import com.obridex.gallery.repository.media.AlbumLoadTask;
import com.obridex.gallery.repository.media.AlbumsRepository;
import com.obridex.gallery.repository.media.MediaCounter;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.permission.PermissionChecker;
import com.obridex.gallery.repository.sync.SyncManager;
import com.obridex.gallery.repository.scan.MediaModelBuilder;
import com.obridex.gallery.repository.scan.ScanTask;
import com.obridex.gallery.repository.update.AlbumMediaUpdater;
import com.obridex.gallery.repository.sync.watch.FolderMonitor;
import com.obridex.gallery.repository.thumbnails.ThumbnailLoader;
import com.obridex.gallery.repository.thumbnails.ThumbnailRepository;
import com.obridex.gallery.repository.transaction.MediaOperations;
import com.obridex.gallery.view.albums.explorer.ExplorerActivity;
import com.obridex.gallery.view.albums.picker.AlbumPickerDialog;
import com.obridex.gallery.view.darkroom.DarkRoomActivity;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.navigation.NavigationAdapter;
import com.obridex.gallery.view.main.albums.AlbumsFragment;
import com.obridex.gallery.view.settings.SettingsFragment;
import com.obridex.gallery.view.settings.ThemeFragment;
import com.obridex.gallery.view.storage.StoragePermissionActivity;
import com.obridex.gallery.view.upgrade.UpgradeFragment;
import com.obridex.gallery.viewmodel.AdvertsViewModel;
import com.obridex.gallery.viewmodel.AlbumViewModel;
import com.obridex.gallery.viewmodel.LicenseViewModel;
import com.obridex.gallery.viewmodel.MediaNotificationViewModel;
import com.obridex.gallery.viewmodel.MediaViewModel;
import com.obridex.gallery.viewmodel.OperationViewModel;
import com.obridex.gallery.viewmodel.OrganiseViewModel;
import com.obridex.gallery.viewmodel.PermissionViewModel;
import com.obridex.gallery.viewmodel.PreferencesViewModel;
import com.obridex.gallery.viewmodel.RecentAlbumsViewModel;
import com.obridex.gallery.viewmodel.SecurityViewModel;
import com.obridex.gallery.viewmodel.SelectionViewModel;
import com.obridex.gallery.viewmodel.SyncViewModel;
import com.obridex.gallery.viewmodel.ThumbnailsViewModel;

/**
 * Adding a new receiving type means adding an overload here. Overloads differ only by parameter
 * type, so two parameters with the same simple name from different packages would need one of them
 * written fully qualified.
 */
public interface AppInjector {
    /**
     * The first four overloads take the application class and the background-package types. Their
     * order here has no effect on which overload is called.
     */
    void inject(GalleryAppBase galleryAppBase);

    void inject(MediaScannerListener mediaScannerListener);

    void inject(MediaLoadTask mediaLoadTask);

    void inject(LicenseChecker licenseChecker);

    /**
     * Overloads from here to the ThumbnailRepository one take repository-layer types. Several of
     * them, such as AlbumRepository and MediaRepository, are also created by AppModule's provide
     * methods.
     */
    void inject(AlbumMediaCounter albumMediaCounter);

    void inject(AlbumRepository albumRepository);

    void inject(MediaCounter mediaCounter);

    void inject(MediaRepository mediaRepository);

    void inject(AlbumsRepository albumsRepository);

    void inject(AlbumLoadTask albumLoadTask);

    void inject(MediaOperations mediaOperations);

    void inject(PermissionChecker permissionChecker);

    void inject(RecentAlbumsRepository recentAlbumsRepository);

    void inject(BillingManager billingManager);

    void inject(FolderMonitor folderMonitor);

    void inject(SyncManager syncManager);

    void inject(AlbumMediaUpdater albumMediaUpdater);

    void inject(MediaModelBuilder mediaModelBuilder);

    void inject(ScanTask scanTask);

    void inject(ThumbnailLoader thumbnailLoader);

    void inject(ThumbnailRepository thumbnailRepository);

    /**
     * View-layer receivers start here: a dialog, activities, fragments and the navigation adapter.
     */
    void inject(AlbumPickerDialog albumPickerDialog);

    void inject(ExplorerActivity explorerActivity);

    void inject(DarkRoomActivity darkRoomActivity);

    void inject(MainActivity mainActivity);

    void inject(AlbumsFragment albumsFragment);

    /**
     * The parameter type is written fully qualified because StreamFragment is not among the
     * imports above.
     */
    void inject(com.obridex.gallery.view.main.stream.albums.StreamFragment streamFragment);

    void inject(NavigationAdapter navigationAdapter);

    void inject(SettingsFragment settingsFragment);

    void inject(ThemeFragment themeFragment);

    void inject(StoragePermissionActivity storagePermissionActivity);

    void inject(UpgradeFragment upgradeFragment);

    /**
     * From here to the end, each overload takes a view model class from the viewmodel package.
     */
    void inject(AdvertsViewModel advertsViewModel);

    void inject(AlbumViewModel albumViewModel);

    void inject(LicenseViewModel licenseViewModel);

    void inject(MediaNotificationViewModel mediaNotificationViewModel);

    void inject(MediaViewModel mediaViewModel);

    void inject(OperationViewModel operationViewModel);

    void inject(OrganiseViewModel organiseViewModel);

    void inject(PermissionViewModel permissionViewModel);

    void inject(PreferencesViewModel preferencesViewModel);

    void inject(RecentAlbumsViewModel recentAlbumsViewModel);

    void inject(SecurityViewModel securityViewModel);

    void inject(SelectionViewModel selectionViewModel);

    void inject(SyncViewModel syncViewModel);

    void inject(ThumbnailsViewModel thumbnailsViewModel);
}
