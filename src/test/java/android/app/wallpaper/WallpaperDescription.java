package android.app.wallpaper;

/**
 * Stands in for the Android 16 class that Robolectric 4.18's wallpaper shadow names. The SDK 35
 * framework jar the tests run on lacks it, and without it WallpaperManager cannot load.
 */
public final class WallpaperDescription {
}
