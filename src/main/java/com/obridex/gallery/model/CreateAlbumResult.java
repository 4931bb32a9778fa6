/*
 * Immutable pairing of an album-creation status with the related album, so callers get both in one
 * value and can branch on the status.
 */
package com.obridex.gallery.model;

public final class CreateAlbumResult {
    public static enum Result {
        SUCCESS,
        ALREADY_EXISTS,
        FOLDER_NOT_EMPTY
    }

    private final Result result;
    private final Album album;

    public CreateAlbumResult(Result result, Album album) {
        this.result = result;
        this.album = album;
    }

    public Result getResult() {
        return result;
    }

    public Album getAlbum() {
        return album;
    }

}
