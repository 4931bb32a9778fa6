/*
 * Describes one file or album operation by its type plus an optional payload of any kind.
 */
package com.obridex.gallery.model;

public final class Operation {
    private final OperationType type;
    private final Object payload;

    public Operation(OperationType type) {
        this(type, null);
    }

    public Operation(OperationType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public OperationType getType() {
        return type;
    }

    /**
     * Unchecked cast to whatever type the caller assigns, so a wrong type fails only later with
     * ClassCastException at the caller. The one-argument constructor leaves the payload null.
     */
    public <T> T getPayload() {
        return (T) payload;
    }

    @Override
    public String toString() {
        return type.name();
    }

    public enum OperationType {
        MEDIA_DELETE,
        MEDIA_COPY,
        MEDIA_MOVE,
        MEDIA_RENAME,
        FOLDER_CREATE,
        ALBUM_CREATE,
        ALBUM_DELETE,
        ALBUM_MOVE,
        ALBUM_COPY,
        ALBUM_HIDE,
        ALBUM_UNHIDE
    }
}
