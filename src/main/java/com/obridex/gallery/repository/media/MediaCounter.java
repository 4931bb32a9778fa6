package com.obridex.gallery.repository.media;

import android.arch.lifecycle.MutableLiveData;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.repository.transaction.MediaOperations;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Counts the media added and deleted through the {@link MediaRepository}.
 */
public final class MediaCounter {
    private final Set<Media> mediaSet;
    private final MutableLiveData<Integer> count;

    MediaRepository repository;
    MediaOperations mediaOperations;

    public MediaCounter() {
        // Must run first, because the listener below reads repository and mediaOperations.
        GalleryAppBase.getAppInjector().inject(this);

        this.mediaSet = Collections.synchronizedSet(new HashSet<>());
        this.count = new MutableLiveData<>();

        // Null changes are skipped, and types other than ADDED and DELETED leave the count
        // unchanged.
        repository.getChanges().observeForever(change -> {
            if (change == null) {
                return;
            }

            switch (change.getType()) {
                case ADDED:
                    // Additions made while mediaOperations reports running are not counted, but
                    // deletions always are. A repeated add of an equal media raises the count only
                    // once.
                    if (!mediaOperations.isRunning()) {
                        mediaSet.add(change.getMedia());
                        publishCount();
                    }
                    break;
                case DELETED:
                    mediaSet.remove(change.getMedia());
                    publishCount();
                    break;
            }
        });
    }

    private void publishCount() {
        count.setValue(mediaSet.size());
    }

    public MutableLiveData<Integer> getCount() {
        return count;
    }

    public int getMediaCount() {
        return mediaSet.size();
    }

    public void clear() {
        mediaSet.clear();
        publishCount();
    }
}
