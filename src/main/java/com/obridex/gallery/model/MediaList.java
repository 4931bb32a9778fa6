/*
 * Flat sorted list of media interleaved with date group headers, kept current from MediaEvents
 * received as a LiveData Observer. Media must pass the MediaFilter, and the Grouper assigns each
 * one a Grouping. A header item is added whenever a new grouping appears, while groupIndex and
 * groupsByMedia record which media belong to which header. All changes go through a SortedList
 * whose BatchedCallback merges them and whose MediaCallback forwards the resulting ranges to
 * listeners. version rises once for each insert, update or removal that is applied.
 */
package com.obridex.gallery.model;

import android.arch.lifecycle.Observer;
import android.net.Uri;
import android.support.v7.util.SortedList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class MediaList implements Observer<MediaEvent> {
    /**
     * Kept as a field so a single change can flush its buffered event with dispatchLastEvent,
     * without a begin and end batch pair.
     */
    private final SortedList.BatchedCallback<Object> callback;
    private final SortedList<Object> items;
    private final Grouper grouper;
    private final GroupingIndex groupIndex;
    /**
     * Reverse of groupIndex, mapping each listed media to the Grouping whose header it sits under;
     * a media with an entry here counts as already grouped.
     */
    private final Map<Media, Grouping> groupsByMedia;
    private final GallerySort settings;
    private final MediaFilter mediaFilter;
    private final WeakList<ChangeListener> listeners;
    private final Uri uri;
    private final boolean favoritesEnabled;
    private final AtomicInteger version;
    /**
     * Path whose DELETED events are skipped; null when none is set.
     */
    private String rewrittenPath;

    public MediaList(Uri uri, List<Media> media, MediaFilter mediaFilter, GallerySort settings, long nowMillis, boolean favoritesEnabled) {
        this.uri = uri;
        this.mediaFilter = mediaFilter;
        this.settings = settings;
        // BatchedCallback wraps MediaCallback so that consecutive changes of the same kind reach
        // listeners as one merged range.
        this.callback = new SortedList.BatchedCallback<>(new MediaCallback(settings.getSortField(), settings.getDirection()));
        this.items = new SortedList<>(Object.class, callback);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        this.grouper = new Grouper(new DatePeriodClassifier(now), settings.getSortField(), settings.getGranularity());
        this.groupIndex = new GroupingIndex();
        this.groupsByMedia = new HashMap<>();
        this.listeners = new WeakList<>();

        // Runs before version and favoritesEnabled are assigned; reload uses neither field, and
        // the initial load leaves version at 0.
        reload(media);

        this.version = new AtomicInteger(0);
        this.favoritesEnabled = favoritesEnabled;
    }

    /**
     * Fills target for a bulk load. A header is appended only when the media had no grouping yet
     * and the grouper returns one; a media the grouper cannot place is still added, but with no
     * header entry.
     */
    private void appendMedia(Media media, List<Object> target) {
        if (!mediaFilter.accept(media)) {
            return;
        }

        Grouping grouping = groupsByMedia.get(media);
        if (grouping == null) {
            grouping = grouper.group(media);
            if (grouping != null) {
                target.add(grouping);
            }
        }
        if (grouping != null) {
            groupIndex.add(grouping, media);
            groupsByMedia.put(media, grouping);
        }
        target.add(media);
    }

    private void reload(List<Media> newMedia) {
        items.beginBatchedUpdates();

        // Items are collected first and passed to one addAll, so the SortedList sorts them in bulk
        // instead of once per insert.
        List<Object> out = new ArrayList<>(1000);

        for (Media item : newMedia) {
            // Null entries in the input are skipped.
            if (item != null) {
                appendMedia(item, out);
            }
        }

        items.addAll(out);
        items.endBatchedUpdates();
    }

    private boolean matchesRewrittenPath(MediaEvent event) {
        return rewrittenPath != null && rewrittenPath.equals(event.getMedia().getPath());
    }

    /**
     * Runs outside any batch, so dispatchLastEvent flushes the change that BatchedCallback is
     * still holding back.
     */
    private void insertMedia(Media newbie) {
        upsertMedia(newbie);
        bumpVersion();
        callback.dispatchLastEvent();
    }

    private void updateMedia(Media updatedOne) {
        // Removing and then re-adding lets the media take a new sort position. Because removeItem
        // drops its groupsByMedia entry, the media also gets a new grouping if its date changed.
        // The batch makes listeners see the combined result at endBatchedUpdates.
        items.beginBatchedUpdates();
        removeItem(updatedOne);
        upsertMedia(updatedOne);
        bumpVersion();
        items.endBatchedUpdates();
    }

    private void removeMedia(Media existingMedia) {
        removeItem(existingMedia);
        bumpVersion();
        callback.dispatchLastEvent();
    }

    private void favoriteMedia(Media fav) {
        // Inserts only when the media is absent, so a repeated FAVED event does not add it twice.
        if (indexOfItem(fav) < 0) {
            insertMedia(fav);
        }
    }

    private void unfavoriteMedia(Media unfav) {
        // Removes only when the media is present, so an UNFAVED event for an unlisted media
        // changes nothing and leaves version unchanged.
        if (indexOfItem(unfav) > -1) {
            removeMedia(unfav);
        }
    }

    private void bumpVersion() {
        this.version.incrementAndGet();
    }

    // Removes the media and drops or refreshes its group header
    private void removeItem(Media media) {
        int index = indexOfItem(media);
        if (index > -1) {
            items.removeItemAt(index);

            Grouping removedGrouping = groupsByMedia.get(media);
            if (removedGrouping != null) {
                groupIndex.remove(removedGrouping, media);
                groupsByMedia.remove(media);

                if (groupIndex.countMedia(removedGrouping) == 0) {
                    // Within this block and the else block, the name groupIndex means this local
                    // position and not the field used on the line above.
                    int groupIndex = indexOfItem(removedGrouping);
                    if (groupIndex > -1) {
                        items.removeItemAt(groupIndex);
                        // The grouper is told only after the header has actually left the list.
                        grouper.removeGrouping(removedGrouping);
                    }
                } else {
                    int groupIndex = indexOfItem(removedGrouping);
                    if (groupIndex > -1) {
                        // Setting the same Grouping at its position makes SortedList report
                        // onChanged for the header.
                        items.updateItemAt(groupIndex, removedGrouping);
                    }
                }
            }
        }
    }

    /**
     * Does the work of appendMedia for one live change. A new grouping's header goes straight into
     * the SortedList, while an existing grouping's header gets updateItemAt so listeners refresh
     * it. The media itself is added last; media the filter rejects change nothing.
     */
    private void upsertMedia(Media media) {
        if (!mediaFilter.accept(media)) {
            return;
        }

        // A hit here reuses the grouping without asking the grouper. After removeItem there is no
        // hit, so updateMedia always regroups the media.
        Grouping grouping = groupsByMedia.get(media);

        boolean newGroup = false;

        if (grouping == null) {
            grouping = grouper.group(media);
            if (grouping != null) {
                newGroup = true;
                items.add(grouping);
            }
        }

        if (grouping != null) {
            groupIndex.add(grouping, media);
            groupsByMedia.put(media, grouping);

            if (!newGroup) {
                int groupIndex = indexOfItem(grouping);
                if (groupIndex > -1) {
                    items.updateItemAt(groupIndex, grouping);
                }
            }
        }

        items.add(media);
    }

    public Uri getUri() {
        return uri;
    }

    // Position counted among media items only, group headers are skipped
    public int positionOfMedia(Media media) {
        // index counts the media seen so far and excludes headers. For items [G1, m1, m2, G2, m3]
        // and media m3 the result is 2, the third media, although its item position is 4.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Media) {
                index++;
            }

            if (item.equals(media)) {
                return index;
            }
        }

        return -1;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public Grouping getGrouping(Media media) {
        return groupsByMedia.get(media);
    }

    public List<Media> mediaOf(Grouping grouping) {
        return groupIndex.getMedia(grouping);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onChanged(MediaEvent mediaEvent) {
        if (mediaEvent == null) {
            return;
        }

        Media media = mediaEvent.getMedia();

        switch (mediaEvent.getType()) {
            case FAVED:
                // FAVED and UNFAVED events are dropped entirely when the list was built with
                // favoritesEnabled false.
                if (favoritesEnabled) {
                    favoriteMedia(media);
                }
                break;
            case UNFAVED:
                if (favoritesEnabled) {
                    unfavoriteMedia(media);
                }
                break;
            case DELETED:
                // A delete whose path equals rewrittenPath is skipped. A later update or add of
                // that path clears rewrittenPath and is applied.
                if (!matchesRewrittenPath(mediaEvent)) {
                    removeMedia(media);
                }
                break;
            case UPDATED:
                if (matchesRewrittenPath(mediaEvent)) {
                    rewrittenPath = null;
                }
                updateMedia(media);
                break;
            case ADDED:
                if (matchesRewrittenPath(mediaEvent)) {
                    rewrittenPath = null;
                }
                insertMedia(media);
                break;
        }
    }

    /**
     * Only one path is held: setting another replaces it, and null turns skipping off.
     */
    public void setRewrittenPath(String rewrittenPath) {
        this.rewrittenPath = rewrittenPath;
    }

    /**
     * Scans with equals instead of the comparator, so it finds Media by path and Grouping by its
     * date fields whatever the sort keys are. item must not be null.
     */
    public int indexOfItem(Object item) {
        for (int i = 0; i < items.size(); i++) {
            if (item.equals(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public GallerySort getSettings() {
        return settings;
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * Total items minus the group count, clamped at 0; for example, 10 items and 3 groups give 7.
     */
    public int visibleCount() {
        return Math.max(size() - groupCount(), 0);
    }

    int groupCount() {
        return groupIndex.size();
    }

    @Override
    public String toString() {
        return mediaFilter + " (" + settings + ")";
    }

    public interface ChangeListener {
        void onChanged(MediaList mediaList, int start, int count);

        void onMoved(MediaList mediaList, int fromPosition, int toPosition);

        void onInserted(MediaList mediaList, int position, int count);

        void onRemoved(MediaList mediaList, int position, int count);
    }

    /**
     * The ordering of media and headers comes from MediaGroupComparator; this subclass only
     * forwards change ranges to listeners.
     */
    private final class MediaCallback extends MediaGroupComparator {

        MediaCallback(GallerySort.SortField field, GallerySort.SortDirection direction) {
            super(field, direction);
        }

        @Override
        public void onChanged(int position, int count) {
            // Entries the WeakList returns as null are skipped.
            for (int i = 0; i < listeners.size(); i++) {
                ChangeListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onChanged(MediaList.this, position, count);
                }
            }
        }

        @Override
        public void onInserted(int position, int count) {
            for (int i = 0; i < listeners.size(); i++) {
                ChangeListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onInserted(MediaList.this, position, count);
                }
            }
        }

        @Override
        public void onRemoved(int position, int count) {
            for (int i = 0; i < listeners.size(); i++) {
                ChangeListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onRemoved(MediaList.this, position, count);
                }
            }
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            for (int i = 0; i < listeners.size(); i++) {
                ChangeListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onMoved(MediaList.this, fromPosition, toPosition);
                }
            }
        }
    }
}
