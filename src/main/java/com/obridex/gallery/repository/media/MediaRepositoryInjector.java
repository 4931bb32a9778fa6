/*
 * Assigns MediaRepository's package-private context, executors and store fields. The constructor
 * reads store right after injection. Favourite lookups read context, and getAlbum reads executors
 * on a cache miss.
 */
package com.obridex.gallery.repository.media;

import android.content.Context;

import com.obridex.gallery.repository.executor.ExecutorProvider;
import com.obridex.gallery.repository.settings.SettingsStore;

/*
 * Injector for {@link MediaRepository}.
 */
public final class MediaRepositoryInjector {
    public static void setContext(MediaRepository injectee, Context value) {
        injectee.context = value;
    }

    public static void setExecutors(MediaRepository injectee, ExecutorProvider value) {
        injectee.executors = value;
    }

    public static void setStore(MediaRepository injectee, SettingsStore value) {
        injectee.store = value;
    }
}
