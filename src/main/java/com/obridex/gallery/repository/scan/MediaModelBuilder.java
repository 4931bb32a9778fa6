/*
 * Coordinates one image scan and one video scan that share a single AlbumCounter, then merges
 * their results into the app's repositories. Calls must come in order: the constructor injects
 * dependencies and opens both cursors, buildModel scans both (each builder closes its cursor), and
 * storeModel merges and publishes. ScanTask runs buildModel in the background and storeModel
 * afterwards. release can end both scans early.
 */
package com.obridex.gallery.repository.scan;

import android.content.Context;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumCover;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.repository.album.AlbumCoverCache;
import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.albumlist.RecentAlbumsRepository;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.analytics.Stopwatch;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Builds the photo and video models and stores the merged result. */
public final class MediaModelBuilder {
    /**
     * These fields are package-private so that MediaModelBuilderInjector can set them; they are
     * filled by inject(this) in the constructor.
     */
    AlbumMediaCounter albumMediaCounter;
    MediaRepository mediaRepository;
    RecentAlbumsRepository recentAlbumsRepository;
    AlbumRepository albumRepository;
    AlbumCoverCache albumCoverStore;
    StorageManager storageManager;

    private final ImageModelBuilder imageBuilder;
    private final VideoModelBuilder videoBuilder;
    private final AlbumCounter albumCounter;

    MediaModelBuilder(Context context) {
        // Injection runs first, so storageManager and the repositories are set before any scan
        // uses them.
        GalleryAppBase.getAppInjector().inject(this);
        Stopwatch stopwatch = new Stopwatch();
        // Constructing each builder runs its MediaStore query here, so the "init" timing covers
        // both queries.
        imageBuilder = new ImageModelBuilder(context);
        videoBuilder = new VideoModelBuilder(context);
        albumCounter = new AlbumCounter();
        stopwatch.logElapsed(this, "init");
    }

    private static List<Media> concatMedia(List<Media> image, List<Media> video) {
        // This mutates and returns the image list, with images ahead of videos.
        image.addAll(video);
        return image;
    }

    /**
     * Video covers are folded into the image map in place. A video wins only with a strictly
     * later date taken, so ties keep the image cover.
     */
    private static Map<Album, AlbumCover> mergeAlbumCovers(Map<Album, AlbumCover> imageCovers,
                                                   Map<Album, AlbumCover> videoCovers) {
        for (Map.Entry<Album, AlbumCover> item : videoCovers.entrySet()) {
            Album album = item.getKey();
            AlbumCover cover = item.getValue();
            if (imageCovers.containsKey(album)) {
                AlbumCover imageCover = imageCovers.get(album);
                if (cover.getDateTaken() > imageCover.getDateTaken()) {
                    imageCovers.put(album, cover);
                }
            }
            else {
                // An album that has only videos takes the video cover directly.
                imageCovers.put(album, cover);
            }
        }
        return imageCovers;
    }

    private static Set<Album> mergeAlbums(Set<Album> image, Set<Album> video) {
        // This mutates the image set, which getAlbums returns as a fresh copy, so the builder's
        // own state is untouched.
        image.addAll(video);
        return image;
    }

    void buildModel() {
        Stopwatch stopwatch = new Stopwatch();

        // Both scans feed the same albumCounter, so an album holding photos and videos ends up
        // with entries in both count maps.
        imageBuilder.buildModel(storageManager, albumCounter, recentAlbumsRepository);
        videoBuilder.buildModel(storageManager, albumCounter, recentAlbumsRepository);

        stopwatch.logElapsed(this, "buildModel");
    }

    /**
     * Call this only after buildModel. Before that, each builder's media list is still the empty
     * list made in its constructor, so empty data would be published.
     */
    void storeModel() {
        List<Media> media = concatMedia(imageBuilder.getMedia(), videoBuilder.getMedia());
        mediaRepository.replaceMedia(media);

        Set<Album> albums = mergeAlbums(imageBuilder.getAlbums(), videoBuilder.getAlbums());
        albumRepository.setAlbums(albums);

        Map<Album,AlbumCover> covers = mergeAlbumCovers(
                imageBuilder.getAlbumCovers(), videoBuilder.getAlbumCovers());
        albumCoverStore.replaceAll(covers);

        albumMediaCounter.replaceCounts(albumCounter.getImageCounts(), albumCounter.getVideoCounts());
    }


    public void release() {
        // Each builder finishes its current row and then leaves its loop; its finally block still
        // closes the cursor.
        imageBuilder.stop();
        videoBuilder.stop();
    }
}
