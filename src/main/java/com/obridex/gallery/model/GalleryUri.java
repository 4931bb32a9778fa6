package com.obridex.gallery.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Describes the current state of the gallery as an immutable URI
 *
 * URI contains the following structure:
 * <pre>
 * content://darkroom/<section>
 *   ?filter=<key>
 *   &album=<A>
 *   &album-0=<A>
 *   &album-1=<B>
 *   &filterHidden=true
 * </pre>
 */
public final class GalleryUri
{
    private final Uri uri;
    /**
     * The builder is kept, not copied, so changing it after build alters getSection, getAlbum and
     * isHidden but not the already built uri.
     */
    private final Builder state;
    private final FilterType filter;


    public GalleryUri(Uri uri)
    {
        this(new Builder(uri));
    }


    private GalleryUri(Builder state)
    {
        this.state = state;

        // The section key becomes the path, so a builder with a null section throws
        // NullPointerException here.
        Uri.Builder ub = new Uri.Builder()
                .scheme("content")
                .authority("darkroom")
                .path(state.section.getKey());

        // A null filter is reported as ALL but writes no parameter, so parsing this URI again
        // gives a null filter, which is again reported as ALL.
        if (state.filter == null)
        {
            filter = FilterType.ALL;
        }
        else
        {
            filter = state.filter;
            ub.appendQueryParameter("filter", filter.getKey());
        }

        if (state.album != null)
        {
            ub.appendQueryParameter("album", state.album);
        }

        if (state.albums != null)
        {
            // Index suffixes follow list order, so albums [A, B] become album-0=A and album-1=B.
            for (int i = 0; i < state.albums.size(); i++)
            {
                String album = state.albums.get(i);
                ub.appendQueryParameter("album-" + i, album);
            }
        }

        // The parameter appears only when true; a missing parameter parses back as false.
        if (state.hidden)
        {
            ub.appendQueryParameter("filterHidden", Boolean.toString(true));
        }

        uri = ub.build();
    }

    public Uri getUri()
    {
        return uri;
    }

    public Section getSection()
    {
        return state.section;
    }

    public FilterType getFilter()
    {
        return filter;
    }

    public boolean isHidden()
    {
        return state.hidden;
    }

    public String getAlbum()
    {
        return state.album;
    }

    /**
     * Rebuilt from the URI on each call, so the result is a fresh list, empty rather than null
     * when no album-N parameter exists, and ordered as getQueryParameterNames returns the names.
     */
    public List<String> getAlbums()
    {
        List<String> result = new ArrayList<>();
        Set<String> paramNames = uri.getQueryParameterNames();
        if (paramNames != null)
        {
            for (String name : paramNames)
            {
                if (name.startsWith("album-"))
                {
                    // getQueryParameter returns the first decoded value for the name.
                    result.add(uri.getQueryParameter(name));
                }
            }
        }
        return result;
    }


    @Override
    public String toString()
    {
        return uri.toString();
    }


    /**
     * Gallery structural levels.
     */
    public static enum Section
    {
        MEDIA("media"),
        ALBUMS("albums"),
        ORGANISE("organise"),
        FAVES("faves");

        private final String key;

        private Section(String key)
        {
            this.key = key;
        }

        /**
         * Returns null for an unknown or null key; Builder(Uri) turns that null into an exception.
         */
        static Section fromKey(String s)
        {
            for (Section f : Section.values())
            {
                if (f.key.equals(s))
                {
                    return f;
                }
            }

            return null;
        }

        public String getKey()
        {
            return key;
        }
    }


    /**
     * Gallery filter levels.
     */
    public static enum FilterType
    {
        ALL("all"),
        PHOTOS("photos"),
        VIDEOS("videos"),
        GIFS("gifs");

        private final String key;

        private FilterType(String key)
        {
            this.key = key;
        }

        /**
         * Returns null for an unknown or null key, which GalleryUri then reports as ALL.
         */
        public static FilterType fromKey(String s)
        {
            for (FilterType f : FilterType.values())
            {
                if (f.key.equals(s))
                {
                    return f;
                }
            }

            return null;
        }

        public String getKey()
        {
            return key;
        }
    }



    public static final class Builder
    {
        private Section section;
        private FilterType filter;
        private boolean hidden;
        private String album;
        private List<String> albums;


        /**
         * getFilter never returns null, so a copied builder holds ALL and the rebuilt URI then
         * writes filter=all explicitly.
         */
        public Builder(GalleryUri uri)
        {
            this.section = uri.getSection();
            this.filter = uri.getFilter();
            this.hidden = uri.isHidden();
            this.album = uri.getAlbum();
            // Receives a new list from getAlbums, empty when there were none, so this builder does
            // not share the list with the source URI.
            this.albums = uri.getAlbums();
        }

        public Builder(GalleryUri.Section section)
        {
            this.section = section;
        }

        public Builder(Album album)
        {
            this.section = GalleryUri.Section.ALBUMS;
            // Opens the ALBUMS section with the album's path as the single album parameter.
            this.album = album.getPath();
        }

        public Builder(Uri uri)
        {
            Section section = Section.fromKey(uri.getLastPathSegment());
            if (section != null)
            {
                this.section = section;
            }
            else
            {
                throw new IllegalArgumentException("Invalid path in URI: " + uri);
            }

            // An unknown or missing filter key leaves the filter null.
            filter = FilterType.fromKey(uri.getQueryParameter("filter"));

            album = uri.getQueryParameter("album");

            Set<String> paramNames = uri.getQueryParameterNames();
            if (paramNames != null)
            {
                for (String name : paramNames)
                {
                    if (name.startsWith("album-"))
                    {
                        // The list is created on the first album-N name, so a URI with none leaves
                        // albums null and build writes no indexed parameters.
                        if (albums == null)
                        {
                            albums = new ArrayList<>();
                        }

                        albums.add(uri.getQueryParameter(name));
                    }
                }
            }

            String filterHidden = uri.getQueryParameter("filterHidden");
            // parseBoolean ignores case, so TRUE counts as true and any other value as false.
            hidden = filterHidden != null && Boolean.parseBoolean(filterHidden);
        }


        public Builder setFilter(FilterType filter)
        {
            this.filter = filter;
            return this;
        }

        public Builder setAlbums(List<Album> albums)
        {
            // Replaces any earlier list with the albums' paths in the given order; a null list
            // throws NullPointerException.
            this.albums = new ArrayList<>();
            for (Album album : albums)
            {
                this.albums.add(album.getPath());
            }
            return this;
        }

        public Builder setHidden(boolean hidden)
        {
            this.hidden = hidden;
            return this;
        }


        /**
         * Hands over this builder itself; see the note on the state field.
         */
        public GalleryUri build()
        {
            return new GalleryUri(this);
        }
    }
}
