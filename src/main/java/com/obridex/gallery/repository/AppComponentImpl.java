/*
 * Holds one memoized provider per shared service, each built from the AppModule given to its
 * Builder, and hands those services to application, background, view and view-model objects on
 * request. A caller gets a Builder from builder(), passes the module to appModule() and calls
 * build(). The constructor then fills every provider field in initialize, before any inject call
 * can run. Each public inject overload forwards to a private helper that calls get() on the
 * providers it needs and passes each result to a static setter on a companion injector class, so
 * all targets of one component share the same instances. The provider fields are the only state,
 * and they are written once, during construction.
 */
package com.obridex.gallery.repository;

import android.content.Context;

import com.obridex.gallery.AppFieldInjector;
import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.repository.ads.AdController;
import com.obridex.gallery.repository.album.AlbumCoverCache;
import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.album.AlbumMediaCounterInjector;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.album.AlbumRepositoryInjector;
import com.obridex.gallery.repository.albumlist.RecentAlbumsRepository;
import com.obridex.gallery.repository.albumlist.RecentAlbumsRepositoryInjector;
import com.obridex.gallery.repository.executor.ExecutorProvider;
import com.obridex.gallery.repository.license.BillingManager;
import com.obridex.gallery.repository.license.BillingManagerInjector;
import com.obridex.gallery.repository.license.LicenseRepository;
import com.obridex.gallery.repository.media.AlbumLoadTask;
import com.obridex.gallery.repository.media.AlbumLoadTaskInjector;
import com.obridex.gallery.repository.media.AlbumsRepository;
import com.obridex.gallery.repository.media.AlbumsRepositoryInjector;
import com.obridex.gallery.repository.media.MediaCounter;
import com.obridex.gallery.repository.media.MediaCounterInjector;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.media.MediaRepositoryInjector;
import com.obridex.gallery.repository.transaction.MediaOperations;
import com.obridex.gallery.repository.transaction.MediaOperationsBinder;
import com.obridex.gallery.repository.permission.PermissionChecker;
import com.obridex.gallery.repository.permission.PermissionCheckerInjector;
import com.obridex.gallery.repository.security.SecurityPreferences;
import com.obridex.gallery.repository.selection.SelectionRepository;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.shortcut.ShortcutStore;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.repository.sync.SyncManager;
import com.obridex.gallery.repository.sync.SyncManagerInjector;
import com.obridex.gallery.repository.update.AlbumMediaUpdater;
import com.obridex.gallery.repository.update.AlbumMediaUpdaterInjector;
import com.obridex.gallery.repository.sync.watch.FolderMonitor;
import com.obridex.gallery.repository.sync.watch.FolderMonitorInjector;
import com.obridex.gallery.repository.scan.MediaModelBuilder;
import com.obridex.gallery.repository.scan.MediaModelBuilderInjector;
import com.obridex.gallery.repository.scan.ScanTask;
import com.obridex.gallery.repository.scan.ScanTaskInjector;
import com.obridex.gallery.repository.thumbnails.ThumbnailCacheInjector;
import com.obridex.gallery.repository.thumbnails.ThumbnailLoader;
import com.obridex.gallery.repository.thumbnails.ThumbnailRepository;
import com.obridex.gallery.repository.thumbnails.ThumbnailStoreInjector;
import com.obridex.gallery.background.LicenseChecker;
import com.obridex.gallery.background.LicenseCheckerInjector;
import com.obridex.gallery.background.MediaLoadTask;
import com.obridex.gallery.background.MediaLoadTaskInjector;
import com.obridex.gallery.background.MediaScannerListener;
import com.obridex.gallery.background.MediaScannerListenerInjector;
import com.obridex.gallery.view.albums.explorer.ExplorerActivity;
import com.obridex.gallery.view.albums.explorer.ExplorerInjector;
import com.obridex.gallery.view.albums.picker.AlbumPickerDialog;
import com.obridex.gallery.view.albums.picker.AlbumPickerInjector;
import com.obridex.gallery.view.darkroom.DarkRoomActivity;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.RepositorySetter;
import com.obridex.gallery.view.main.navigation.NavigationAdapter;
import com.obridex.gallery.view.main.navigation.NavigationAdapterInjector;
import com.obridex.gallery.view.main.albums.AlbumsFragment;
import com.obridex.gallery.view.main.albums.AlbumsFragmentInjector;
import com.obridex.gallery.view.settings.SettingsFragment;
import com.obridex.gallery.view.settings.SettingsFragmentInjector;
import com.obridex.gallery.view.settings.ThemeFragment;
import com.obridex.gallery.view.settings.ThemeFragmentInjector;
import com.obridex.gallery.view.storage.StoragePermissionActivity;
import com.obridex.gallery.view.storage.StoragePermissionActivityInjector;
import com.obridex.gallery.view.upgrade.UpgradeFragment;
import com.obridex.gallery.view.upgrade.UpgradeFragmentInjector;
import com.obridex.gallery.viewmodel.AdvertsViewModel;
import com.obridex.gallery.viewmodel.AdvertsViewModelInjector;
import com.obridex.gallery.viewmodel.AlbumViewModel;
import com.obridex.gallery.viewmodel.AlbumViewModelInjector;
import com.obridex.gallery.viewmodel.LicenseViewModel;
import com.obridex.gallery.viewmodel.LicenseViewModelInjector;
import com.obridex.gallery.viewmodel.MediaNotificationViewModel;
import com.obridex.gallery.viewmodel.MediaNotificationViewModelInjector;
import com.obridex.gallery.viewmodel.MediaViewModel;
import com.obridex.gallery.viewmodel.MediaViewModelInjector;
import com.obridex.gallery.viewmodel.OperationViewModel;
import com.obridex.gallery.viewmodel.OperationViewModelInjector;
import com.obridex.gallery.viewmodel.OrganiseViewModel;
import com.obridex.gallery.viewmodel.OrganiseViewModelInjector;
import com.obridex.gallery.viewmodel.PermissionViewModel;
import com.obridex.gallery.viewmodel.PermissionViewModelInjector;
import com.obridex.gallery.viewmodel.PreferencesViewModel;
import com.obridex.gallery.viewmodel.PreferencesViewModelInjector;
import com.obridex.gallery.viewmodel.RecentAlbumsViewModel;
import com.obridex.gallery.viewmodel.RecentAlbumsViewModelInjector;
import com.obridex.gallery.viewmodel.SecurityViewModel;
import com.obridex.gallery.viewmodel.SecurityViewModelInjector;
import com.obridex.gallery.viewmodel.SelectionViewModel;
import com.obridex.gallery.viewmodel.SelectionViewModelInjector;
import com.obridex.gallery.viewmodel.SyncViewModel;
import com.obridex.gallery.viewmodel.SyncViewModelInjector;
import com.obridex.gallery.viewmodel.ThumbnailsViewModel;
import com.obridex.gallery.viewmodel.ThumbnailsViewModelInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Implements AppInjector by field injection: targets are built elsewhere and passed in already
 * constructed, and this class only assigns their dependencies. Its constructor is private and
 * takes a Builder, so instances come only from Builder.build().
 */
public final class AppComponentImpl implements AppInjector {
  /**
   * Each provider field is assigned exactly once, in initialize, to a DoubleCheck wrapper. The
   * first get() on it runs the module's factory and caches the result for this component, and
   * later get() calls return that cached object.
   */
  private Provider<SecurityPreferences> securityPreferencesProvider;

  private Provider<SyncManager> syncManagerProvider;

  /**
   * Supplies the Context given to AlbumRepository, MediaRepository, AlbumsRepository, SyncManager
   * and NavigationAdapter, so all of them share one Context object per component.
   */
  private Provider<Context> contextProvider;

  private Provider<StorageManager> storageManagerProvider;

  private Provider<PermissionChecker> permissionCheckerProvider;

  private Provider<AlbumMediaCounter> albumMediaCounterProvider;

  private Provider<AlbumCoverCache> albumCoverCacheProvider;

  private Provider<MediaRepository> mediaRepositoryProvider;

  private Provider<AlbumRepository> albumRepositoryProvider;

  private Provider<FolderMonitor> folderMonitorProvider;

  private Provider<SettingsStore> settingsStoreProvider;

  /**
   * Wraps an ExecutorProvider instance, not a javax Provider of executors. Both MediaRepository
   * and ThumbnailRepository receive it, so they share one executor source.
   */
  private Provider<ExecutorProvider> executorProvider;

  private Provider<MediaOperations> mediaOperationsProvider;

  /**
   * Read by AlbumMediaUpdater, MediaModelBuilder and RecentAlbumsViewModel, so updates made
   * through one are visible to the others through the same instance.
   */
  private Provider<RecentAlbumsRepository> recentAlbumsRepositoryProvider;

  /**
   * Built from SelectionStoreFactory and read only by SelectionViewModel.
   */
  private Provider<SelectionRepository> selectionRepositoryProvider;

  private Provider<ShortcutStore> shortcutStoreProvider;

  /**
   * Read only by OrganiseViewModel.
   */
  private Provider<AlbumsRepository> albumsRepositoryProvider;

  /**
   * Built from LicenseManagerFactory. It reaches LicenseChecker, BillingManager,
   * NavigationAdapter, SettingsFragment, ThemeFragment, UpgradeFragment, AdvertsViewModel and
   * LicenseViewModel, all as the same instance.
   */
  private Provider<LicenseRepository> licenseRepositoryProvider;

  /**
   * Read only by MediaNotificationViewModel.
   */
  private Provider<MediaCounter> mediaCounterProvider;

  /**
   * Built from LicenseValidatorFactory and read only by UpgradeFragment through setLicenseManager.
   */
  private Provider<BillingManager> billingManagerProvider;

  private Provider<ThumbnailRepository> thumbnailRepositoryProvider;

  /**
   * Passed both to LicenseChecker's setRepository and to AdvertsViewModel.
   */
  private Provider<AdController> adControllerProvider;

  /**
   * Private, so components come only from Builder.build(), which has already checked that a module
   * is set. initialize reads builder.module here, so the component keeps the module it was built
   * with.
   */
  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder on each call; build() on it fails until appModule() has been
   * called.
   */
  public static Builder builder() {
    return new Builder();
  }

  // Every dependency is a scoped singleton created on first use.
  private void initialize(final Builder builder) {
    // Every factory call in this method takes only builder.module, and no provider reads another
    // field here, so the order of these assignments has no effect. A provider added later that
    // reads another field would need that field assigned before it.
    this.securityPreferencesProvider =
        DoubleCheck.provider(SecurityPreferencesFactory.create(builder.module));
    // DoubleCheck.provider uses double-checked locking, so two threads making the first get() at
    // the same time still end up with a single SyncManager.
    this.syncManagerProvider =
        DoubleCheck.provider(SyncManagerFactory.create(builder.module));
    this.contextProvider =
        DoubleCheck.provider(ContextFactory.create(builder.module));
    this.storageManagerProvider =
        DoubleCheck.provider(StorageManagerFactory.create(builder.module));
    this.permissionCheckerProvider =
        DoubleCheck.provider(
            PermissionCheckerFactory.create(builder.module));
    // AlbumMediaCounter, AlbumRepository, MediaRepository and several other types provided here
    // also have inject overloads below. Those overloads set fields on whatever instance the caller
    // passes, which is the cached one only if the caller passes that object.
    this.albumMediaCounterProvider =
        DoubleCheck.provider(AlbumMediaCounterFactory.create(builder.module));
    this.albumCoverCacheProvider =
        DoubleCheck.provider(AlbumCoverCacheFactory.create(builder.module));
    this.mediaRepositoryProvider =
        DoubleCheck.provider(MediaRepositoryFactory.create(builder.module));
    this.albumRepositoryProvider =
        DoubleCheck.provider(
            AlbumRepositoryFactory.create(builder.module));
    this.folderMonitorProvider =
        DoubleCheck.provider(FolderMonitorFactory.create(builder.module));
    this.settingsStoreProvider =
        DoubleCheck.provider(SettingsStoreFactory.create(builder.module));
    this.executorProvider =
        DoubleCheck.provider(ExecutorProviderFactory.create(builder.module));
    this.mediaOperationsProvider =
        DoubleCheck.provider(
            MediaOperationsFactory.create(builder.module));
    this.recentAlbumsRepositoryProvider =
        DoubleCheck.provider(
            RecentAlbumsRepositoryFactory.create(builder.module));
    this.selectionRepositoryProvider =
        DoubleCheck.provider(SelectionStoreFactory.create(builder.module));
    this.shortcutStoreProvider =
        DoubleCheck.provider(ShortcutStoreFactory.create(builder.module));
    this.albumsRepositoryProvider =
        DoubleCheck.provider(
            AlbumsRepositoryFactory.create(builder.module));
    this.licenseRepositoryProvider =
        DoubleCheck.provider(LicenseManagerFactory.create(builder.module));
    this.mediaCounterProvider =
        DoubleCheck.provider(MediaCounterFactory.create(builder.module));
    // The declared field type, not the factory name, fixes what get() returns: a BillingManager.
    this.billingManagerProvider =
        DoubleCheck.provider(LicenseValidatorFactory.create(builder.module));
    this.thumbnailRepositoryProvider =
        DoubleCheck.provider(
            ThumbnailRepositoryFactory.create(builder.module));
    this.adControllerProvider =
        DoubleCheck.provider(
            AdControllerFactory.create(builder.module));
  }

  /**
   * If no earlier injection called these get() methods, this is where SecurityPreferences and
   * SyncManager are first created. Setters run in statement order, so if a get() throws, the
   * setters before it have already run and the target is left partly filled.
   */
  private GalleryAppBase injectGalleryApp(GalleryAppBase instance) {
    AppFieldInjector.setSecurityPreferences(instance, securityPreferencesProvider.get());
    AppFieldInjector.setSyncManager(instance, syncManagerProvider.get());
    return instance;
  }

  /**
   * setRepository receives the AdController and setLicenseProvider receives the LicenseRepository.
   * The parameter types of these static setters decide which value each one accepts.
   */
  private LicenseChecker injectLicenseChecker(LicenseChecker instance) {
    LicenseCheckerInjector.setRepository(instance, adControllerProvider.get());
    LicenseCheckerInjector.setLicenseProvider(
        instance, licenseRepositoryProvider.get());
    return instance;
  }

  /**
   * Gives the listener the shared MediaRepository and FolderMonitor, the same two instances that
   * MediaOperations and SyncManager also receive.
   */
  private MediaScannerListener injectMediaScannerListener(
      MediaScannerListener instance) {
    MediaScannerListenerInjector.setMediaRepository(
        instance, mediaRepositoryProvider.get());
    MediaScannerListenerInjector.setFolderMonitor(
        instance, folderMonitorProvider.get());
    return instance;
  }

  /**
   * Uses the same four services as ScanTask, including the SyncManager that the application object
   * holds.
   */
  private MediaLoadTask injectMediaLoadTask(MediaLoadTask instance) {
    MediaLoadTaskInjector.setMediaRepository(instance, mediaRepositoryProvider.get());
    MediaLoadTaskInjector.setAlbumMediaCounter(
        instance, albumMediaCounterProvider.get());
    MediaLoadTaskInjector.setSyncManager(instance, syncManagerProvider.get());
    MediaLoadTaskInjector.setStorageManager(instance, storageManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the media repository and the cover cache; this counter receives no Context here.
   */
  private AlbumMediaCounter injectAlbumMediaCounter(AlbumMediaCounter instance) {
    AlbumMediaCounterInjector.injectMediaRepository(
        instance, mediaRepositoryProvider.get());
    AlbumMediaCounterInjector.injectCoverCache(
        instance, albumCoverCacheProvider.get());
    return instance;
  }

  /**
   * Receives six services. albumMediaCounter and albumCoverCache are the cached singletons, so a
   * later get() on either provider returns the same objects this repository holds.
   */
  private AlbumRepository injectAlbumRepository(AlbumRepository instance) {
    AlbumRepositoryInjector.injectContext(instance, contextProvider.get());
    AlbumRepositoryInjector.injectStorageSource(
        instance, storageManagerProvider.get());
    AlbumRepositoryInjector.injectPermissionChecker(
        instance, permissionCheckerProvider.get());
    AlbumRepositoryInjector.injectAlbumMediaCounter(
        instance, albumMediaCounterProvider.get());
    AlbumRepositoryInjector.injectAlbumCoverCache(
        instance, albumCoverCacheProvider.get());
    AlbumRepositoryInjector.injectMediaRepository(
        instance, mediaRepositoryProvider.get());
    return instance;
  }

  /**
   * The mediaOperationsProvider.get() call may be the first request for MediaOperations, and if so
   * it creates that singleton here.
   */
  private MediaCounter injectMediaCounter(MediaCounter instance) {
    MediaCounterInjector.setRepository(instance, mediaRepositoryProvider.get());
    MediaCounterInjector.setMediaOperations(instance, mediaOperationsProvider.get());
    return instance;
  }

  /**
   * Sets the Context, the shared ExecutorProvider and the SettingsStore, in that order.
   */
  private MediaRepository injectMediaRepository(MediaRepository instance) {
    MediaRepositoryInjector.setContext(instance, contextProvider.get());
    MediaRepositoryInjector.setExecutors(instance, executorProvider.get());
    MediaRepositoryInjector.setStore(instance, settingsStoreProvider.get());
    return instance;
  }

  /**
   * Combines AlbumRepository, MediaRepository and StorageManager with the Context.
   * OrganiseViewModel is the only view model that reads this repository.
   */
  private AlbumsRepository injectAlbumsRepository(AlbumsRepository instance) {
    AlbumsRepositoryInjector.setContext(instance, contextProvider.get());
    AlbumsRepositoryInjector.setAlbumRepository(instance, albumRepositoryProvider.get());
    AlbumsRepositoryInjector.setMediaRepository(
        instance, mediaRepositoryProvider.get());
    AlbumsRepositoryInjector.setStorageManager(instance, storageManagerProvider.get());
    return instance;
  }

  /**
   * setAlbumRepository takes the AlbumRepository and setRepository takes the MediaRepository.
   */
  private AlbumLoadTask injectAlbumLoadTask(AlbumLoadTask instance) {
    AlbumLoadTaskInjector.setAlbumRepository(instance, albumRepositoryProvider.get());
    AlbumLoadTaskInjector.setRepository(instance, mediaRepositoryProvider.get());
    return instance;
  }

  /**
   * Seven services, the largest set of any helper in this class. setFolderWatcher receives the
   * FolderMonitor and setShortcutStore receives the ShortcutStore.
   */
  private MediaOperations injectMediaOperations(
      MediaOperations instance) {
    MediaOperationsBinder.setAlbumRepository(
        instance, albumRepositoryProvider.get());
    MediaOperationsBinder.setAlbumMediaCounter(
        instance, albumMediaCounterProvider.get());
    MediaOperationsBinder.setMediaRepository(
        instance, mediaRepositoryProvider.get());
    MediaOperationsBinder.setPermissionChecker(
        instance, permissionCheckerProvider.get());
    MediaOperationsBinder.setStorageManager(
        instance, storageManagerProvider.get());
    MediaOperationsBinder.setShortcutStore(
        instance, shortcutStoreProvider.get());
    MediaOperationsBinder.setFolderWatcher(
        instance, folderMonitorProvider.get());
    return instance;
  }

  /**
   * Needs only the StorageManager.
   */
  private PermissionChecker injectPermissionChecker(
      PermissionChecker instance) {
    PermissionCheckerInjector.injectStorageManager(
        instance, storageManagerProvider.get());
    return instance;
  }

  /**
   * injectAlbumVisibility receives the AlbumRepository and injectSettings receives the
   * SettingsStore.
   */
  private RecentAlbumsRepository injectRecentAlbumsRepository(
      RecentAlbumsRepository instance) {
    RecentAlbumsRepositoryInjector.injectSyncManager(
        instance, syncManagerProvider.get());
    RecentAlbumsRepositoryInjector.injectAlbumVisibility(
        instance, albumRepositoryProvider.get());
    RecentAlbumsRepositoryInjector.injectSettings(
        instance, settingsStoreProvider.get());
    return instance;
  }

  /**
   * setBillingHelper receives the LicenseRepository.
   */
  private BillingManager injectBillingManager(BillingManager instance) {
    BillingManagerInjector.setBillingHelper(
        instance, licenseRepositoryProvider.get());
    return instance;
  }

  /**
   * Needs only the StorageManager.
   */
  private FolderMonitor injectFolderMonitor(FolderMonitor instance) {
    FolderMonitorInjector.setStorageManager(instance, storageManagerProvider.get());
    return instance;
  }

  /**
   * setRepository receives the AlbumRepository and setWatcher receives the FolderMonitor.
   */
  private SyncManager injectSyncManager(SyncManager instance) {
    SyncManagerInjector.setContext(instance, contextProvider.get());
    SyncManagerInjector.setRepository(instance, albumRepositoryProvider.get());
    SyncManagerInjector.setWatcher(instance, folderMonitorProvider.get());
    return instance;
  }

  /**
   * setAlbums takes the AlbumRepository and setAlbumCovers takes the AlbumCoverCache.
   */
  private AlbumMediaUpdater injectAlbumMediaUpdater(
      AlbumMediaUpdater instance) {
    AlbumMediaUpdaterInjector.setAlbums(
        instance, albumRepositoryProvider.get());
    AlbumMediaUpdaterInjector.setAlbumCovers(
        instance, albumCoverCacheProvider.get());
    AlbumMediaUpdaterInjector.setAlbumMediaCounter(
        instance, albumMediaCounterProvider.get());
    AlbumMediaUpdaterInjector.setRecentAlbumsRepository(
        instance, recentAlbumsRepositoryProvider.get());
    return instance;
  }

  /**
   * Uses the same four services as MediaLoadTask, set in a different order.
   */
  private ScanTask injectScanTask(ScanTask instance) {
    ScanTaskInjector.setSyncManager(instance, syncManagerProvider.get());
    ScanTaskInjector.setMediaRepository(instance, mediaRepositoryProvider.get());
    ScanTaskInjector.setAlbumMediaCounter(instance, albumMediaCounterProvider.get());
    ScanTaskInjector.setStorageManager(instance, storageManagerProvider.get());
    return instance;
  }

  /**
   * setAlbumCoverStore receives the AlbumCoverCache. Six services are set, and
   * RecentAlbumsRepository is among them.
   */
  private MediaModelBuilder injectMediaModelBuilder(
      MediaModelBuilder instance) {
    MediaModelBuilderInjector.setMediaRepository(
        instance, mediaRepositoryProvider.get());
    MediaModelBuilderInjector.setAlbumRepository(
        instance, albumRepositoryProvider.get());
    MediaModelBuilderInjector.setAlbumCoverStore(
        instance, albumCoverCacheProvider.get());
    MediaModelBuilderInjector.setAlbumMediaCounter(
        instance, albumMediaCounterProvider.get());
    MediaModelBuilderInjector.setRecentAlbumsRepository(
        instance, recentAlbumsRepositoryProvider.get());
    MediaModelBuilderInjector.setStorageManager(
        instance, storageManagerProvider.get());
    return instance;
  }

  /**
   * ThumbnailCacheInjector.injectThumbnailCache receives the ThumbnailRepository singleton.
   */
  private ThumbnailLoader injectThumbnailLoader(ThumbnailLoader instance) {
    ThumbnailCacheInjector.injectThumbnailCache(
        instance, thumbnailRepositoryProvider.get());
    return instance;
  }

  /**
   * The repository gets the same ExecutorProvider as MediaRepository.
   */
  private ThumbnailRepository injectThumbnailRepository(
      ThumbnailRepository instance) {
    ThumbnailStoreInjector.setExecutorProvider(
        instance, executorProvider.get());
    return instance;
  }

  /**
   * setSettingsRepository receives the SettingsStore.
   */
  private AlbumPickerDialog injectAlbumPickerDialog(
      AlbumPickerDialog instance) {
    AlbumPickerInjector.setStorageManager(
        instance, storageManagerProvider.get());
    AlbumPickerInjector.setShortcutStore(
        instance, shortcutStoreProvider.get());
    AlbumPickerInjector.setSettingsRepository(
        instance, settingsStoreProvider.get());
    return instance;
  }

  /**
   * Needs only the StorageManager.
   */
  private ExplorerActivity injectExplorerActivity(ExplorerActivity instance) {
    ExplorerInjector.injectStorageManager(instance, storageManagerProvider.get());
    return instance;
  }

  /**
   * RepositorySetter.setRepository receives the SettingsStore.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    RepositorySetter.setRepository(instance, settingsStoreProvider.get());
    return instance;
  }

  /**
   * injectPreferences receives the SettingsStore.
   */
  private AlbumsFragment injectAlbumsFragment(AlbumsFragment instance) {
    AlbumsFragmentInjector.injectStorageManager(
        instance, storageManagerProvider.get());
    AlbumsFragmentInjector.injectPreferences(
        instance, settingsStoreProvider.get());
    return instance;
  }

  /**
   * The fully qualified name is written out because no import for this StreamFragment appears in
   * the imports above.
   */
  private com.obridex.gallery.view.main.stream.albums.StreamFragment injectStreamFragment(
      com.obridex.gallery.view.main.stream.albums.StreamFragment instance) {
    com.obridex.gallery.view.main.stream.albums.StreamFragmentInjector.setStorageManager(
        instance, storageManagerProvider.get());
    return instance;
  }

  /**
   * The adapter reads the Context, LicenseRepository, SecurityPreferences and SettingsStore, so it
   * can reflect the license, security and settings state shared with the view models.
   */
  private NavigationAdapter injectNavigationAdapter(
      NavigationAdapter instance) {
    NavigationAdapterInjector.injectContext(instance, contextProvider.get());
    NavigationAdapterInjector.injectRepository(
        instance, licenseRepositoryProvider.get());
    NavigationAdapterInjector.injectSecurityPreferences(
        instance, securityPreferencesProvider.get());
    NavigationAdapterInjector.injectSettingsStore(
        instance, settingsStoreProvider.get());
    return instance;
  }

  /**
   * injectRepository receives the SettingsStore and injectLicense receives the LicenseRepository.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragmentInjector.injectRepository(
        instance, settingsStoreProvider.get());
    SettingsFragmentInjector.injectLicense(
        instance, licenseRepositoryProvider.get());
    return instance;
  }

  private ThemeFragment injectThemeFragment(ThemeFragment instance) {
    // Needs only the LicenseRepository.
    ThemeFragmentInjector.injectLicense(instance, licenseRepositoryProvider.get());
    return instance;
  }

  private StoragePermissionActivity injectStoragePermissionActivity(
      StoragePermissionActivity instance) {
    StoragePermissionActivityInjector.setStorageManager(
        instance, storageManagerProvider.get());
    return instance;
  }

  /**
   * setLicenseManager takes the BillingManager and setPurchaseManager takes the LicenseRepository.
   */
  private UpgradeFragment injectUpgradeFragment(UpgradeFragment instance) {
    UpgradeFragmentInjector.setLicenseManager(instance, billingManagerProvider.get());
    UpgradeFragmentInjector.setPurchaseManager(
        instance, licenseRepositoryProvider.get());
    return instance;
  }

  /**
   * Both calls name the same method, inject. Java picks the overload from each argument's static
   * type at compile time, so the AdController and the LicenseRepository reach different setters.
   */
  private AdvertsViewModel injectAdvertsViewModel(AdvertsViewModel instance) {
    AdvertsViewModelInjector.inject(
        instance, adControllerProvider.get());
    AdvertsViewModelInjector.inject(
        instance, licenseRepositoryProvider.get());
    return instance;
  }

  /**
   * Four overloads of inject are chosen by argument type: AlbumRepository, AlbumCoverCache,
   * AlbumMediaCounter and SyncManager.
   */
  private AlbumViewModel injectAlbumViewModel(AlbumViewModel instance) {
    AlbumViewModelInjector.inject(
        instance, albumRepositoryProvider.get());
    AlbumViewModelInjector.inject(
        instance, albumCoverCacheProvider.get());
    AlbumViewModelInjector.inject(
        instance, albumMediaCounterProvider.get());
    AlbumViewModelInjector.inject(
        instance, syncManagerProvider.get());
    return instance;
  }

  private LicenseViewModel injectLicenseViewModel(LicenseViewModel instance) {
    LicenseViewModelInjector.inject(
        instance, licenseRepositoryProvider.get());
    return instance;
  }

  private MediaNotificationViewModel injectMediaNotificationViewModel(
      MediaNotificationViewModel instance) {
    MediaNotificationViewModelInjector.inject(
        instance, mediaCounterProvider.get());
    return instance;
  }

  /**
   * The overloads take the SyncManager, the MediaRepository and the SettingsStore.
   */
  private MediaViewModel injectMediaViewModel(MediaViewModel instance) {
    MediaViewModelInjector.inject(
        instance, syncManagerProvider.get());
    MediaViewModelInjector.inject(
        instance, mediaRepositoryProvider.get());
    MediaViewModelInjector.inject(
        instance, settingsStoreProvider.get());
    return instance;
  }

  /**
   * Receives the same MediaOperations singleton that MediaCounter holds.
   */
  private OperationViewModel injectOperationViewModel(
      OperationViewModel instance) {
    OperationViewModelInjector.inject(
        instance, mediaOperationsProvider.get());
    return instance;
  }

  private OrganiseViewModel injectOrganiseViewModel(OrganiseViewModel instance) {
    OrganiseViewModelInjector.inject(
        instance, albumsRepositoryProvider.get());
    return instance;
  }

  private PermissionViewModel injectPermissionViewModel(
      PermissionViewModel instance) {
    PermissionViewModelInjector.inject(
        instance, permissionCheckerProvider.get());
    return instance;
  }

  private PreferencesViewModel injectPreferencesViewModel(
      PreferencesViewModel instance) {
    PreferencesViewModelInjector.inject(
        instance, settingsStoreProvider.get());
    return instance;
  }

  private RecentAlbumsViewModel injectRecentAlbumsViewModel(
      RecentAlbumsViewModel instance) {
    RecentAlbumsViewModelInjector.inject(
        instance, recentAlbumsRepositoryProvider.get());
    return instance;
  }

  /**
   * The overloads take the SecurityPreferences and the SettingsStore; NavigationAdapter receives
   * the same two instances.
   */
  private SecurityViewModel injectSecurityViewModel(
      SecurityViewModel instance) {
    SecurityViewModelInjector.inject(
        instance, securityPreferencesProvider.get());
    SecurityViewModelInjector.inject(
        instance, settingsStoreProvider.get());
    return instance;
  }

  private SelectionViewModel injectSelectionViewModel(
      SelectionViewModel instance) {
    SelectionViewModelInjector.inject(
        instance, selectionRepositoryProvider.get());
    return instance;
  }

  private SyncViewModel injectSyncViewModel(SyncViewModel instance) {
    SyncViewModelInjector.inject(
        instance, syncManagerProvider.get());
    return instance;
  }

  /**
   * The overloads take the ThumbnailRepository and the SettingsStore.
   */
  private ThumbnailsViewModel injectThumbnailsViewModel(
      ThumbnailsViewModel instance) {
    ThumbnailsViewModelInjector.inject(
        instance, thumbnailRepositoryProvider.get());
    ThumbnailsViewModelInjector.inject(
        instance, settingsStoreProvider.get());
    return instance;
  }

  /**
   * Each public overload is chosen from the caller's static argument type. A subclass instance
   * passed as GalleryAppBase gets only the fields set for GalleryAppBase.
   */
  @Override
  public void inject(GalleryAppBase target) {
    injectGalleryApp(target);
  }

  /**
   * Background LicenseChecker objects receive the same AdController and LicenseRepository
   * instances as AdvertsViewModel.
   */
  @Override
  public void inject(LicenseChecker target) {
    injectLicenseChecker(target);
  }

  @Override
  public void inject(MediaScannerListener target) {
    injectMediaScannerListener(target);
  }

  @Override
  public void inject(MediaLoadTask target) {
    injectMediaLoadTask(target);
  }

  @Override
  public void inject(AlbumMediaCounter target) {
    injectAlbumMediaCounter(target);
  }

  @Override
  public void inject(AlbumRepository target) {
    injectAlbumRepository(target);
  }

  @Override
  public void inject(MediaCounter target) {
    injectMediaCounter(target);
  }

  /**
   * Sets fields on the passed instance; this overload does not return it.
   */
  @Override
  public void inject(MediaRepository target) {
    injectMediaRepository(target);
  }

  @Override
  public void inject(AlbumsRepository target) {
    injectAlbumsRepository(target);
  }

  @Override
  public void inject(AlbumLoadTask target) {
    injectAlbumLoadTask(target);
  }

  @Override
  public void inject(MediaOperations target) {
    injectMediaOperations(target);
  }

  @Override
  public void inject(PermissionChecker target) {
    injectPermissionChecker(target);
  }

  @Override
  public void inject(RecentAlbumsRepository target) {
    injectRecentAlbumsRepository(target);
  }

  @Override
  public void inject(BillingManager target) {
    injectBillingManager(target);
  }

  @Override
  public void inject(FolderMonitor target) {
    injectFolderMonitor(target);
  }

  /**
   * May create the AlbumRepository and FolderMonitor singletons here if nothing has asked for them
   * yet.
   */
  @Override
  public void inject(SyncManager target) {
    injectSyncManager(target);
  }

  @Override
  public void inject(AlbumMediaUpdater target) {
    injectAlbumMediaUpdater(target);
  }

  @Override
  public void inject(ScanTask target) {
    injectScanTask(target);
  }

  @Override
  public void inject(MediaModelBuilder target) {
    injectMediaModelBuilder(target);
  }

  @Override
  public void inject(ThumbnailLoader target) {
    injectThumbnailLoader(target);
  }

  @Override
  public void inject(ThumbnailRepository target) {
    injectThumbnailRepository(target);
  }

  @Override
  public void inject(AlbumPickerDialog target) {
    injectAlbumPickerDialog(target);
  }

  @Override
  public void inject(ExplorerActivity target) {
    injectExplorerActivity(target);
  }

  @Override
  public void inject(DarkRoomActivity target) {
  }

  /**
   * Only the SettingsStore is injected into the activity.
   */
  @Override
  public void inject(MainActivity target) {
    injectMainActivity(target);
  }

  @Override
  public void inject(AlbumsFragment target) {
    injectAlbumsFragment(target);
  }

  @Override
  public void inject(com.obridex.gallery.view.main.stream.albums.StreamFragment target) {
    injectStreamFragment(target);
  }

  @Override
  public void inject(NavigationAdapter target) {
    injectNavigationAdapter(target);
  }

  @Override
  public void inject(SettingsFragment target) {
    injectSettingsFragment(target);
  }

  @Override
  public void inject(ThemeFragment target) {
    injectThemeFragment(target);
  }

  @Override
  public void inject(StoragePermissionActivity target) {
    injectStoragePermissionActivity(target);
  }

  /**
   * The only place in this class where the BillingManager provider is read.
   */
  @Override
  public void inject(UpgradeFragment target) {
    injectUpgradeFragment(target);
  }

  @Override
  public void inject(AdvertsViewModel target) {
    injectAdvertsViewModel(target);
  }

  @Override
  public void inject(AlbumViewModel target) {
    injectAlbumViewModel(target);
  }

  @Override
  public void inject(LicenseViewModel target) {
    injectLicenseViewModel(target);
  }

  @Override
  public void inject(MediaNotificationViewModel target) {
    injectMediaNotificationViewModel(target);
  }

  @Override
  public void inject(MediaViewModel target) {
    injectMediaViewModel(target);
  }

  @Override
  public void inject(OperationViewModel target) {
    injectOperationViewModel(target);
  }

  @Override
  public void inject(OrganiseViewModel target) {
    injectOrganiseViewModel(target);
  }

  @Override
  public void inject(PermissionViewModel target) {
    injectPermissionViewModel(target);
  }

  @Override
  public void inject(PreferencesViewModel target) {
    injectPreferencesViewModel(target);
  }

  @Override
  public void inject(RecentAlbumsViewModel target) {
    injectRecentAlbumsViewModel(target);
  }

  @Override
  public void inject(SecurityViewModel target) {
    injectSecurityViewModel(target);
  }

  @Override
  public void inject(SelectionViewModel target) {
    injectSelectionViewModel(target);
  }

  @Override
  public void inject(SyncViewModel target) {
    injectSyncViewModel(target);
  }

  /**
   * Like every overload here it returns nothing; the helper's returned instance is discarded.
   */
  @Override
  public void inject(ThumbnailsViewModel target) {
    injectThumbnailsViewModel(target);
  }

  /**
   * Collects the one AppModule that the component needs and holds no other settings.
   */
  public static final class Builder {
    /**
     * Stays null until appModule() is called; build() checks it before creating a component.
     */
    private AppModule module;

    /**
     * Private, so builders come only from AppComponentImpl.builder().
     */
    private Builder() {
    }

    /**
     * Returns this for chaining, as in builder().appModule(m).build(). If it is called twice, only
     * the last module is kept.
     */
    public Builder appModule(AppModule module) {
      // Preconditions.checkNotNull throws NullPointerException on null before the field is
      // written, so once a module is set it never becomes null again.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Each call returns a new component with its own providers, so singletons are shared only
     * within one component and never across two builds. The builder may be reused. A later
     * appModule() call affects only components built after it, because initialize captures the module
     * at construction.
     */
    public AppInjector build() {
      // Covers a builder whose appModule() was never called. The message uses AppModule's canonical
      // class name.
      if (module == null) {
        // IllegalStateException here differs from the NullPointerException that appModule(null)
        // throws, so the two misuses can be told apart.
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // The constructor runs initialize at once, so the returned component already holds its
      // wrapped providers, although none of them has been asked for a value yet.
      return new AppComponentImpl(this);
    }
  }
}
