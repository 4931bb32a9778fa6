/*
 * Immutable result of an album operation, pairing a status (success, the album already exists, or
 * the folder is not empty) with the album it concerns.
 */
package com.obridex.gallery.model;

public final class AlbumOperationResult
{
    private final Status status;
    private final Album album;

    public AlbumOperationResult(Status status, Album album)
    {
        this.status = status;
        this.album = album;
    }

    public Status getStatus()
    {
        return status;
    }

    public Album getAlbum()
    {
        return album;
    }

    public static enum Status
    {
        SUCCESS,
        ALREADY_EXISTS,
        FOLDER_NOT_EMPTY;
    }
}
