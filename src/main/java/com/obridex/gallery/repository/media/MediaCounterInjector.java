/*
 * Assigns MediaCounter's package-private repository and mediaOperations fields. MediaCounter
 * subscribes to repository's changes right after injection, and its listener reads
 * mediaOperations, so both must be set by then.
 */
package com.obridex.gallery.repository.media;

import com.obridex.gallery.repository.transaction.MediaOperations;

/*
 * Injector for {@link MediaCounter}.
 */
public final class MediaCounterInjector {
    public static void setRepository(MediaCounter injectee, MediaRepository value) {
        injectee.repository = value;
    }

    public static void setMediaOperations(MediaCounter injectee, MediaOperations value) {
        injectee.mediaOperations = value;
    }
}
