/*
 * Keeps running photo and video counts per album path, with GIFs counted as photos. From
 * construction it listens to the media repository's change stream forever and adjusts a count by
 * one on each ADDED or DELETED event, without publishing anything. refreshCounts is the path that
 * recounts from scratch, picks the cover, stores the counts and publishes an AlbumStats through
 * countsData. Dependencies must be injected before the constructor subscribes, since the
 * subscription uses mediaRepository.
 */
package com.obridex.gallery.repository.album;

import android.arch.lifecycle.MutableLiveData;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumCover;
import com.obridex.gallery.model.AlbumStats;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.repository.media.MediaRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps count of the photos and videos in each album and sets the album cover when clients
 * request a refresh of an album.
 *
 * Only removes covers previously set if clients request a refresh and the album is empty.
 */
public final class AlbumMediaCounter {

    /**
     * Keyed by path string rather than Album, so two Album objects with the same path share one
     * count, and media is matched to an album by its parent path.
     */
    private final Map<String, Integer> photoCounts;
    private final Map<String, Integer> videoCounts;
    private final MutableLiveData<AlbumStats> countsData;

    /**
     * Package-private so AlbumMediaCounterInjector can assign it; the injection call in the
     * constructor fills this and coverCache.
     */
    MediaRepository mediaRepository;

    AlbumCoverCache coverCache;

    public AlbumMediaCounter() {
        // Must run first: the subscription below dereferences mediaRepository, and refreshCounts
        // later needs coverCache.
        GalleryAppBase.getAppInjector().inject(this);
        photoCounts = new HashMap<>();
        videoCounts = new HashMap<>();
        countsData = new MutableLiveData<>();

        // observeForever has no lifecycle owner, so this observer stays registered until removed;
        // null events and change types other than ADDED and DELETED are ignored.
        mediaRepository.getChanges().observeForever(changeEvent -> {
            if (changeEvent != null) {
                switch (changeEvent.getType()) {
                    case ADDED:
                        incrementCount(changeEvent.getMedia());
                        break;
                    case DELETED:
                        decrementCount(changeEvent.getMedia());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Mirrors incrementCount; for example, a path holding 3 photos drops to 2, and a path never
     * counted is stored as 0.
     */
    private void decrementCount(Media media) {
        String path = media.getParentPath();
        switch (media.getType()) {
            case PHOTO:
            case GIF:
                Integer photoCount = photoCounts.get(path);
                if (photoCount != null) {
                    photoCount--;
                } else {
                    photoCount = 0;
                }
                photoCounts.put(path, photoCount);
                break;

            case VIDEO:
                Integer videoCount = videoCounts.get(path);
                if (videoCount != null) {
                    videoCount--;
                } else {
                    videoCount = 0;
                }
                videoCounts.put(path, videoCount);
                break;

            default:
                break;
        }
    }

    /**
     * LiveData.setValue must be called on the main thread, so refreshCounts, which ends here, has
     * to run there too.
     */
    private void publishCounts(Album album) {
        AlbumStats counts = getCounts(album);
        countsData.setValue(counts);
    }

    public MutableLiveData<AlbumStats> getCountsData() {
        return countsData;
    }

    /**
     * Returns the stored counts of the album, zero for counts that are not stored
     */
    public AlbumStats getCounts(Album albumModel) {
        int photoCount = 0;
        Integer found = photoCounts.get(albumModel.getPath());
        if (found != null) {
            photoCount = found;
        }

        int videoCount = 0;
        found = videoCounts.get(albumModel.getPath());
        if (found != null) {
            videoCount = found;
        }

        return new AlbumStats(albumModel, photoCount, videoCount);
    }

    /**
     * Overwrites both counts for the album's path without publishing; refreshCounts publishes
     * right after calling this.
     */
    public void setCounts(Album albumModel, int photoCount, int videoCount) {
        String path = albumModel.getPath();
        photoCounts.put(path, photoCount);
        videoCounts.put(path, videoCount);
    }

    /**
     * A path seen for the first time starts at 1, and each later item adds one, so three photos
     * added to an empty album give 3; media of any other type leaves both maps unchanged.
     */
    public void incrementCount(Media media) {
        String path = media.getParentPath();
        switch (media.getType()) {
            case PHOTO:
            case GIF:
                Integer photoCount = photoCounts.get(path);
                if (photoCount != null) {
                    photoCount++;
                } else {
                    photoCount = 1;
                }
                photoCounts.put(path, photoCount);
                break;

            case VIDEO:
                Integer videoCount = videoCounts.get(path);
                if (videoCount != null) {
                    videoCount++;
                } else {
                    videoCount = 1;
                }
                videoCounts.put(path, videoCount);
                break;

            default:
                break;
        }
    }

    /**
     * Both maps are cleared first, so any path missing from the inputs reads as zero afterwards;
     * if two albums in one input share a path, the one iterated last wins.
     */
    public void replaceCounts(Map<Album, Integer> photoCountList,
            Map<Album, Integer> videoCountList) {
        photoCounts.clear();
        for (Map.Entry<Album, Integer> photoCountEntry : photoCountList.entrySet()) {
            photoCounts.put(photoCountEntry.getKey().getPath(), photoCountEntry.getValue());
        }

        videoCounts.clear();
        for (Map.Entry<Album, Integer> videoCountEntry : videoCountList.entrySet()) {
            videoCounts.put(videoCountEntry.getKey().getPath(), videoCountEntry.getValue());
        }
    }

    /**
     * Removes the stored counts without publishing; later getCounts calls report zero for this
     * path until it is counted again.
     */
    public void removeCounts(Album albumModel) {
        photoCounts.remove(albumModel.getPath());
        videoCounts.remove(albumModel.getPath());
    }

    /**
     * Recounts from the repository's media and overwrites the running counts. The cover is the
     * item with the latest date taken, the first one on ties. An album with no media loses its
     * cover. Counts are stored before being sent.
     */
    public void refreshCounts(Album album) {
        // Cover choice uses a strict greater-than on date taken: with items dated 5, 9 and 9, the
        // first item dated 9 becomes the cover. Every item can win the cover, including types
        // counted as neither photo nor video.
        int photoCount = 0;
        int videoCount = 0;
        Media newCover = null;
        for (Media file : mediaRepository.mediaOfAlbum(album)) {
            if (newCover == null || file.getDateTaken() > newCover.getDateTaken()) {
                newCover = file;
            }
            switch (file.getType()) {
                case PHOTO:
                case GIF:
                    photoCount++;
                    break;
                case VIDEO:
                    videoCount++;
                    break;
                default:
                    break;
            }
        }

        // Removing a cover posts nothing, whereas putCover posts an AlbumUpdate to cover
        // observers.
        if (newCover == null) {
            coverCache.removeCover(album);
        } else {
            AlbumCover cover = new AlbumCover(album.getPath(), newCover.getDateTaken(), newCover.getPath());
            coverCache.putCover(album, cover);
        }

        // Counts are stored before publishing because publishCounts reads them back through
        // getCounts.
        setCounts(album, photoCount, videoCount);
        publishCounts(album);
    }
}
