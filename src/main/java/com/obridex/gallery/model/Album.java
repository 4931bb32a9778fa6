/*
 * Value object for an album, made of a path, a display name and a temporary flag. Equality by path
 * alone lets it serve as a map key or set element.
 */
package com.obridex.gallery.model;

/**
 * A folder shown as an album. Its identity is the path only, so name and temporary flag are left
 * out of equals and hashCode.
 */
public final class Album
{
    private final String path;
    private final String name;
    private final boolean temporary;

    public Album(String path, String name)
    {
        // Albums built without the flag are not temporary.
        this(path, name, false);
    }

    public Album(String path, String name, boolean temporary)
    {
        this.path = path;
        this.name = name;
        this.temporary = temporary;
    }

    public String getPath()
    {
        return path;
    }

    public String getName()
    {
        return name;
    }

    public boolean isTemporary()
    {
        return temporary;
    }

    /**
     * A temporary album is a folder just created empty, so it has no media yet.
     */
    public boolean isEmpty()
    {
        // Returns the temporary flag itself, so a non-temporary album reports false whatever its
        // folder holds.
        return temporary;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Album album = (Album) o;

        // Two null paths count as equal, and hashCode maps a null path to 0 to stay consistent
        // with that.
        return path != null ? path.equals(album.path) : album.path == null;
    }

    @Override
    public int hashCode()
    {
        return path != null ? path.hashCode() : 0;
    }
}
