/*
 * Composes a MediaFilter from a GalleryUri in up to three layers. A media-type filter comes from
 * the uri's filter value. It is ANDed with a section filter, which is an album path, faves or
 * organise paths, or nothing for the media section. For hidden uris, a final check drops media in
 * hidden album paths. The nested filters test only a Media's type or parent path, except the faves
 * filter, which asks MediaRepository, and the hidden filter, which asks AlbumRepository, on each
 * accept call.
 */
package com.obridex.gallery.repository.media;

import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaFilter;
import com.obridex.gallery.repository.album.AlbumRepository;

import java.util.List;

final class MediaFilters {

    private static MediaFilter createFilter(GalleryUri uri) {
        // Any filter value not listed here ends in IllegalArgumentException. A null value would
        // throw NullPointerException from the switch itself.
        switch (uri.getFilter()) {
            case PHOTOS:
                return new PhotoFilter();
            case VIDEOS:
                return new VideoFilter();
            case GIFS:
                return new GifFilter();
            case ALL:
                return new AllFilter();
            default:
                throw new IllegalArgumentException("Cannot create media filter for: " + uri);
        }
    }

    MediaFilter buildFilter(GalleryUri uri, AlbumRepository albumRepository, MediaRepository mediaRepository) {
        // Example: an albums uri with album path /a and filter PHOTOS gives AND(AlbumFilter(/a),
        // PhotoFilter). A media then passes only if its parent path is /a and its type is PHOTO.
        MediaFilter filter = createFilter(uri);

        // apply the section-specific filter
        switch (uri.getSection()) {
            case ALBUMS:
                String albumPath = uri.getAlbum();
                // This check fails at build time. Without it a null path would silently match
                // nothing, since equals(null) is false.
                if (albumPath == null) {
                    throw new IllegalArgumentException("Album path cannot be null: " + uri);
                }
                filter = new AndFilter(new AlbumFilter(albumPath), filter);
                break;
            case MEDIA:
                // nothing additional is required
                break;
            case FAVES:
                filter = new AndFilter(new FavesFilter(mediaRepository), filter);
                break;
            case ORGANISE:
                filter = new AndFilter(new OrganiseFilter(uri.getAlbums()), filter);
                break;
            default:
                throw new IllegalArgumentException("Cannot create filter for: " + uri);
        }

        // The hidden check is placed second, so AndFilter only consults it for media that already
        // passed the type and section tests.
        if (uri.isHidden()) {
            // exclude media that lives in hidden albums
            filter = new AndFilter(filter, new HiddenFilter(albumRepository));
        }

        return filter;
    }

    static final class AlbumFilter implements MediaFilter {
        private final String albumPath;

        AlbumFilter(String albumPath) {
            this.albumPath = albumPath;
        }

        @Override
        public boolean accept(Media media) {
            // This is an exact string match on the parent path, so media in subfolders of the
            // album are rejected.
            return media.getParentPath().equals(albumPath);
        }
    }

    static final class PhotoFilter implements MediaFilter {
        @Override
        public boolean accept(Media media) {
            return media.getType() == Media.MediaType.PHOTO;
        }
    }

    static final class VideoFilter implements MediaFilter {
        @Override
        public boolean accept(Media media) {
            return media.getType() == Media.MediaType.VIDEO;
        }
    }

    private static final class GifFilter implements MediaFilter {
        @Override
        public boolean accept(Media media) {
            return media.getType() == Media.MediaType.GIF;
        }
    }

    static final class AllFilter implements MediaFilter {
        @Override
        public boolean accept(Media media) {
            // Accepts everything, so ANDing with it leaves the section filter to decide alone.
            return true;
        }
    }

    private static final class AndFilter implements MediaFilter {
        private final MediaFilter first;
        private final MediaFilter second;

        AndFilter(MediaFilter first, MediaFilter second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean accept(Media media) {
            // Short-circuits: second is consulted only when first accepts.
            return first.accept(media) && second.accept(media);
        }
    }

    private static final class HiddenFilter implements MediaFilter {
        private final AlbumRepository albumRepository;

        HiddenFilter(AlbumRepository albumRepository) {
            this.albumRepository = albumRepository;
        }

        @Override
        public boolean accept(Media media) {
            // Queries AlbumRepository for every media item tested, with nothing cached here.
            return !albumRepository.isHiddenPath(media.getParentPath());
        }
    }

    private static final class OrganiseFilter implements MediaFilter {
        private final List<String> paths;

        OrganiseFilter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public boolean accept(Media media) {
            // A linear search of the list for an exact match of the parent path.
            return paths.contains(media.getParentPath());
        }
    }

    private static final class FavesFilter implements MediaFilter {
        private final MediaRepository mediaRepository;

        FavesFilter(MediaRepository mediaRepository) {
            this.mediaRepository = mediaRepository;
        }

        @Override
        public boolean accept(Media media) {
            // Reads the favourites preferences through MediaRepository for each media tested.
            return mediaRepository.isFaved(media);
        }
    }
}
